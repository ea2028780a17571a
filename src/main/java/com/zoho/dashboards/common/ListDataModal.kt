package com.zoho.dashboards.common

/**
 * An item of a workspace, dashboard or view list, as the list comparators sort it.
 */
interface ListDataModal {
    val name: String?
    val lastAccessedTime: Long?
    val modifiedTime: Long?
}
