package com.zoho.dashboards.zdapp.launcher

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.zoho.dashboards.zdapp.di.ZDAppHost
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SSOCallback
import unnamed.SSOError
import unnamed.SSOKit

/** Drives the launcher as the app runs: real looper time, real background startup. */
internal object LauncherTestSupport {
    val host: ZDAppHost get() = RuntimeEnvironment.getApplication() as ZDAppHost

    /** Points the reports service at a closed port on this machine, so data requests fail at once. */
    fun useLocalServiceDomain() {
        RuntimeEnvironment.getApplication()
            .getSharedPreferences(ZDSettingsDataStore.FILE_NAME, Context.MODE_PRIVATE).edit()
            .putString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, "http://127.0.0.1:9").commit()
    }

    /** Runs the main looper and lets background work go on until [condition] holds (10 s at most). */
    fun runUntil(condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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
