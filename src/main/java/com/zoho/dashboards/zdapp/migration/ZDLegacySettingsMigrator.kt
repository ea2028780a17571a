package com.zoho.dashboards.zdapp.migration

import android.app.Activity
import android.content.Context
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Carries settings of older app versions over to the current settings, once. */
object ZDLegacySettingsMigrator {
    private val WEB_VIEW_KEYS = listOf(ZDSettingsDataStore.KEY_PIVOT_AS_WEB_VIEW, ZDSettingsDataStore.KEY_TABLE_AS_WEB_VIEW)

    /**
     * Copies the "open pivots/tables as web view" choices stored in [legacyPreferencesName]; a
     * choice the older version never stored keeps the current default.
     */
    suspend fun migrateWebViews(
        activity: Activity,
        legacyPreferencesName: String,
        hasMigrated: suspend () -> Boolean,
        markMigrated: suspend () -> Unit,
    ) {
        if (hasMigrated()) return
        withContext(Dispatchers.IO) {
            val legacy = activity.getSharedPreferences(legacyPreferencesName, Context.MODE_PRIVATE)
            val settings = activity.getSharedPreferences(ZDSettingsDataStore.FILE_NAME, Context.MODE_PRIVATE).edit()
            WEB_VIEW_KEYS.filter(legacy::contains).forEach { settings.putBoolean(it, legacy.getBoolean(it, false)) }
            settings.apply()
        }
        markMigrated()
    }
}
