package com.zoho.dashboards.zdapp.settings.data

import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.dashboards.zdapp.ZDAnalyticsContract
import com.zoho.dashboards.zdapp.ZDLegalUrlsContract
import com.zoho.dashboards.zdapp.di.ZDAppHost
import com.zoho.dashboards.zdapp.push.ZDPushRuntime
import com.zoho.dashboards.zdapp.security.ZDSecurityScreenshotPreferenceStore
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSettingsRepositoryProtocol
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The push switch of the settings: kept by the push runtime, whose registrar acts on a change. */
class ZDPushNotificationsPreference(private val runtime: () -> ZDPushRuntime?) {
    fun isEnabled(): Boolean = runtime()?.isUserPreferenceAllowed() ?: false

    /** Turning push off unregisters the device at the server; turning it on registers it again. */
    suspend fun setEnabled(enabled: Boolean) {
        runtime()?.registrar?.setUserPreference(enabled)
    }
}

fun pushNotificationsPreference(host: ZDAppHost): ZDPushNotificationsPreference =
    ZDPushNotificationsPreference { host.pushRuntime }

/** What the privacy and security page shows and changes, each kept where it belongs. */
class ZDPrivacySecurityRepository(
    private val analyticsContract: ZDAnalyticsContract,
    private val legalUrlsContract: ZDLegalUrlsContract,
    settingsRepository: ZDSettingsRepositoryProtocol,
    private val screenshotPreferenceStore: ZDSecurityScreenshotPreferenceStore,
    private val pushPreference: ZDPushNotificationsPreference,
) {
    /** The usage and crash consents only mean something once the analytics SDK is set up. */
    val isAnalyticsAvailable: Boolean get() = analyticsContract.appticsImpl != null

    val termsOfServiceUrl: String get() = legalUrlsContract.termsOfServiceUrl

    val privacyPolicyUrl: String get() = legalUrlsContract.privacyPolicyUrl

    /** The consents are the analytics SDK's tracking state, as it holds it when the page opens and after each change. */
    private val trackingState by lazy { MutableStateFlow(analyticsContract.appticsImpl?.trackingState) }

    fun usageStatisticsConsent(): Flow<Boolean> = trackingState.filterNotNull().map { it.tracksUsage() }

    fun crashReportConsent(): Flow<Boolean> = trackingState.filterNotNull().map { it.tracksCrashes() }

    fun setUsageStatisticsConsent(allowed: Boolean) =
        changeTracking { AppticsTrackingState.of(allowed, it.tracksCrashes(), it.withPii()) }

    fun setCrashReportConsent(allowed: Boolean) =
        changeTracking { AppticsTrackingState.of(it.tracksUsage(), allowed, it.withPii()) }

    /** The email choice (made on the SDK's own screen) stays as it is. */
    private fun changeTracking(change: (AppticsTrackingState) -> AppticsTrackingState) {
        val apptics = analyticsContract.appticsImpl ?: return
        apptics.trackingState = change(apptics.trackingState)
        trackingState.value = apptics.trackingState
    }

    suspend fun isScreenshotAllowed(): Boolean = screenshotPreferenceStore.isScreenshotAllowed()

    suspend fun setScreenshotAllowed(allowed: Boolean) = screenshotPreferenceStore.setScreenshotAllowed(allowed)

    fun isPushEnabled(): Boolean = pushPreference.isEnabled()

    suspend fun setPushEnabled(enabled: Boolean) = pushPreference.setEnabled(enabled)
}
