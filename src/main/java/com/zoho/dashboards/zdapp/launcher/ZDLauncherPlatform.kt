package com.zoho.dashboards.zdapp.launcher

import unnamed.ApiResult

/** What the launcher's view model asks of the app and the device. */
interface ZDLauncherPlatform {
    suspend fun sessionSnapshot(): ZDLauncherSessionSnapshot

    fun isOnPremiseSupported(): Boolean

    fun isNetworkAvailable(): Boolean

    /** On success the value is the server's [ZDLauncherOnPremiseAuthModal]. */
    suspend fun fetchOnPremiseOAuthDetails(serverUrl: String, allowUntrustedSsl: Boolean): ApiResult

    fun lastSuccessfulOnPremiseHost(): String?

    fun isOnPremiseHostTrusted(host: String): Boolean

    fun markOnPremiseHostTrusted(host: String)

    suspend fun lastSuccessfulLoginTarget(): ZDLauncherLastLoginTarget?

    suspend fun ensureRequiredScopes(): ZDScopeEnhancementResult

    suspend fun armPrivacyConsent()

    suspend fun clearOnPremiseCredentialsAfterValidationFailure()
}
