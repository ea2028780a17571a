/*
 * Defines the account models and a stateless screen that lists accounts for switching. The screen
 * draws a ZDSwitchAccountState and reports taps as ZDSwitchAccountAction values, leaving the
 * choice to switch, add an account or go back to its caller. The current account is found by
 * comparing each account's id with currentZuid, and it is drawn in the primary colour.
 */
package com.zoho.dashboards.zdfeature.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.dashboards.zdapp.R

/** An account signed in on this device. */
data class ZDAccountItem(
    val id: String,
    val displayName: String?,
    val email: String?,
    val avatarUrl: String?,
    val headers: Map<String, String>,
)

/** The accounts to switch between, the current one, and whether another may be added. */
open class ZDSwitchAccountState(
    val accounts: List<ZDAccountItem> = emptyList(),
    val currentZuid: String = "",
    val canAddAccount: Boolean = false,
)

/**
 * The three intents the screen emits; the host maps each one to its own callback.
 */
sealed interface ZDSwitchAccountAction {
    data class SelectAccount(val account: ZDAccountItem) : ZDSwitchAccountAction

    data object AddAccount : ZDSwitchAccountAction

    data object NavigateBack : ZDSwitchAccountAction
}

/** Lists the accounts; a tap selects one. [showBack] adds a back action for hosts that have one. */
@Composable
fun ZDSwitchAccountScreen(
    state: ZDSwitchAccountState,
    onAction: (ZDSwitchAccountAction) -> Unit,
    showBack: Boolean,
) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize().padding(24.dp)) {
            if (showBack) {
                TextButton(onClick = { onAction(ZDSwitchAccountAction.NavigateBack) }) {
                    Text(stringResource(R.string.zd_launcher_back))
                }
            }
            Text(
                stringResource(R.string.zd_launcher_switch_account_title),
                style = MaterialTheme.typography.headlineSmall,
            )
            // weight(1f) gives the list the space left between the title and the add button, which
            // keeps the button at the bottom.
            LazyColumn(Modifier.weight(1f).padding(vertical = 16.dp)) {
                // Rows are keyed by id so they keep their identity across state changes. Ids must
                // be unique, because LazyColumn throws on duplicate keys.
                items(state.accounts, key = { it.id }) { account ->
                    val current = account.id == state.currentZuid
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clickable { onAction(ZDSwitchAccountAction.SelectAccount(account)) }
                            .padding(vertical = 12.dp)
                    ) {
                        // A missing or blank display name falls back to the id.
                        Text(
                            account.displayName?.ifBlank { null } ?: account.id,
                            style = MaterialTheme.typography.titleMedium,
                            color = if (current) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground,
                        )
                        // The email line is drawn only for a non-blank email.
                        if (!account.email.isNullOrBlank()) Text(account.email, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            // The add action appears only when the state allows another account.
            if (state.canAddAccount) {
                TextButton(onClick = { onAction(ZDSwitchAccountAction.AddAccount) }) {
                    Text(stringResource(R.string.zd_launcher_add_account))
                }
            }
        }
    }
}
