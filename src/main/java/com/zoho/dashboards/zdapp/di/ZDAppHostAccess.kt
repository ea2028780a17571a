package com.zoho.dashboards.zdapp.di

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.zoho.dashboards.zdapp.auth.ZDLoginRedirectState
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.SSOUser

/** The app's host: the Application, which implements [ZDAppHost]. */
fun requireZDApp(context: Context): ZDAppHost =
    context.applicationContext as? ZDAppHost
        ?: error("${context.applicationContext.javaClass.name} does not implement ZDAppHost")

fun Activity.requireZDApp(): ZDAppHost = requireZDApp(this as Context)

/** Keeps the older AppCompat screens in the theme chosen in settings. */
object LegacyProvider {
    /** Sets AppCompat's night mode to [theme] (Device follows the system); set only on a change, since it recreates AppCompat screens. */
    fun syncTheme(theme: ZDSettingsThemeMode) {
        val mode = when (theme) {
            ZDSettingsThemeMode.Device -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            ZDSettingsThemeMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
            ZDSettingsThemeMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
        }
        if (AppCompatDelegate.getDefaultNightMode() != mode) AppCompatDelegate.setDefaultNightMode(mode)
    }
}

/** Reads the signed-in on-premise user again and keeps it for the screens that show who is signed in. */
class ZDOnPremiseUserInfoSynchronizer(private val host: ZDAppHost) {
    suspend fun refresh() {
        if (!host.onPremiseSession.hasSession || ZDLoginRedirectState.isOnPremiseLoginInProgress) {
            cachedUser = null
            return
        }
        val kit = host.ssoKitProvider.getSSOKit(isOnPremise = true)
        cachedUser = withContext(Dispatchers.IO) { if (kit.isUserSignedIn) kit.userDetails else null }
    }

    companion object {
        @Volatile
        var cachedUser: SSOUser? = null
            private set
    }
}

fun cachedOnPremiseUserInfoSynchronizer(host: ZDAppHost): ZDOnPremiseUserInfoSynchronizer =
    ZDOnPremiseUserInfoSynchronizer(host)
