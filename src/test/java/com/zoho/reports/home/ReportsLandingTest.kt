/*
 * Robolectric tests that drive the Reports home screen against a local stub server. setUp seeds
 * two workspaces and two views in workspace 7, then signs the app in against that server. Each
 * test starts home through ReportsHomeTestSupport and waits with runUntil for loads that finish
 * off the test thread. It then checks the rows, the favourites stored through CursorUtil and the
 * intents that taps start. tearDown drains the main looper before closing the server, so queued
 * main-thread work runs while the stub still answers.
 */
package com.zoho.reports.home

import android.content.Context
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.apptics.ui.AppticsAnalyticsSettingsActivity
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator
import com.zoho.reports.R
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.home.ReportsHomeTestSupport.app
import com.zoho.reports.home.ReportsHomeTestSupport.navigatorIntent
import com.zoho.reports.home.ReportsHomeTestSupport.runUntil
import com.zoho.reports.home.ReportsHomeTestSupport.startHome
import com.zoho.reports.phone.fragments.DatabaseListRecyclerView
import com.zoho.reports.phone.fragments.PrivacyFragment
import com.zoho.reports.phone.notification.WorkspaceDownloadActivity
import com.zoho.reports.phone.reportsMainLanding.MyBusinessFragment
import com.zoho.reports.phone.util.APIUtil
import com.zoho.reports.phone.util.CursorUtil
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReportsServiceStub

