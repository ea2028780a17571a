/*
 * Tests app start under Robolectric: the manifest's Application, then the launcher, against a
 * reports service started for each test. A signed-out start shows the carousel, and a signed-in
 * start loads home data, carries a legacy setting over and goes home. The settings theme is
 * checked to carry into home, signed-out accounts are offered for switching, and the image loader
 * keeps the auth header off other hosts. Most tests sign in first through the SSO kit or the
 * legacy data helper, then start the launcher and wait for it to finish or reach a state. Teardown
 * drains the main looper, closes the server and resets the sign-in properties.
 */
package com.zoho.dashboards.zdapp.launcher

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.awaitState
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.configureSignIn
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.host
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.startLauncher
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import com.zoho.reports.R
import com.zoho.reports.ZAApplication
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity
import coil.imageLoader
import coil.request.ImageRequest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ReportsServiceStub

/** The app's start: the Application from the manifest, then the launcher. */
@RunWith(RobolectricTestRunner::class)
class ZDLauncherStartTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        LauncherTestSupport.useLocalServiceDomain(server.url())
    }

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        server.close()
        configureSignIn()
    }

    /**
     * Opens one of the app's private preference files by name.
     */
    private fun preferences(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun signedOutStartShowsTheLoginCarousel() {
        val launcher = startLauncher()

        // The first state after Splash must be the carousel with true, and no activity is started.
        assertEquals(ZDLauncherState.ShowLoginCarousel(true), launcher.awaitState { it !is ZDLauncherState.Splash })
        assertNull(shadowOf(launcher).nextStartedActivity)
    }

    @Test
    fun signedInStartChecksScopesArmsConsentLoadsHomeDataAndGoesHome() {
        configureSignIn(zuid = "40000004")
        // Signed in before the launcher starts, so the launcher begins with a signed-in user.
        LauncherTestSupport.signIn(host.ssoKitProvider.getSSOKit(false))
        server.addWorkspace(7, 70, "Sales")
        // Written to the legacy upgrade file before start; the last assertion expects it copied
        // into the settings file.
        preferences(ZAApplication.LEGACY_UPGRADE_PREFERENCES_NAME).edit()
            .putBoolean(ZDSettingsDataStore.KEY_PIVOT_AS_WEB_VIEW, true).commit()

        val launcher = startLauncher()
        runUntil { launcher.isFinishing }

        assertEquals(ReportsLandingActivity::class.java.name, shadowOf(launcher).nextStartedActivity?.component?.className)
        // requests() holds method-and-path strings, so this shows the workspace list was fetched.
        assertTrue("GET /api/workspaces" in server.requests())
        assertEquals("pending", preferences("zd_privacy_consent").getString("40000004", null))
        assertTrue(preferences(ZDSettingsDataStore.FILE_NAME).getBoolean(ZDSettingsDataStore.KEY_PIVOT_AS_WEB_VIEW, false))
    }

    @Test
    fun homeOpenedByTheDarkLauncherFollowsTheThemeChosenInSettings() {
        LegacyDataTestSupport.signedInAgainst(server, zuid = "40000004")
        server.legacy.addWorkspace(7, 70, "Sales", false)
        // Light is saved before start, while the launcher itself is dark.
        runBlocking { host.settingsRepository.saveThemeMode(ZDSettingsThemeMode.Light) }

        val launcher = startLauncher()
        runUntil { launcher.isFinishing }
        // Home is built from the intent the launcher started, so its extras are kept.
        val home = Robolectric.buildActivity(ReportsLandingActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        // Waits for the one workspace to show, so home has loaded before its theme is read.
        runUntil { home.findViewById<RecyclerView>(R.id.reports_workspace_list).adapter!!.itemCount == 1 }

        // Home is not in night mode, following the saved Light theme.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, home.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // Night mode is process-wide, so it goes back to following the system for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun signedOutAccountsAreOfferedAndTheChosenOneRestartsTheApp() {
        val kit = host.ssoKitProvider.getSSOKit(false)
        configureSignIn(zuid = "50000005")
        LauncherTestSupport.signIn(kit)
        configureSignIn(zuid = "60000006")
        LauncherTestSupport.signIn(kit)
        // After both sign-ins logoutUser signs the current user out; only "50000005" is then
        // offered, as the assertion below checks.
        kit.logoutUser {}

        val launcher = startLauncher()
        val offered = launcher.awaitState { it !is ZDLauncherState.Splash } as ZDLauncherState.ShowSwitchAccount
        assertEquals(listOf("50000005"), offered.switchAccountState.accounts.map { it.id })

        // An id that is not offered leaves the switch screen showing.
        launcher.launcherViewModel.selectSwitchAccount("99999999")
        assertTrue(launcher.awaitState { it !is ZDLauncherState.LoginInProgress } is ZDLauncherState.ShowSwitchAccount)

        launcher.launcherViewModel.selectSwitchAccount("50000005")
        runUntil { launcher.isFinishing }
        assertEquals("50000005", kit.userDetails?.zuid)
        // Choosing an offered account signs it in and restarts the launcher itself rather than
        // going home.
        assertEquals(ZDLauncherActivity::class.java.name, shadowOf(launcher).nextStartedActivity?.component?.className)
    }

    @Test
    fun theAppsImageLoaderSendsTheUsersTokenToNoOtherHost() {
        LauncherTestSupport.signIn(host.ssoKitProvider.getSSOKit(false))
        // A server outside the app's service; use closes it at the end of the block.
        MockWebServer().use { outside ->
            val app = RuntimeEnvironment.getApplication()
            app.imageLoader.enqueue(ImageRequest.Builder(app).data(outside.url("/logo.png").toString()).build())
            runUntil { outside.requestCount > 0 }
            // takeRequest waits up to a second; the request must carry no Authorization header
            // although a user is signed in.
            assertNull(outside.takeRequest(1, TimeUnit.SECONDS)!!.getHeader("Authorization"))
        }
    }
}
