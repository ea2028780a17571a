/*
 * Draws one workspace's trash and forwards every tap, keystroke and dialog choice to a producer as
 * a ZDTrashAction; everything shown comes from the producer's state. The producer is created once
 * in this composition's scope and loaded when the ids arrive. Its one-off messages become
 * snackbars and are then marked shown. The body shows one of error, spinner, empty text or list,
 * and a delete needs the dialog's confirmation.
 */
package com.zoho.dashboards.zdfeature.home.trash.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.dashboards.zdfeature.home.R
import kotlinx.coroutines.launch
import com.zoho.dashboards.zdfeature.home.trash.viewmodel.ZDTrashAction
import com.zoho.dashboards.zdfeature.home.trash.viewmodel.ZDTrashMessage
import com.zoho.dashboards.zdfeature.home.trash.viewmodel.ZDTrashProducerProvider
import unnamed.TrashCategory

/**
 * A workspace's trash: one tab per [TrashCategory] (titled by [titleFor]), a search field, and
 * the trashed views with a check box each. Selected views can be restored or, after a
 * confirmation, deleted for good. A failed load shows an error with a retry button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZDTrashScreen(
    producer: ZDTrashProducerProvider,
    workspaceId: Long,
    orgId: Long,
    onBack: () -> Unit,
    titleFor: (TrashCategory) -> String,
) {
    // Handed to the producer and used for the snackbars; it is cancelled when the screen leaves
    // the composition.
    val scope = rememberCoroutineScope()
    // Built again only if another provider is passed, so recompositions keep the same producer and
    // its state.
    val trash = remember(producer) { producer.create(scope) }
    val state by trash.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Captured here because the effect below runs outside composition, where stringResource can't
    // be called.
    val context = LocalContext.current

    // Runs again when the producer or either id changes; the data-manager producer's reload
    // cancels a load still running.
    LaunchedEffect(trash, workspaceId, orgId) { trash.handle(ZDTrashAction.Load(workspaceId, orgId)) }
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        // The when must cover all four messages, so adding a message to the enum won't compile
        // until the new message gets a text.
        val text = when (message) {
            ZDTrashMessage.Restored -> R.string.zd_trash_snackbar_restored
            ZDTrashMessage.RestoreFailed -> R.string.zd_trash_snackbar_restore_failed
            ZDTrashMessage.Deleted -> R.string.zd_trash_snackbar_deleted
            ZDTrashMessage.DeleteFailed -> R.string.zd_trash_snackbar_delete_failed
        }
        // Shown in the screen's scope: marking the message shown restarts this effect.
        scope.launch { snackbarHostState.showSnackbar(context.getString(text)) }
        // Clearing sets the message to null, which restarts this effect and makes it return at
        // once. Because of that null in between, the same message arriving twice in a row still
        // shows twice.
        trash.handle(ZDTrashAction.MessageShown)
    }

    // While views are selected, the title becomes a plural count; for example, 3 selected views
    // pick the plural form for 3 and fill in 3.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (state.selectedIds.isEmpty()) stringResource(R.string.zd_trash_title)
                        else pluralStringResource(R.plurals.zd_trash_views_selected, state.selectedIds.size, state.selectedIds.size)
                    )
                },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, null) } },
                actions = {
                    if (state.selectedIds.isNotEmpty()) {
                        // Restore acts at once, with no confirmation.
                        IconButton(onClick = { trash.handle(ZDTrashAction.RestoreSelected) }) {
                            Icon(Icons.Filled.Refresh, stringResource(R.string.zd_trash_cd_restore_selected))
                        }
                        // This only asks the producer to open the confirmation dialog below;
                        // nothing is deleted yet.
                        IconButton(onClick = { trash.handle(ZDTrashAction.DeleteSelected) }) {
                            Icon(Icons.Filled.Delete, stringResource(R.string.zd_trash_cd_delete_selected))
                        }
                    }
                    if (state.items.isNotEmpty()) {
                        // Toggles on allSelected. With two items both selected it sends
                        // DeselectAll; otherwise it sends SelectAll, which covers only the items
                        // loaded for this tab and search.
                        TextButton(onClick = { trash.handle(if (state.allSelected) ZDTrashAction.DeselectAll else ZDTrashAction.SelectAll) }) {
                            Text(stringResource(if (state.allSelected) R.string.zd_trash_deselect_all else R.string.zd_trash_select_all))
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The tabs are made in entries order, so a category's ordinal is its tab index.
            TabRow(selectedTabIndex = state.category.ordinal) {
                TrashCategory.entries.forEach { category ->
                    Tab(
                        selected = category == state.category,
                        onClick = { trash.handle(ZDTrashAction.SelectCategory(category)) },
                        text = { Text(titleFor(category)) },
                    )
                }
            }
            // Every keystroke sends a Search, and each Search starts a new load.
            OutlinedTextField(
                value = state.query,
                onValueChange = { trash.handle(ZDTrashAction.Search(it)) },
                placeholder = { Text(stringResource(R.string.zd_trash_search_hint)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(12.dp),
            )
            // Order matters: an error wins even over a running load. The spinner shows only while
            // there is nothing to list, so a reload keeps the current rows on screen.
            when {
                state.hasError -> Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stringResource(R.string.zd_trash_error_title), style = MaterialTheme.typography.titleMedium)
                    Text(stringResource(R.string.zd_trash_error_body))
                    Button(onClick = { trash.handle(ZDTrashAction.Retry) }) { Text(stringResource(R.string.zd_trash_error_retry)) }
                }
                state.isLoading && state.items.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                state.items.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { Text(stringResource(R.string.zd_trash_empty)) }
                else -> {
                    // The count is of the items loaded for the current category and search.
                    Text(
                        stringResource(R.string.zd_trash_total_count, state.items.size),
                        Modifier.padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.labelMedium,
                    )
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Keyed by id, so rows keep their identity when a reload changes the list.
                        items(state.items, key = { it.id }) { item ->
                            Row(
                                Modifier.fillMaxWidth().clickable { trash.handle(ZDTrashAction.ToggleSelection(item.id)) }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // No handler of its own: the whole row toggles the selection, so a
                                // tap is handled only once.
                                Checkbox(checked = item.id in state.selectedIds, onCheckedChange = null)
                                Column {
                                    Text(item.name, style = MaterialTheme.typography.bodyLarge)
                                    Text(
                                        stringResource(R.string.zd_trash_deleted_by_label, item.deletedBy),
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Shown while the producer's state asks for confirmation; dismissing the dialog counts as
    // cancelling.
    if (state.isConfirmingDelete) {
        AlertDialog(
            onDismissRequest = { trash.handle(ZDTrashAction.CancelDelete) },
            title = { Text(stringResource(R.string.zd_trash_delete_confirm_title)) },
            text = { Text(stringResource(R.string.zd_trash_delete_confirm_message)) },
            confirmButton = {
                TextButton(onClick = { trash.handle(ZDTrashAction.ConfirmDelete) }) {
                    // Confirming closes the dialog, then deletes the views selected at that
                    // moment.
                    Text(stringResource(R.string.zd_trash_delete_confirm_yes))
                }
            },
            dismissButton = {
                TextButton(onClick = { trash.handle(ZDTrashAction.CancelDelete) }) {
                    Text(stringResource(R.string.zd_trash_delete_confirm_no))
                }
            },
        )
    }
}
