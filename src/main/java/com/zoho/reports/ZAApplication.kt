/*
 * Application object for the ZA variant, and the host for app-wide contracts: it returns itself as
 * the analytics, environment, legal-URL, SSO-kit and settings providers. onCreate runs a fixed
 * sequence (security callback, legacy REST base URL, Apptics, settings and consent stores, push
 * runtime, native library) and then starts a startup coordinator that refreshes on-premise user
 * info, initializes SSO and registers data services on one shared supervisor scope. The target
 * (on-premise or IDC) is recomputed on every read, and feature checks, push callbacks and user
 * lookups read it through lambdas, so they follow sign-in changes.
 */
package com.zoho.reports

import coil.ImageLoader
import coil.ImageLoaderFactory
import com.zoho.dashboards.zdapp.ZDAnalyticsContract
import com.zoho.dashboards.zdapp.ZDAskZiaContract
import com.zoho.dashboards.zdapp.ZDLegalUrlsContract
import com.zoho.dashboards.zdapp.auth.ZDSSOKitProvider
import com.zoho.dashboards.zdapp.coil.ZDImageLoaderFactory
import com.zoho.dashboards.zdapp.di.ZDAppDataServicesRegistrar
import com.zoho.dashboards.zdapp.di.ZDAppHost
import com.zoho.dashboards.zdapp.di.ZDOnPremiseStartupCoordinator
import com.zoho.dashboards.zdapp.launcher.ZDOnPremiseBuildNumberReader
import com.zoho.dashboards.zdapp.launcher.ZDOnPremiseSession
import com.zoho.dashboards.zdapp.privacy.data.ZDPrivacyConsentDataStore
import com.zoho.dashboards.zdapp.privacy.data.ZDPrivacyConsentRepository
import com.zoho.dashboards.zdapp.push.ZDFcmProvider
import com.zoho.dashboards.zdapp.push.ZDPepnsPayloadDecryptor
import com.zoho.dashboards.zdapp.push.ZDPushRegistrar
import com.zoho.dashboards.zdapp.push.ZDPushRuntime
import com.zoho.dashboards.zdapp.push.ZDPushTokenStore
import com.zoho.dashboards.zdapp.push.ZDPushyProvider
import com.zoho.dashboards.zdapp.push.ZDServicePushTokenGateway
import com.zoho.dashboards.zdapp.security.installSecurityActionCallback
import com.zoho.dashboards.zdapp.settings.ZDSettingsItemsProvider
import com.zoho.dashboards.zdapp.settings.forVariant
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsItem
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSettingsRepositoryProtocol
import com.zoho.reports.onPremise.AppConstantsOnPremise
import com.zoho.reports.phone.AppGlobal
import com.zoho.reports.phone.util.APIUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.AppFeature
import unnamed.AppticsBridge
import unnamed.AppticsBridgeImpl
import unnamed.CloudSSOKit
import unnamed.EnvironmentContract
import unnamed.FeatureContract
import unnamed.FeatureSupport
import unnamed.FeatureView
import unnamed.OnPremiseSSOKit
import unnamed.ProductVariant
import unnamed.SSOKit
import unnamed.SSOUser
import unnamed.StringResource
import unnamed.TargetType
import unnamed.ew
import unnamed.i0a
import unnamed.mz
import unnamed.nz
import unnamed.y48
import unnamed.zw

/**
 * The suppression keeps this class's uses of the deprecated legacy preferences name from raising
 * warnings.
 */
