/*
 * Hosts the launcher screen and connects it to login and navigation. It builds a platform adapter
 * over the app host and passes it, with a data-manager factory, two resolvers and a domain-check
 * lambda, to a view model that keeps the launcher state. Intents from onCreate and onNewIntent
 * send deep-link and notification-tap data into that view model. Compose renders the view model's
 * state, and one-shot effects start cloud or on-premise SSO sign-in, an account switch or a
 * browser handoff. A login that succeeds records the target, refreshes data services, sets the
 * analytics user and requests push permission before calling onLoginCompleted.
 */
package com.zoho.dashboards.zdapp.launcher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zoho.dashboards.common.SessionHelperFunctions
import com.zoho.dashboards.zdapp.R
import com.zoho.dashboards.zdapp.ZDBaseActivity
import com.zoho.dashboards.zdapp.auth.ZDAccountSwitchCoordinator
import com.zoho.dashboards.zdapp.auth.ZDAuthChecker
import com.zoho.dashboards.zdapp.auth.ZDLoginRedirectState
import com.zoho.dashboards.zdapp.auth.ZDUserAvatarHelper
import com.zoho.dashboards.zdapp.auth.resolveActiveUserDetails
import com.zoho.dashboards.zdapp.di.ZDAppDataServicesRegistrar
import com.zoho.dashboards.zdapp.di.ZDAppHost
import com.zoho.dashboards.zdapp.di.network.OnPremiseRequestUtil
import com.zoho.dashboards.zdapp.di.network.restoreOnPremiseServerBuildNumber
import com.zoho.dashboards.zdapp.di.requireZDApp
import com.zoho.dashboards.zdapp.launcher.deeplink.ZDDeepLinkDomain
import com.zoho.dashboards.zdapp.launcher.deeplink.ZDServiceViewInfoResolver
import com.zoho.dashboards.zdapp.launcher.deeplink.ZDServiceWorkspaceOrgResolver
import com.zoho.dashboards.zdapp.migration.ZDLegacySettingsMigrator
import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator
import com.zoho.dashboards.zdapp.privacy.ZDPrivacyConsentController
import com.zoho.dashboards.zdapp.push.ZDPushPermissionCoordinator
import com.zoho.dashboards.zdfeature.settings.ui.ZDAccountItem
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.ApiFailure
import unnamed.ApiResult
import unnamed.AppVariant
import unnamed.HomeDataManagerImpl
import unnamed.LoggerRegistry
import unnamed.ProductVariantFeature
import unnamed.SSOCallback
import unnamed.SSOError
import unnamed.SSOKit
import unnamed.TargetType
import unnamed.ZDService
import unnamed.logError

/**
 * Launcher activity: handles cloud and on-premise login, account switching and deep-link entry.
 */
class ZDLauncherActivity : ZDBaseActivity() {
  /**
   * Created on first access with the activity as context. lastSuccessfulLoginTarget waits for
   * awaitLoaded before it reads the stored target, and each successful sign-in or sign-up saves
   * the target here.
   */
  internal val launcherLoginTargetStore: ZDLauncherLoginTargetStore by lazy { ZDLauncherLoginTargetStore(this) }

  override val checkWhatsNewOnEntry: Boolean = false

  /**
   * Held as Compose state so the launcher screen recomposes when the header fetch in onCreate
   * finishes. It stays empty until then, and stays empty for good if the fetch throws.
   */
  private var avatarHeaders: Map<String, String> by mutableStateOf(emptyMap())

  /**
   * Built at construction with the activity. Every login-success path awaits requestThenRegister
   * before it calls onLoginCompleted, so the permission request comes first.
   */
  internal val pushPermissionCoordinator = ZDPushPermissionCoordinator(this)

