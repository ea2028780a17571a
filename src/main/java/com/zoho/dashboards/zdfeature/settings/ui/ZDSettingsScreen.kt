/*
 * Draws the top-level settings screen from a ZDSettingsState supplied by the caller. When the
 * state names a destination, the detail router takes the whole screen. Otherwise the list shows
 * the user, one row per destination, the theme choices, the action rows and a version footer.
 * Every tap becomes a ZDSettingsAction or a theme callback to the caller, which owns the state.
 * Opening or closing a pane is just OpenDestination with a pane or with null. The pane, plain row
 * and switch row composables here are shared with the detail hosts.
 */
package com.zoho.dashboards.zdfeature.settings.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.zoho.dashboards.zdfeature.settings.R
import unnamed.HostState

/** The panes the settings list opens. */
enum class ZDSettingsDestination(val titleRes: Int) {
    /**
     * The screen iterates entries, so declaration order is the order the rows appear in the list;
     * titleRes is each row's title.
     */
    DefaultWorkspace(R.string.zd_settings_menu_default_workspace),
    SwitchAccount(R.string.zd_settings_menu_switch_account),
    ProductSettings(R.string.zd_settings_menu_product_settings),
    PrivacySecurity(R.string.zd_settings_menu_privacy_security),
    NotificationPreferences(R.string.zd_settings_menu_notification_preference),
    SampleGallery(R.string.zd_settings_menu_sample_gallery),
    About(R.string.zd_settings_menu_about)
}

/** The settings screen: who is signed in, the theme, the rows and the open pane. */
data class ZDSettingsState(
    val themeMode: ZDSettingsThemeMode = ZDSettingsThemeMode.Device,
    val items: List<ZDSettingsItem> = emptyList(),
    val avatarUrl: String? = null,
    val userName: String = "",
    val email: String = "",
    val appVersion: String = "",
    val deviceInfo: String = "",
    val defaultWorkspaceName: String = "",
    val destination: ZDSettingsDestination? = null,
)

/**
 * Only the plain row actions have titles. SelectThemeMode and OpenDestination map to null, so the
 * list skips any item carrying one of them.
 */
private fun ZDSettingsAction.titleRes(): Int? = when (this) {
    ZDSettingsAction.Feedback -> R.string.zd_settings_menu_feedback
    ZDSettingsAction.RateOurApp -> R.string.zd_settings_menu_rate_our_app
    ZDSettingsAction.Tips -> R.string.zd_settings_menu_tips
    ZDSettingsAction.WhatsNew -> R.string.zd_settings_menu_whats_new
    ZDSettingsAction.CloseAccount -> R.string.zd_settings_menu_close_account
    ZDSettingsAction.PlanFormats -> R.string.zd_settings_menu_plan_license
    ZDSettingsAction.SignOut -> R.string.zd_settings_menu_sign_out
    else -> null
}

/**
 * mapOf keeps insertion order, so the radio rows appear as Device, Light, Dark.
 */
private val themeTitles = mapOf(
    ZDSettingsThemeMode.Device to R.string.zd_settings_theme_device,
    ZDSettingsThemeMode.Light to R.string.zd_settings_theme_light,
    ZDSettingsThemeMode.Dark to R.string.zd_settings_theme_dark,
)

/**
 * The settings list, or the pane [ZDSettingsState.destination] names, rendered through
 * [ZDSettingsDetailRouter] with a view-model factory per pane.
 */