/** Home: the workspace list, a workspace's views, the navigator's extras, settings and the privacy notice. */
@RunWith(RobolectricTestRunner::class)
class ReportsLandingTest {
    /**
     * A fresh stub is started for every test in setUp and closed in tearDown, so no seeded data or
     * recorded request carries over between tests.
     */
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        // Both workspaces share 70 and differ in the final flag. The tests read them back
        // separately: getDatabaseList(false) holds exactly one row, the one the Partners star
        // changes, and getDatabaseList(true) yields Sales.
        server.legacy.addWorkspace(7, 70, "Sales", false)
        server.legacy.addWorkspace(8, 70, "Partners", true)
        // The list screen shows views sorted by name, so Overview (702) is at position 0 and
        // Revenue (701) at position 1, which is the order the first test asserts.
        server.legacy.addView(7, 701, "Report", "Revenue", 0)
        server.legacy.addView(7, 702, "Dashboard", "Overview", 0)
        // Points the app's signed-in session at this stub, so every fetch that home makes is
        // answered from the data seeded above.
        LegacyDataTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        server.close()
    }

    @Test
    fun homeListsTheWorkspacesATapOpensItsViewsAndTheStarMarksAFavourite() {
        val home = startHome()
        val list = home.findViewById<RecyclerView>(R.id.reports_workspace_list)
        // A bound holder at position 1 means both workspaces are loaded and laid out, so rows 0
        // and 1 can be read without waiting further.
        runUntil { list.findViewHolderForAdapterPosition(1) != null }

        // The cast reaches the adapter's own holder, which exposes the name text, the star and the
        // card views used below.
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it) as DatabaseListRecyclerView.ViewHolder }
        assertEquals(listOf("Sales", "Partners"), rows.map { it.dbNameVt.text.toString() })
        // Starring row 1 (Partners) stores isFav = 1 locally. It is read back straight after the
        // click, with no wait.
        rows[1].starImageView.performClick()
        assertEquals(1, CursorUtil.instance.getDatabaseList(false).single().isFav)
        rows[0].dbcard.performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each started screen
        // is checked once, in the order it was started.
        val workspace = shadowOf(home).nextStartedActivity
        assertEquals(WorkspaceDownloadActivity::class.java.name, workspace.component!!.className)
        // Both ids travel as string extras: dbId "7" together with the workspace name.
        assertEquals("7" to "Sales", workspace.getStringExtra("dbId") to workspace.getStringExtra("dbName"))

        // The activity is built from the captured intent, so it receives the same dbId and dbName
        // extras that the card click put there.
        val views = Robolectric.buildActivity(WorkspaceDownloadActivity::class.java, workspace).setup().get()
        val viewList = views.findViewById<ListView>(android.R.id.list)
        runUntil { viewList.adapter.count == 2 }
        assertEquals(listOf("Overview", "Revenue"), (0..1).map { viewList.adapter.getItem(it) })
        // Clicks position 1 with id 1, which is Revenue in the name-sorted list.
        viewList.performItemClick(null, 1, 1)
        val report = shadowOf(views).nextStartedActivity
        assertEquals(ViewDetailsActivity::class.java.name, report.component!!.className)
        // Opened from the view list, report 701 carries viewSubType 1; the -1 default would show
        // up if the extra were missing.
        assertEquals("701" to 1, report.getStringExtra("viewId") to report.getIntExtra("viewSubType", -1))
    }

    @Test
    fun aStarSurvivesTheNextRefreshAndANewWorkspaceTakesTheServersStar() {
        // The server marks Partners (8) as a favourite before home loads, while the test stars
        // Sales (row 0) locally. Both must end with isFav = 1 after the fetches below.
        server.legacy.setFavourite(8, true)
        val list = startHome().findViewById<RecyclerView>(R.id.reports_workspace_list)
        runUntil { list.findViewHolderForAdapterPosition(1) != null }
        (list.findViewHolderForAdapterPosition(0) as DatabaseListRecyclerView.ViewHolder).starImageView.performClick()

        // Both fetches are called directly and read back on the next line, so the assertion
        // depends on their stored result being visible by the time each call returns.
        APIUtil.instance.fetchDBsList(true)
        APIUtil.instance.fetchDBsList(false)
        assertEquals(listOf("Sales" to 1, "Partners" to 1), CursorUtil.instance.getDatabaseList(true).plus(CursorUtil.instance.getDatabaseList(false)).map { it.name to it.isFav })
    }

    @Test
    fun eachNavigatorExtraOpensItsScreenAndTheMenuOpensSettings() {
        // Each navigator call builds an intent for home. Home then starts the target screen
        // itself, and that started intent is what gets collected.
        val opened = listOf(
            navigatorIntent { ZDAppNavigator.navigateToWorkspace(it, 7, 70) },
            navigatorIntent { ZDAppNavigator.navigateToDashboard(it, 7, 70, 702) },
            navigatorIntent { ZDAppNavigator.navigateToReport(it, 7, 70, 701) },
        ).map { shadowOf(startHome(it)).nextStartedActivity }
        // The id compared is viewId when present and dbId otherwise, so the workspace intent
        // yields "7" and the two view intents yield their view ids.
        assertEquals(
            listOf(WorkspaceDownloadActivity::class.java.name to "7", ViewDetailsActivity::class.java.name to "702",
                ViewDetailsActivity::class.java.name to "701"),
            opened.map { it.component!!.className to (it.getStringExtra("viewId") ?: it.getStringExtra("dbId")) })
        // drop(1) skips the workspace intent. Dashboard 702 carries viewSubType 7 and report 701
        // carries 0 here, unlike the 1 set when opening from the view list.
        assertEquals(listOf(7, 0), opened.drop(1).map { it.getIntExtra("viewSubType", -1) })

        // The sample-gallery extra does not forward to another screen. Home keeps
        // MyBusinessFragment in its landing container instead.
        val gallery = startHome(navigatorIntent { ZDAppNavigator.navigateToSampleGallery(it) })
        assertTrue(gallery.supportFragmentManager.findFragmentById(R.id.reports_landing_container) is MyBusinessFragment)
        // Waiting for the request ending in /sample lets the fragment's load go out before the
        // menu is used.
        runUntil { server.requests().any { it.endsWith("/sample") } }
        shadowOf(gallery).clickMenuItem(R.id.reports_action_settings)
        // The settings screen is compared by its class name as a string.
        assertEquals("com.zoho.dashboards.zdapp.settings.ZDSettingsActivity", shadowOf(gallery).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPendingPrivacyNoticeShowsOnHomeUntilClosed() {
        // The consent store is keyed by the string below. A value of "pending" is what makes home
        // add the fragment tagged "privacy".
        val consent = app.getSharedPreferences("zd_privacy_consent", Context.MODE_PRIVATE)
        consent.edit().putString("70000007", "pending").commit()
        val home = startHome()
        runUntil { home.supportFragmentManager.findFragmentByTag("privacy") != null }

        val notice = home.supportFragmentManager.findFragmentByTag("privacy") as PrivacyFragment
        // Tapping text3 on the notice writes "answered" under the same key and starts the
        // analytics settings screen.
        notice.requireView().findViewById<android.view.View>(R.id.text3)!!.performClick()
        assertEquals("answered", consent.getString("70000007", null))
        assertEquals(AppticsAnalyticsSettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The main looper is drained before and after the second start, so the stored answer is
        // settled and any fragment transaction has run before the tag lookup.
        LauncherTestSupport.drainMainLooper()
        val again = startHome()
        LauncherTestSupport.drainMainLooper()
        assertNull(again.supportFragmentManager.findFragmentByTag("privacy"))
    }
}