  /**
   * Four slides in a fixed order, built once on first use and passed unchanged to ZDLauncherScreen
   * on each composition.
   */
  private val carouselSlides: List<LoginCarouselSlideData> by lazy {
    listOf(
      LoginCarouselSlideData(
        R.string.zd_carousel_title_1,
        R.string.zd_carousel_desc_1,
        R.drawable.zd_carousel_img_1,
      ),
      LoginCarouselSlideData(
        R.string.zd_carousel_title_2,
        R.string.zd_carousel_desc_2,
        R.drawable.zd_carousel_img_2,
      ),
      LoginCarouselSlideData(
        R.string.zd_carousel_title_3,
        R.string.zd_carousel_desc_3,
        R.drawable.zd_carousel_img_3,
      ),
      LoginCarouselSlideData(
        R.string.zd_carousel_title_4,
        R.string.zd_carousel_desc_4,
        R.drawable.zd_carousel_img_4,
      ),
    )
  }

  /** Creates the authentication checker used to validate launcher session state. */
  internal fun createAuthChecker(app: ZDAppHost): ZDAuthCheckerProtocol =
    ZDAuthChecker(app.ssoKitProvider)

  /**
   * Adapts the app host and this activity's helpers to the interface the view model uses. The
   * application context is captured for network checks, and the activity is captured for version,
   * scope, zUID and snapshot helpers.
   */
  private fun createLauncherPlatform(app: ZDAppHost): ZDLauncherPlatform {
    val appContext = applicationContext
    val activity = this
    return object : ZDLauncherPlatform {
      override suspend fun sessionSnapshot(): ZDLauncherSessionSnapshot =
        activity.resolveSessionSnapshot(app)

      override fun isOnPremiseSupported(): Boolean =
        app.featureContract.isSupported(ProductVariantFeature.OnPremise, null)

      override fun isNetworkAvailable(): Boolean = isDeviceNetworkAvailable(appContext)

      override suspend fun fetchOnPremiseOAuthDetails(
        serverUrl: String,
        allowUntrustedSsl: Boolean,
      ): ApiResult {
        // With no network it returns an ApiFailure wrapping ZDOnPremiseNoNetworkException and
        // never starts the request.
        if (!isNetworkAvailable()) {
          return ApiFailure(ZDOnPremiseNoNetworkException())
        }
        // Uses AppVariant.ZA when no variant is registered. The version name is an empty string
        // when the package lookup fails.
        return fetchValidatedOnPremiseOAuthResponse(
          serverUrl,
          ZDAppDataServicesRegistrar.getCurrentAppVariant() ?: AppVariant.ZA,
          activity.resolveAppVersionName(),
          allowUntrustedSsl,
          app.onPremiseSession,
        )
      }

      override fun lastSuccessfulOnPremiseHost(): String? =
        app.onPremiseSession.lastSuccessfulHost

      override fun isOnPremiseHostTrusted(host: String): Boolean =
        app.onPremiseSession.isHostTrusted(host)

      override fun markOnPremiseHostTrusted(host: String) {
        app.onPremiseSession.markHostTrusted(host)
        // Trust is recorded twice: per host in the on-premise session, and as a global flag
        // through SessionHelperFunctions.
        SessionHelperFunctions.setTrusted(true)
      }

      override suspend fun lastSuccessfulLoginTarget(): ZDLauncherLastLoginTarget? {
        // Waits for the store to finish loading, so an early call does not read a default in place
        // of the persisted target.
        activity.launcherLoginTargetStore.awaitLoaded()
        return activity.launcherLoginTargetStore.lastSuccessfulLoginTarget
      }

      override suspend fun ensureRequiredScopes(): ZDScopeEnhancementResult {
        // This is the on-premise kit despite the variable name. It is used only when that kit is
        // signed in and an on-premise session exists, and only then are scopes computed from the
        // server build number. In every other case the cloud kit is used with null scopes. For
        // example, an on-premise kit that is signed in but has no saved session still goes down
        // the cloud path with null scopes.
        val cloudKit = app.ssoKitProvider.getSSOKit(isOnPremise = true)
        val useOnPremiseKit =
          cloudKit.isUserSignedIn && app.onPremiseSession.hasSession
        val kit = when {
          useOnPremiseKit -> cloudKit
          else -> app.ssoKitProvider.getSSOKit(isOnPremise = false)
        }
        val scopes = if (useOnPremiseKit) {
          activity.onPremiseEnhancementScopes(app)
        } else {
          null
        }
        return activity.awaitScopeEnhancement(kit, scopes)
      }

      override suspend fun armPrivacyConsent() {
        // Does nothing when there is no active user. Web-view migration runs only when a legacy
        // preferences name exists, and it runs before the consent request. The consent request is
        // skipped when there is no consent repository.
        val zuid = activity.resolveCurrentZuid(app) ?: return
        app.legacyUpgradePreferencesName?.let {
          ZDLegacySettingsMigrator.migrateWebViews(
            activity,
            it,
            app.settingsRepository::hasMigratedWebViews,
            app.settingsRepository::markWebViewsMigrated,
          )
        }
        val repository = app.privacyConsentRepository ?: return
        ZDPrivacyConsentController.requestForUserIfNeeded(zuid, repository)
      }

      override suspend fun clearOnPremiseCredentialsAfterValidationFailure() {
        // The fully qualified name calls the package-level function of the same name. An
        // unqualified call would resolve to this override and recurse.
        com.zoho.dashboards.zdapp.launcher.clearOnPremiseCredentialsAfterValidationFailure(app)
      }
    }
  }