@Composable
fun ZDSettingsScreen(
    state: ZDSettingsState,
    onAction: (ZDSettingsAction) -> Unit,
    onThemeSelected: (ZDSettingsThemeMode) -> Unit,
    onBack: () -> Unit,
    defaultWorkspaceFactory: ViewModelProvider.Factory,
    switchAccountFactory: ViewModelProvider.Factory,
    productSettingsFactory: ViewModelProvider.Factory,
    gridSettingsFactory: ViewModelProvider.Factory,
    privacySecurityFactory: ViewModelProvider.Factory,
    notificationPreferencesFactory: ViewModelProvider.Factory,
    sampleGallery: @Composable (isEmbedded: Boolean, onBack: () -> Unit) -> Unit,
    onSwitchAccount: (ZDAccountItem) -> Unit,
    onAddAccount: () -> Unit,
    onWorkspaceSelected: (String) -> Unit,
    resolveString: (Int) -> String,
) {
    // The local copy lets the null check smart-cast for the router call.
    val destination = state.destination
    if (destination != null) {
        // Closing a pane is OpenDestination(null). System back and the pane's own back share it,
        // so both go through the caller's state.
        val closePane = { onAction(ZDSettingsAction.OpenDestination(null)) }
        // BackHandler is in composition only while a pane is open, so on the list system back goes
        // to whichever handler lies beneath.
        BackHandler(onBack = closePane)
        // Each factory is wrapped in a new HostState on every recomposition, and the hosts read
        // the factory back from it. The grid factory travels as productSettingsExtra.
        ZDSettingsDetailRouter(
            destination = destination,
            defaultWorkspaceState = HostState(defaultWorkspaceFactory),
            switchAccountState = HostState(switchAccountFactory),
            productSettingsState = HostState(productSettingsFactory),
            productSettingsExtra = HostState(gridSettingsFactory),
            privacySecurityState = HostState(privacySecurityFactory),
            notificationPreferencesState = HostState(notificationPreferencesFactory),
            sampleGallery = sampleGallery,
            onBack = closePane,
            onSwitchAccount = onSwitchAccount,
            onSwitchAccountDone = onAddAccount,
            onWorkspaceSelected = onWorkspaceSelected,
        )
        // Returning here keeps the list from being drawn under the pane.
        return
    }
    // The list's back is always shown and calls onBack, which leaves settings rather than closing
    // a pane.
    ZDSettingsPane(resolveString(R.string.zd_settings_title), true, onBack) {
        item {
            Column(Modifier.padding(16.dp)) {
                Text(state.userName, style = MaterialTheme.typography.titleLarge)
                Text(state.email, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // Only the default-workspace row has a subtitle: the saved name, or the "none" string when
        // the name is blank.
        ZDSettingsDestination.entries.forEach { pane ->
            val subtitle = if (pane == ZDSettingsDestination.DefaultWorkspace) {
                state.defaultWorkspaceName.ifBlank { resolveString(R.string.zd_settings_none) }
            } else {
                null
            }
            item { ZDSettingsRow(resolveString(pane.titleRes), subtitle) { onAction(ZDSettingsAction.OpenDestination(pane)) } }
        }
        // The selected radio is the one whose mode equals themeMode. The row and the radio both
        // call onThemeSelected, not onAction.
        themeTitles.forEach { (mode, title) ->
            item {
                Row(
                    Modifier.fillMaxWidth().clickable { onThemeSelected(mode) }.padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = state.themeMode == mode, onClick = { onThemeSelected(mode) })
                    Text(resolveString(title))
                }
            }
        }
        // return@forEach skips items whose action has no title. A blank description becomes null,
        // so that row draws no subtitle line.
        state.items.forEach { settingsItem ->
            val title = settingsItem.action.titleRes() ?: return@forEach
            item {
                ZDSettingsRow(
                    resolveString(title),
                    settingsItem.description.ifBlank { null },
                    isDestructive = settingsItem.isDestructive,
                ) { onAction(settingsItem.action) }
            }
        }
        // The version goes into the format string, and the device info follows on a second line.
        item {
            Text(
                stringResource(R.string.zd_settings_app_version_format, state.appVersion) + "\n" + state.deviceInfo,
                Modifier.padding(16.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** A pane of the settings: a title, a back action when [showNavigation], and its rows. */
@Composable
internal fun ZDSettingsPane(
    title: String,
    showNavigation: Boolean,
    onBack: () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    // A header row, then a LazyColumn filling the rest. content is a LazyListScope builder, so
    // callers add their rows as item blocks.
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The back button is drawn only when showNavigation is set.
                if (showNavigation) TextButton(onClick = onBack) { Text("‹") }
                Text(title, style = MaterialTheme.typography.headlineSmall)
            }
            LazyColumn(Modifier.fillMaxSize(), content = content)
        }
    }
}

/**
 * The whole row is clickable, and destructive rows take the theme's error colour. A null subtitle
 * draws no second line, so callers pass null rather than a blank string to hide it.
 */
@Composable
internal fun ZDSettingsRow(
    title: String,
    subtitle: String? = null,
    isDestructive: Boolean = false,
    onClick: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            color = if (isDestructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onBackground,
        )
        if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun ZDSettingsSwitchRow(title: String, checked: Boolean, enabled: Boolean = true, onChange: (Boolean) -> Unit) {
    // The whole row toggles, so it reads (and is tapped) as one switch with its title.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, enabled, Role.Switch, onChange).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        // With onCheckedChange null, only the row's toggleable handles taps, so a change fires
        // once. enabled greys the switch to match the row.
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}
