/*
 * Registration runs on the injected dispatcher through DispatcherRunner: gate checks, optional
 * legacy migration, provider choice, token fetch, comparison with the stored token,
 * installation-id lookup, and then a gateway call whose result updates the store. The store is the
 * state shared by register and unregister. The registered flag, the per-provider tokens, the
 * installation id and the user key written here are read back by later calls. Unregister works
 * only from stored values and does nothing unless the registered flag is set. setUserPreference
 * writes the preference before acting, so the checks inside register see the new value.
 */
package com.zoho.dashboards.zdapp.push

import android.content.Context
import android.os.Build
import com.zoho.dashboards.zdapp.migration.ZDLegacyUpgradePreferencesReader
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import unnamed.DefaultDispatcherProvider
import unnamed.DispatcherRunner
import unnamed.FailureResult
import unnamed.Logger
import unnamed.PushRegistrationRequest
import unnamed.SkippedResult
import unnamed.SuccessResult
import unnamed.UserKeyHolder

/**
 * Orchestrates push-token registration against the push backend.
 *
 * Responsibilities:
 *  - Resolve the correct provider (FCM vs Pushy) depending on whether the user is a CN user.
 *  - Skip registration when push is unsupported, for on-premise, and for users who turned push off.
 *  - Persist and compare tokens so unchanged tokens never trigger a wasted call.
 *  - Emit register / unregister calls.
 *  - Migrate state from the legacy preference store for authenticated users.
 */
