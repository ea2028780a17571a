/*
 * Maps each launcher state either to a screen or to a one-shot navigation callback, so the caller
 * only supplies the current state and its handlers. Waiting states show the initializing screen.
 * Login states show the landing carousel or the switch-account screen. Navigation states draw
 * nothing and fire their callback from a LaunchedEffect. The slide list and the login handlers are
 * shared by every branch that shows the landing screen.
 */
package com.zoho.dashboards.zdapp.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.zoho.dashboards.zdfeature.settings.ui.ZDAccountItem
import com.zoho.dashboards.zdfeature.settings.ui.ZDSwitchAccountAction
import com.zoho.dashboards.zdfeature.settings.ui.ZDSwitchAccountScreen

/**
 * Launcher entry point screen.
 *
 * Handles all launcher states internally and only calls callbacks for navigation.
 */
@Composable
fun ZDLauncherScreen(
    state: ZDLauncherState,
    list: List<LoginCarouselSlideData>,
    message: String? = null,
    args: Map<String, String> = emptyMap(),
    onNavigateToHome: () -> Unit,
    onNavigateToNotifications: () -> Unit = {},
    onNavigateToWorkspace: (Long, Long) -> Unit = { _, _ -> },
    onNavigateToDashboard: (Long, Long, Long) -> Unit = { _, _, _ -> },
    onNavigateToReport: (Long, Long, Long) -> Unit = { _, _, _ -> },
    onAddAccount: () -> Unit,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onLoginOnPremise: () -> Unit,
    onAccountSelected: (ZDAccountItem) -> Unit = {},
    onPremiseForm: @Composable ((ZDOnPremiseState) -> Unit)? = null
) {
    when (state) {
        // ============ Internal States (handled inside) ============

        ZDLauncherState.Splash,
        ZDLauncherState.LoginSuccess,
        ZDLauncherState.OpenedExternalBrowser -> {
            // Nothing to render for these states.
        }

        // Both states share one progress screen, and its message and args come from this
        // function's parameters rather than from the state objects.
        ZDLauncherState.CheckingScopes,
        ZDLauncherState.Initializing -> {
            ZDInitializingScreen(
                message = message,
                args = args
            )
        }

        // ============ Navigation States (trigger callbacks) ============

        is ZDLauncherState.NavigateToHome -> {
            // Keyed on Unit, the effect starts once when this branch enters composition and is not
            // restarted by later recompositions, so the callback fires a single time while the
            // state stays here.
            LaunchedEffect(Unit) {
                onNavigateToHome()
            }
        }

        ZDLauncherState.NavigateToNotifications -> {
            LaunchedEffect(Unit) {
                onNavigateToNotifications()
            }
        }

        is ZDLauncherState.NavigateToWorkspace -> {
            // The ids are the keys, so a new target, such as workspace 5 changing to 7, cancels
            // the old effect and calls the callback again, while unchanged ids keep it from
            // repeating.
            LaunchedEffect(state.workspaceId, state.orgId) {
                onNavigateToWorkspace(state.workspaceId, state.orgId)
            }
        }

        is ZDLauncherState.NavigateToDashboard -> {
            // Keyed like the workspace case, with the dashboard id added, so a change in any of
            // the three ids fires the callback again.
            LaunchedEffect(state.workspaceId, state.orgId, state.dashboardId) {
                onNavigateToDashboard(state.workspaceId, state.orgId, state.dashboardId)
            }
        }

        is ZDLauncherState.NavigateToReport -> {
            // Keyed like the dashboard case, with the report id in place of the dashboard id.
            LaunchedEffect(state.workspaceId, state.orgId, state.reportId) {
                onNavigateToReport(state.workspaceId, state.orgId, state.reportId)
            }
        }

        // ============ UI States (shown inside) ============

        is ZDLauncherState.ShowLoginCarousel -> {
            // Whether the landing screen offers on-premise login comes from the flag carried by
            // this state.
            ZDLoginLandingScreen(
                imageResList = list,
                onAddAccount = onAddAccount,
                onPrimaryAction = onPrimaryAction,
                onSecondaryAction = onSecondaryAction,
                isOnPremiseSupported = state.isOnPremiseSupported,
                onLoginOnPremise = onLoginOnPremise
            )
        }

        is ZDLauncherState.ShowSwitchAccount -> {
            ZDSwitchAccountScreen(
                state = state.switchAccountState,
                onAction = { action ->
                    when (action) {
                        is ZDSwitchAccountAction.SelectAccount -> onAccountSelected(action.account)
                        // Adding an account here goes to the same handler that the landing screen
                        // uses.
                        ZDSwitchAccountAction.AddAccount -> onAddAccount()
                        // Back is ignored, so the screen stays until the launcher state changes.
                        ZDSwitchAccountAction.NavigateBack -> {}
                    }
                },
                false
            )
        }

        is ZDLauncherState.LoginInProgress -> {
            val switchAccountState = state.switchAccountState
            if (switchAccountState != null) {
                // While a login runs with switch-account data, the account list is shown with a
                // no-op action handler, so taps do nothing until the state changes.
                ZDSwitchAccountScreen(
                    state = switchAccountState,
                    onAction = {  },
                    false
                )
                // This returns from the whole composable, so the loading landing screen below is
                // not composed in this case.
                return
            }
            // The cloud target is passed on as the flag for the landing screen.
            val isCloud = when (state.target) {
                ZDLauncherLoginTarget.Cloud -> true
                ZDLauncherLoginTarget.OnPremise -> false
            }
            // Without switch-account data, the landing screen is shown in its loading mode with
            // the usual handlers.
            ZDLoginLandingScreen(
                imageResList = list,
                isLoading = true,
                onAddAccount = onAddAccount,
                onPrimaryAction = onPrimaryAction,
                onSecondaryAction = onSecondaryAction,
                isOnPremiseSupported = isCloud,
                onLoginOnPremise = onLoginOnPremise
            )
        }

        is ZDLauncherState.LoginFailed -> {
            // This is the same landing screen as the carousel state, without isLoading and without
            // the message, so the login actions stay available.
            ZDLoginLandingScreen(
                imageResList = list,
                onAddAccount = onAddAccount,
                onPrimaryAction = onPrimaryAction,
                onSecondaryAction = onSecondaryAction,
                isOnPremiseSupported = state.isOnPremiseSupported,
                onLoginOnPremise = onLoginOnPremise
            )
        }

        is ZDLauncherState.ShowOnPremiseLogin -> {
            // On-premise login form - delegated to consumer
            onPremiseForm?.invoke(state.form)
        }
    }
}
