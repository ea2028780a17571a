package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A workspace the signed-in user can open. */
data class ZDWorkspace(val id: Long, val orgId: Long, val name: String)

/** Reads the home screen's data from the reports service. */
class ZDHomeRepository(private val client: ZDServiceClient) {
    suspend fun workspaces(): List<ZDWorkspace> {
        val list = client.getJson("/api/workspaces").getJSONArray("workspaces")
        return (0 until list.length()).map { index ->
            val item = list.getJSONObject(index)
            ZDWorkspace(item.getLong("id"), item.getLong("orgId"), item.getString("name"))
        }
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
