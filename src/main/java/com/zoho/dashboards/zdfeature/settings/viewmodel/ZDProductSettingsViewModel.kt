/*
 * Holds the product settings screen state in one StateFlow and keeps it in step with two stored
 * WebView flags. At construction it subscribes to both repository flows and copies each combined
 * pair into the state. handleAction edits the same state synchronously on the caller's thread and
 * launches repository saves in viewModelScope, so the saves end when the ViewModel is cleared.
 */
package com.zoho.dashboards.zdfeature.settings.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zoho.dashboards.zdfeature.settings.ui.ZDProductSettingsAction
import com.zoho.dashboards.zdfeature.settings.ui.ZDProductSettingsState
import com.zoho.dashboards.zdfeature.settings.ui.ZDProductWebViewToggleTarget
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * ViewModel for the product settings page.
 *
 * Mirrors the stored pivot/table "as WebView" preferences into [state]. Enabling either one
 * only records a [ZDProductSettingsState.pendingWebViewToggle] that has to be confirmed with
 * [ZDProductSettingsAction.ConfirmTableWebView]; disabling is saved right away.
 */
class ZDProductSettingsViewModel(
    private val zdSettingsRepositoryProtocol: ZDSettingsRepositoryProtocol,
    private val isLocal: Boolean,
) : ViewModel() {

    /**
     * isLocal is fixed here; both WebView flags keep the state's defaults until the first combined
     * emission arrives.
     */
    private val _state = MutableStateFlow(ZDProductSettingsState(isLocal = isLocal))
    val state: StateFlow<ZDProductSettingsState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only after both flows have produced a value, then again whenever
            // either changes; catch only logs, so after an upstream error collection ends and
            // later stored changes no longer reach the state.
            combine(
                zdSettingsRepositoryProtocol.pivotAsWebViewFlow(),
                zdSettingsRepositoryProtocol.tableAsWebViewFlow(),
                ::Pair,
            ).catch { throwable ->
                Log.e(TAG, "Failed to load pivot/table as WebView flows", throwable)
            }.collect { (pivot, table) ->
                _state.value = _state.value.copy(pivotAsWebView = pivot, tableAsWebView = table)
            }
        }
    }

    fun handleAction(action: ZDProductSettingsAction) {
        when (action) {
            is ZDProductSettingsAction.TogglePivotWebView ->
                if (action.enabled) {
                    // The pivot flag itself is left untouched, so the switch keeps showing off
                    // until a confirm action arrives.
                    _state.value = _state.value.copy(pendingWebViewToggle = ZDProductWebViewToggleTarget.Pivot)
                } else {
                    // State is updated before the save runs, so the switch reacts at once; when
                    // the store later emits false, the copy writes the same value again.
                    _state.value = _state.value.copy(pivotAsWebView = false)
                    viewModelScope.launch { zdSettingsRepositoryProtocol.savePivotAsWebView(false) }
                }

            is ZDProductSettingsAction.ToggleTableWebView ->
                if (action.enabled) {
                    _state.value = _state.value.copy(pendingWebViewToggle = ZDProductWebViewToggleTarget.Table)
                } else {
                    _state.value = _state.value.copy(tableAsWebView = false)
                    viewModelScope.launch { zdSettingsRepositoryProtocol.saveTableAsWebView(false) }
                }

            is ZDProductSettingsAction.ConfirmTableWebView ->
                when (_state.value.pendingWebViewToggle) {
                    // Confirm resolves whichever target is pending, Pivot included, even though
                    // the action is named for tables: pending Pivot sets pivotAsWebView to true,
                    // clears pending and saves true.
                    ZDProductWebViewToggleTarget.Pivot -> {
                        _state.value = _state.value.copy(
                            pivotAsWebView = true,
                            pendingWebViewToggle = null,
                        )
                        viewModelScope.launch { zdSettingsRepositoryProtocol.savePivotAsWebView(true) }
                    }
                    ZDProductWebViewToggleTarget.Table -> {
                        _state.value = _state.value.copy(
                            tableAsWebView = true,
                            pendingWebViewToggle = null,
                        )
                        viewModelScope.launch { zdSettingsRepositoryProtocol.saveTableAsWebView(true) }
                    }
                    // Confirming with nothing pending, for example a repeated confirm, changes
                    // nothing and saves nothing.
                    null -> Unit
                }

            // Cancel only clears the pending target, leaving both stored flags and the state flags
            // as they were.
            ZDProductSettingsAction.CancelTableWebView ->
                _state.value = _state.value.copy(pendingWebViewToggle = null)

            // No state change here; listed to keep the when exhaustive
            ZDProductSettingsAction.NavigateBack,
            ZDProductSettingsAction.OpenGridSettings -> Unit
        }
    }

    // Factory that injects the repository and the isLocal flag
    companion object {
        private const val TAG = "ZDProductSettingsVM"

        fun factory(
            zdSettingsRepositoryProtocol: ZDSettingsRepositoryProtocol,
            isLocal: Boolean,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The requested modelClass is ignored; this factory always builds
            // ZDProductSettingsViewModel, so the cast only holds when that class is requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ZDProductSettingsViewModel(
                    zdSettingsRepositoryProtocol = zdSettingsRepositoryProtocol,
                    isLocal = isLocal,
                ) as T
        }
    }
}
