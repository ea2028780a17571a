package com.zoho.dashboards.zdapp.push

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

/**
 * Device tokens from Firebase Cloud Messaging. FirebaseMessaging is looked up on each call, not
 * at construction, so an app without an initialised FirebaseApp still builds its push runtime;
 * the lookup then throws inside [token], where the registrar treats it as a failed fetch.
 */
class ZDFcmProvider : ZDPushProvider {

    override val providerId: String = "fcm"

    override suspend fun token(): String = FirebaseMessaging.getInstance().token.await()

    override suspend fun unregisterDevice() {
        FirebaseMessaging.getInstance().deleteToken().await()
    }
}
