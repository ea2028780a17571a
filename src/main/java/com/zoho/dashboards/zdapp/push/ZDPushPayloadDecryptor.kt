package com.zoho.dashboards.zdapp.push

/**
 * PEPNS (payload-encrypted push): the backend encrypts notification payloads to a public key
 * this device registered, so the push service in between never sees their content.
 */
interface ZDPushPayloadDecryptor {
    /** The device's public key, Base64, created on first use; null when none can be made. */
    fun publicKey(): String?

    /** The plain text of [payload], or null when the current keys cannot open it. */
    fun decrypt(payload: String): String?

    /** Forgets the keys, so payloads sent to a former registration can no longer be read. */
    fun clearKeys()
}
