package com.zoho.dashboards.zdfeature.settings.viewmodel

import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import kotlinx.coroutines.flow.Flow

/** The stored app settings. */
interface ZDSettingsRepositoryProtocol {
    fun themeFlow(): Flow<ZDSettingsThemeMode>

    /** Whether the legacy "open as web view" preferences were already carried over. */
    suspend fun hasMigratedWebViews(): Boolean

    suspend fun markWebViewsMigrated()

    /** The reports service domain for grid requests, as the settings hold it now. */
    suspend fun snapshotZaGridDomain(): String

    suspend fun saveThemeMode(mode: ZDSettingsThemeMode)

    fun pivotAsWebViewFlow(): Flow<Boolean>

    fun tableAsWebViewFlow(): Flow<Boolean>

    suspend fun savePivotAsWebView(enabled: Boolean)

    suspend fun saveTableAsWebView(enabled: Boolean)

    suspend fun saveZaGridDomain(url: String)
}
