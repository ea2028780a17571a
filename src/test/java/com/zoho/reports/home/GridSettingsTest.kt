/*
 * Covers the two ways to change the grid domains. GridSettingsActivity validates both URL fields,
 * saves them to the ZDSettingsDataStore preferences, then restarts into the launcher. The
 * ZDGridSettingsViewModel pane saves a draft. The second test checks that the older REST client's
 * next fetchDBsList goes to the server saved last by either route. tearDown drains the main looper
 * first, so work posted by the screens runs before the server closes.
 */
package com.zoho.reports.home

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.launcher.ZDLauncherActivity
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDGridSettingsViewModel
import com.zoho.reports.R
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.home.ReportsHomeTestSupport.app
import com.zoho.reports.home.ReportsHomeTestSupport.runUntil
import com.zoho.reports.phone.activities.GridSettingsActivity
import com.zoho.reports.phone.util.APIUtil
import java.time.Duration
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
import org.robolectric.shadows.ShadowToast
import stubs.server.ReportsServiceStub

/** Grid settings: both server URLs must be valid; valid ones are saved as the grid domains and the app restarts. */
@RunWith(RobolectricTestRunner::class)
class GridSettingsTest {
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
    fun aBadUrlIsRejectedAndGoodOnesAreSavedBeforeTheRestart() {
        val settings = Robolectric.buildActivity(GridSettingsActivity::class.java).setup().get()
        val grid = app.getSharedPreferences(ZDSettingsDataStore.FILE_NAME, Context.MODE_PRIVATE)
        val update = settings.findViewById<View>(R.id.update)
        // The analytics field opens with the grid domain saved at sign-in, and Update starts
        // disabled.
        assertEquals(server.url(), settings.findViewById<EditText>(R.id.zaDomainUrl).text.toString())
        assertEquals(false, update.isEnabled)

        // Text that is not a URL fails the check: a toast appears, and the saved grid domain stays
        // the server URL.
        settings.findViewById<EditText>(R.id.zaDomainUrl).setText("not a server")
        update.performClick()
        assertEquals("Please check the server details", ShadowToast.getTextOfLatestToast())
        assertEquals(server.url(), grid.getString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, null))

        settings.findViewById<EditText>(R.id.zaDomainUrl).setText("https://analytics.example.com")
        settings.findViewById<EditText>(R.id.zdDomainUrl).setText("https://dashboards.example.com")
        update.performClick()
        // Nothing has started right after the click. The main looper is advanced 300 ms, and only
        // then are the saved values and the launcher intent checked.
        assertNull(shadowOf(settings).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("https://analytics.example.com", grid.getString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, null))
        // The dashboards domain is read under the literal key zdDomainUrl, not a constant from the
        // data store.
        assertEquals("https://dashboards.example.com", grid.getString("zdDomainUrl", null))
        assertEquals(ZDLauncherActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun theOlderClientsNextRequestGoesToTheServerJustSavedInThePaneOrGridSettings() {
        // A second server, closed by use at the end of the block, so its requests can be told
        // apart from the first server's.
        ReportsServiceStub.start(false).use { other ->
            val pane = ZDGridSettingsViewModel(ZDSettingsDataStore(app))
            // Waits until the pane has loaded the saved analytics URL before editing the draft.
            runUntil { pane.state.value.zaDomainUrl.isNotEmpty() }
            // The stand-in names itself localhost, which is no web URL to the settings' check.
            pane.updateDraft(other.url().replace("localhost", "127.0.0.1"))
            // The test waits for the returned value's isCompleted before fetching, so the fetch
            // runs after the save has finished.
            val saved = pane.save()!!
            runUntil { saved.isCompleted }
            APIUtil.instance.fetchDBsList(true)
            assertTrue(other.requests().any { "workspace" in it })

            val settings = Robolectric.buildActivity(GridSettingsActivity::class.java).setup().get()
            // Both fields get the first server's URL, with the same localhost replacement, to
            // switch the client back to it.
            listOf(R.id.zaDomainUrl, R.id.zdDomainUrl).forEach { settings.findViewById<EditText>(it).setText(server.url().replace("localhost", "127.0.0.1")) }
            settings.findViewById<View>(R.id.update).performClick()
            APIUtil.instance.fetchDBsList(true)
            assertTrue(server.requests().any { "workspace" in it })
            // Lets the posted work run inside the use block, before the second server closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
    }
}
