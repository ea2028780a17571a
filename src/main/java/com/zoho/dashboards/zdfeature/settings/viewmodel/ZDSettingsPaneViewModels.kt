/*
 * Holds the view models behind the settings detail panes. Each exposes a StateFlow that a Compose
 * host collects, and each has a companion factory that closes over its dependencies for
 * viewModel(factory = ...). Default workspace and notification preferences hand their
 * viewModelScope to a provider-built collaborator, so its work ends with the view model, and they
 * pass its flows through. Grid settings and privacy keep their own MutableStateFlow and update it
 * before launching the repository write. Switch account rebuilds a fixed account list whenever the
 * avatar headers change.
 */
package com.zoho.dashboards.zdfeature.settings.viewmodel

import android.util.Patterns
import android.webkit.URLUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zoho.dashboards.zdapp.security.ZDServiceScreenshotOrgPolicy
import com.zoho.dashboards.zdapp.settings.data.ZDPrivacySecurityRepository
import com.zoho.dashboards.zdfeature.settings.ui.ZDAccountItem
import com.zoho.dashboards.zdfeature.settings.ui.ZDSwitchAccountState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.DefaultWorkspaceInteractor
import unnamed.NotificationPreferencesProducer
import unnamed.ProducerState
import unnamed.ZDWorkspace

/** Builds the default-workspace interactor in the view model's scope. */
fun interface ZDDefaultWorkspaceInteractorProvider {
    /**
     * The scope passed in is the view model's, so the interactor's coroutines are cancelled when
     * the view model is cleared.
     */
    fun create(scope: CoroutineScope): DefaultWorkspaceInteractor
}

data class ZDDefaultWorkspaceState(
    val workspaces: List<ZDWorkspace> = emptyList(),
    val isLoading: Boolean = false,
    val failed: Boolean = false,
) {
    /**
     * The first workspace flagged as default, or null when none is flagged or the list is empty.
     */
    val defaultWorkspace: ZDWorkspace? get() = workspaces.firstOrNull { it.isDefault }
}

/** The workspaces to choose the default from; the choice is kept at the reports service. */
class ZDDefaultWorkspaceViewModel(provider: ZDDefaultWorkspaceInteractorProvider) : ViewModel() {
    /**
     * Built before state, because property initialisers run in order and state reads the
     * interactor's flows.
     */
    private val interactor = provider.create(viewModelScope)

    /**
     * combine passes workspaces, isLoading and failed to the constructor in that order. Eagerly
     * starts collecting at once, and until all three flows have emitted the value stays the
     * isLoading placeholder.
     */
    val state: StateFlow<ZDDefaultWorkspaceState> =
        combine(interactor.workspaces, interactor.isLoading, interactor.failed, ::ZDDefaultWorkspaceState)
            .stateIn(viewModelScope, SharingStarted.Eagerly, ZDDefaultWorkspaceState(isLoading = true))

    /**
     * Runs after the state initialiser above, so the load's results already have a collector.
     */
    init {
        interactor.load()
    }

    /** The current default is no change; another workspace becomes the default once the service has it. */
    fun select(workspace: ZDWorkspace): Job? =
        if (workspace.id == state.value.defaultWorkspace?.id) null else interactor.makeDefault(workspace)

    companion object {
        fun factory(provider: ZDDefaultWorkspaceInteractorProvider): ViewModelProvider.Factory =
            viewModelFactory { initializer { ZDDefaultWorkspaceViewModel(provider) } }
    }
}

/**
 * The accounts of the switch-account pane, each with the avatar headers of the moment, and whether
 * a switch is under way (the host's blocking overlay).
 */
class ZDSwitchAccountViewModel(
    private val initial: ZDSwitchAccountState,
    avatarHeaders: StateFlow<Map<String, String>>,
    val isSwitching: StateFlow<Boolean>,
) : ViewModel() {

    /**
     * Seeded with the headers' current value, so the state is complete before the map emits; after
     * that each header change builds a new state.
     */
    val state: StateFlow<ZDSwitchAccountState> = avatarHeaders
        .map { headers -> withHeaders(headers) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, withHeaders(avatarHeaders.value))

    /**
     * Every account gets the same header map. Accounts, current id and the add flag come from the
     * fixed initial state, so only the headers ever change.
     */
    private fun withHeaders(headers: Map<String, String>) = ZDSwitchAccountState(
        initial.accounts.map { it.copy(headers = headers) }, initial.currentZuid, initial.canAddAccount
    )

    /** Whether a tap on [account] starts a switch: not to the current account, nor while one runs. */
    fun shouldSwitchTo(account: ZDAccountItem): Boolean = !isSwitching.value && account.id != initial.currentZuid

    companion object {
        fun factory(
            initial: ZDSwitchAccountState,
            avatarHeaders: StateFlow<Map<String, String>>,
            isSwitching: MutableStateFlow<Boolean>,
        ): ViewModelProvider.Factory = viewModelFactory {
            // The view model receives a read-only view of the switching flow; only whoever holds
            // the MutableStateFlow can change it.
            initializer { ZDSwitchAccountViewModel(initial, avatarHeaders, isSwitching.asStateFlow()) }
        }
    }
}

