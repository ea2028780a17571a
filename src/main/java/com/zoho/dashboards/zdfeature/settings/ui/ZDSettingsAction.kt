package com.zoho.dashboards.zdfeature.settings.ui

/** What a settings row does when tapped. */
sealed interface ZDSettingsAction {
    data object Feedback : ZDSettingsAction

    data object RateOurApp : ZDSettingsAction

    data object Tips : ZDSettingsAction

    data object WhatsNew : ZDSettingsAction

    data object CloseAccount : ZDSettingsAction

    data object PlanFormats : ZDSettingsAction

    data object SignOut : ZDSettingsAction

    data class SelectThemeMode(val mode: ZDSettingsThemeMode) : ZDSettingsAction

    /** Shows a detail pane; null goes back to the list. */
    data class OpenDestination(val destination: ZDSettingsDestination?) : ZDSettingsAction
}