  /** Returns the view model that owns the launcher state machine. */
  internal lateinit var launcherViewModel: ZDLauncherViewModel

  /** Initializes the launcher dependencies and bridges them into Compose. */
  override fun onCreate(savedInstanceState: Bundle?) {
    // The androidx splash screen has to be installed before super.onCreate.
    val splash = installSplashScreen()
    super.onCreate(savedInstanceState)
    val app = requireZDApp()
    val platform = createLauncherPlatform(app)
    // ViewModelProvider returns the existing view model for this activity across configuration
    // changes. The factory arguments are therefore used only when the view model is first created.
    val vm = ViewModelProvider(
      this,
      ZDLauncherViewModel.factory(
        platform,
        { scope ->
          val container = ZDService.container()
          // Throws IllegalStateException when ZDService has no configuration. Otherwise each call
          // makes a new session and builds the data manager in the given scope.
          checkNotNull(ZDService.configuration) {
            "ZDService not initialized. Call initialize(...) before homeDataManager()."
          }
          val session = container.createSession(null)
          HomeDataManagerImpl(scope, false, container.homeRepositoryFactory(session), session)
        },
        ZDServiceWorkspaceOrgResolver(),
        { url ->
          ZDDeepLinkDomain.isSameDomain(url) { link ->
            app.ssoKitProvider.getSSOKit().transformURL(link)
          }
        },
        ZDServiceViewInfoResolver(),
      )
    )[ZDLauncherViewModel::class.java]
    launcherViewModel = vm
    // The splash stays on screen for as long as the view model reports that it should. The
    // condition is checked again on each frame until it returns false.
    splash.setKeepOnScreenCondition { vm.shouldKeepSplashVisible() }
    // Both captures must come after launcherViewModel is assigned, since both write into it.
    captureDeepLink(intent)
    captureNotificationTap(intent)
    // The analytics user is set only after app startup reports ready.
    lifecycleScope.launch {
      app.awaitStartupReady()
      updateAppticsUser(app)
    }
    // Resolved once at creation. This activity does not update the URL later, even after a login.
    val avatarUrl = ZDUserAvatarHelper.resolveCurrentUserAvatarUrl(app)
    lifecycleScope.launch {
      try {
        avatarHeaders = ZDUserAvatarHelper.fetchAuthHeaders(app)
      } catch (cancellationException: CancellationException) {
        throw cancellationException
      } catch (e: Exception) {
        LoggerRegistry.tag(LOG_TAG)
        LoggerRegistry.logDebug("fetchAvatarHeaders failed: ${e.message}")
      }
    }
    lifecycleScope.launch {
      // Collection stops below STARTED and restarts on return. Effects are collected in a child
      // coroutine because collecting state suspends and would block them.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { launcherViewModel.effects.collect(::handleEffect) }
        launcherViewModel.state.collect { state ->
          when (state) {
            ZDLauncherState.LoginSuccess -> {
              // navigateToHome finishes the activity. Acknowledging afterwards moves the view
              // model out of LoginSuccess, so a restarted collector does not navigate a second
              // time.
              navigateToHome()
              launcherViewModel.acknowledgeLoginSuccess()
            }
            else -> Unit
          }
        }
      }
    }
    setEdgeToEdgeContent(
      {
        val state by launcherViewModel.state.collectAsState()
        val current = state
        // true unless account switching is on screen, null otherwise
        if (current !is ZDLauncherState.ShowSwitchAccount &&
          (current !is ZDLauncherState.LoginInProgress || current.switchAccountState == null)
        ) {
          true
        } else {
          null
        }
      },
    ) {
      // Collects state separately from the edge-to-edge lambda above. Each screen callback maps
      // either to an activity navigation method or to a view-model handler.
      val state by launcherViewModel.state.collectAsState()
      ZDLauncherScreen(
        state,
        carouselSlides,
        avatarUrl,
        avatarHeaders,
        ::navigateToHome,
        ::navigateToNotifications,
        ::navigateToWorkspace,
        ::navigateToDashboard,
        ::navigateToReport,
        launcherViewModel::onCloudLoginClick,
        ::openSignUpFlow,
        launcherViewModel::onOnPremiseLoginClick,
        ::openSampleGallery,
        { item: ZDAccountItem -> launcherViewModel.selectSwitchAccount(item.id) },
      ) { onPremiseState ->
        ZDOnPremiseScreen(
          onPremiseState,
          launcherViewModel::onServerUrlChanged,
          launcherViewModel::onClientIdChanged,
          launcherViewModel::onClientSecretChanged,
          launcherViewModel::onScopesChanged,
          launcherViewModel::onSubmit,
          launcherViewModel::onBackFromServerUrl,
          launcherViewModel::onCancelOnPremiseLogin,
          launcherViewModel::onRetry,
          launcherViewModel::onDismissTransientError,
          ::openSampleGallery,
        )
      }
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // setIntent makes later getIntent calls return the new intent, and then the same captures as
    // in onCreate run again.
    setIntent(intent)
    captureDeepLink(intent)
    captureNotificationTap(intent)
  }