@Suppress("DEPRECATION")
class ZAApplication : AppGlobal(),
    ZDAppHost,
    ImageLoaderFactory,
    FeatureSupport,
    EnvironmentContract,
    ZDAnalyticsContract,
    ZDAskZiaContract,
    ZDLegalUrlsContract,
    ZDSSOKitProvider,
    ZDSettingsItemsProvider {

    companion object {
        /**
         * The same preferences name feeds legacyUpgradePreferencesName, the on-premise
         * build-number reader and the push registrar, so all three use one file.
         */
        @Deprecated("")
        const val LEGACY_UPGRADE_PREFERENCES_NAME = "ZA_preferences"
    }

    override val appNameResource: StringResource = StringResource(R.string.app_name)
    override val legacyUpgradePreferencesName: String = LEGACY_UPGRADE_PREFERENCES_NAME
    
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. The startup coordinator,
     * the grid-domain snapshot, the push runtime and the registered data services all share this
     * scope.
     */
    private val dataServicesScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    
    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var privacyConsentRepository: ZDPrivacyConsentRepository
    
    /**
     * Assigned in onCreate before the coordinator starts, because the grid-domain lambda passed to
     * registerDataServices reads it.
     */
    override lateinit var settingsRepository: ZDSettingsRepositoryProtocol

    private var zdAppticsImpl: AppticsBridgeImpl? = null

    /**
     * Stays null until onCreate builds it. Only this class can replace it.
     */
    override var pushRuntime: ZDPushRuntime? = null
        private set

    /**
     * Lazy because getString needs the application's resources, which are not ready while the
     * object is being constructed.
     */
    private val cloudSSOKit: SSOKit by lazy {
        CloudSSOKit(
            context = this,
            appName = getString(R.string.app_name),
            serviceScope = getString(R.string.service_scope)
        )
    }

    private val onPremiseSSOKit: SSOKit by lazy {
        OnPremiseSSOKit(this, getString(R.string.redir_url))
    }

    override val onPremiseSession: ZDOnPremiseSession by lazy {
        ZDOnPremiseSession(this)
    }

    /**
     * Lazy, so the coordinator is first built when onCreate calls start(). The references bind
     * this object's own session refresh, SSO setup and registration to the coordinator.
     */
    private val startupCoordinator: ZDOnPremiseStartupCoordinator by lazy {
        ZDOnPremiseStartupCoordinator(
            scope = dataServicesScope,
            initializeSession = { refreshOnPremiseUserInfo() },
            initializeAuth = ::initializeSSO,
            registerDataServices = ::registerDataServices
        )
    }

    /**
     * Both conditions must hold for OnPremise. A stored session whose on-premise SSO user is
     * signed out still yields IDC.
     */
    override val targetType: TargetType
        get() = if (onPremiseSession.hasSession && onPremiseSSOKit.isUserSignedIn()) {
            TargetType.OnPremise
        } else {
            TargetType.IDC
        }

    /**
     * The lambda defers the on-premise check to each feature query, so feature answers track the
     * current targetType.
     */
    override val featureContract: FeatureContract =
        FeatureContract(ProductVariant.ZA) { targetType.isOnPremise() }

    private val settingsProvider = ZDSettingsItemsProvider.forVariant(
        variant = ProductVariant.ZA
    )

    override fun getSSOKit(isOnPremise: Boolean): SSOKit {
        return if (isOnPremise) onPremiseSSOKit else cloudSSOKit
    }

    /**
     * The cloud kit is always initialized with no overrides. The on-premise kit is set up only
     * when a session exists, with the IAM base formed as host plus "/iam" (host h gives h/iam) and
     * with scopes derived from the build number read from the legacy preferences.
     */
    override fun initializeSSO() {
        cloudSSOKit.initializeSSO(
            null,
            null,
            null,
            null
        )
        if (onPremiseSession.hasSession) {
            onPremiseSSOKit.initializeSSO(
                onPremiseSession.clientId,
                onPremiseSession.clientSecret,
                onPremiseSession.host + "/iam",
                ZDOnPremiseSession.onPremiseOAuthScopes(
                    ZDOnPremiseBuildNumberReader(this, LEGACY_UPGRADE_PREFERENCES_NAME).read()
                )
            )
        }
    }
    
    override val analyticsContract: ZDAnalyticsContract
        get() = this

    override val appticsImpl: AppticsBridge?
        get() = zdAppticsImpl

    override val environmentContract: EnvironmentContract
        get() = this

    override val legalUrlsContract: ZDLegalUrlsContract
        get() = this

    override fun initializeApptics() {
        // Makes repeated calls no-ops once an instance has been stored at the end of a previous
        // run.
        if (zdAppticsImpl != null) return
        val newAppticsImpl = AppticsBridgeImpl()
        nz.r = true
        i0a.m = true
        zw.a = this
        // Registers each Apptics module implementation by its class name.
        mz.values().forEach {
            when (it) {
                mz.ANALYTICS -> {
                    i0a.u("com.zoho.apptics.analytics.AnalyticsModuleImpl")
                }

                mz.CRASH_TRACKER -> {
                    i0a.u("com.zoho.apptics.crash.AppticsCrashTracker")
                }

                mz.QUARTZ -> {
                    i0a.u("com.zoho.apptics.feedback.screenRecord.QuartzModuleImpl")
                }

                mz.IN_APP_FEEDBACK -> {
                    i0a.u("com.zoho.apptics.feedback.AppticsFeedbackModuleImpl")
                }

                mz.IN_APP_UPDATE -> {
                    i0a.u("com.zoho.apptics.appupdates.AppUpdateModuleImpl")
                }

                mz.IN_APP_RATING -> {
                    i0a.u("com.zoho.apptics.rateus.AppticsInAppRatings")
                }

                mz.REMOTE_CONFIG -> {
                    i0a.u("com.zoho.apptics.remoteconfig.RemoteConfigModuleImpl")
                }

                mz.CROSS_PROMOTION -> {
                    i0a.u("com.zoho.apptics.crosspromotion.AppticsCrossPromotion")
                }

                mz.LOGGER -> {
                    i0a.u("com.zoho.apptics.logger.AppticsLoggerModuleImpl")
                }

                mz.PUSH_NOTIFICATION -> {
                    i0a.u("com.zoho.apptics.pns.AppticsPushNotification")
                }

                else -> {
                }
            }
        }
        if (i0a.m) {
            // Modules start right away only when the saved data center matches the current one.
            val sharedPreference = zw.g()
            val prevSaved = sharedPreference.getString("base_dc", null as String?)
            var sameDataCenter = false
            // When no base_dc value has been saved, sameDataCenter stays false and the IO
            // coroutine path is taken.
            if (prevSaved != null) {
                zw.a()
                sameDataCenter = prevSaved == y48.d().g()
            }
            if (sameDataCenter) {
                nz.f.forEach { it.f() }
            } else {
                CoroutineScope(Dispatchers.IO).launch(block = ew(2, null, 3))
            }
        } else {
            nz.f.forEach { it.f() }
        }
        // Stored only after module setup, so the early-return guard above takes effect only after
        // a run has completed.
        zdAppticsImpl = newAppticsImpl
    }

    override fun isSupported(feature: AppFeature, view: FeatureView?): Boolean {
        return featureContract.isSupported(feature, view)
    }

    override fun initializeAskzia() = Unit

    override fun getAppticsStringValue(apiId: Int): Long = 0L

    /**
     * Falls back to the untransformed URL when the cloud kit's transformURL returns null. The same
     * holds for privacyPolicyUrl.
     */
    override val termsOfServiceUrl: String
        get() = cloudSSOKit.transformURL("https://www.vendor.example/terms.html")
            ?: "https://www.vendor.example/terms.html"

    override val privacyPolicyUrl: String
        get() = cloudSSOKit.transformURL("https://www.vendor.example/privacy.html")
            ?: "https://www.vendor.example/privacy.html"

    override val ssoKitProvider: ZDSSOKitProvider
        get() = this

    override val settingsItemsProvider: ZDSettingsItemsProvider
        get() = this

    /**
     * Coil asks an Application that implements ImageLoaderFactory for its image loader, so this
     * builds the loader it uses.
     */
    override fun newImageLoader(): ImageLoader {
        return ZDImageLoaderFactory(
            applicationContext,
            this
        ).newImageLoader()
    }

    override fun onCreate() {
        // Order matters: the settings store must exist before the snapshot launch that reads it,
        // Apptics must run before the coordinator so that registerDataServices receives a non-null
        // zdAppticsImpl, and the push runtime and native library are ready before start() triggers
        // registration.
        super.onCreate()

        installSecurityActionCallback(context = this)
        pointLegacyDataLayer()
        initializeApptics()
        settingsRepository = ZDSettingsDataStore(context = this)
        dataServicesScope.launch { settingsRepository.snapshotZaGridDomain() }
        privacyConsentRepository =
            ZDPrivacyConsentDataStore(context = this)
        pushRuntime = createPushRuntime()
        System.loadLibrary("sqlcipher")
        startupCoordinator.start()
    }

    override suspend fun awaitStartupReady() {
        startupCoordinator.awaitReady()
    }

    override fun refreshDataServices() {
        // Runs ZDSSOKitProvider's implementation, then re-points the legacy REST client so it
        // follows any change in on-premise host after sign-in or sign-out.
        super<ZDSSOKitProvider>.refreshDataServices()
        pointLegacyDataLayer()
    }

    /** The older REST client follows the signed-in user: the on-premise server, else the grid domain. */
    private fun pointLegacyDataLayer() {
        AppConstantsOnPremise.baseUrl = onPremiseSession.host
        // initUrl runs after baseUrl is assigned, so it is called with the current host already in
        // place.
        APIUtil.instance.initUrl()
    }

    override suspend fun refreshOnPremiseUserInfo() {
        // Runs ZDAppHost's implementation of this member. The coordinator reaches it through its
        // initializeSession lambda.
        super<ZDAppHost>.refreshOnPremiseUserInfo()
    }

    private fun createPushRuntime(): ZDPushRuntime {
        val pushTokenStore = ZDPushTokenStore(context = this)
        val payloadDecryptor = ZDPepnsPayloadDecryptor(
            context = this,
            tokenStore = pushTokenStore
        )
        return ZDPushRuntime(
            tokenStore = pushTokenStore,
            tokenRegistrar = ZDPushRegistrar(
                store = pushTokenStore,
                fcmProvider = ZDFcmProvider(),
                pushyProvider = ZDPushyProvider(
                    context = this,
                    apiUrl = getString(R.string.za_pushy_server_api_end_point_url),
                    mttUrl = getString(R.string.za_pushy_server_mtt_end_point_url)
                ),
                decryptor = payloadDecryptor,
                tokenGateway = ZDServicePushTokenGateway(),
                isPushSupported = {
                    runCatching {
                        // runCatching turns any exception from the feature check into false, so
                        // push is treated as unsupported rather than failing registration.
                        featureContract.isSupported(AppFeature.PushNotification, null)
                    }
                        .getOrDefault(false)
                },
                isOnPremise = { targetType.isOnPremise() },
                isCnUser = { isCnSsoUser() },
                isPepnsSupported = { featureContract.isSupported(AppFeature.PEPNS, null) },
                applicationId = "com.zoho.reports",
                appContext = applicationContext,
                legacyPreferencesName = LEGACY_UPGRADE_PREFERENCES_NAME,
                currentZuid = { currentSsoUser()?.userId.orEmpty() }
            ),
            payloadDecryptor = payloadDecryptor,
            scope = dataServicesScope,
            currentOrgLoginId = { currentSsoUser()?.userId.orEmpty() }
        )
    }

    override fun provideSettingsItems(isOnPremise: Boolean): List<ZDSettingsItem> =
        settingsProvider.provideSettingsItems(isOnPremise)

    /**
     * Public so the coordinator can take it as a function reference. zdAppticsImpl is passed as
     * its value at call time, while the target type, on-premise host and grid domain are passed as
     * providers that are read again on each use.
     */
    fun registerDataServices() {
        ZDAppDataServicesRegistrar.register(
            context = this,
            productVariant = ProductVariant.ZA,
            scope = dataServicesScope,
            settingsItemsProvider = this,
            targetTypeProvider = ::targetType,
            keychainHost = "com.zoho.reports",
            clientSubType = "6.1.0",
            keychainSdkVersion = 99,
            onPremiseHostProvider = { onPremiseSession.host },
            featureContract = featureContract,
            zdAppticsImpl = zdAppticsImpl,
            gridDomainProvider = { settingsRepository.snapshotZaGridDomain() }
        )
    }

    private fun currentSsoUser(): SSOUser? {
        // Prefers the kit that matches the current target. If it has no user details, the cloud
        // kit is tried, and null is returned when neither has one.
        val activeSsoKit = getSSOKit(targetType.isOnPremise())
        var userDetails = activeSsoKit.getUserDetails()

        if (userDetails == null) {
            userDetails = getSSOKit(false).getUserDetails()
        }

        return userDetails
    }

    private fun isCnSsoUser(): Boolean {
        val userDetails = currentSsoUser()
        // A null user gives a null location, and Kotlin's nullable equals then returns false, so
        // an unknown user is never treated as a CN user.
        return userDetails?.location.equals("cn", ignoreCase = true)
    }
}
