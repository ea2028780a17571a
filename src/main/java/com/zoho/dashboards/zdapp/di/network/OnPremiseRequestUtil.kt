package com.zoho.dashboards.zdapp.di.network

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The on-premise server's build number, as its OAuth-details answer gave it, kept across starts. */
object OnPremiseRequestUtil {
    @Volatile
    var buildNumber: String = ""
        private set

    @Volatile
    private var appContext: Context? = null

    /** Set by the data services registration, so the number can be stored and restored. */
    fun attach(context: Context) {
        appContext = context.applicationContext
    }

    fun updateBuildNumber(value: String) {
        buildNumber = value
        preferences()?.edit()?.putString(KEY_BUILD_NUMBER, value)?.apply()
    }

    internal fun preferences() = appContext?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private const val FILE_NAME = "zd_onpremise_server"
    internal const val KEY_BUILD_NUMBER = "buildNumber"
}

/** Puts the stored build number back in memory when this process has none yet. */
suspend fun restoreOnPremiseServerBuildNumber() {
    if (OnPremiseRequestUtil.buildNumber.isNotEmpty()) return
    val stored = withContext(Dispatchers.IO) {
        OnPremiseRequestUtil.preferences()?.getString(OnPremiseRequestUtil.KEY_BUILD_NUMBER, null)
    }
    if (!stored.isNullOrEmpty()) OnPremiseRequestUtil.updateBuildNumber(stored)
}
