/*
 * Hosts the app settings screen and carries out the actions it raises: account switching and
 * adding, sign-out, account closing, feedback, store rating and navigation to other screens. The
 * settings view model is built once from profile and device values read here. After startup a
 * coroutine refreshes its items and identity, and its navigation events are handled by
 * handleNavigation. Child view models receive factories built inside the Compose content.
 * switchAccountLoading is shared state. Account add and switch flows set it, failures and onResume
 * clear it, and while it is true an overlay blocks touches and back presses.
 */
package com.zoho.dashboards.zdapp.settings

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zoho.dashboards.zdapp.ZDBaseActivity
import com.zoho.dashboards.zdapp.auth.ZDAccountSwitchCoordinator
import com.zoho.dashboards.zdapp.auth.ZDLoginRedirectState
import com.zoho.dashboards.zdapp.auth.ZDUserAvatarHelper
import com.zoho.dashboards.zdapp.auth.clearLocalUserData
import com.zoho.dashboards.zdapp.auth.resolveActiveUserDetails
import com.zoho.dashboards.zdapp.di.ZDAppHost
import com.zoho.dashboards.zdapp.di.requireZDApp
import com.zoho.dashboards.zdapp.localization.resolveLocalizedString
import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator
import com.zoho.dashboards.zdapp.security.ZDSecurityScreenshotPreferenceStore
import com.zoho.dashboards.zdapp.security.ZDServiceScreenshotOrgPolicy
import com.zoho.dashboards.zdapp.settings.data.ZDPrivacySecurityRepository
import com.zoho.dashboards.zdapp.settings.data.pushNotificationsPreference
import com.zoho.dashboards.zdfeature.gallery.ui.ZDGalleryScreen
import com.zoho.dashboards.zdfeature.gallery.viewmodel.ZDGalleryDashboardListProducerProvider
import com.zoho.dashboards.zdfeature.gallery.viewmodel.ZDGalleryProducerProvider
import com.zoho.dashboards.zdfeature.gallery.viewmodel.ZDGalleryViewModel
import com.zoho.dashboards.zdfeature.settings.ui.ZDAccountItem
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsAction
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsScreen
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import com.zoho.dashboards.zdfeature.settings.ui.ZDSwitchAccountState
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDDefaultWorkspaceInteractorProvider
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDDefaultWorkspaceViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDGridSettingsViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDNotificationPreferencesProducerProvider
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDNotificationPreferencesViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDPrivacySecurityViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDProductSettingsViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSettingsViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSwitchAccountViewModel
import com.zoho.zdsecurity.SecurityDataStoreManager
import unnamed.AppLog
import unnamed.Capability
import unnamed.DefaultWorkspaceDataSource
import unnamed.DefaultWorkspaceInteractor
import unnamed.FeatureGraph
import unnamed.FeedbackLauncher
import unnamed.InteractorScope
import unnamed.SsoCallback
import unnamed.SsoError
import unnamed.TargetType
import unnamed.logError
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Renders the app-level settings screen.
 */
class ZDSettingsActivity : ZDBaseActivity() {

    /**
     * Resolved on first access rather than at construction; every other member reaches the app
     * host through this property.
     */
    internal val zdApp: ZDAppHost by lazy { requireZDApp() }

    /**
     * Starts as an empty map and is filled once by the coroutine in onCreate, so anything reading
     * it before that fetch finishes sees no headers.
     */
    internal val avatarHeadersFlow = MutableStateFlow<Map<String, String>>(emptyMap())
    /**
     * Read-only view handed to the switch-account factory, so that view model can observe the
     * headers but not replace them.
     */
    private val avatarHeaders: StateFlow<Map<String, String>> = avatarHeadersFlow.asStateFlow()
    /**
     * True while an add or switch of account is running. It drives the blocking overlay and is
     * passed to the switch-account factory.
     */
    private val switchAccountLoading = MutableStateFlow(false)
    /**
     * The factory runs only when the view model store has no instance yet. Name, email, version,
     * device text and settings items are therefore captured once; later identity changes arrive
     * through updateProfileIdentity.
     */
    internal val settingsViewModel: ZDSettingsViewModel by viewModels {
        ZDSettingsViewModel.factory(
            zdApp.settingsRepository,
            {
                // Each emission of the workspace list becomes the name of the first workspace
                // flagged as default, or an empty string when none is flagged.
                FeatureGraph.workspaceStore().source.observeWorkspaces(0L).map { workspaces ->
                    workspaces.firstOrNull { it.isDefault }?.name.orEmpty()
                }
            },
            ZDUserAvatarHelper.resolveCurrentUserAvatarUrl(zdApp),
            resolveUserName(),
            resolveUserEmail(),
            resolveAppVersion(),
            resolveDeviceInfo(),
            settingsItems = zdApp.settingsItemsProvider.provideSettingsItems(isCurrentOnPremise())
        )
    }