class ZDPushRegistrar(
    private val store: ZDPushTokenStore,
    private val fcmProvider: ZDPushProvider,
    private val pushyProvider: ZDPushProvider,
    private val decryptor: ZDPushPayloadDecryptor,
    private val tokenGateway: ZDPushTokenGateway,
    private val isPushSupported: () -> Boolean,
    private val isOnPremise: () -> Boolean,
    private val isCnUser: () -> Boolean,
    private val isPepnsSupported: () -> Boolean,
    private val applicationId: String,
    private val appContext: Context? = null,
    private val legacyPreferencesName: String? = null,
    private val currentZuid: () -> String = { "" },
    private val osInfo: Int = Build.VERSION.SDK_INT,
    private val deviceInfo: String = Build.MODEL,
    private val dispatcher: CoroutineDispatcher = DefaultDispatcherProvider.main
) {

    private companion object {
        const val LOG_TAG = "ZDPushRegistrar"
    }

    // The checks run in this order, and the first one that fails logs its reason and returns
    // false. The preference check reads the store, so it reflects a value written just before by
    // setUserPreference.
    private suspend fun canRegister(): Boolean {
        if (!isPushSupported()) {Logger.log(LOG_TAG); Logger.debug("Skip register — PushNotification unsupported"); return false }
        if (isOnPremise()) { Logger.log(LOG_TAG); Logger.debug("Skip register — on-premise"); return false }
       if (!store.isUserPreferenceAllowed()) { Logger.log(LOG_TAG); Logger.debug("Skip register — user preference off"); return false }
        return true
    }

    // A caller-supplied FCM token is used only on the non-CN path when it is not blank; otherwise
    // the provider is asked. Fetch errors become an empty string, which register treats as a skip.
    // CancellationException is rethrown so coroutine cancellation still propagates.
    private suspend fun currentToken(provider: ZDPushProvider, cnUser: Boolean, updatedFcmToken: String?): String {
        return if (!cnUser && !updatedFcmToken.isNullOrBlank()) { updatedFcmToken } else { try {
            provider.token()
            } catch (e: CancellationException) { throw e }
            catch (e: Exception) { Logger.log(LOG_TAG); Logger.error("Token fetch failed: ${e.message}"); ""} } }

    /** Migrates the legacy push state; skipped entirely if no user is authenticated. */
    private suspend fun migrateLegacyStateIfAuthenticated() {
        // Migration needs both optional constructor arguments. With the defaults (null context,
        // null name, and currentZuid returning an empty string), it never runs.
        val context = appContext ?: return
        val legacyName = legacyPreferencesName ?: return
        if (currentZuid().isBlank()) return
        try {
            val state = ZDLegacyUpgradePreferencesReader(context, legacyName).read()
            store.migrateLegacyState(state.pushState)
        } catch (error: Throwable) {
            Logger.log(LOG_TAG)
            Logger.error("Legacy push migration skipped: ${error.message}")
        }
    }

    // Returns the stored installation id and fetches it from the gateway only when the stored
    // value is blank. A failed or skipped fetch returns null, which makes register stop before any
    // backend call.
    private suspend fun resolveInstallationId(): String? {
        var installationId = store.installationId()
        if (installationId.isBlank()) {
            when (val result = tokenGateway.fetchInstallationId()) {
                is SuccessResult<String> -> {
                    installationId = result.value
                    // The fetched id is cached, so later register and unregister calls reuse it
                    // instead of fetching again.
                    store.setInstallationId(installationId)
                }
                is FailureResult -> {
                    Logger.log(LOG_TAG)
                    Logger.error("fetchInstallationId failed: ${result.exception.message}")
                    return null
                }
                SkippedResult -> {
                    return null
                }
            }
        }
        return installationId
    }

    /**
     * Registers the push token with the backend.
     *
     * Safe to call multiple times — unchanged tokens short-circuit.
     *
     * @param updatedFcmToken Freshly fetched FCM token used on the FCM path; when
     * null or blank the token is fetched from the provider. Ignored on the CN / Pushy
     * path, which fetches its own token from the provider.
     */
    suspend fun register(updatedFcmToken: String? = null) { DispatcherRunner.runOn(dispatcher) {
            // Gate checks run before migration and token fetch, so unsupported, on-premise or
            // opted-out states touch neither the legacy store nor the provider.
            if (!canRegister()) return@runOn
            migrateLegacyStateIfAuthenticated()
            val cnUser = isCnUser()
            val provider: ZDPushProvider = if (cnUser) pushyProvider else fcmProvider
            val freshToken = currentToken(provider, cnUser, updatedFcmToken)
            if (freshToken.isBlank()) {
                Logger.log(LOG_TAG)
                Logger.error("Skipping register — empty ${provider.providerId} token")
                return@runOn
            }

            // Compare against the token that matches THIS device's provider.
            val previousToken: String? = if (!cnUser) store.fcmToken() else store.pushyToken()
            // A skip needs both the registered flag and a matching token. After a failed register
            // the flag is false, so the same token is sent again. Example: stored FCM token "a",
            // fresh "a", registered true gives a skip; fresh "b" proceeds to the gateway.
            if (store.isRegistered() && previousToken == freshToken) {
                Logger.log(LOG_TAG)
                Logger.debug("Skip register — token unchanged")
                return@runOn
            }

            val installationId = resolveInstallationId() ?: return@runOn

            // The public key is attached only when PEPNS support is reported; otherwise the
            // request carries null.
            val encryptionKey: String? = if (isPepnsSupported()) { decryptor.publicKey() } else { null }

            val body = PushRegistrationRequest(
                osInfo,
                applicationId,
                freshToken,
                installationId,
                deviceInfo,
                provider.providerId,
                encryptionKey
            )

            when (val result = tokenGateway.register(body)) {
                is SuccessResult<UserKeyHolder> -> {
                    // Only the token slot of the provider just used is written, so the other
                    // provider's stored token is left as it was.
                    if (cnUser) { store.setPushyToken(freshToken) } else { store.setFcmToken(freshToken) }
                    store.setRegistered(true)
                    store.setUserKey(result.value.key)
                    Logger.log(LOG_TAG)
                    Logger.info("Push register succeeded")
                }
                is FailureResult -> {
                    // Clearing the flag forces the next register past the unchanged-token check
                    // even though the stored token is the same.
                    store.setRegistered(false)
                    Logger.log(LOG_TAG)
                    Logger.error("Push register failed: ${result.exception.message}")
                }
                // A skipped call leaves the store untouched, including the registered flag.
                SkippedResult -> Unit
            }
        }
    }

    /**
     * User-preference toggle:
     * disabling unregisters; re-enabling goes through the full register flow.
     */
    suspend fun setUserPreference(allowed: Boolean) {
        // Storing the preference first means canRegister sees it during the following register.
        // When it is turned off, later registers are skipped even if this unregister fails.
        store.setUserPreferenceAllowed(allowed)
        if (!allowed) { unregister() } else { register() }
    }

    suspend fun unregister() {
        DispatcherRunner.runOn(dispatcher) {
            if (!store.isRegistered()) { return@runOn }
            val cnUser = isCnUser()
            val provider = if (cnUser) pushyProvider else fcmProvider
            // The token comes from the store rather than the provider, using the slot for the
            // provider chosen by isCnUser at this moment.
            val currentToken = if (!cnUser) { store.fcmToken() } else { store.pushyToken() }
            val installationId = store.installationId()

            // The encryption key field is always null on unregister.
            val body = PushRegistrationRequest(
                osInfo,
                applicationId,
                currentToken,
                installationId,
                deviceInfo,
                provider.providerId,
                null
            )

            // On failure the registered flag stays set, so a later unregister call tries again.
            when (val result = tokenGateway.unregister(body)) {is FailureResult -> {
                    Logger.log(LOG_TAG)
                    Logger.error("Push unregister failed: ${result.exception.message}")
                }
                // State is cleared only on success. The Pushy path also unregisters the device
                // with the provider and empties its stored token, while a stored FCM token is
                // kept. Decryptor keys are cleared on both paths.
                SkippedResult -> {return@runOn }is SuccessResult<*> -> {store.setRegistered(false)
                    if (cnUser) { provider.unregisterDevice(); store.setPushyToken("") }
                    decryptor.clearKeys()
                    Logger.log(LOG_TAG)
                    Logger.info("Push unregister succeeded") } } } } }
