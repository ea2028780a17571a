/*
 * Hosts the settings detail panes in Compose. Each public host gets its view model from the
 * factory its HostState carries, collects that view model's StateFlow as Compose state, and draws
 * rows into the shared ZDSettingsPane. Taps become view-model calls or callbacks to the caller, so
 * persistence stays in the view models and leaving a pane stays with the caller. The product
 * settings host also keeps a local flag that swaps its list for the private grid settings pane. It
 * shows a confirmation dialog while its state holds a pending web-view switch. Notification
 * categories get their titles from a fixed key table.
 */
package com.zoho.dashboards.zdfeature.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zoho.dashboards.zdfeature.settings.R
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDDefaultWorkspaceViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDGridSettingsViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDNotificationPreferencesViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDPrivacySecurityAction
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDPrivacySecurityViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDProductSettingsViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSwitchAccountViewModel
import unnamed.HostState

/** The workspaces; a tap makes one the default, whose name then goes to [onWorkspaceSelected]. */
@Composable
fun ZDDefaultWorkspaceDetailHost(
    hostState: HostState,
    showNavigation: Boolean,
    onBack: () -> Unit,
    onWorkspaceSelected: (String) -> Unit,
) {
    // viewModel(factory = ...) returns the same instance for the current ViewModelStoreOwner
    // across recompositions, so the factory is only used the first time this host composes.
    val viewModel: ZDDefaultWorkspaceViewModel = viewModel(factory = hostState.factory)
    val state by viewModel.state.collectAsState()
    val defaultName = state.defaultWorkspace?.name
    // Keyed on the name, the effect runs on first composition and again whenever the default's
    // name changes. The caller therefore hears the default once it loads and after every change;
    // while no workspace is flagged, the let skips the call.
    LaunchedEffect(defaultName) { defaultName?.let(onWorkspaceSelected) }
    ZDSettingsPane(stringResource(R.string.zd_settings_menu_default_workspace), showNavigation, onBack) {
        // The error line does not replace the rows: if the state holds workspaces as well as
        // failed, both are drawn.
        if (state.failed) item { Text(stringResource(R.string.zd_snackbar_default_error), Modifier.padding(16.dp)) }
        // The empty message waits for loading to end, so the initial placeholder state (isLoading
        // true, no workspaces) shows no rows and no message.
        if (!state.isLoading && state.workspaces.isEmpty()) {
            item { Text(stringResource(R.string.no_items_found), Modifier.padding(16.dp)) }
        }
        state.workspaces.forEach { workspace ->
            item {
                // Only the default row gets a subtitle. A tap always calls select, which itself
                // ignores a tap on the current default.
                ZDSettingsRow(
                    workspace.name,
                    if (workspace.isDefault) stringResource(R.string.zd_default_workspace_saved) else null,
                ) { viewModel.select(workspace) }
            }
        }
    }
}

/** The accounts on the device; choosing another or adding one is the host activity's work. */
@Composable
fun ZDSwitchAccountDetailHost(
    hostState: HostState,
    showNavigation: Boolean,
    onSwitchAccount: (ZDAccountItem) -> Unit,
    onAddAccount: () -> Unit,
    onBack: () -> Unit,
) {
    val viewModel: ZDSwitchAccountViewModel = viewModel(factory = hostState.factory)
    val state by viewModel.state.collectAsState()
    // The screen only reports intents and this host decides them. A selection reaches
    // onSwitchAccount only when shouldSwitchTo agrees, so tapping the current account, or tapping
    // while a switch runs, does nothing.
    ZDSwitchAccountScreen(
        state = state,
        onAction = { action ->
            when (action) {
                is ZDSwitchAccountAction.SelectAccount ->
                    if (viewModel.shouldSwitchTo(action.account)) onSwitchAccount(action.account)
                ZDSwitchAccountAction.AddAccount -> onAddAccount()
                ZDSwitchAccountAction.NavigateBack -> onBack()
            }
        },
        showNavigation,
    )
}