    /**
     * Starts three independent coroutines on the lifecycle scope (startup refresh, navigation
     * collection, avatar headers) before setting the Compose content, so none of them waits for
     * the others.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only I/O and illegal-state failures are logged and swallowed here; any other exception
        // type escapes the coroutine.
        lifecycleScope.launch {
            try {
                refreshSettingsStateAfterStartup(
                    zdApp::settingsItemsProvider,
                    ::currentTargetType,
                    { clearLocalUserState() },
                    zdApp::ssoKitProvider,
                    ::resolveUserName,
                    ::resolveUserEmail,
                    { items -> settingsViewModel.updateItems(items) },
                    { name, email -> settingsViewModel.updateProfileIdentity(name, email) }
                )
            } catch (e: CancellationException) {
                // Rethrown so that cancellation when the lifecycle ends still stops the coroutine
                // instead of being treated as a failure.
                throw e
            } catch (e: IOException) {
                AppLog.tag(TAG)
                AppLog.warn("refreshSettingsStateAfterStartup I/O failed: ${e.message}")
            } catch (e: IllegalStateException) {
                AppLog.tag(TAG)
                AppLog.warn("refreshSettingsStateAfterStartup state failed: ${e.message}")
            }
        }
        // Collects for as long as the lifecycle scope lives, passing every emitted action to
        // handleNavigation.
        lifecycleScope.launch {
            settingsViewModel.navigationEvents.collect { action -> handleNavigation(action) }
        }
        lifecycleScope.launch {
            // Fetched once per activity instance; the avatar list in the switch-account view sees
            // the result through avatarHeaders.
            avatarHeadersFlow.value = ZDUserAvatarHelper.fetchAuthHeaders(zdApp)
        }
        setEdgeToEdgeContent {
            val state by settingsViewModel.state.collectAsState()
            val isSwitchingAccount by switchAccountLoading.collectAsState()
            Box(modifier = Modifier.fillMaxSize()) {
                // These factories are built again whenever this block recomposes. The provider
                // lambdas defer building the interactor until the view model supplies its own
                // coroutine scope.
                val defaultWorkspaceFactory = ZDDefaultWorkspaceViewModel.factory(
                    ZDDefaultWorkspaceInteractorProvider { scope ->
                        val module = FeatureGraph.workspaceModule()
                        val repository = module.repository
                        // The same repository instance feeds both the interactor and its data
                        // source, along with a store created in the view model's scope.
                        DefaultWorkspaceInteractor(
                            repository,
                            DefaultWorkspaceDataSource(scope, repository, module.cache, module.createStore(scope)),
                            InteractorScope(scope)
                        )
                    }
                )
                // resolveSwitchAccountState reads the SSO user list each time this line runs, so a
                // recomposition picks up the current accounts.
                val switchAccountFactory = ZDSwitchAccountViewModel.factory(
                    resolveSwitchAccountState(),
                    avatarHeaders,
                    switchAccountLoading
                )
                // isLocal is true only for the Local target type, which sets how product settings
                // are offered.
                val productSettingsFactory = ZDProductSettingsViewModel.factory(zdApp.settingsRepository, isLocal())
                val gridSettingsFactory = ZDGridSettingsViewModel.factory(zdApp.settingsRepository)
                val notificationPreferencesFactory = ZDNotificationPreferencesViewModel.factory(
                    ZDNotificationPreferencesProducerProvider { scope ->
                        FeatureGraph.notificationPreferencesProducer(scope)
                    }
                )
                val privacyRepository = ZDPrivacySecurityRepository(
                    zdApp.analyticsContract,
                    zdApp.legalUrlsContract,
                    zdApp.settingsRepository,
                    ZDSecurityScreenshotPreferenceStore(SecurityDataStoreManager(applicationContext)),
                    pushNotificationsPreference(zdApp)
                )
                // Any exception from the capability check counts as push not being available,
                // rather than breaking the settings screen.
                val isPushAvailable = runCatching {
                    FeatureGraph.isEnabled(Capability.PushNotification)
                }.getOrDefault(false)
                // Screenshot preference changes are applied at once through
                // applyScreenshotPreferenceNow, not only saved.
                val privacySecurityFactory = ZDPrivacySecurityViewModel.factory(
                    privacyRepository,
                    isPushAvailable,
                    onScreenshotPreferenceChanged = { enabled -> applyScreenshotPreferenceNow(enabled) },
                    screenshotOrgPolicy = ZDServiceScreenshotOrgPolicy()
                )
                ZDSettingsScreen(
                    state,
                    settingsViewModel::handleAction,
                    { mode -> settingsViewModel.handleAction(ZDSettingsAction.SelectThemeMode(mode)) },
                    { finish() },
                    defaultWorkspaceFactory,
                    switchAccountFactory,
                    productSettingsFactory,
                    gridSettingsFactory,
                    privacySecurityFactory,
                    notificationPreferencesFactory,
                    { isEmbedded, onBack ->
                        val galleryViewModel: ZDGalleryViewModel = viewModel(
                            factory = ZDGalleryViewModel.factory(
                                ZDGalleryProducerProvider { scope -> FeatureGraph.galleryProducer(scope) },
                                ZDGalleryDashboardListProducerProvider { workspaceId, scope ->
                                    FeatureGraph.dashboardListProducer(workspaceId, scope)
                                }
                            )
                        )
                        // Opening a dashboard from the gallery marks the navigation as coming from
                        // settings.
                        ZDGalleryScreen(
                            galleryViewModel,
                            onBack,
                            { workspaceId, orgId, dashboardId ->
                                ZDAppNavigator.navigateToDashboard(
                                    this@ZDSettingsActivity,
                                    workspaceId,
                                    orgId,
                                    dashboardId,
                                    fromSettings = true
                                )
                            },
                            isEmbedded = isEmbedded
                        )
                    },
                    { item -> switchAccount(item.id) },
                    { addAccount() },
                    { name -> settingsViewModel.updateDefaultWorkspaceName(name) },
                    { resource -> resolveLocalizedString(this@ZDSettingsActivity, resource) }
                )
                // Drawn after the settings screen inside the same Box, so the overlay sits on top
                // of it.
                if (isSwitchingAccount) {
                    // Blocks back navigation and touches while an account switch is in progress.
                    BackHandler {}
                    // A clickable with no indication and an empty onClick absorbs every tap
                    // without showing a ripple.
                    Box(
                        modifier = Modifier.fillMaxSize().clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {}
                        ),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
        }
    }

    /**
     * Clears the overlay whenever the activity comes back to the foreground, for example after the
     * sign-in view closes or a switch leaves this activity running.
     */
    override fun onResume() {
        super.onResume()
        switchAccountLoading.value = false
    }

