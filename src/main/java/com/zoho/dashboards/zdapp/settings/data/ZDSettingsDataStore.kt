/*
 * Stores the app's settings in one private preferences file and serves them to the settings view
 * model. The theme goes through a state flow that this class updates itself. The web view switches
 * go through flows fed by the file's change listener. The grid domain and the migration flag are
 * plain reads. Writes run on the IO dispatcher; the theme write is committed before its flow
 * changes, and the others are applied.
 */
package com.zoho.dashboards.zdapp.settings.data

import android.content.Context
import android.content.SharedPreferences
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSettingsRepositoryProtocol
import com.zoho.reports.phone.util.APIUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

/**
 * The app settings, kept in a preferences file. The theme is also held in a flow so open
 * screens follow a change at once.
 */
class ZDSettingsDataStore(context: Context) : ZDSettingsRepositoryProtocol {

    /**
     * Declared before themeMode because property initialisers run in order, and readThemeMode
     * reads this field.
     */
    private val preferences = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private val themeMode = MutableStateFlow(readThemeMode())

    /**
     * No stored name, or a name that matches no entry, gives Device.
     */
    private fun readThemeMode(): ZDSettingsThemeMode =
        preferences.getString(KEY_THEME_MODE, null)
            ?.let { name -> ZDSettingsThemeMode.entries.firstOrNull { it.name == name } }
            ?: ZDSettingsThemeMode.Device

    override fun themeFlow(): Flow<ZDSettingsThemeMode> = themeMode

    override suspend fun hasMigratedWebViews(): Boolean = withContext(Dispatchers.IO) {
        preferences.getBoolean(KEY_WEB_VIEWS_MIGRATED, false)
    }

    override suspend fun markWebViewsMigrated() = withContext(Dispatchers.IO) {
        // The flag is only ever set to true here and never reset, so the migration counts as done
        // from then on.
        preferences.edit().putBoolean(KEY_WEB_VIEWS_MIGRATED, true).apply()
    }

    /** The domain as the preferences hold it now (the grid settings write it there). */
    override suspend fun snapshotZaGridDomain(): String = withContext(Dispatchers.IO) {
        // A missing, empty or blank value gives the default domain, so callers never get a blank
        // one.
        preferences.getString(KEY_ZA_GRID_DOMAIN, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_ZA_GRID_DOMAIN
    }

    override suspend fun saveThemeMode(mode: ZDSettingsThemeMode) {
        // commit blocks until the value is written, so open screens switch only once the choice is
        // stored. The flow does not see writes to this key made by other code.
        withContext(Dispatchers.IO) { preferences.edit().putString(KEY_THEME_MODE, mode.name).commit() }
        themeMode.value = mode
    }

    override fun pivotAsWebViewFlow(): Flow<Boolean> = booleanFlow(KEY_PIVOT_AS_WEB_VIEW, false)

    override fun tableAsWebViewFlow(): Flow<Boolean> = booleanFlow(KEY_TABLE_AS_WEB_VIEW, false)

    override suspend fun savePivotAsWebView(enabled: Boolean) = saveBoolean(KEY_PIVOT_AS_WEB_VIEW, enabled)

    override suspend fun saveTableAsWebView(enabled: Boolean) = saveBoolean(KEY_TABLE_AS_WEB_VIEW, enabled)

    override suspend fun saveZaGridDomain(url: String) = withContext(Dispatchers.IO) {
        // apply updates the in-memory preferences at once and writes to disk later.
        preferences.edit().putString(KEY_ZA_GRID_DOMAIN, url).apply()
        // The older REST client's next request goes to the new server.
        APIUtil.instance.initUrl()
    }

    private suspend fun saveBoolean(key: String, value: Boolean) = withContext(Dispatchers.IO) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** The stored value, then every change, whoever writes the preferences file (the legacy migration too). */
    private fun booleanFlow(key: String, default: Boolean): Flow<Boolean> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { changed, changedKey ->
            if (changedKey == key) trySend(changed.getBoolean(key, default))
        }
        // Registered before the first read so a change made in between still arrives;
        // distinctUntilChanged then drops the repeat if both report the same value.
        preferences.registerOnSharedPreferenceChangeListener(listener)
        send(preferences.getBoolean(key, default))
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    companion object {
        // The public keys let other code read and write the same entries; renaming a key string
        // leaves values stored under the old name unread.
        const val FILE_NAME = "zd_settings"
        const val KEY_ZA_GRID_DOMAIN = "zaDomainUrl"
        const val KEY_PIVOT_AS_WEB_VIEW = "pivotAsWebView"
        const val KEY_TABLE_AS_WEB_VIEW = "tableAsWebView"
        private const val KEY_THEME_MODE = "themeMode"
        private const val KEY_WEB_VIEWS_MIGRATED = "webViewsMigrated"
        private const val DEFAULT_ZA_GRID_DOMAIN = "https://analytics.vendor.example"
    }
}
