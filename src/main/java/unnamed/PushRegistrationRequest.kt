package unnamed

import kotlinx.serialization.Serializable

/**
 * What the push backend needs to route notifications to this device: the provider token, the
 * installation the token belongs to, and (for PEPNS) the public key payloads are encrypted to.
 * Serializable because the gateway sends it as the JSON body as is.
 */
@Serializable
data class PushRegistrationRequest(
    val osInfo: Int,
    val applicationId: String,
    val token: String,
    val installationId: String,
    val deviceInfo: String,
    val providerId: String,
    val encryptionKey: String?,
)

/** The backend's key for the registered user, kept so later payloads can be matched to it. */
data class UserKeyHolder(val key: String)
