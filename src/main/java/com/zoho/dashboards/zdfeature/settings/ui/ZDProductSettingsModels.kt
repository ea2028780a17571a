package com.zoho.dashboards.zdfeature.settings.ui

/** Which "open as web view" switch waits for the user's confirmation. */
enum class ZDProductWebViewToggleTarget {
    Pivot,
    Table
}

/** The product settings page: the two web-view switches and the one waiting for confirmation. */
data class ZDProductSettingsState(
    val isLocal: Boolean,
    val pivotAsWebView: Boolean = false,
    val tableAsWebView: Boolean = false,
    val pendingWebViewToggle: ZDProductWebViewToggleTarget? = null,
)

sealed interface ZDProductSettingsAction {
    data class TogglePivotWebView(val enabled: Boolean) : ZDProductSettingsAction

    data class ToggleTableWebView(val enabled: Boolean) : ZDProductSettingsAction

    data object ConfirmTableWebView : ZDProductSettingsAction

    data object CancelTableWebView : ZDProductSettingsAction

    data object NavigateBack : ZDProductSettingsAction

    data object OpenGridSettings : ZDProductSettingsAction
}
