/*
 * Drives the launcher from start to the first screen. On creation it reads a session snapshot and
 * either resumes (scope check, best-effort consent and home prefetch, then a target picked from
 * the notification flag or deep link) or picks a signed-out screen. Everything the UI renders goes
 * through the single state flow, while one-shot actions the activity must carry out (opening a
 * sign-in, switching account, opening a browser) go through the effects channel. The on-premise
 * form is held in a private copy that every form handler updates through showForm, so the form and
 * the published state change together.
 */
package com.zoho.dashboards.zdapp.launcher

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zoho.dashboards.zdapp.launcher.deeplink.ZDServiceViewInfoResolver
import com.zoho.dashboards.zdapp.launcher.deeplink.ZDServiceWorkspaceOrgResolver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.ApiFailure
import unnamed.ApiSuccess
import unnamed.HomeDataManagerImpl
import unnamed.logError
import java.net.URI
import javax.net.ssl.SSLException

/**
 * The launcher's state machine: resumes a signed-in session (scopes, consent, home data, then the
 * entry target), or offers the sign-in paths and reports what the activity must open as effects.
 */
class ZDLauncherViewModel(
    private val platform: ZDLauncherPlatform,
    private val homeDataManager: (CoroutineScope) -> HomeDataManagerImpl,
    private val workspaceOrgResolver: ZDServiceWorkspaceOrgResolver,
    private val isSameDomain: (String) -> Boolean,
    private val viewInfoResolver: ZDServiceViewInfoResolver,
) : ViewModel() {

    /**
     * Starts at Splash, and shouldKeepSplashVisible reads only this, so the splash stays up until
     * resolveEntry or a handler writes some other state.
     */
    private val _state = MutableStateFlow<ZDLauncherState>(ZDLauncherState.Splash)
    val state: StateFlow<ZDLauncherState> = _state.asStateFlow()

    /**
     * Buffered, so effects sent before the activity starts collecting are kept rather than lost;
     * receiveAsFlow delivers each effect to one collector only.
     */
    private val _effects = Channel<ZDLauncherEffect>(Channel.BUFFERED)
    val effects: Flow<ZDLauncherEffect> = _effects.receiveAsFlow()

    /**
     * Set only by acceptDeepLink; it stays null when no domain came with the link, and then
     * entryTarget goes straight to home.
     */
    private var deepLinkUri: String? = null
    private var deepLinkSegments: List<String> = emptyList()
    private var fromNotification = false
    /**
     * Kept only when the snapshot lists at least one account; when null, signed-out paths show the
     * carousel or the on-premise form instead of the account list.
     */
    private var switchAccountState: ZDLauncherSwitchAccountState? = null

    init {
        // Dispatched rather than run at once, so the deep link and notification flags that the
        // activity hands over right after creating the view model are in place first.
        viewModelScope.launch(Dispatchers.Main) { resolveEntry() }
    }

    /**
     * Compared with Splash only, so any later state, CheckingScopes included, lets the splash go.
     */
    fun shouldKeepSplashVisible(): Boolean = _state.value == ZDLauncherState.Splash

    fun acceptDeepLink(rawUri: String?, domain: String?, pathSegments: List<String>) {
        deepLinkUri = rawUri?.takeIf { domain != null }
        deepLinkSegments = pathSegments
    }

    fun acceptNotificationTap(isFromNotification: Boolean) {
        fromNotification = isFromNotification
    }

    /**
     * Order matters: the switch-account state is stored before signedOutState reads it, and a
     * failed scope check ends the resume before consent or prefetch run. Consent and prefetch
     * errors are logged and swallowed, but cancellation still propagates.
     */
    private suspend fun resolveEntry() {
        val snapshot = platform.sessionSnapshot()
        switchAccountState = snapshot.switchAccountState.takeIf { it.accountModals.isNotEmpty() }
        if (!snapshot.canResumeSession) {
            _state.value = signedOutState()
            return
        }
        _state.value = ZDLauncherState.CheckingScopes
        // Only Failed stops the resume; its message is logged and the failure screen offers
        // on-premise when the platform supports it.
        when (val result = platform.ensureRequiredScopes()) {
            is ZDScopeEnhancementResult.Failed -> {
                logError(IllegalStateException(result.message), LOG_TAG, "Scope check failed")
                _state.value = ZDLauncherState.LoginFailed(platform.isOnPremiseSupported())
                return
            }
            ZDScopeEnhancementResult.Enhanced -> Unit
        }
        _state.value = ZDLauncherState.Initializing
        // Consent and the home prefetch are best effort: home opens even when they fail.
        runCatchingNonCancellation("armPrivacyConsent") { platform.armPrivacyConsent() }
        runCatchingNonCancellation("home prefetch") { homeDataManager(viewModelScope).refreshWorkspaces() }
        _state.value = entryTarget(snapshot)
    }

    /**
     * Returning on-premise users land on their server's form; others see the carousel, or the
     * account list when cloud accounts are still signed in on the device.
     */
    private suspend fun signedOutState(): ZDLauncherState {
        // Precedence: signed-in accounts win, then the last on-premise server, but only when
        // on-premise is supported and OnPremise was the last successful target. For example, a
        // stored last host with Cloud as the last target still yields the carousel.
        val switchState = switchAccountState
        if (switchState != null) return ZDLauncherState.ShowSwitchAccount(switchState)
        val onPremiseSupported = platform.isOnPremiseSupported()
        val lastHost = platform.lastSuccessfulOnPremiseHost()
        if (onPremiseSupported && lastHost != null &&
            platform.lastSuccessfulLoginTarget() == ZDLauncherLoginTarget.OnPremise
        ) {
            return ZDLauncherState.ShowOnPremiseLogin(ZDOnPremiseState(serverUrl = lastHost))
        }
        return ZDLauncherState.ShowLoginCarousel(onPremiseSupported)
    }

    /**
     * A notification tap outranks any deep link. A link from another domain goes to the browser as
     * an effect and the launcher stays in OpenedExternalBrowser. A same-domain link that cannot be
     * resolved, or whose lookup throws, falls back to home with the snapshot's target type.
     */
    private suspend fun entryTarget(snapshot: ZDLauncherSessionSnapshot): ZDLauncherState {
        if (fromNotification) return ZDLauncherState.NavigateToNotifications
        val uri = deepLinkUri ?: return ZDLauncherState.NavigateToHome(snapshot.currentTargetType)
        if (!isSameDomain(uri)) {
            _effects.send(ZDLauncherEffect.OpenDeepLinkInBrowser(uri))
            return ZDLauncherState.OpenedExternalBrowser
        }
        return runCatchingNonCancellation("deep link") { deepLinkTarget() }
            ?: ZDLauncherState.NavigateToHome(snapshot.currentTargetType)
    }

    /** Links name a workspace ("…/workspace/{id}") and may go on to a view ("…/view/{id}"). */
    private suspend fun deepLinkTarget(): ZDLauncherState? {
        // Example: segments [workspace, 42, view, 7] give workspace 42 and view 7, so the view
        // lookup decides between dashboard and report. [workspace, 42] alone goes through the org
        // lookup instead. Any null lookup result means home.
        val workspaceId = segmentAfter("workspace") ?: return null
        val viewId = segmentAfter("view")
        if (viewId == null) {
            val orgId = workspaceOrgResolver.resolveOrgId(workspaceId) ?: return null
            return ZDLauncherState.NavigateToWorkspace(workspaceId, orgId)
        }
        val info = viewInfoResolver.resolve(workspaceId, viewId) ?: return null
        return if (info.isDashboard) {
            ZDLauncherState.NavigateToDashboard(workspaceId, info.orgId, viewId)
        } else {
            ZDLauncherState.NavigateToReport(workspaceId, info.orgId, viewId)
        }
    }

    /**
     * Uses the first occurrence of name and parses the segment after it as a Long. A missing name,
     * a name in last position or a non-numeric follower gives null; for example, [workspace, abc]
     * gives null.
     */
    private fun segmentAfter(name: String): Long? {
        val index = deepLinkSegments.indexOf(name)
        return if (index < 0) null else deepLinkSegments.getOrNull(index + 1)?.toLongOrNull()
    }

    /**
     * State is set before the effect, so the UI shows progress while the activity opens sign-in;
     * null means no account list sits behind it.
     */
    fun onCloudLoginClick() {
        _state.value = ZDLauncherState.LoginInProgress(null, ZDLauncherLoginTarget.Cloud)
        _effects.trySend(ZDLauncherEffect.OpenCloudLogin)
    }

    fun selectSwitchAccount(accountId: String) {
        // Carries the current account list so the progress screen can keep showing it during the
        // switch.
        _state.value = ZDLauncherState.LoginInProgress(switchAccountState, ZDLauncherLoginTarget.Cloud)
        _effects.trySend(ZDLauncherEffect.SwitchAccount(accountId))
    }

    /**
     * Returns to the account list when one was offered at start, otherwise to the carousel.
     */
    fun onSwitchAccountFailed() {
        val switchState = switchAccountState
        _state.value = if (switchState != null) {
            ZDLauncherState.ShowSwitchAccount(switchState)
        } else {
            ZDLauncherState.ShowLoginCarousel(platform.isOnPremiseSupported())
        }
    }

    /** A fresh sign-in arms the consent prompt as a resumed session does, so the first home shows it. */
    fun onLoginCompleted() {
        // Launched so consent arming finishes, or fails and is logged, before LoginSuccess is
        // published.
        viewModelScope.launch {
            runCatchingNonCancellation("armPrivacyConsent") { platform.armPrivacyConsent() }
            _state.value = ZDLauncherState.LoginSuccess
        }
    }

    /** The activity has navigated for [ZDLauncherState.LoginSuccess]; it must not do so again. */
    fun acknowledgeLoginSuccess() {
        // Only moves off LoginSuccess; any other state is left as it is.
        if (_state.value == ZDLauncherState.LoginSuccess) _state.value = ZDLauncherState.Initializing
    }

    fun onLoginDismissed() {
        // Launched because signedOutState suspends on platform lookups.
        viewModelScope.launch { _state.value = signedOutState() }
    }

    fun onLoginFailed(error: ZDCloudLoginError) {
        logError(IllegalStateException(error.name), LOG_TAG, "Cloud sign-in failed")
        _state.value = ZDLauncherState.LoginFailed(platform.isOnPremiseSupported())
    }

    // ---- on-premise form ----

    private var onPremiseForm = ZDOnPremiseState()

    /**
     * Every form change goes through here, so onPremiseForm and the published state never diverge.
     */
    private fun showForm(form: ZDOnPremiseState) {
        onPremiseForm = form
        _state.value = ZDLauncherState.ShowOnPremiseLogin(form)
    }

    fun onOnPremiseLoginClick() {
        // Prefills the last server that signed in, or leaves the field empty.
        showForm(ZDOnPremiseState(serverUrl = platform.lastSuccessfulOnPremiseHost().orEmpty()))
    }

    /**
     * Editing a field clears the error kind but keeps errorMessage; the screen shows the message
     * only with an error kind, and onDismissTransientError clears both.
     */
    fun onServerUrlChanged(value: String) = showForm(onPremiseForm.copy(serverUrl = value, error = null))

    fun onClientIdChanged(value: String) = showForm(onPremiseForm.copy(clientId = value, error = null))

    fun onClientSecretChanged(value: String) = showForm(onPremiseForm.copy(clientSecret = value, error = null))

    fun onScopesChanged(value: String) = showForm(onPremiseForm.copy(scopes = value, error = null))

    fun onDismissTransientError() = showForm(onPremiseForm.copy(error = null, errorMessage = null))

    fun onBackFromServerUrl() {
        // On the credentials step, back returns to the URL step and keeps the entered values; on
        // the URL step it leaves the form.
        if (onPremiseForm.step == ZDOnPremiseStep.Credentials) {
            showForm(onPremiseForm.copy(step = ZDOnPremiseStep.ServerUrl, error = null))
        } else {
            onCancelOnPremiseLogin()
        }
    }

    fun onCancelOnPremiseLogin() {
        // Resets the form, so the next opening starts from the prefill only.
        onPremiseForm = ZDOnPremiseState()
        _state.value = ZDLauncherState.ShowLoginCarousel(platform.isOnPremiseSupported())
    }

    /** The sign-in view closed without a session: back to the form as it was. */
    fun onOnPremiseLoginDismissed() = showForm(onPremiseForm.copy(isLoading = false))

    /** After an untrusted-certificate error a retry trusts the host; other errors just try again. */
    fun onRetry() {
        // The host is marked trusted only when the stored URL still normalizes. The resubmit that
        // follows then reads the host as trusted when it fetches.
        val form = onPremiseForm
        if (form.error == ZDOnPremiseError.UntrustedCertificate) {
            normalizedServerUrl(form.serverUrl)?.let { platform.markOnPremiseHostTrusted(hostOf(it)) }
        }
        onSubmit()
    }

    fun onSubmit() {
        val form = onPremiseForm
        if (form.step == ZDOnPremiseStep.Credentials) {
            submitCredentials(form)
            return
        }
        if (form.serverUrl.isBlank()) return showForm(form.copy(error = ZDOnPremiseError.EmptyUrl))
        val serverUrl = normalizedServerUrl(form.serverUrl)
            ?: return showForm(form.copy(error = ZDOnPremiseError.InvalidUrl))
        if (!platform.isNetworkAvailable()) return showForm(form.copy(error = ZDOnPremiseError.NoNetwork))
        showForm(form.copy(serverUrl = serverUrl, isLoading = true, error = null))
        viewModelScope.launch {
            // Trust is read per host at submit time, so a mark made by onRetry applies to this
            // fetch.
            val trusted = platform.isOnPremiseHostTrusted(hostOf(serverUrl))
            when (val result = platform.fetchOnPremiseOAuthDetails(serverUrl, trusted)) {
                is ApiSuccess<*> -> {
                    // The success value is cast to the auth modal that the on-premise fetch
                    // returns.
                    val auth = result.value as ZDLauncherOnPremiseAuthModal
                    onPremiseForm = onPremiseForm.copy(
                        isLoading = false,
                        clientId = auth.clientId,
                        clientSecret = auth.clientSecret,
                        scopes = auth.scopes,
                    )
                    // The credentials step is skipped only when both client id and secret came
                    // back; the fetched scopes stay in the form either way.
                    if (auth.clientId.isBlank() || auth.clientSecret.isBlank()) {
                        // The server left the client to the user: ask for it.
                        showForm(onPremiseForm.copy(step = ZDOnPremiseStep.Credentials))
                    } else {
                        openOnPremiseLogin(auth)
                    }
                }
                is ApiFailure -> onValidationFailure(result.exception)
            }
        }
    }

    private suspend fun onValidationFailure(exception: Throwable) {
        // Only SSLException maps to UntrustedCertificate, and that is the case in which onRetry
        // trusts the host; anything else unrecognised becomes ServerError. The exception message
        // is kept so it can be shown under the error.
        val error = when (exception) {
            is ZDOnPremiseNoNetworkException -> ZDOnPremiseError.NoNetwork
            is SSLException -> ZDOnPremiseError.UntrustedCertificate
            else -> ZDOnPremiseError.ServerError
        }
        // Credentials of a server that failed validation must not be reused on the next start.
        runCatchingNonCancellation("clear credentials") { platform.clearOnPremiseCredentialsAfterValidationFailure() }
        showForm(onPremiseForm.copy(isLoading = false, error = error, errorMessage = exception.message))
    }

    /**
     * Uses the form's server URL, already normalized on the URL step, and takes that URL plus /iam
     * as the IAM endpoint. Blank scopes fall back to the base set, because an empty build number
     * counts as unknown.
     */
    private fun submitCredentials(form: ZDOnPremiseState) {
        if (form.clientId.isBlank() || form.clientSecret.isBlank()) {
            return showForm(form.copy(error = ZDOnPremiseError.EmptyCredentials))
        }
        openOnPremiseLogin(
            ZDLauncherOnPremiseAuthModal(
                form.clientId, form.clientSecret, form.serverUrl + "/iam",
                form.scopes.ifBlank { ZDOnPremiseSession.onPremiseOAuthScopes("") }, form.serverUrl,
            )
        )
    }

    private fun openOnPremiseLogin(auth: ZDLauncherOnPremiseAuthModal) {
        // Same order as the cloud path: state first, then effect, with no account list behind it.
        _state.value = ZDLauncherState.LoginInProgress(null, ZDLauncherLoginTarget.OnPremise)
        _effects.trySend(ZDLauncherEffect.OpenOnPremiseLogin(auth))
    }

    /**
     * Rethrows CancellationException so that cancelling viewModelScope still stops the coroutine.
     * Any other Exception is logged under what and becomes null, which callers treat as no result;
     * Throwables that are not Exceptions pass through.
     */
    private suspend fun <T> runCatchingNonCancellation(what: String, block: suspend () -> T): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logError(e, LOG_TAG, "$what failed")
        null
    }

    companion object {
        private const val LOG_TAG = "ZDLauncherViewModel"

        /** A server URL with a scheme added when missing and no trailing slash; null when it is no http(s) URL. */
        fun normalizedServerUrl(raw: String): String? {
            val trimmed = raw.trim()
            val withScheme = (if ("://" in trimmed) trimmed else "https://$trimmed").trimEnd('/')
            val uri = runCatching { URI(withScheme) }.getOrNull() ?: return null
            if (uri.scheme !in setOf("http", "https") || uri.host.isNullOrBlank()) return null
            return withScheme
        }

        /**
         * Callers pass only URLs that normalizedServerUrl accepted, and those have a non-blank
         * host.
         */
        private fun hostOf(serverUrl: String): String = URI(serverUrl).host

        fun factory(
            platform: ZDLauncherPlatform,
            homeDataManager: (CoroutineScope) -> HomeDataManagerImpl,
            workspaceOrgResolver: ZDServiceWorkspaceOrgResolver,
            isSameDomain: (String) -> Boolean,
            viewInfoResolver: ZDServiceViewInfoResolver,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked: this factory returns this view model whatever class is
            // requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ZDLauncherViewModel(
                platform, homeDataManager, workspaceOrgResolver, isSameDomain, viewInfoResolver
            ) as T
        }
    }
}
