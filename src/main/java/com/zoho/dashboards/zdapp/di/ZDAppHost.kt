/*
 * Defines what an app host must provide to the shared dashboards code: contracts, providers,
 * repositories, the on-premise session and the SSO kit provider. Push runtime and a legacy
 * preferences name are optional and default to null, startup readiness completes at once unless
 * overridden, and refreshing on-premise user info goes through a synchronizer built from this
 * host.
 */
package com.zoho.dashboards.zdapp.di

import com.zoho.dashboards.common.LegacyStartupReady
import com.zoho.dashboards.zdapp.ZDAnalyticsContract
import com.zoho.dashboards.zdapp.ZDLegalUrlsContract
import com.zoho.dashboards.zdapp.auth.ZDSSOKitProvider
import com.zoho.dashboards.zdapp.launcher.ZDOnPremiseSession
import com.zoho.dashboards.zdapp.privacy.data.ZDPrivacyConsentRepository
import com.zoho.dashboards.zdapp.push.ZDPushRuntime
import com.zoho.dashboards.zdapp.settings.ZDSettingsItemsProvider
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSettingsRepositoryProtocol
import unnamed.AppNameResource
import unnamed.EnvironmentContract
import unnamed.FeatureContract

interface ZDAppHost : LegacyStartupReady {
    val featureContract: FeatureContract
    val environmentContract: EnvironmentContract
    val legalUrlsContract: ZDLegalUrlsContract
    val settingsItemsProvider: ZDSettingsItemsProvider
    val analyticsContract: ZDAnalyticsContract
    /**
     * Null unless an implementation overrides it, so callers must cope with no push runtime.
     */
    val pushRuntime: ZDPushRuntime? get() = null
    val privacyConsentRepository: ZDPrivacyConsentRepository
    val settingsRepository: ZDSettingsRepositoryProtocol
    val onPremiseSession: ZDOnPremiseSession
    val appNameResource: AppNameResource
    val ssoKitProvider: ZDSSOKitProvider

    /**
     * Name of a legacy preferences file to upgrade from; null by default.
     */
    val legacyUpgradePreferencesName: String? get() = null

    /**
     * The default returns immediately, so callers awaiting startup readiness never suspend unless
     * an implementation overrides this.
     */
    override suspend fun awaitStartupReady() {}

    suspend fun refreshOnPremiseUserInfo() {
        // Passes this host to cachedOnPremiseUserInfoSynchronizer and suspends until its refresh
        // returns.
        cachedOnPremiseUserInfoSynchronizer(this).refresh()
    }
}
