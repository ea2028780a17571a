package com.zoho.dashboards.zdapp.push

/**
 * A source of device push tokens (FCM, or Pushy for CN users). Behind one interface so the
 * registrar picks the provider per user without knowing either SDK.
 */
interface ZDPushProvider {
    /** Sent to the backend with the token so it knows which service delivers to this device. */
    val providerId: String

    /** The current device token; throws when the provider cannot hand one out. */
    suspend fun token(): String

    /** Drops the device's registration with the provider itself, so it stops delivering. */
    suspend fun unregisterDevice()
}
