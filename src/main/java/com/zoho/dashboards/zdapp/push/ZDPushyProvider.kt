package com.zoho.dashboards.zdapp.push

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.pushy.sdk.Pushy

/**
 * Device tokens from Pushy, used for CN users where Google's push service is unavailable. The
 * app's own Pushy servers ([apiUrl], [mttUrl]) are configured before every call, because the SDK
 * keeps that configuration in its own storage, which a data wipe or SDK reset may clear.
 */
class ZDPushyProvider(
    context: Context,
    private val apiUrl: String,
    private val mttUrl: String,
) : ZDPushProvider {

    private val appContext: Context = context.applicationContext

    override val providerId: String = "pushy"

    /** Pushy registers over the network and blocks, so it runs on the IO dispatcher. */
    override suspend fun token(): String = withContext(Dispatchers.IO) {
        Pushy.setEnterpriseConfig(apiUrl, mttUrl, appContext)
        Pushy.register(appContext)
    }

    override suspend fun unregisterDevice() = withContext(Dispatchers.IO) {
        Pushy.setEnterpriseConfig(apiUrl, mttUrl, appContext)
        Pushy.unregister(appContext)
    }
}
