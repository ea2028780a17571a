package com.zoho.reports.home

import android.app.Activity
import android.content.Intent
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Home as the launcher opens it: the user signed in against the stand-in server. */
internal object ReportsHomeTestSupport {
    val app get() = LegacyDataTestSupport.app

    fun startHome(intent: Intent = Intent(app, ReportsLandingActivity::class.java)): ReportsLandingActivity =
        Robolectric.buildActivity(ReportsLandingActivity::class.java, intent).setup().get()

    /** The intent the navigator starts from a screen (its extras name what home opens). */
    fun navigatorIntent(navigate: (Activity) -> Unit): Intent {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from)
        return shadowOf(from).nextStartedActivity
    }

    fun runUntil(condition: () -> Boolean) = LauncherTestSupport.runUntil(condition)
}
