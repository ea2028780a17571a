package com.zoho.dashboards.zdapp.navigation

/** What the trash route needs: the workspace whose trash is shown and its organisation. */
data class ZDTrashRouteArgs(val workspaceId: Long, val orgId: Long)
