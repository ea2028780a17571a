/*
 * Robolectric tests for the sample gallery: home shows it when opened through the navigator, or,
 * signed out, from the launcher carousel. setUp signs in and seeds two Sales samples under
 * workspace 900. texts flattens the view tree into visible strings, and tiles are found by their
 * child position under the activity_main root. The tests check the intent a tile starts, that each
 * sample appears once when a department has more than four, and that the signed-out path never
 * calls the workspace or getViewInfo endpoints.
 */
package com.zoho.reports.home

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator
import com.zoho.reports.R
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.home.ReportsHomeTestSupport.navigatorIntent
import com.zoho.reports.home.ReportsHomeTestSupport.runUntil
import com.zoho.reports.home.ReportsHomeTestSupport.startHome
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity
import com.zoho.reports.utils.AuthUtil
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
import java.net.URL

/** The sample gallery: the server's sample workspaces, stored, as tiles by department; a tile opens its sample. */
@RunWith(RobolectricTestRunner::class)
class SampleGalleryTest {
    /**
     * Started afresh per test and closed after draining the main looper, so no request from one
     * test appears in another's server.requests().
     */
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        LegacyDataTestSupport.signedInAgainst(server)
        // Both samples sit in the Sales department under workspace 900 and 90; only the view ids
        // 901 and 902 and the view names differ.
        server.legacy.addSample("Sales", "CRM", 900, 90, "Sales samples", 901, "Pipeline")
        server.legacy.addSample("Sales", "CRM", 900, 90, "Sales samples", 902, "Deals won")
    }

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        server.close()
    }

    /**
     * Walks the tree depth-first in child order and collects the text of every TextView. The
     * result follows on-screen order, which the ordering assertion further down relies on.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theGalleryShowsTheSamplesAndATileOpensOne() {
        val home = startHome(navigatorIntent { ZDAppNavigator.navigateToSampleGallery(it) })
        val gallery = home.findViewById<ViewGroup>(R.id.activity_main)!!
        // "Deals won" is the second seeded sample, so its appearance means the server's list has
        // been rendered.
        runUntil { "Deals won" in texts(gallery) }
        // "Help Desk" is not seeded here, yet it must appear next to the seeded department and
        // sample names.
        assertTrue(texts(gallery).containsAll(listOf("Sales", "Pipeline", "Deals won", "Help Desk")))

        // Relies on the layout's child order: the root's second child holds the tile row as its
        // first child.
        val tiles = (gallery.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        // Tile 1 is "Deals won" (902), so the started intent must carry that view with workspace
        // 900.
        tiles.getChildAt(1).performClick()
        val sample = shadowOf(home).nextStartedActivity
        assertEquals(ViewDetailsActivity::class.java.name, sample.component!!.className)
        assertEquals(listOf("902", "Deals won", "900"), listOf("viewId", "viewName", "dbId").map { sample.getStringExtra(it) })
        // The extra key is read exactly as spelled, "isBussiness". It must be true for a sample
        // opened from the gallery.
        assertTrue(sample.getBooleanExtra("isBussiness", false))
    }

    @Test
    fun aDepartmentWithMoreThanFourSamplesShowsEachOnce() {
        // Adds Sales 903 to 906 and Project Management 911 to 914. Each department then has more
        // than four samples, which is the case where repeats were possible.
        listOf("Forecast", "Leads", "Churn", "Quota").forEachIndexed { i, name -> server.legacy.addSample("Sales", "CRM", 900, 90, "Sales samples", 903L + i, name) }
        listOf("Bugs", "Sprints", "Milestones", "Tasks").forEachIndexed { i, name -> server.legacy.addSample("Project Management", "Projects", 910, 90, "Project samples", 911L + i, name) }
        val home = startHome(navigatorIntent { ZDAppNavigator.navigateToSampleGallery(it) })
        val gallery = home.findViewById<ViewGroup>(R.id.activity_main)!!
        runUntil { "Tasks" in texts(gallery) }
        val names = listOf("Pipeline", "Deals won", "Forecast", "Leads", "Churn", "Quota", "Bugs", "Sprints", "Milestones", "Tasks")
        // Filtering the flattened texts to these names keeps both their order and any duplicates.
        // Equality therefore proves each name appears exactly once, in seeding order.
        assertEquals(names, texts(gallery).filter { it in names })
    }

    @Test
    fun signedOutTheCarouselsGalleryShowsTheSamplesAndOpensOneWithoutTheInvalidAccountPage() {
        // The logout callback is empty, so the test polls isUserSignedIn until the sign-out has
        // taken effect.
        AuthUtil.iamoAuth2SDK.logoutUser {}
        runUntil { !AuthUtil.isUserSignedIn() }
        // The launcher's carousel starts the gallery intent, and home is built from that exact
        // intent.
        val carousel = LauncherTestSupport.startLauncher().also { it.openSampleGallery() }
        val home = startHome(shadowOf(carousel).nextStartedActivity)
        runUntil { "Pipeline" in texts(home.findViewById(R.id.activity_main)!!) }
        LauncherTestSupport.drainMainLooper()

        // Signed out, only the sample list is requested: no workspace call goes out, and home
        // starts no other screen (the null check below).
        assertTrue("GET /za/restapi/internal/v1/sample" in server.requests())
        assertTrue(server.requests().none { "workspace" in it })
        assertNull(shadowOf(home).nextStartedActivity)

        val tiles = (home.findViewById<ViewGroup>(R.id.activity_main)!!.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        // Tile 0 is "Pipeline" (901).
        tiles.getChildAt(0).performClick()
        val report = Robolectric.buildActivity(ViewDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Waits for both the page load and the toolbar's refresh item, so the menu is set up
        // before the checks.
        runUntil { shadowOf(report.findViewById<WebView>(R.id.view_detail_webview)).lastLoadedUrl != null && report.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_refresh) != null }
        // Fetches the loaded URL from the stub to confirm the page served is the Pipeline sample.
        assertTrue(URL(shadowOf(report.findViewById<WebView>(R.id.view_detail_webview)).lastLoadedUrl).readText().contains("Pipeline"))
        // Long enough for a view-details request, had one gone, to come back and open the invalid-account page.
        repeat(40) { LauncherTestSupport.drainMainLooper(); Thread.sleep(25) }
        assertNull(shadowOf(report).nextStartedActivity)
        // With no getViewInfo request in the log, nothing could have redirected to the
        // invalid-account page.
        assertTrue(server.requests().none { "getViewInfo" in it })
    }
}