  /** Forwards the intent's deep-link URI to the view model. */
  private fun captureDeepLink(intent: Intent?) {
    // The view model is called even when the intent or its data is null. In that case it receives
    // null URI and host and an empty segment list.
    val data = intent?.data
    launcherViewModel.acceptDeepLink(
      rawUri = data?.toString(),
      domain = data?.host,
      pathSegments = data?.pathSegments ?: emptyList(),
    )
  }

  /** Tells the view model whether the launch came from a notification tap. */
  private fun captureNotificationTap(intent: Intent?) {
    // False when the intent is null or the extra is absent.
    launcherViewModel.acceptNotificationTap(
      isFromNotification = intent
        ?.getBooleanExtra("isFromNotification", false)
        == true,
    )
  }

  internal fun handleEffect(effect: ZDLauncherEffect) {
    when (effect) {
      ZDLauncherEffect.OpenCloudLogin -> openCloudLoginFlow()
      is ZDLauncherEffect.OpenOnPremiseLogin -> openOnPremiseLoginFlow(effect.auth)
      is ZDLauncherEffect.SwitchAccount -> switchToAccount(effect.accountId)
      is ZDLauncherEffect.OpenDeepLinkInBrowser -> openDeepLinkInBrowser(effect.uri)
    }
  }

  /**
   * Each navigation method except openSampleGallery finishes the launcher after starting its
   * destination, which removes the launcher from the back stack.
   */
  internal fun navigateToHome() {
    ZDAppNavigator.navigateToHome(this)
    finish()
  }