/**
 * zaDomainUrl is the saved value and draft is what the field holds. isDraftInvalid is set only by
 * a failed save.
 */
data class ZDGridSettingsState(
    val zaDomainUrl: String = "",
    val draft: String = "",
    val isEditing: Boolean = false,
    val isDraftInvalid: Boolean = false,
)

/** The reports service domain that data requests go to (the grid domain setting). */
class ZDGridSettingsViewModel(private val repository: ZDSettingsRepositoryProtocol) : ViewModel() {
    private val _state = MutableStateFlow(ZDGridSettingsState())
    val state: StateFlow<ZDGridSettingsState> = _state.asStateFlow()

    init {
        // The stored domain is copied into both the saved value and the draft. Until this
        // completes the pane shows the state's defaults.
        viewModelScope.launch {
            val domain = repository.snapshotZaGridDomain()
            _state.update { it.copy(zaDomainUrl = domain, draft = domain) }
        }
    }

    /**
     * Starting an edit resets the draft to the saved value and clears any error.
     */
    fun edit() = _state.update { it.copy(isEditing = true, draft = it.zaDomainUrl, isDraftInvalid = false) }

    fun updateDraft(text: String) = _state.update { it.copy(draft = text, isDraftInvalid = false) }

    /**
     * Cancel discards the draft by copying the saved value back.
     */
    fun cancel() = _state.update { it.copy(isEditing = false, draft = it.zaDomainUrl, isDraftInvalid = false) }

    /** Keeps the draft when it is a web URL; the next data request goes there. */
    fun save(): Job? {
        // Trimmed before the check and before storing, so surrounding spaces never reach the
        // repository.
        val url = _state.value.draft.trim()
        if (!isValidUrl(url)) {
            _state.update { it.copy(isDraftInvalid = true) }
            // Null means nothing was saved; editing stays open with the hint showing.
            return null
        }
        // State changes before the write finishes, so the pane leaves editing at once; the
        // returned Job lets a caller wait for the write.
        _state.update { it.copy(zaDomainUrl = url, draft = url, isEditing = false) }
        return viewModelScope.launch { repository.saveZaGridDomain(url) }
    }

    private fun isValidUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches() && URLUtil.isValidUrl(url)

    companion object {
        fun factory(repository: ZDSettingsRepositoryProtocol): ViewModelProvider.Factory =
            viewModelFactory { initializer { ZDGridSettingsViewModel(repository) } }
    }
}

/**
 * The consent and screenshot flags start true until the view model's loads replace them.
 */
data class ZDPrivacySecurityState(
    val isAnalyticsAvailable: Boolean = false,
    val shareUsageStatistics: Boolean = true,
    val shareCrashReports: Boolean = true,
    val screenshotAllowed: Boolean = true,
    val screenshotRestricted: Boolean = false,
    val isPushAvailable: Boolean = false,
    val pushEnabled: Boolean = false,
    val termsOfServiceUrl: String = "",
    val privacyPolicyUrl: String = "",
)

sealed interface ZDPrivacySecurityAction {
    data class SetUsageStatistics(val allowed: Boolean) : ZDPrivacySecurityAction

    data class SetCrashReports(val allowed: Boolean) : ZDPrivacySecurityAction

    data class SetScreenshotAllowed(val allowed: Boolean) : ZDPrivacySecurityAction

    data class SetPushEnabled(val enabled: Boolean) : ZDPrivacySecurityAction
}

/**
 * Privacy and security: the analytics consents, screen capture (which an organisation policy may
 * forbid; a change applies to the window at once through [onScreenshotPreferenceChanged]) and push.
 */
