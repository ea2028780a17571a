/*
 * Robolectric tests for the report screen, ViewDetailsActivity, run against a stub seeded with
 * workspace 7 and report 701. The open helper builds the activity from a hand-made intent and
 * waits until the web view has loaded a URL, so each test can read lastLoadedUrl at once. The
 * tests cover the zrauthkey appended to that URL and its reuse across a change of user, PDF export
 * through the overflow menu and its snackbar, sharing through ShareActivity, back, and the
 * placeholder shown when there is no view id.
 */
package com.zoho.reports.home

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.reports.R
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.home.ReportsHomeTestSupport.app
import com.zoho.reports.home.ReportsHomeTestSupport.runUntil
import com.zoho.reports.phone.activities.ShareActivity
import com.zoho.reports.phone.util.APIUtil
import com.zoho.reports.phone.util.AppUtil
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReportsServiceStub

/** The report web view: the view's page from the server, its menu (refresh, share, export) and back. */
@RunWith(RobolectricTestRunner::class)
class ViewDetailsTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        server.legacy.addWorkspace(7, 70, "Sales", false)
        server.legacy.addView(7, 701, "Report", "Revenue", 0)
        LegacyDataTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        server.close()
    }

    /**
     * dbId, viewName and viewSubType are fixed, and only viewId varies. Even with a null viewId
     * the helper still waits until some URL is loaded.
     */
    private fun open(viewId: String?) = Robolectric.buildActivity(ViewDetailsActivity::class.java,
        Intent(app, ViewDetailsActivity::class.java).putExtra("viewId", viewId).putExtra("dbId", "7")
            .putExtra("viewName", "Revenue").putExtra("viewSubType", 1)).setup().get()
        .also { report -> runUntil { shadowOf(report.findViewById<WebView>(R.id.view_detail_webview)).lastLoadedUrl != null } }

    @Test
    fun thePageCarriesTheUsersKeyMadeAtTheServerOnceAndKept() {
        val url = shadowOf(open("701").findViewById<WebView>(R.id.view_detail_webview)).lastLoadedUrl
        val key = AppUtil.instance.zrAuthKey
        // The key must be non-empty and must be the last query parameter of the page URL.
        assertTrue(url, key.isNotEmpty() && url.endsWith("&zrauthkey=$key"))
        assertTrue(URL(url).readText().contains("Revenue"))
        // Swapping in a different key makes the stub answer 401, so the page depends on the real
        // key.
        assertEquals(401, (URL(url.replace(key, "madeup")).openConnection() as HttpURLConnection).responseCode)
        open("701")
        // After two opens of the report, exactly two requests ending in /authkey are in the
        // server's log.
        assertEquals(2, server.requests().count { it.endsWith("/authkey") })
    }

    @Test
    fun afterASignOutTheNextUsersPageFetchesAndSendsThatUsersOwnKey() {
        open("701")
        val first = AppUtil.instance.zrAuthKey
        // Signs the first user out through the SSO kit, then signs in as a different zuid against
        // the same stub.
        LauncherTestSupport.host.ssoKitProvider.getSSOKit(false).logoutUser {}
        LegacyDataTestSupport.signedInAgainst(server, zuid = "80000008")
        val url = shadowOf(open("701").findViewById<WebView>(R.id.view_detail_webview)).lastLoadedUrl
        val key = AppUtil.instance.zrAuthKey
        // The second user's key must be non-empty, differ from the first user's, and be the one
        // appended to the new page URL.
        assertTrue(url, key.isNotEmpty() && key != first && url.endsWith("&zrauthkey=$key"))
        assertEquals("VALID", APIUtil.instance.zrAuthKeyStatus)
    }

    @Test
    fun theReportLoadsItsPageAndExportsAsPdf() {
        val report = open("701")
        val url = shadowOf(report.findViewById<WebView>(R.id.view_detail_webview)).lastLoadedUrl
        // The page is the stub's ZDBDataSheetView.cc with OBJID=701 as the first parameter.
        assertTrue(url, url.startsWith(server.url() + "/ZDBDataSheetView.cc?OBJID=701&"))
        assertTrue(URL(url).readText().contains("Revenue"))

        // action_more opens an AlertDialog of export formats. Item 0 produces the PDF checked
        // below.
        shadowOf(report).clickMenuItem(R.id.action_more)
        val formats = ShadowDialog.getLatestDialog() as AlertDialog
        formats.listView.performItemClick(null, 0, 0)
        runUntil { report.findViewById<TextView>(R.id.snackbar_text) != null }
        assertEquals("Reports exported Successfully!", report.findViewById<TextView>(R.id.snackbar_text)!!.text.toString())
        // The export is written to filesDir under the view id. Its content starts with the PDF
        // header "%PDF".
        assertTrue(File(app.filesDir, "701.pdf").readText().startsWith("%PDF"))

        // The snackbar's action opens the export with ACTION_VIEW and the application/pdf type,
        // through a content URI under the app's provider exports path.
        report.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        val opened = shadowOf(report).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/pdf", opened.action to opened.type)
        assertEquals("content://com.zoho.reports.provider/exports/701.pdf", opened.data.toString())
    }

    @Test
    fun shareOpensTheShareScreenBackLeavesAndWithoutAViewThereIsNothingToShow() {
        val report = open("701")
        shadowOf(report).clickMenuItem(R.id.action_share)
        val share = shadowOf(report).nextStartedActivity
        assertEquals(ShareActivity::class.java.name to "701", share.component!!.className to share.getStringExtra("viewId"))
        // ShareActivity starts a chooser at once. The intent it wraps carries the text being
        // shared.
        val chooser = shadowOf(Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()).nextStartedActivity
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text ends at OBJID=701, so no auth key is appended to a shared link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/ZDBDataSheetView.cc?OBJID=701"))
        // The deprecated back call is used directly; after it the activity must be finishing.
        @Suppress("DEPRECATION") report.onBackPressed()
        assertTrue(report.isFinishing)

        val empty = open(null)
        // The menu is created on a RoboMenu by hand before the placeholder's visibility is
        // checked.
        empty.onCreateOptionsMenu(org.robolectric.fakes.RoboMenu(empty))
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.view_detail_placeholder)!!.visibility)
    }
}