  internal fun navigateToNotifications() {
    // Same destination as home, with the second argument set to true. This is the notifications
    // callback given to the screen.
    ZDAppNavigator.navigateToHome(this, true)
    finish()
  }

  internal fun navigateToWorkspace(workspaceId: Long, orgId: Long) {
    ZDAppNavigator.navigateToWorkspace(this, workspaceId, orgId)
    finish()
  }

  internal fun navigateToDashboard(workspaceId: Long, orgId: Long, dashboardId: Long) {
    ZDAppNavigator.navigateToDashboard(this, workspaceId, orgId, dashboardId)
    finish()
  }

  internal fun navigateToReport(workspaceId: Long, orgId: Long, reportId: Long) {
    ZDAppNavigator.navigateToReport(this, workspaceId, orgId, reportId)
    finish()
  }

  /**
   * The launcher does not finish here, so it stays under the gallery.
   */
  internal fun openSampleGallery() {
    ZDAppNavigator.navigateToSampleGallery(this)
  }

  private fun openCloudLoginFlow() {
    val ssoKit = requireZDApp().ssoKitProvider.getSSOKit()
    // Set to false for the cloud flow. The on-premise flow sets it to true before it opens
    // sign-in.
    ZDLoginRedirectState.setLoginInProgress(false)
    ssoKit.openSignInView(this, false, object : SSOCallback<Boolean> {
      override fun onSuccess(data: Boolean) {
        // A false result counts as the user dismissing sign-in: the target is not saved and data
        // services are not refreshed.
        if (!data) {
          launcherViewModel.onLoginDismissed()
          return
        }
        // The target is saved before data services refresh and before the analytics user is set.
        // The view model hears of the success only after the push-permission step.
        launcherLoginTargetStore.save(ZDLauncherLastLoginTarget.Cloud)
        val app = requireZDApp()
        app.ssoKitProvider.refreshDataServices()
        updateAppticsUser(app)
        lifecycleScope.launch {
          pushPermissionCoordinator.requestThenRegister()
          launcherViewModel.onLoginCompleted()
        }
      }

      override fun onError(error: SSOError) {
        // The error is mapped once. The toast shows its display message, and the same mapped error
        // goes to the view model.
        val loginError = error.toCloudLoginError()
        val message = loginError.toDisplayMessage(this@ZDLauncherActivity)
        Toast.makeText(this@ZDLauncherActivity, message, Toast.LENGTH_SHORT).show()
        launcherViewModel.onLoginFailed(loginError)
      }
    })
  }

  internal fun openSignUpFlow() {
    requireZDApp().ssoKitProvider.getSSOKit().openSignUpView(this, object : SSOCallback<Boolean> {
      override fun onSuccess(data: Boolean) {
        // Unlike sign-in, sign-up never checks the Boolean result. Any success callback saves the
        // cloud target and runs the same completion steps.
        launcherLoginTargetStore.save(ZDLauncherLastLoginTarget.Cloud)
        val app = requireZDApp()
        app.ssoKitProvider.refreshDataServices()
        updateAppticsUser(app)
        lifecycleScope.launch {
          pushPermissionCoordinator.requestThenRegister()
          launcherViewModel.onLoginCompleted()
        }
      }

      override fun onError(error: SSOError) {
        // Sign-up errors are ignored.
      }
    })
  }