/** The "open as web view" switches (enabling asks first) and the grid settings ([gridHostState]). */
@Composable
fun ZDProductSettingsHost(
    hostState: HostState,
    gridHostState: HostState,
    onBack: () -> Unit,
    showNavigation: Boolean,
) {
    val viewModel: ZDProductSettingsViewModel = viewModel(factory = hostState.factory)
    // The grid view model is created here even while its pane is hidden, so its domain load starts
    // as soon as this host first composes.
    val gridViewModel: ZDGridSettingsViewModel = viewModel(factory = gridHostState.factory)
    val state by viewModel.state.collectAsState()
    // remember keeps the flag only while this host stays in composition, so coming back to the
    // pane starts again on the switch list.
    var showGridSettings by remember { mutableStateOf(false) }
    // Both navigation actions are handled here and never reach the view model. Everything else,
    // the two toggles and the dialog's confirm and cancel, goes to handleAction.
    val onAction: (ZDProductSettingsAction) -> Unit = { action ->
        when (action) {
            ZDProductSettingsAction.OpenGridSettings -> showGridSettings = true
            ZDProductSettingsAction.NavigateBack -> onBack()
            else -> viewModel.handleAction(action)
        }
    }
    // The early return draws the grid pane in place of the whole list, dialog included. Its back
    // action only clears the flag, so back returns to the switches rather than leaving this host.
    if (showGridSettings) {
        ZDGridSettingsPane(gridViewModel) { showGridSettings = false }
        return
    }
    // Back goes through onAction, so the header's back and any other NavigateBack take the same
    // path.
    ZDSettingsPane(stringResource(R.string.zd_product_settings_title), showNavigation, { onAction(ZDProductSettingsAction.NavigateBack) }) {
        item {
            // The row sends the switch's new value; handleAction decides what the state does with
            // it.
            ZDSettingsSwitchRow(stringResource(R.string.zd_product_settings_pivot_web_view), state.pivotAsWebView) {
                onAction(ZDProductSettingsAction.TogglePivotWebView(it))
            }
        }
        item {
            ZDSettingsSwitchRow(stringResource(R.string.zd_product_settings_table_web_view), state.tableAsWebView) {
                onAction(ZDProductSettingsAction.ToggleTableWebView(it))
            }
        }
        item {
            ZDSettingsRow(stringResource(R.string.zd_product_settings_grid_settings)) {
                onAction(ZDProductSettingsAction.OpenGridSettings)
            }
        }
    }
    // The dialog shows for either pending target with the same text. Tapping outside it sends the
    // same cancel as the Cancel button.
    if (state.pendingWebViewToggle != null) {
        AlertDialog(
            onDismissRequest = { onAction(ZDProductSettingsAction.CancelTableWebView) },
            title = { Text(stringResource(R.string.zd_product_settings_webview_dialog_title)) },
            text = { Text(stringResource(R.string.zd_product_settings_webview_dialog_message)) },
            confirmButton = {
                TextButton(onClick = { onAction(ZDProductSettingsAction.ConfirmTableWebView) }) {
                    Text(stringResource(R.string.zd_product_settings_dialog_proceed))
                }
            },
            dismissButton = {
                TextButton(onClick = { onAction(ZDProductSettingsAction.CancelTableWebView) }) {
                    Text(stringResource(R.string.zd_product_settings_dialog_cancel))
                }
            },
        )
    }
}

/** The reports service domain; editing it takes a web URL. */
@Composable
private fun ZDGridSettingsPane(viewModel: ZDGridSettingsViewModel, onBack: () -> Unit) {
    // Two modes driven by isEditing: read-only shows the saved domain and an Edit button, and
    // editing shows the draft field, an error line and Save and Cancel.
    val state by viewModel.state.collectAsState()
    // Navigation is always shown, because this pane is only reached from inside the product
    // settings host.
    ZDSettingsPane(stringResource(R.string.zd_grid_settings_title), true, onBack) {
        item {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.zd_grid_settings_dialog_za_label))
                if (state.isEditing) {
                    // Each keystroke replaces the draft and clears the invalid flag, so the format
                    // hint shows only between a failed save and the next edit.
                    OutlinedTextField(state.draft, viewModel::updateDraft, isError = state.isDraftInvalid)
                    if (state.isDraftInvalid) Text(stringResource(R.string.zd_grid_settings_dialog_url_format))
                    // save checks the trimmed draft. When it fails, the field stays open with the
                    // hint; when it passes, editing ends at once while the write runs.
                    TextButton(onClick = { viewModel.save() }) { Text(stringResource(R.string.zd_grid_settings_save)) }
                    TextButton(onClick = viewModel::cancel) { Text(stringResource(R.string.zd_grid_settings_cancel)) }
                } else {
                    Text(state.zaDomainUrl)
                    TextButton(onClick = viewModel::edit) { Text(stringResource(R.string.zd_grid_settings_edit)) }
                }
            }
        }
    }
}

