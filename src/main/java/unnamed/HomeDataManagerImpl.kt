package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A workspace the signed-in user can open. */
data class ZDWorkspace(val id: Long, val orgId: Long, val name: String, val isDefault: Boolean = false)

/** Reads the home screen's data from the reports service. */
class ZDHomeRepository(private val client: ZDServiceClient) {
    suspend fun workspaces(): List<ZDWorkspace> {
        val list = client.getJson("/api/workspaces").getJSONArray("workspaces")
        return (0 until list.length()).map { index ->
            val item = list.getJSONObject(index)
            ZDWorkspace(item.getLong("id"), item.getLong("orgId"), item.getString("name"), item.optBoolean("isDefault"))
        }
    }

    /** Makes [workspaceId] the user's default workspace, the one the app opens first. */
    suspend fun setDefaultWorkspace(workspaceId: Long) {
        client.postJson("/api/workspaces/$workspaceId/default", JSONObject())
    }
}

/** Home data for [scope]'s owner: the workspaces, loaded on demand and kept for the home screen. */
class HomeDataManagerImpl(
    private val scope: CoroutineScope,
    private val isSample: Boolean,
    private val repositoryFactory: () -> ZDHomeRepository,
    private val session: ZDServiceSession,
) {
    private val repository by lazy(repositoryFactory)

    private val _workspaces = MutableStateFlow<List<ZDWorkspace>>(emptyList())
    val workspaces: StateFlow<List<ZDWorkspace>> = _workspaces.asStateFlow()

    suspend fun refreshWorkspaces(): List<ZDWorkspace> =
        repository.workspaces().also { _workspaces.value = it }
}
