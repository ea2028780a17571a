package com.zoho.dashboards.common

/** Something whose startup work callers wait for before they read its services. */
interface LegacyStartupReady {
    suspend fun awaitStartupReady()
}