/** Analytics consents, screen capture, push, and the legal pages. */
@Composable
fun ZDPrivacySecurityDetailHost(hostState: HostState, showNavigation: Boolean, onBack: () -> Unit) {
    val viewModel: ZDPrivacySecurityViewModel = viewModel(factory = hostState.factory)
    val state by viewModel.state.collectAsState()
    val uriHandler = LocalUriHandler.current
    ZDSettingsPane(stringResource(R.string.zd_settings_menu_privacy_security), showNavigation, onBack) {
        // The consent rows appear only when the repository reports analytics as available. Their
        // values come from the repository's consent flows, so a switch moves once the new consent
        // is emitted.
        if (state.isAnalyticsAvailable) {
            item {
                ZDSettingsSwitchRow(stringResource(R.string.zd_settings_privacy_statistics_title), state.shareUsageStatistics) {
                    viewModel.handleAction(ZDPrivacySecurityAction.SetUsageStatistics(it))
                }
            }
            item {
                ZDSettingsSwitchRow(stringResource(R.string.zd_settings_privacy_crash_title), state.shareCrashReports) {
                    viewModel.handleAction(ZDPrivacySecurityAction.SetCrashReports(it))
                }
            }
        }
        // When the organisation policy restricts capture, the switch is shown disabled rather than
        // hidden. The explanation row follows it, and the view model also ignores changes.
        item {
            ZDSettingsSwitchRow(
                stringResource(R.string.zd_settings_privacy_screenshot_title),
                state.screenshotAllowed,
                enabled = !state.screenshotRestricted,
            ) { viewModel.handleAction(ZDPrivacySecurityAction.SetScreenshotAllowed(it)) }
        }
        if (state.screenshotRestricted) {
            item { Text(stringResource(R.string.zd_settings_privacy_restriction_message), Modifier.padding(horizontal = 16.dp)) }
        }
        // The push row appears only when push is available; its toggle is also guarded in the view
        // model.
        if (state.isPushAvailable) {
            item {
                ZDSettingsSwitchRow(stringResource(R.string.zd_settings_privacy_push_title), state.pushEnabled) {
                    viewModel.handleAction(ZDPrivacySecurityAction.SetPushEnabled(it))
                }
            }
        }
        // The URLs are read from the current state when the row is tapped and opened through the
        // platform URI handler.
        item { ZDSettingsRow(stringResource(R.string.zd_settings_privacy_terms)) { uriHandler.openUri(state.termsOfServiceUrl) } }
        item { ZDSettingsRow(stringResource(R.string.zd_settings_privacy_policy)) { uriHandler.openUri(state.privacyPolicyUrl) } }
    }
}

/**
 * Maps category keys to string resources; a key missing from this table is shown as its raw key by
 * the lookup below.
 */
private val notificationCategoryTitles = mapOf(
    "share" to R.string.zd_notification_pref_share,
    "commenting" to R.string.zd_notification_pref_commenting,
    "data_sync" to R.string.zd_notification_pref_data_sync,
    "schedule" to R.string.zd_notification_pref_schedule,
    "group" to R.string.zd_notification_pref_group,
    "account_actions" to R.string.zd_notification_pref_account_actions,
)

/** Which notifications the reports service sends the user, by category. */
@Composable
fun ZDNotificationPreferencesDetailHost(hostState: HostState, showNavigation: Boolean, onBack: () -> Unit) {
    val viewModel: ZDNotificationPreferencesViewModel = viewModel(factory = hostState.factory)
    val state by viewModel.state.collectAsState()
    ZDSettingsPane(stringResource(R.string.zd_settings_menu_notification_preference), showNavigation, onBack) {
        // On failure a retry row sits above whatever values the state still holds; tapping it runs
        // the producer's load again.
        if (state.failed) {
            item { ZDSettingsRow(stringResource(R.string.zd_notification_pref_error_title), stringResource(R.string.zd_notification_pref_refresh)) { viewModel.retry() } }
        }
        // One switch per category, in the map's own iteration order.
        state.value.forEach { (category, enabled) ->
            item {
                val title = notificationCategoryTitles[category]?.let { stringResource(it) } ?: category
                // The switch shows the value in the map until the producer's state changes;
                // setEnabled hands the change to the producer.
                ZDSettingsSwitchRow(title, enabled) { viewModel.setEnabled(category, it) }
            }
        }
    }
}

/**
 * Static text only, with no view model, so it needs no HostState.
 */
@Composable
fun ZDAboutScreen(showNavigation: Boolean, onBack: () -> Unit) {
    ZDSettingsPane(stringResource(R.string.zd_settings_menu_about), showNavigation, onBack) {
        item {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.zd_settings_about_app_name))
                Text(stringResource(R.string.zd_settings_about_tagline))
                Text(stringResource(R.string.zd_settings_about_app_description))
            }
        }
    }
}
