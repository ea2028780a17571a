package com.zoho.dashboards.zdapp.settings.data

import android.content.Context
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSettingsRepositoryProtocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * The app settings, kept in a preferences file. The theme is also held in a flow so open
 * screens follow a change at once.
 */
class ZDSettingsDataStore(context: Context) : ZDSettingsRepositoryProtocol {

    private val preferences = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private val themeMode = MutableStateFlow(readThemeMode())

    private fun readThemeMode(): ZDSettingsThemeMode =
        preferences.getString(KEY_THEME_MODE, null)
            ?.let { name -> ZDSettingsThemeMode.entries.firstOrNull { it.name == name } }
            ?: ZDSettingsThemeMode.Device

    override fun themeFlow(): Flow<ZDSettingsThemeMode> = themeMode

    override suspend fun hasMigratedWebViews(): Boolean = withContext(Dispatchers.IO) {
        preferences.getBoolean(KEY_WEB_VIEWS_MIGRATED, false)
    }

    override suspend fun markWebViewsMigrated() = withContext(Dispatchers.IO) {
        preferences.edit().putBoolean(KEY_WEB_VIEWS_MIGRATED, true).apply()
    }

    /** The domain as the preferences hold it now (the grid settings write it there). */
    override suspend fun snapshotZaGridDomain(): String = withContext(Dispatchers.IO) {
        preferences.getString(KEY_ZA_GRID_DOMAIN, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_ZA_GRID_DOMAIN
    }

    companion object {
        const val FILE_NAME = "zd_settings"
        const val KEY_ZA_GRID_DOMAIN = "zaDomainUrl"
        const val KEY_PIVOT_AS_WEB_VIEW = "pivotAsWebView"
        const val KEY_TABLE_AS_WEB_VIEW = "tableAsWebView"
        private const val KEY_THEME_MODE = "themeMode"
        private const val KEY_WEB_VIEWS_MIGRATED = "webViewsMigrated"
        private const val DEFAULT_ZA_GRID_DOMAIN = "https://analytics.vendor.example"
    }
}
