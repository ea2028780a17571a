package com.zoho.dashboards.zdapp.push

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import unnamed.Logger

/**
 * The app's push wiring in one place: what the push service's callbacks (a new token, a received
 * message) hand on to, and the [registrar] that screens use to register and unregister.
 */
class ZDPushRuntime(
    private val tokenStore: ZDPushTokenStore,
    tokenRegistrar: ZDPushRegistrar,
    private val payloadDecryptor: ZDPushPayloadDecryptor,
    private val scope: CoroutineScope,
    private val currentOrgLoginId: () -> String,
) {

    private companion object {
        const val LOG_TAG = "ZDPushRuntime"

        /** The data key of a PEPNS message; its value decrypts to a JSON object of more fields. */
        const val KEY_ENCRYPTED_PAYLOAD = "pepns"
    }

    val registrar: ZDPushRegistrar = tokenRegistrar

    /** Whether the user lets the app show push notifications (the settings switch). */
    fun isUserPreferenceAllowed(): Boolean = tokenStore.isUserPreferenceAllowed()

    /**
     * A rotated token must reach the backend or pushes go to the old one. Launched in the app's
     * scope because the push service callback returns before the network call ends.
     */
    fun onNewToken(token: String): Job = scope.launch { registrar.register(token) }

    /**
     * Opens a received message for the push service, which shows it. Dropped when no user is
     * signed in or the user turned push off, since a message delivered late to a signed-out or
     * opted-out app must not show. An encrypted payload that cannot be opened is dropped too
     * rather than shown as ciphertext.
     *
     * @return the message, an encrypted payload replaced by its fields; null when dropped.
     */
    fun onMessage(data: Map<String, String>): Map<String, String>? {
        if (currentOrgLoginId().isBlank() || !tokenStore.isUserPreferenceAllowed()) return null
        return data[KEY_ENCRYPTED_PAYLOAD]?.let { encrypted ->
            val plain = payloadDecryptor.decrypt(encrypted) ?: return null
            val fields = try {
                Json.parseToJsonElement(plain).jsonObject
                    .mapValues { (_, value) -> (value as? JsonPrimitive)?.content ?: value.toString() }
            } catch (e: Exception) {
                Logger.log(LOG_TAG)
                Logger.error("Decrypted push payload is not a JSON object: ${e.message}")
                return null
            }
            data - KEY_ENCRYPTED_PAYLOAD + fields
        } ?: data
    }
}