    /**
     * Every on-premise and local check in this class derives from this single environment value.
     */
    internal fun currentTargetType(): TargetType = zdApp.environmentContract.targetType

    private fun isCurrentOnPremise(): Boolean = currentTargetType() == TargetType.OnPremise

    private fun isLocal(): Boolean = currentTargetType() == TargetType.Local

    /**
     * Only the seven actions listed here lead to work in this activity; any other action is
     * ignored.
     */
    internal fun handleNavigation(action: ZDSettingsAction) {
        when (action) {
            ZDSettingsAction.Feedback -> openFeedbackActivity()
            ZDSettingsAction.RateOurApp -> openPlayStore()
            ZDSettingsAction.Tips -> ZDAppNavigator.navigateToTips(this)
            ZDSettingsAction.WhatsNew -> showWhatsNew()
            ZDSettingsAction.CloseAccount -> closeAccount()
            ZDSettingsAction.PlanFormats -> ZDAppNavigator.navigateToPlanLicense(this)
            ZDSettingsAction.SignOut -> signOut()
            else -> Unit
        }
    }

    /**
     * Sets the loading flag first, then opens the sign-in view of the kit requested with false in
     * the on-premise position. Whichever branch the callback takes either clears the flag, hands
     * off to switchAccount, or restarts at the launcher.
     */
    private fun addAccount() {
        switchAccountLoading.value = true
        val cloudSsoKit = zdApp.ssoKitProvider.getSSOKit(false)
        ZDLoginRedirectState.setLoginInProgress(false)
        cloudSsoKit.openSignInView(this, true, object : SsoCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                // A false result means no account was added, so the overlay is removed and nothing
                // else happens.
                if (!data) {
                    switchAccountLoading.value = false
                    return
                }
                // After a successful sign-in, the kit's current user is taken as the newly added
                // account.
                val zuid = cloudSsoKit.getUserDetails()?.zuid
                if (!zuid.isNullOrBlank()) {
                    switchAccount(zuid)
                    return
                }
                AppLog.tag(TAG)
                AppLog.warn("addAccount: no zuid after sign-in; restarting without data-service refresh")
                // Without an account id there is nothing to switch to, so the app restarts at the
                // launcher and this activity ends.
                ZDAppNavigator.navigateToLauncher(this@ZDSettingsActivity)
                finish()
            }

            // The overlay is cleared so the user can act again, and the error is only logged.
            override fun onError(error: SsoError) {
                switchAccountLoading.value = false
                AppLog.tag(TAG)
                AppLog.error("addAccount sign-in failed: $error")
            }
        })
    }

    /**
     * Passed to the startup refresh as its way of clearing local user data; the result is returned
     * to that caller rather than checked here.
     */
    private suspend fun clearLocalUserState(): Result<Unit> = clearLocalUserData(zdApp, true)

    /**
     * Push is unregistered before the account is closed, inside a coroutine because unregisterPush
     * suspends. The launcher opens only from the kit's completion callback.
     */
    private fun closeAccount() {
        val ssoKit = zdApp.ssoKitProvider.getSSOKit(isCurrentOnPremise())
        lifecycleScope.launch {
            unregisterPush()
            ssoKit.closeAccount(this@ZDSettingsActivity) {
                ZDAppNavigator.navigateToLauncher(this@ZDSettingsActivity)
                finish()
            }
        }
    }

    /**
     * Follows the same order as closeAccount: unregister push, then log out, then restart at the
     * launcher and finish.
     */
    private fun signOut() {
        val ssoKit = zdApp.ssoKitProvider.getSSOKit(isCurrentOnPremise())
        lifecycleScope.launch {
            unregisterPush()
            ssoKit.logoutUser {
                ZDAppNavigator.navigateToLauncher(this@ZDSettingsActivity)
                finish()
            }
        }
    }

    /**
     * The on-premise flag and kit are read before the coroutine starts. On success the loading
     * flag stays set, since the overlay is cleared only by a failure here or by onResume.
     */
    private fun switchAccount(accountId: String) {
        switchAccountLoading.value = true
        val cloudSsoKit = zdApp.ssoKitProvider.getSSOKit(false)
        val isOnPremise = isCurrentOnPremise()
        lifecycleScope.launch {
            try {
                ZDAccountSwitchCoordinator.switchToAccountAndRestart(
                    zdApp,
                    cloudSsoKit,
                    accountId,
                    this@ZDSettingsActivity,
                    isOnPremise
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Clears the overlay so the user is not left blocked after a failed switch.
                switchAccountLoading.value = false
                logError(e, TAG, "switchAccount failed")
            }
        }
    }

    /**
     * Does nothing when the app has no push runtime or that runtime has no registrar.
     */
    private suspend fun unregisterPush() {
        zdApp.pushRuntime?.registrar?.unregister()
    }

    /**
     * Returns early with a warning when no analytics implementation is configured. Any failure
     * while launching is logged rather than thrown.
     */
    private fun openFeedbackActivity() {
        val appticsImpl = zdApp.analyticsContract?.appticsImpl
        if (appticsImpl == null) {
            AppLog.tag(TAG)
            AppLog.warn("Feedback unavailable: Apptics provider is not configured")
            return
        }
        runCatching {
            // Feedback follows the app theme. Device mode reads the system night bits, so a uiMode
            // whose masked value equals UI_MODE_NIGHT_YES gives a dark theme, and any other value
            // gives light.
            val isDarkTheme = when (settingsViewModel.state.value.themeMode) {
                ZDSettingsThemeMode.Device ->
                    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES
                ZDSettingsThemeMode.Light -> false
                ZDSettingsThemeMode.Dark -> true
            }
            appticsImpl.setDarkTheme(isDarkTheme)
            FeedbackLauncher.openFeedback(this, "0")
        }.onFailure { error ->
            AppLog.tag(TAG)
            AppLog.error("openFeedbackActivity failed: ${error.message}")
        }
    }

    /**
     * Tries the store app's market URI first and falls back to the web listing when no activity
     * resolves that intent.
     */
    private fun openPlayStore() {
        val marketUri = Uri.parse("market://details?id=$packageName")
        val webUri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, marketUri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return
        }
        startActivity(Intent(Intent.ACTION_VIEW, webUri))
    }

    /**
     * Returns an empty string both when the package lookup throws and when versionName is null.
     */
    private fun resolveAppVersion(): String {
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            AppLog.tag(TAG)
            AppLog.warn("resolveAppVersion failed: ${e.message}")
            return ""
        }
        return versionName ?: ""
    }

    /**
     * The manufacturer is capitalized and prepended only when the model does not already start
     * with it. For example, "acme" with model "X1" gives "Acme X1 | Android 13", while model "Acme
     * X1" stays "Acme X1 | Android 13".
     */
    private fun resolveDeviceInfo(): String {
        val manufacturer = Build.MANUFACTURER.replaceFirstChar { it.uppercase() }
        val model = Build.MODEL
        val device = if (!model.startsWith(manufacturer, ignoreCase = true)) "$manufacturer $model" else model
        return "$device | Android ${Build.VERSION.RELEASE}"
    }

    /**
     * Null users are dropped, and each item gets an empty header map because headers are supplied
     * separately through avatarHeaders. The current id falls back to an empty string. Any
     * exception yields a default ZDSwitchAccountState instead of breaking the screen.
     */
    private fun resolveSwitchAccountState(): ZDSwitchAccountState {
        return try {
            val currentOnPremise = isCurrentOnPremise()
            val ssoKit = zdApp.ssoKitProvider.getSSOKit(currentOnPremise)
            val accounts = ssoKit.getUsersList()?.filterNotNull()?.map { user ->
                ZDAccountItem(
                    user.zuid,
                    user.displayName,
                    user.email,
                    ZDUserAvatarHelper.resolveAvatarUrl(zdApp, user.zuid),
                    emptyMap()
                )
            } ?: emptyList()
            val currentZuid = ssoKit.getUserDetails()?.zuid ?: ""
            // The third value is true only when the current target is not on-premise.
            ZDSwitchAccountState(accounts, currentZuid, !currentOnPremise)
        } catch (e: Exception) {
            AppLog.tag(TAG)
            AppLog.warn("resolveSwitchAccountState failed: ${e.message}")
            ZDSwitchAccountState()
        }
    }

    /**
     * Empty string when no active user can be resolved.
     */
    internal fun resolveUserEmail(): String = resolveActiveUserDetails(zdApp)?.email ?: ""

    /**
     * Empty string when no active user can be resolved or it has no display name.
     */
    internal fun resolveUserName(): String = resolveActiveUserDetails(zdApp)?.displayName ?: ""

    private companion object {
        /**
         * Log tag set before each AppLog call in this class.
         */
        const val TAG = "ZDSettingsActivity"
    }
}