  private fun openOnPremiseLoginFlow(auth: ZDLauncherOnPremiseAuthModal) {
    // The on-premise kit is initialized with the client ID, secret, IAM URL and scopes from the
    // auth model before its sign-in view opens.
    lifecycleScope.launch {
      val app = requireZDApp()
      val ssoKit = app.ssoKitProvider.getSSOKit(isOnPremise = true)
      ssoKit.initializeSSO(auth.clientId, auth.clientSecret, auth.iamUrl, auth.scopes)
      ZDLoginRedirectState.setLoginInProgress(true)
      ssoKit.openSignInView(this@ZDLauncherActivity, true, object : SSOCallback<Boolean> {
        override fun onSuccess(data: Boolean) {
          if (!data) {
            // On dismissal and on error the redirect flag is cleared and the view model is told
            // the on-premise login was dismissed.
            ZDLoginRedirectState.clearLoginInProgress()
            launcherViewModel.onOnPremiseLoginDismissed()
            return
          }
          // The server URL and client credentials are stored in the on-premise session only after
          // a sign-in that succeeds.
          app.onPremiseSession.save(auth.serverUrl, auth.clientId, auth.clientSecret)
          launcherLoginTargetStore.save(ZDLauncherLastLoginTarget.OnPremise)
          app.ssoKitProvider.refreshDataServices()
          updateAppticsUser(app)
          lifecycleScope.launch {
            pushPermissionCoordinator.requestThenRegister()
            launcherViewModel.onLoginCompleted()
          }
        }

        override fun onError(error: SSOError) {
          ZDLoginRedirectState.clearLoginInProgress()
          launcherViewModel.onOnPremiseLoginDismissed()
        }
      })
    }
  }

  /** Tries Chrome first, then any app that handles the browser category. */
  private fun openDeepLinkInBrowser(uriString: String) {
    // The first intent targets Chrome. The second uses a selector that resolves to any app in the
    // browser category. any stops at the first startActivity that does not throw
    // ActivityNotFoundException.
    val uri = Uri.parse(uriString)
    val intents = arrayOf(
      Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.chrome"),
      Intent(Intent.ACTION_VIEW, uri).apply {
        selector = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
      },
    )
    val launched = intents.any { browserIntent ->
      try {
        startActivity(browserIntent)
        true
      } catch (e: ActivityNotFoundException) {
        false
      }
    }
    if (!launched) {
      LoggerRegistry.tag(LOG_TAG)
      LoggerRegistry.logDebug("No browser available for App Link handoff")
      // The activity finishes whether or not a browser was launched. On failure a generic error
      // toast is shown first.
      Toast.makeText(this, getString(R.string.zd_launcher_generic_error), Toast.LENGTH_SHORT).show()
    }
    finish()
  }

  internal suspend fun awaitScopeEnhancement(kit: SSOKit, scopes: String?): ZDScopeEnhancementResult =
    suspendCancellableCoroutine { continuation ->
      kit.checkAndEnhanceScope(scopes) { result -> continuation.resume(result) }
    }

  internal suspend fun onPremiseEnhancementScopes(app: ZDAppHost): String {
    // The build number comes first from the restored in-memory value. When that is empty it falls
    // back to legacy preferences, and the result may still be an empty string when it is passed to
    // onPremiseOAuthScopes.
    restoreOnPremiseServerBuildNumber()
    var buildNumber = OnPremiseRequestUtil.buildNumber
    if (buildNumber.isEmpty()) {
      buildNumber = persistedOnPremiseBuildNumber(app)
    }
    return ZDOnPremiseSession.onPremiseOAuthScopes(buildNumber)
  }

  /** Falls back to the build number stored in the legacy preferences. */
  private suspend fun persistedOnPremiseBuildNumber(app: ZDAppHost): String {
    // Returns an empty string when there is no legacy preferences name or the key is missing. The
    // preferences are read on the IO dispatcher.
    val preferencesName = app.legacyUpgradePreferencesName ?: return ""
    val appContext = applicationContext
    return withContext(Dispatchers.IO) {
      appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        .getString("buildNumber", "")
        .orEmpty()
    }
  }

  /**
   * Returns an empty string when the package lookup throws or versionName is null.
   */
  internal fun resolveAppVersionName(): String =
    runCatching { packageManager.getPackageInfo(packageName, 0).versionName ?: "" }
      .getOrDefault("")

