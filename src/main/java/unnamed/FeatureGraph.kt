package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A capability a screen may offer only when the signed-in target supports it. */
enum class Capability {
    PushNotification
}

/**
 * The data features the current program's screens are built from, all read from the reports
 * service through [ZDService] for whoever is signed in at the time of the call.
 */
object FeatureGraph {
    /** Set when the data services are registered; until then no capability is enabled. */
    @Volatile
    var featureSupport: FeatureSupport? = null

    private val workspaceCache = WorkspaceCache()

    private val sharedWorkspaceStore by lazy { workspaceModule().createStore(CoroutineScope(Dispatchers.Default)) }

    private fun client(): ZDServiceClient = ZDService.container().let { it.client(it.createSession(null)) }

    fun isEnabled(capability: Capability): Boolean = when (capability) {
        Capability.PushNotification -> featureSupport?.isSupported(AppFeature.PushNotification, null) ?: false
    }

    fun workspaceModule(): WorkspaceModule = WorkspaceModule(workspaceCache) { ZDHomeRepository(client()) }

    /** The app-wide store whose source the settings screen reads the default workspace from. */
    fun workspaceStore(): WorkspaceStore = sharedWorkspaceStore

    /** Drops what was read for the previous user. */
    fun clearUserData() {
        workspaceCache.workspaces.value = emptyList()
    }

    fun notificationPreferencesProducer(scope: CoroutineScope): NotificationPreferencesProducer =
        NotificationPreferencesProducer(scope) { client() }

    /** The sample workspaces of the gallery. */
    fun galleryProducer(scope: CoroutineScope): Producer<List<ZDWorkspace>> = Producer(scope, emptyList()) {
        val list = client().getJson("/api/gallery/workspaces").getJSONArray("workspaces")
        (0 until list.length()).map { index ->
            val item = list.getJSONObject(index)
            ZDWorkspace(item.getLong("id"), item.getLong("orgId"), item.getString("name"))
        }
    }

    /** The dashboards of one sample workspace. */
    fun dashboardListProducer(workspaceId: Long, scope: CoroutineScope): Producer<List<GalleryDashboard>> =
        Producer(scope, emptyList()) {
            val list = client().getJson("/api/gallery/workspaces/$workspaceId/dashboards").getJSONArray("dashboards")
            (0 until list.length()).map { index ->
                val item = list.getJSONObject(index)
                GalleryDashboard(item.getLong("id"), item.getString("name"))
            }
        }
}

data class GalleryDashboard(val id: Long, val name: String)

/** The workspaces last read from the service, shared by every screen that shows them. */
class WorkspaceCache {
    val workspaces = MutableStateFlow<List<ZDWorkspace>>(emptyList())
}

class WorkspaceModule(val cache: WorkspaceCache, private val repositoryFactory: () -> ZDHomeRepository) {
    /** A repository for the user signed in now. */
    val repository: ZDHomeRepository get() = repositoryFactory()

    fun createStore(scope: CoroutineScope): WorkspaceStore = WorkspaceStore(scope, WorkspaceSource(cache, repositoryFactory))
}

class WorkspaceStore(val scope: CoroutineScope, val source: WorkspaceSource)

class WorkspaceSource(private val cache: WorkspaceCache, private val repositoryFactory: () -> ZDHomeRepository) {
    /** The cached workspaces of [orgId] (0: of every organisation), read again from the service first. */
    fun observeWorkspaces(orgId: Long): Flow<List<ZDWorkspace>> =
        cache.workspaces
            .onStart { runCatchingNonCancellation { refresh() }.onFailure { logError(it, "WorkspaceSource", "refresh failed") } }
            .map { list -> if (orgId == 0L) list else list.filter { it.orgId == orgId } }

    suspend fun refresh(): List<ZDWorkspace> = repositoryFactory().workspaces().also { cache.workspaces.value = it }
}

/** The coroutine scope an interactor runs its work in (its owner's). */
class InteractorScope(private val scope: CoroutineScope) {
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}

/** The workspaces to choose the default from, and the default once chosen. */
class DefaultWorkspaceDataSource(
    val scope: CoroutineScope,
    private val repository: ZDHomeRepository,
    private val cache: WorkspaceCache,
    private val store: WorkspaceStore,
) {
    val workspaces: StateFlow<List<ZDWorkspace>> = cache.workspaces.asStateFlow()

    suspend fun refresh(): List<ZDWorkspace> = store.source.refresh()

    suspend fun saveDefault(workspaceId: Long) {
        repository.setDefaultWorkspace(workspaceId)
        cache.workspaces.value = cache.workspaces.value.map { it.copy(isDefault = it.id == workspaceId) }
    }
}

/** Loads the workspaces and makes one the default, reporting progress and failures. */
class DefaultWorkspaceInteractor(
    private val repository: ZDHomeRepository,
    private val dataSource: DefaultWorkspaceDataSource,
    private val interactorScope: InteractorScope,
) {
    val workspaces: StateFlow<List<ZDWorkspace>> = dataSource.workspaces
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    private val _failed = MutableStateFlow(false)
    val failed: StateFlow<Boolean> = _failed.asStateFlow()

    fun load(): Job = request { _isLoading.value = true; _failed.value = false; dataSource.refresh() }

    fun makeDefault(workspace: ZDWorkspace): Job = request { _failed.value = false; dataSource.saveDefault(workspace.id) }

    private fun request(block: suspend () -> Unit): Job = interactorScope.launch {
        runCatchingNonCancellation { block() }.onFailure {
            logError(it, "DefaultWorkspaceInteractor", "request failed")
            _failed.value = true
        }
        _isLoading.value = false
    }
}

data class ProducerState<T>(val value: T, val isLoading: Boolean = false, val failed: Boolean = false)

/** Loads one value from the service into [state] in [scope]. */
open class Producer<T>(private val scope: CoroutineScope, initial: T, private val fetch: suspend () -> T) {
    protected val mutableState = MutableStateFlow(ProducerState(initial))
    val state: StateFlow<ProducerState<T>> = mutableState.asStateFlow()

    fun load(): Job = launchRequest { mutableState.value = ProducerState(fetch()) }

    protected fun launchRequest(block: suspend () -> Unit): Job = scope.launch {
        mutableState.value = mutableState.value.copy(isLoading = true, failed = false)
        runCatchingNonCancellation { block() }.onFailure {
            logError(it, "Producer", "request failed")
            mutableState.value = mutableState.value.copy(isLoading = false, failed = true)
        }
    }
}

/** The user's notification preferences at the service, by category (share, commenting, ...). */
class NotificationPreferencesProducer(scope: CoroutineScope, private val client: () -> ZDServiceClient) :
    Producer<Map<String, Boolean>>(scope, emptyMap(), { parse(client().getJson(PATH)) }) {

    fun update(category: String, enabled: Boolean): Job = launchRequest {
        val body = JSONObject().put("category", category).put("enabled", enabled)
        mutableState.value = ProducerState(parse(client().postJson(PATH, body)))
    }

    private companion object {
        const val PATH = "/api/notification-preferences"

        fun parse(answer: JSONObject): Map<String, Boolean> {
            val preferences = answer.getJSONObject("preferences")
            return preferences.keys().asSequence().associateWith { preferences.getBoolean(it) }
        }
    }
}

/** Like runCatching, but a cancellation goes on up. */
inline fun <T> runCatchingNonCancellation(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
