package com.zoho.reports.home

import android.content.ContentValues
import android.view.ViewGroup
import android.widget.TextView
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator
import com.zoho.reports.R
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.home.ReportsHomeTestSupport.app
import com.zoho.reports.home.ReportsHomeTestSupport.navigatorIntent
import com.zoho.reports.home.ReportsHomeTestSupport.startHome
import com.zoho.reports.persistence.ZReportsContentProvider
import com.zoho.reports.persistence.ZReportsContentProvider.Table
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReportsServiceStub

/** The sample gallery: the stored sample workspaces as tiles by department; a tile opens its sample. */
@RunWith(RobolectricTestRunner::class)
class SampleGalleryTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        LegacyDataTestSupport.signedInAgainst(server)
        app.contentResolver.insert(ZReportsContentProvider.SAMPLE_WORKSPACE_URI, ContentValues().apply {
            put(Table.DB_ID, "900"); put(Table.DEPARTMENT_NAME, "Sales"); put(Table.DEFAULT_ID, "901")
        })
        listOf("901" to "Pipeline", "902" to "Deals won").forEach { (id, name) ->
            app.contentResolver.insert(ZReportsContentProvider.SAMPLE_VIEW_URI, ContentValues().apply {
                put(Table.TABLE_ID, id); put(Table.VIEW_NAME, name); put(Table.DB_ID, "900"); put(Table.DEPARTMENT_NAME, "Sales")
            })
        }
    }

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        server.close()
    }

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theGalleryShowsTheSamplesAndATileOpensOne() {
        val home = startHome(navigatorIntent { ZDAppNavigator.navigateToSampleGallery(it) })
        LauncherTestSupport.drainMainLooper()
        val gallery = home.findViewById<ViewGroup>(R.id.activity_main)!!
        assertTrue(texts(gallery).containsAll(listOf("Sales", "Pipeline", "Deals won", "Help Desk")))

        val tiles = (gallery.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        tiles.getChildAt(1).performClick()
        val sample = shadowOf(home).nextStartedActivity
        assertEquals(ViewDetailsActivity::class.java.name, sample.component!!.className)
        assertEquals(listOf("901", "Deals won", "900"), listOf("viewId", "viewName", "dbId").map { sample.getStringExtra(it) })
        assertTrue(sample.getBooleanExtra("isBussiness", false))
    }
}
