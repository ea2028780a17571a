/*
 * Starts home signed in, waits for its own workspace fetches, then logs out through the IAM SDK
 * and fetches workspaces again. That fetch is expected to open InvalidWebView with the analytics
 * URL in the invalid extra. The page loads that URL in its web view. Its back press signs the user
 * out, starts the launcher and finishes the page.
 */
package com.zoho.reports.home

import android.webkit.WebView
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.launcher.ZDLauncherActivity
import com.zoho.reports.R
import com.zoho.reports.common.InvalidWebView
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.home.ReportsHomeTestSupport.startHome
import com.zoho.reports.phone.util.APIUtil
import com.zoho.reports.phone.util.UrlConstant
import com.zoho.reports.utils.AuthUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReportsServiceStub

/** An account the server calls invalid (code 7008) opens the invalid-account page; its back signs out to the launcher. */
@RunWith(RobolectricTestRunner::class)
class InvalidAccountTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        LegacyDataTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        server.close()
    }

    @Test
    fun anInvalidAccountOpensThePageWhoseBackSignsOutToTheLauncher() {
        val home = startHome()
        // Home fetches workspaces on its own. Waiting for two such requests and then draining the
        // looper lets that start-up work settle before the test acts.
        LauncherTestSupport.runUntil { server.requests().count { "workspace" in it } >= 2 }
        LauncherTestSupport.drainMainLooper()
        // Drops activities started during start-up, so nextStartedActivity below is the one the
        // fetch opened.
        shadowOf(home).clearNextStartedActivities()
        AuthUtil.iamoAuth2SDK.logoutUser { }
        APIUtil.instance.fetchDBsList(true)
        LauncherTestSupport.drainMainLooper()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(InvalidWebView::class.java.name to UrlConstant.analyticsUrl, page.component!!.className to page.getStringExtra("invalid"))

        // The user is signed in again so the back press has a session to end, which the
        // assertFalse below then confirms.
        LauncherTestSupport.signIn(LauncherTestSupport.host.ssoKitProvider.getSSOKit(false))
        val invalid = Robolectric.buildActivity(InvalidWebView::class.java, page).setup().get()
        assertEquals(UrlConstant.analyticsUrl, shadowOf(invalid.findViewById<WebView>(R.id.view_detail_webview)).lastLoadedUrl)
        // onBackPressed is deprecated, hence the suppression. It is called directly rather than
        // through a key event.
        @Suppress("DEPRECATION") invalid.onBackPressed()
        LauncherTestSupport.drainMainLooper()
        // The launcher start is read after draining the looper, as with the page above.
        assertEquals(ZDLauncherActivity::class.java.name, shadowOf(invalid).nextStartedActivity.component!!.className)
        assertFalse(AuthUtil.isUserSignedIn())
        assertTrue(invalid.isFinishing)
    }
}
