package unnamed

import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** The kinds of views a workspace's trash keeps, each listed on its own tab. */
enum class TrashCategory(val key: String) {
    Dashboards("dashboard"),
    Reports("report"),
    Tables("table"),
}

/** A view in the trash: who deleted it and when (epoch millis). */
data class ZDTrashItem(
    val id: Long,
    val name: String,
    val category: TrashCategory,
    val deletedBy: String,
    val deletedTime: Long,
)

/**
 * The trash endpoints of the reports service, under `/api/workspaces/{id}/trash`: GET lists one
 * category (optionally narrowed by a search text), POST `restore` and `delete` take `{"ids": [...]}`.
 */
class ZDTrashSource internal constructor(private val container: ZDServiceContainer) {

    private fun client(orgId: String?) = container.client(container.createSession(orgId))

    suspend fun list(workspaceId: Long, orgId: String?, category: TrashCategory, search: String): List<ZDTrashItem> {
        val query = "category=${category.key}&search=" + URLEncoder.encode(search, "UTF-8")
        val items = client(orgId).getJson("/api/workspaces/$workspaceId/trash?$query").getJSONArray("items")
        return (0 until items.length()).map { index ->
            val item = items.getJSONObject(index)
            ZDTrashItem(
                item.getLong("id"), item.getString("name"),
                TrashCategory.entries.first { it.key == item.getString("category") },
                item.optString("deletedBy"), item.optLong("deletedTime"),
            )
        }
    }

    suspend fun restore(workspaceId: Long, orgId: String?, ids: Collection<Long>) {
        client(orgId).postJson("/api/workspaces/$workspaceId/trash/restore", JSONObject().put("ids", JSONArray(ids)))
    }

    suspend fun delete(workspaceId: Long, orgId: String?, ids: Collection<Long>) {
        client(orgId).postJson("/api/workspaces/$workspaceId/trash/delete", JSONObject().put("ids", JSONArray(ids)))
    }
}

/**
 * A workspace's trash for [scope]'s owner, read and changed through [trashSource]. A workspace's
 * own organisation is used for its requests, else the configured [orgId]. The sample gallery
 * ([isSample]) has no trash: it lists nothing and changes nothing.
 */
class ZDTrashDataManager(
    val scope: CoroutineScope,
    private val isSample: Boolean,
    private val trashSource: ZDTrashSource,
    val appId: String,
    private val orgId: String?,
) {
    private fun org(workspaceOrgId: Long) = if (workspaceOrgId > 0) workspaceOrgId.toString() else orgId

    suspend fun items(workspaceId: Long, workspaceOrgId: Long, category: TrashCategory, search: String): List<ZDTrashItem> =
        if (isSample) emptyList() else trashSource.list(workspaceId, org(workspaceOrgId), category, search)

    suspend fun restore(workspaceId: Long, workspaceOrgId: Long, ids: Collection<Long>) {
        if (!isSample) trashSource.restore(workspaceId, org(workspaceOrgId), ids)
    }

    suspend fun delete(workspaceId: Long, workspaceOrgId: Long, ids: Collection<Long>) {
        if (!isSample) trashSource.delete(workspaceId, org(workspaceOrgId), ids)
    }
}
