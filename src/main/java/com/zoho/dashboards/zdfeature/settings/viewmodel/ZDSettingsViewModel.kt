/*
 * Holds the settings screen's state in one StateFlow that two init collectors and handleAction
 * keep current, and passes every other action out through a buffered channel. The theme comes from
 * the repository's flow and is also set at once when the user picks one, before the save runs. The
 * workspace name flow feeds updateDefaultWorkspaceName, and the public update methods let the host
 * replace the rows and the identity later.
 */
package com.zoho.dashboards.zdfeature.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsAction
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsItem
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The settings list: the user, the rows, the theme (kept in the settings repository) and the
 * default workspace's name. Choosing a theme or a pane is handled here; every other action is
 * handed to the screen's host through [navigationEvents].
 */
class ZDSettingsViewModel(
    private val repository: ZDSettingsRepositoryProtocol,
    defaultWorkspaceName: () -> Flow<String>,
    avatarUrl: String?,
    userName: String,
    email: String,
    appVersion: String,
    deviceInfo: String,
    settingsItems: List<ZDSettingsItem>,
) : ViewModel() {

    /**
     * Starts from the constructor's values; themeMode, defaultWorkspaceName and destination keep
     * the state class's defaults until a collector or an action sets them.
     */
    private val _state = MutableStateFlow(
        ZDSettingsState(
            items = settingsItems,
            avatarUrl = avatarUrl,
            userName = userName,
            email = email,
            appVersion = appVersion,
            deviceInfo = deviceInfo,
        )
    )
    val state: StateFlow<ZDSettingsState> = _state.asStateFlow()

    /**
     * BUFFERED lets trySend queue actions while nothing collects, and trySend never suspends;
     * receiveAsFlow hands each action to one collector only, so two collectors would split the
     * events between them.
     */
    private val navigationChannel = Channel<ZDSettingsAction>(Channel.BUFFERED)
    val navigationEvents: Flow<ZDSettingsAction> = navigationChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            // The empty catch ends this collection quietly on an error, so the state keeps the
            // last theme it received instead of the screen crashing.
            repository.themeFlow().catch { }.collect { mode -> _state.update { it.copy(themeMode = mode) } }
        }
        viewModelScope.launch {
            // defaultWorkspaceName is called once here, and each name it emits goes through
            // updateDefaultWorkspaceName.
            defaultWorkspaceName().catch { }.collect(::updateDefaultWorkspaceName)
        }
    }

    fun handleAction(action: ZDSettingsAction) {
        when (action) {
            is ZDSettingsAction.SelectThemeMode -> {
                // The state changes before the save so the choice shows at once; if themeFlow then
                // emits the saved mode, the state already holds it.
                _state.update { it.copy(themeMode = action.mode) }
                viewModelScope.launch { repository.saveThemeMode(action.mode) }
            }
            is ZDSettingsAction.OpenDestination -> _state.update { it.copy(destination = action.destination) }
            else -> navigationChannel.trySend(action)
        }
    }

    fun updateItems(items: List<ZDSettingsItem>) = _state.update { it.copy(items = items) }

    fun updateProfileIdentity(userName: String, email: String) =
        _state.update { it.copy(userName = userName, email = email) }

    fun updateDefaultWorkspaceName(name: String) = _state.update { it.copy(defaultWorkspaceName = name) }

    companion object {
        fun factory(
            repository: ZDSettingsRepositoryProtocol,
            defaultWorkspaceName: () -> Flow<String>,
            avatarUrl: String?,
            userName: String,
            email: String,
            appVersion: String,
            deviceInfo: String,
            settingsItems: List<ZDSettingsItem>,
        ): ViewModelProvider.Factory = viewModelFactory {
            // The initializer runs only when the ViewModelStore has no instance yet, so arguments
            // passed on later calls are not used.
            initializer {
                ZDSettingsViewModel(
                    repository, defaultWorkspaceName, avatarUrl, userName, email, appVersion, deviceInfo, settingsItems
                )
            }
        }
    }
}
