package com.zoho.dashboards.zdfeature.settings.ui

/** The appearance chosen in settings. */
enum class ZDSettingsThemeMode {
    Device,
    Light,
    Dark
}
