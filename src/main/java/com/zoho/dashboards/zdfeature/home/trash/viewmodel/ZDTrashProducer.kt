/*
 * Holds the trash screen's state and turns its actions into state changes and calls on the trash
 * data manager. handle updates the state flow at once. Loads, restores and deletes run as
 * coroutines in the manager's scope and write their results back into the same flow. A Load must
 * come first, to set the workspace and organisation ids the other actions use.
 */
package com.zoho.dashboards.zdfeature.home.trash.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.TrashCategory
import unnamed.ZDTrashDataManager
import unnamed.ZDTrashItem

/** Builds the trash screen's producer in the screen's scope. */
fun interface ZDTrashProducerProvider {
    fun create(scope: CoroutineScope): ZDTrashProducer
}

/** One-off notices the screen shows after an action. */
enum class ZDTrashMessage { Restored, RestoreFailed, Deleted, DeleteFailed }

/**
 * Starts in the loading state, so the screen shows the spinner until the first load finishes.
 */
data class ZDTrashState(
    val category: TrashCategory = TrashCategory.entries.first(),
    val query: String = "",
    val items: List<ZDTrashItem> = emptyList(),
    val selectedIds: Set<Long> = emptySet(),
    val isLoading: Boolean = true,
    val hasError: Boolean = false,
    val isConfirmingDelete: Boolean = false,
    val message: ZDTrashMessage? = null,
) {
    /**
     * False when there are no items, even though the selection then trivially covers them all.
     */
    val allSelected: Boolean get() = items.isNotEmpty() && items.all { it.id in selectedIds }
}

sealed interface ZDTrashAction {
    data class Load(val workspaceId: Long, val orgId: Long) : ZDTrashAction
    data class SelectCategory(val category: TrashCategory) : ZDTrashAction
    data class Search(val query: String) : ZDTrashAction
    data class ToggleSelection(val id: Long) : ZDTrashAction
    data object SelectAll : ZDTrashAction
    data object DeselectAll : ZDTrashAction
    data object RestoreSelected : ZDTrashAction
    data object DeleteSelected : ZDTrashAction
    data object ConfirmDelete : ZDTrashAction
    data object CancelDelete : ZDTrashAction
    data object Retry : ZDTrashAction
    data object MessageShown : ZDTrashAction
}

/** The trash screen's state and what its actions do. */
interface ZDTrashProducer {
    val state: StateFlow<ZDTrashState>
    fun handle(action: ZDTrashAction)
}

/** The data manager as the screen's producer, working in the manager's scope. */
fun ZDTrashDataManager.asProducer(): ZDTrashProducer = ZDTrashDataManagerProducer(this)

private class ZDTrashDataManagerProducer(private val manager: ZDTrashDataManager) : ZDTrashProducer {
    private val _state = MutableStateFlow(ZDTrashState())
    override val state: StateFlow<ZDTrashState> = _state.asStateFlow()

    // The ids from the last Load, used by every reload, restore and delete.
    private var workspaceId = 0L
    private var orgId = 0L
    // The running load, which the next reload cancels.
    private var loadJob: Job? = null

    override fun handle(action: ZDTrashAction) {
        when (action) {
            is ZDTrashAction.Load -> {
                workspaceId = action.workspaceId
                orgId = action.orgId
                reload()
            }
            is ZDTrashAction.SelectCategory -> {
                // The selection is cleared because its ids belong to the previous category's list.
                _state.update { it.copy(category = action.category, selectedIds = emptySet()) }
                reload()
            }
            is ZDTrashAction.Search -> {
                // The selection is kept here; the reload then drops any ids missing from the new
                // results.
                _state.update { it.copy(query = action.query) }
                reload()
            }
            is ZDTrashAction.ToggleSelection -> _state.update {
                it.copy(selectedIds = if (action.id in it.selectedIds) it.selectedIds - action.id else it.selectedIds + action.id)
            }
            ZDTrashAction.SelectAll -> _state.update { it.copy(selectedIds = it.items.map(ZDTrashItem::id).toSet()) }
            ZDTrashAction.DeselectAll -> _state.update { it.copy(selectedIds = emptySet()) }
            ZDTrashAction.RestoreSelected -> change(ZDTrashMessage.Restored, ZDTrashMessage.RestoreFailed) { ids ->
                manager.restore(workspaceId, orgId, ids)
            }
            // Opens the dialog only when something is selected; the delete itself waits for
            // ConfirmDelete.
            ZDTrashAction.DeleteSelected -> _state.update { it.copy(isConfirmingDelete = it.selectedIds.isNotEmpty()) }
            ZDTrashAction.ConfirmDelete -> {
                // Closed first, so the dialog is gone while the delete runs.
                _state.update { it.copy(isConfirmingDelete = false) }
                change(ZDTrashMessage.Deleted, ZDTrashMessage.DeleteFailed) { ids -> manager.delete(workspaceId, orgId, ids) }
            }
            ZDTrashAction.CancelDelete -> _state.update { it.copy(isConfirmingDelete = false) }
            ZDTrashAction.Retry -> reload()
            ZDTrashAction.MessageShown -> _state.update { it.copy(message = null) }
        }
    }

    /** Loads the current category and search text; a newer load replaces one still running. */
    private fun reload() {
        loadJob?.cancel()
        // The old items stay in the state while loading, so the screen keeps the list instead of
        // showing the spinner.
        _state.update { it.copy(isLoading = true, hasError = false) }
        // Read after the update above, so the load uses the category and query just set.
        val current = _state.value
        loadJob = manager.scope.launch {
            val items = try {
                manager.items(workspaceId, orgId, current.category, current.query)
            } catch (e: Exception) {
                // A cancelled load rethrows, so a load replaced by a newer one never reports an
                // error or writes its result.
                if (e is kotlinx.coroutines.CancellationException) throw e
                null
            }
            _state.update { state ->
                if (items == null) {
                    // A failure empties both the list and the selection, and the screen shows its
                    // retry view.
                    state.copy(isLoading = false, hasError = true, items = emptyList(), selectedIds = emptySet())
                } else {
                    val ids = items.map(ZDTrashItem::id).toSet()
                    // Keeps only the selected ids that are still present. For example, selected
                    // {1, 5} and loaded ids {1, 2} leave {1}.
                    state.copy(isLoading = false, items = items, selectedIds = state.selectedIds.intersect(ids))
                }
            }
        }
    }

    /** Runs [block] on the selected items, then reloads and notes how it went. */
    private fun change(done: ZDTrashMessage, failed: ZDTrashMessage, block: suspend (Set<Long>) -> Unit) {
        // The set is taken now, so selection changes made while the call runs aren't sent.
        val ids = _state.value.selectedIds
        if (ids.isEmpty()) return
        // Not kept in loadJob, so a later reload doesn't cancel a restore or delete in progress.
        manager.scope.launch {
            val succeeded = try {
                block(ids)
                true
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                false
            }
            // On failure the selection stays so the user can try again; on success it is cleared
            // before the reload.
            _state.update { it.copy(message = if (succeeded) done else failed, selectedIds = if (succeeded) emptySet() else it.selectedIds) }
            if (succeeded) reload()
        }
    }
}
