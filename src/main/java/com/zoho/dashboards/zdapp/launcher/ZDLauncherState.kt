package com.zoho.dashboards.zdapp.launcher

import unnamed.TargetType

/** What the launcher shows, or where it goes next. */
sealed interface ZDLauncherState {
    /** Startup not resolved yet: the splash screen stays up. */
    data object Splash : ZDLauncherState

    /** A deep link of another domain went to the browser. */
    data object OpenedExternalBrowser : ZDLauncherState

    data object CheckingScopes : ZDLauncherState

    data object Initializing : ZDLauncherState

    data object NavigateToNotifications : ZDLauncherState

    data object LoginSuccess : ZDLauncherState

    data class NavigateToHome(val targetType: TargetType?) : ZDLauncherState

    data class NavigateToWorkspace(val workspaceId: Long, val orgId: Long) : ZDLauncherState

    data class NavigateToDashboard(val workspaceId: Long, val orgId: Long, val dashboardId: Long) : ZDLauncherState

    data class NavigateToReport(val workspaceId: Long, val orgId: Long, val reportId: Long) : ZDLauncherState

    data class ShowLoginCarousel(val isOnPremiseSupported: Boolean) : ZDLauncherState

    data class LoginFailed(val isOnPremiseSupported: Boolean) : ZDLauncherState

    data class ShowSwitchAccount(val switchAccountState: ZDLauncherSwitchAccountState) : ZDLauncherState

    data class LoginInProgress(
        val switchAccountState: ZDLauncherSwitchAccountState?,
        val target: ZDLauncherLoginTarget,
    ) : ZDLauncherState

    data class ShowOnPremiseLogin(val form: ZDOnPremiseState) : ZDLauncherState
}

/** One-off actions the activity carries out for the view model. */
sealed interface ZDLauncherEffect {
    data object OpenCloudLogin : ZDLauncherEffect

    data class OpenOnPremiseLogin(val auth: ZDLauncherOnPremiseAuthModal) : ZDLauncherEffect

    data class SwitchAccount(val accountId: String) : ZDLauncherEffect

    data class OpenDeepLinkInBrowser(val uri: String) : ZDLauncherEffect
}

/** The two steps of the on-premise form. */
enum class ZDOnPremiseStep {
    ServerUrl,
    Credentials
}

/** Why the on-premise form cannot go on. */
enum class ZDOnPremiseError {
    EmptyUrl,
    InvalidUrl,
    NoNetwork,
    ServerError,
    UntrustedCertificate,
    EmptyCredentials
}

/** The on-premise login form. */
data class ZDOnPremiseState(
    val step: ZDOnPremiseStep = ZDOnPremiseStep.ServerUrl,
    val serverUrl: String = "",
    val clientId: String = "",
    val clientSecret: String = "",
    val scopes: String = "",
    val isLoading: Boolean = false,
    val error: ZDOnPremiseError? = null,
    val errorMessage: String? = null,
)