class ZDPrivacySecurityViewModel(
    private val repository: ZDPrivacySecurityRepository,
    isPushAvailable: Boolean,
    private val onScreenshotPreferenceChanged: (Boolean) -> Unit,
    private val screenshotOrgPolicy: ZDServiceScreenshotOrgPolicy,
) : ViewModel() {

    /**
     * Fields known at once are read when the view model is built. The && means that when push is
     * unavailable, isPushEnabled is never called and pushEnabled is false.
     */
    private val _state = MutableStateFlow(
        ZDPrivacySecurityState(
            isAnalyticsAvailable = repository.isAnalyticsAvailable,
            isPushAvailable = isPushAvailable,
            pushEnabled = isPushAvailable && repository.isPushEnabled(),
            termsOfServiceUrl = repository.termsOfServiceUrl,
            privacyPolicyUrl = repository.privacyPolicyUrl,
        )
    )
    val state: StateFlow<ZDPrivacySecurityState> = _state.asStateFlow()

    init {
        // combine emits once both flows have emitted and then on every change to either. This is
        // the only place the consent fields change, so those switches follow the repository.
        viewModelScope.launch {
            combine(repository.usageStatisticsConsent(), repository.crashReportConsent(), ::Pair).collect { (usage, crash) ->
                _state.update { it.copy(shareUsageStatistics = usage, shareCrashReports = crash) }
            }
        }
        viewModelScope.launch {
            // The kept choice shows at once; the policy, when it answers, can only forbid.
            val allowed = repository.isScreenshotAllowed()
            _state.update { it.copy(screenshotAllowed = allowed) }
            // Example: stored true and restricted gives allowed false and restricted true, and the
            // window is told false. Stored true and not restricted stays true, and the callback is
            // not called.
            val restricted = screenshotOrgPolicy.isScreenshotRestricted()
            _state.update { it.copy(screenshotAllowed = !restricted && it.screenshotAllowed, screenshotRestricted = restricted) }
            if (restricted) onScreenshotPreferenceChanged(false)
        }
    }

    /**
     * Consent actions only write to the repository, and their switches move when the consent flows
     * emit. Screenshot and push actions update state first, then launch the write.
     */
    fun handleAction(action: ZDPrivacySecurityAction) {
        when (action) {
            is ZDPrivacySecurityAction.SetUsageStatistics ->
                viewModelScope.launch { repository.setUsageStatisticsConsent(action.allowed) }
            is ZDPrivacySecurityAction.SetCrashReports ->
                viewModelScope.launch { repository.setCrashReportConsent(action.allowed) }
            is ZDPrivacySecurityAction.SetScreenshotAllowed -> {
                // An organisation that forbids capture leaves the user no choice.
                if (_state.value.screenshotRestricted) return
                // Order: state, then the window via the callback, then the stored preference, so
                // capture changes before the write completes.
                _state.update { it.copy(screenshotAllowed = action.allowed) }
                onScreenshotPreferenceChanged(action.allowed)
                viewModelScope.launch { repository.setScreenshotAllowed(action.allowed) }
            }
            is ZDPrivacySecurityAction.SetPushEnabled -> {
                // Push changes are ignored when push is unavailable, keeping pushEnabled false.
                if (!_state.value.isPushAvailable) return
                _state.update { it.copy(pushEnabled = action.enabled) }
                viewModelScope.launch { repository.setPushEnabled(action.enabled) }
            }
        }
    }

    companion object {
        fun factory(
            repository: ZDPrivacySecurityRepository,
            isPushAvailable: Boolean,
            onScreenshotPreferenceChanged: (Boolean) -> Unit,
            screenshotOrgPolicy: ZDServiceScreenshotOrgPolicy,
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                ZDPrivacySecurityViewModel(repository, isPushAvailable, onScreenshotPreferenceChanged, screenshotOrgPolicy)
            }
        }
    }
}

/** Builds the notification-preferences producer in the view model's scope. */
fun interface ZDNotificationPreferencesProducerProvider {
    fun create(scope: CoroutineScope): NotificationPreferencesProducer
}

/** The user's notification preferences by category, as the reports service keeps them. */
class ZDNotificationPreferencesViewModel(provider: ZDNotificationPreferencesProducerProvider) : ViewModel() {
    /**
     * Created with the view model's scope, so the producer's work ends when the view model is
     * cleared.
     */
    private val producer = provider.create(viewModelScope)

    /**
     * The producer's state is exposed as it is; this view model keeps no copy of its own.
     */
    val state: StateFlow<ProducerState<Map<String, Boolean>>> = producer.state

    init {
        // The first load starts when the view model is created; retry starts the same load again.
        producer.load()
    }

    /**
     * The producer applies the change; the returned Job is the producer's own.
     */
    fun setEnabled(category: String, enabled: Boolean): Job = producer.update(category, enabled)

    fun retry(): Job = producer.load()

    companion object {
        fun factory(provider: ZDNotificationPreferencesProducerProvider): ViewModelProvider.Factory =
            viewModelFactory { initializer { ZDNotificationPreferencesViewModel(provider) } }
    }
}
