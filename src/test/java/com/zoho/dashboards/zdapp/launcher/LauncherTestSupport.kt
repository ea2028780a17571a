package com.zoho.dashboards.zdapp.launcher

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import com.zoho.dashboards.zdapp.di.ZDAppHost
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.SSOCallback
import unnamed.SSOError
import unnamed.SSOKit

/** Drives the launcher as the app runs: real looper time, real background startup. */
internal object LauncherTestSupport {
    val host: ZDAppHost get() = RuntimeEnvironment.getApplication() as ZDAppHost

    /** Points the reports service (the grid domain setting) at this machine; by default a closed port. */
    fun useLocalServiceDomain(url: String = "http://127.0.0.1:9") {
        RuntimeEnvironment.getApplication()
            .getSharedPreferences(ZDSettingsDataStore.FILE_NAME, Context.MODE_PRIVATE).edit()
            .putString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, url).commit()
    }

    /**
     * Runs what the main looper still holds. Robolectric drops it when a test ends, and Compose's
     * UI dispatcher, shared by all tests, would then wait for a dispatch that never comes.
     */
    fun drainMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /** The user the sign-in stand-in signs in next, and how its sign-in page ends. */
    fun configureSignIn(zuid: String = "10000001", location: String = "us", result: String = "") {
        System.setProperty("sso.user.zuid", zuid)
        System.setProperty("sso.user.name", "User $zuid")
        System.setProperty("sso.user.location", location)
        System.setProperty("sso.signin.result", result)
    }

    fun startLauncher(): ZDLauncherActivity {
        // As on a device with animations off: the progress indicators' endless animations would
        // otherwise keep the main looper busy with frames.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // Online, as a device on a network with internet access.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // Granted up front, so the push step after a sign-in does not wait for a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return Robolectric.buildActivity(ZDLauncherActivity::class.java).setup().get()
    }

    fun ZDLauncherActivity.awaitState(predicate: (ZDLauncherState) -> Boolean): ZDLauncherState {
        runUntil { predicate(launcherViewModel.state.value) }
        return launcherViewModel.state.value
    }

    /** Runs the main looper and lets background work go on until [condition] holds (15 s at most). */
    fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Signs the stand-in's configured user in through [kit], as the sign-in page would. */
    fun signIn(kit: SSOKit) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var signedIn = false
        kit.openSignInView(activity, false, object : SSOCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                signedIn = data
            }

            override fun onError(error: SSOError) = Unit
        })
        check(signedIn) { "stand-in sign-in failed" }
    }
}
