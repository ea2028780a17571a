/*
 * Renders the detail composable for one settings destination, passing it only the HostState that
 * destination needs. Every branch also gets the shared showNavigation flag and onBack callback,
 * while the states for other destinations go unused on that call.
 */
package com.zoho.dashboards.zdfeature.settings.ui

import androidx.compose.runtime.Composable
import unnamed.HostState

/**
 * Renders the detail content for the given settings destination.
 */
@Composable
fun ZDSettingsDetailRouter(
    destination: ZDSettingsDestination,
    defaultWorkspaceState: HostState,
    switchAccountState: HostState,
    productSettingsState: HostState,
    productSettingsExtra: HostState,
    showNavigation: Boolean = true,
    privacySecurityState: HostState,
    notificationPreferencesState: HostState,
    sampleGallery: @Composable ((showNavigation: Boolean, onBack: () -> Unit) -> Unit),
    onBack: () -> Unit,
    onSwitchAccount: (ZDAccountItem) -> Unit,
    onSwitchAccountDone: () -> Unit,
    onWorkspaceSelected: (String) -> Unit,
) {
    when (destination) {
        ZDSettingsDestination.DefaultWorkspace -> {
            // The chosen workspace is reported to onWorkspaceSelected as a String.
            ZDDefaultWorkspaceDetailHost(
                defaultWorkspaceState,
                showNavigation,
                onBack,
                onWorkspaceSelected,
            )
        }

        ZDSettingsDestination.SwitchAccount -> {
            // Account switching has two callbacks: one per chosen ZDAccountItem and a separate one
            // signalling completion.
            ZDSwitchAccountDetailHost(
                switchAccountState,
                showNavigation,
                onSwitchAccount,
                onSwitchAccountDone,
                onBack,
            )
        }

        ZDSettingsDestination.PrivacySecurity -> {
            ZDPrivacySecurityDetailHost(
                privacySecurityState,
                showNavigation,
                onBack,
            )
        }

        ZDSettingsDestination.SampleGallery -> {
            // The caller supplies the gallery as a slot lambda, so the router passes only the
            // navigation flag and back action.
            sampleGallery(showNavigation, onBack)
        }

        ZDSettingsDestination.NotificationPreferences -> {
            ZDNotificationPreferencesDetailHost(
                notificationPreferencesState,
                showNavigation,
                onBack,
            )
        }

        ZDSettingsDestination.ProductSettings -> {
            // This host takes two states, and it takes onBack before showNavigation, unlike the
            // other hosts.
            ZDProductSettingsHost(
                productSettingsState,
                productSettingsExtra,
                onBack,
                showNavigation,
            )
        }

        ZDSettingsDestination.About -> {
            // About needs no host state.
            ZDAboutScreen(
                showNavigation,
                onBack,
            )
        }
    }
}