  internal suspend fun resolveSessionSnapshot(app: ZDAppHost): ZDLauncherSessionSnapshot {
    // Waits for startup so the kits and registrar are read after initialization, then takes every
    // sign-in flag once for the snapshot.
    app.awaitStartupReady()
    val cloudKit = app.ssoKitProvider.getSSOKit(isOnPremise = false)
    val onPremiseKit = app.ssoKitProvider.getSSOKit(isOnPremise = true)
    val cloudSignedIn = cloudKit.isUserSignedIn
    val onPremiseSignedIn = onPremiseKit.isUserSignedIn
    val onPremiseSessionPresent = app.onPremiseSession.hasSession
    val canResumeSession = canResumeLauncherSession(
      cloudSignedIn,
      onPremiseSignedIn,
      onPremiseSessionPresent,
      ZDAppDataServicesRegistrar.isRegistered(),
    )
    val switchAccount = resolveSwitchAccountState(app)
    val currentZuid = resolveCurrentZuid(app)
    // On-premise wins only when its kit is signed in and a session is saved. Otherwise a signed-in
    // cloud kit gives the environment's target type. For example, both kits signed in with no
    // on-premise session gives the environment type, and neither kit signed in gives null.
    val currentTargetType = when {
      onPremiseSignedIn && onPremiseSessionPresent -> TargetType.OnPremise
      cloudSignedIn -> app.environmentContract.targetType
      else -> null
    }
    return ZDLauncherSessionSnapshot(
      canResumeSession,
      switchAccount,
      currentZuid,
      currentTargetType,
    )
  }

  /** Returns the zUID of the active user from [resolveActiveUserDetails]. */
  internal fun resolveCurrentZuid(app: ZDAppHost): String? =
    resolveActiveUserDetails(app)?.zuid

  private fun resolveSwitchAccountState(app: ZDAppHost): ZDLauncherSwitchAccountState {
    // Null entries in the user list are dropped, and a null list becomes empty. The current zUID
    // is empty when there are no user details. A RuntimeException is logged and replaced by the
    // default state.
    return try {
      val cloudKit = app.ssoKitProvider.getSSOKit(isOnPremise = false)
      ZDLauncherSwitchAccountState(
        cloudKit.usersList?.filterNotNull()?.map {
          ZDLauncherAccountModal(
            it.zuid,
            it.serviceUrl,
            it.profileName,
          )
        } ?: emptyList(),
        cloudKit.userDetails?.zuid.orEmpty(),
        true,
      )
    } catch (e: RuntimeException) {
      logError(e, LOG_TAG, "resolveSwitchAccountState failed")
      ZDLauncherSwitchAccountState()
    }
  }

  /**
   * The switch runs in the activity's lifecycle scope. Cancellation is rethrown, and any other
   * failure tells the view model the switch failed and then logs it.
   */
  private fun switchToAccount(accountId: String) {
    val app = requireZDApp()
    val ssoKit = app.ssoKitProvider.getSSOKit(isOnPremise = false)
    lifecycleScope.launch {
      try {
        ZDAccountSwitchCoordinator.switchToAccountAndRestart(
          app,
          ssoKit,
          accountId,
          this@ZDLauncherActivity,
        )
      } catch (cancellationException: CancellationException) {
        throw cancellationException
      } catch (e: Exception) {
        launcherViewModel.onSwitchAccountFailed()
        logError(e, LOG_TAG, "switchToAccount failed")
      }
    }
  }

  /** Sets the active user on the analytics tracker. */
  internal fun updateAppticsUser(app: ZDAppHost) {
    // Returns without effect when there is no active user, no profile name, or no analytics
    // implementation.
    val userDetails = resolveActiveUserDetails(app) ?: return
    val profileName = userDetails.profileName ?: return
    val appticsImpl = app.analyticsContract?.appticsImpl ?: return
    appticsImpl.setUser(profileName, false)
  }

  private companion object {
    const val LOG_TAG = "ZDLauncherActivity"
  }
}
