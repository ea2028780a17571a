package com.zoho.dashboards.zdfeature.settings.ui

import unnamed.DefaultTrailing
import unnamed.SettingsTrailing

/** A single row in the settings list. */
data class ZDSettingsItem(
    val action: ZDSettingsAction,
    val trailing: SettingsTrailing = DefaultTrailing,
    val isDestructive: Boolean = false,
    val description: String = "",
)
