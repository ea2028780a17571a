package com.zoho.dashboards.zdapp.launcher.deeplink

import java.net.URI
import unnamed.ZDService
import unnamed.ZDServiceClient

object ZDDeepLinkDomain {
    /** The app's own link domain; links to it open in the app. */
    const val APP_LINK_HOST = "analytics.vendor.example"

    /**
     * A link is the app's own when its host is the app link domain as the user's data centre
     * serves it ([transform] gives that form, or null to keep the link as it is).
     */
    fun isSameDomain(url: String, transform: (String) -> String?): Boolean {
        val host = runCatching { URI(url).host }.getOrNull() ?: return false
        val ownHost = runCatching { URI(transform("https://$APP_LINK_HOST") ?: "https://$APP_LINK_HOST").host }
            .getOrNull() ?: APP_LINK_HOST
        return host.equals(ownHost, ignoreCase = true) || host.equals(APP_LINK_HOST, ignoreCase = true)
    }
}

private fun serviceClient(): ZDServiceClient {
    val container = ZDService.container()
    return container.client(container.createSession(null))
}

/** Finds the organisation a workspace belongs to. */
class ZDServiceWorkspaceOrgResolver {
    suspend fun resolveOrgId(workspaceId: Long): Long? =
        serviceClient().getJson("/api/workspaces/$workspaceId").optLong("orgId").takeIf { it != 0L }
}

/** A view's organisation and whether it is a dashboard (else a report). */
data class ZDViewInfo(val orgId: Long, val isDashboard: Boolean)

class ZDServiceViewInfoResolver {
    suspend fun resolve(workspaceId: Long, viewId: Long): ZDViewInfo? {
        val view = serviceClient().getJson("/api/workspaces/$workspaceId/views/$viewId")
        val orgId = view.optLong("orgId").takeIf { it != 0L } ?: return null
        return ZDViewInfo(orgId, view.optString("type") == "dashboard")
    }
}
