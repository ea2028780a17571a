package com.zoho.dashboards.zdapp.launcher

import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.host
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start: the Application from the manifest, then the launcher. */
@RunWith(RobolectricTestRunner::class)
class ZDLauncherStartTest {

    @Before
    fun setUp() = LauncherTestSupport.useLocalServiceDomain()

    @After
    fun tearDown() = LauncherTestSupport.drainMainLooper()

    @Test
    fun signedOutStartShowsTheLoginCarousel() {
        val launcher = LauncherTestSupport.startLauncher()
        runUntil { launcher.launcherViewModel.state.value is ZDLauncherState.ShowLoginCarousel }

        assertEquals(ZDLauncherState.ShowLoginCarousel(true), launcher.launcherViewModel.state.value)
        assertNull(shadowOf(launcher).nextStartedActivity)
    }

    @Test
    fun signedInStartGoesHome() {
        LauncherTestSupport.signIn(host.ssoKitProvider.getSSOKit(false))

        val launcher = LauncherTestSupport.startLauncher()
        runUntil { launcher.isFinishing }

        assertEquals(ReportsLandingActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
        assertTrue(launcher.isFinishing)
    }
}
