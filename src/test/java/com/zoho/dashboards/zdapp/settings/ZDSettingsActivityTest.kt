/*
 * Drives the real settings activity under Robolectric against ReportsServiceStub. Each test signs
 * in a user, opens the screen through SettingsTestSupport and taps rows by their visible text. It
 * then checks the result at the server, in the settings preferences, in the SSO kit, in
 * process-wide state or in the next intent the screen starts. setUp starts a fresh server and
 * points the service domain at it before signing in. tearDown drains the main looper before
 * closing the server, then resets the sign-in configuration and night mode, because both outlive a
 * single test. The tall qualifier gives the window room for more rows at once.
 */
package com.zoho.dashboards.zdapp.settings

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.configureSignIn
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.host
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.dashboards.zdapp.launcher.ZDLauncherActivity
import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator
import com.zoho.dashboards.zdapp.settings.SettingsTestSupport.click
import com.zoho.dashboards.zdapp.settings.SettingsTestSupport.enterText
import com.zoho.dashboards.zdapp.settings.SettingsTestSupport.hasText
import com.zoho.dashboards.zdapp.settings.SettingsTestSupport.nextStarted
import com.zoho.dashboards.zdapp.settings.SettingsTestSupport.startSettings
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDPrivacySecurityViewModel
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity
import com.zoho.zdsecurity.SecurityDataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReportsServiceStub

/** Each settings action, tapped on the real screen, for a signed-in stand-in user and the stand-in service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ZDSettingsActivityTest {
    /**
     * A new server per test, so workspaces, devices and requests never carry over from one test to
     * the next.
     */
    private lateinit var server: ReportsServiceStub
    /**
     * A getter, so each use asks the host's current provider instead of holding a kit from an
     * earlier test.
     */
    private val kit get() = host.ssoKitProvider.getSSOKit(false)
    /**
     * The same file ZDSettingsDataStore writes, read directly to prove a choice was persisted and
     * not only held in view model state.
     */
    private val settingsPreferences get() =
        RuntimeEnvironment.getApplication().getSharedPreferences(ZDSettingsDataStore.FILE_NAME, Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        LauncherTestSupport.useLocalServiceDomain(server.url())
        // Sets the user that the next sign-in produces; signIn then makes that user current.
        configureSignIn(zuid = "70000007")
        LauncherTestSupport.signIn(kit)
    }

    @After
    fun tearDown() {
        // Runs queued main-thread work while the server is still open to answer it.
        LauncherTestSupport.drainMainLooper()
        server.close()
        // Called with no arguments, this restores the default sign-in configuration for the next
        // test.
        configureSignIn()
        // Night mode is global to AppCompat, so the dark-theme test would otherwise leak into
        // later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** A CN user, whose push goes through the stand-in Pushy provider, registered at the service. */
    private fun signInPushUser() {
        configureSignIn(zuid = "71000007", location = "cn")
        LauncherTestSupport.signIn(kit)
        // pushRuntime is dereferenced with !!, so registration must wait until the app's data
        // services are registered.
        runUntil { com.zoho.dashboards.zdapp.di.ZDAppDataServicesRegistrar.isRegistered() }
        // runToEnd runs the suspend call on Dispatchers.Default and pumps the looper until the job
        // completes.
        SettingsTestSupport.runToEnd { host.pushRuntime!!.registrar.register() }
        // Exactly one device is needed as the starting point, so a later empty list proves that
        // unregistering happened.
        assertEquals(1, server.registeredDevices().size)
    }

    @Test
    fun darkThemeIsAppliedAndKept() {
        val settings = startSettings()

        settings.click("Dark")
        // The tap applies the theme asynchronously, so the test waits for AppCompat's global mode
        // before asserting.
        runUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A fresh data store reads the theme back from storage, showing it was kept and not only
        // applied.
        val kept = runBlocking { ZDSettingsDataStore(RuntimeEnvironment.getApplication()).themeFlow().first() }
        assertEquals(ZDSettingsThemeMode.Dark, kept)
    }

    @Test
    fun chosenDefaultWorkspaceIsKeptAtTheServiceAndNamedOnTheRow() {
        // Two workspaces in the same org; the second one is the one the POST request must name.
        server.addWorkspace(1, 10, "Sales")
        server.addWorkspace(2, 10, "Marketing")
        val settings = startSettings()

        settings.click("Default workspace")
        settings.click("Marketing")
        // Waits for the view model to hold the new name before going back, so the main list can
        // render it.
        runUntil { settings.settingsViewModel.state.value.defaultWorkspaceName == "Marketing" }
        // Back returns from the picker to the main list, where the row must now name the chosen
        // workspace.
        settings.onBackPressedDispatcher.onBackPressed()
        runUntil { settings.hasText("Marketing") }

        assertTrue("POST /api/workspaces/2/default" in server.requests())
        assertTrue(settings.hasText("Marketing"))
    }

    @Test
    fun switchingToAnotherAccountRestartsTheAppAsThatUser() {
        // A second account is signed in and the kit is then switched back, so the second account
        // is the one offered in the switcher.
        configureSignIn(zuid = "80000008")
        LauncherTestSupport.signIn(kit)
        kit.switchUser("70000007")
        val settings = startSettings()

        settings.click("Switch account")
        settings.click("User 80000008")
        // A successful switch finishes the screen and restarts the app from the launcher.
        runUntil { settings.isFinishing }

        assertEquals("80000008", kit.userDetails?.zuid)
        assertEquals(ZDLauncherActivity::class.java.name, settings.nextStarted().component?.className)
    }

    @Test
    fun addedAccountSignsInAndBecomesTheCurrentOne() {
        val settings = startSettings()
        // Configured after the screen is open, so the sign-in started by "Add account" produces
        // this user.
        configureSignIn(zuid = "90000009")

        settings.click("Switch account")
        settings.click("Add account")
        runUntil { settings.isFinishing }

        assertEquals("90000009", kit.userDetails?.zuid)
        assertEquals(ZDLauncherActivity::class.java.name, settings.nextStarted().component?.className)
    }

    @Test
    fun productSettingsKeepTheWebViewChoiceAndGridSettingsTheServiceDomain() {
        val settings = startSettings()

        settings.click("Product settings")
        settings.click("Open table views as web view")
        // The web-view choice is written only after Proceed confirms it, which is why the
        // preference is awaited here.
        settings.click("Proceed")
        runUntil { settingsPreferences.getBoolean(ZDSettingsDataStore.KEY_TABLE_AS_WEB_VIEW, false) }
        settings.click("Grid settings")
        settings.click("Edit")
        // enterText fills the first node that accepts text, which here is the grid domain field.
        settings.enterText("https://grid.example.com")
        settings.click("Save")
        runUntil { settingsPreferences.getString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, null) == "https://grid.example.com" }

        assertTrue(settingsPreferences.getBoolean(ZDSettingsDataStore.KEY_TABLE_AS_WEB_VIEW, false))
        assertEquals("https://grid.example.com", settingsPreferences.getString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, null))
    }

    @Test
    fun privacyChoicesApplyAtOnceAndAreKept() {
        signInPushUser()
        // Tracking starts as crash-only, so the usage switch must move it to usage-and-crash
        // tracking for the assertion to pass.
        AppticsSettings.setTrackingStatus(AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII)
        val settings = startSettings()

        settings.click("Privacy and security")
        settings.click("Allow screenshots")
        settings.click("Share usage statistics")
        // Turning push off unregisters the device at the server; waiting for the empty list keeps
        // the next tap from racing that call.
        settings.click("Push notifications")
        runUntil { server.registeredDevices().isEmpty() }
        settings.click("Terms of service")

        // FLAG_SECURE is already set on the open window, so forbidding screenshots takes effect
        // without restarting the screen.
        assertTrue(settings.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertFalse(SecurityDataStoreManager(settings).isScreenshotAllowed)
        assertEquals(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII, AppticsSettings.getTrackingStatus())
        assertTrue(server.registeredDevices().isEmpty())
        assertEquals(host.legalUrlsContract.termsOfServiceUrl, settings.nextStarted().dataString)
    }

    @Test
    fun screenshotSwitchStartsFromTheKeptChoiceWhileThePolicyIsAsked() {
        // The screenshot choice is kept as forbidden before the screen opens, and the server holds
        // back its policy reply.
        SecurityDataStoreManager(RuntimeEnvironment.getApplication()).setScreenshotAllowed(false)
        server.holdSecurityPolicy()
        val settings = startSettings()

        settings.click("Privacy and security")
        val viewModel = ViewModelProvider(settings)[ZDPrivacySecurityViewModel::class.java]
        assertFalse(viewModel.state.value.screenshotAllowed)
        settings.click("Allow screenshots")
        // While the policy is still pending, the switch follows the user and the choice is stored
        // at once.
        assertTrue(viewModel.state.value.screenshotAllowed)
        assertTrue(SecurityDataStoreManager(settings).isScreenshotAllowed)
        // The policy's late answer forbids capture after all; the pane waits for it.
        server.setRestrictScreenshots(true)
        server.releaseSecurityPolicy()
        // Once the late policy says capture is restricted, the pane marks it restricted and forces
        // the switch back off.
        runUntil { viewModel.state.value.screenshotRestricted }
        assertFalse(viewModel.state.value.screenshotAllowed)
    }

    @Test
    fun notificationPreferenceIsChangedAtTheService() {
        // Both preferences start on, so the test can show that only the tapped one changed.
        server.notificationPreferences().put("share", true).put("commenting", true)
        val settings = startSettings()

        settings.click("Notification preferences")
        settings.click("Shared with me")
        runUntil { !server.notificationPreferences().getBoolean("share") }

        assertFalse(server.notificationPreferences().getBoolean("share"))
        assertTrue(server.notificationPreferences().getBoolean("commenting"))
    }

    @Test
    fun galleryDashboardOpensFromSettings() {
        // Arguments are workspace 5, org 50 and dashboard 500. These are the three ids the opened
        // intent must carry.
        server.addGalleryDashboard(5, 50, "Sample sales", 500, "Revenue")
        val settings = startSettings()

        settings.click("Sample gallery")
        settings.click("Sample sales")
        settings.click("Revenue")

        val opened = settings.nextStarted()
        assertEquals(ReportsLandingActivity::class.java.name, opened.component?.className)
        // Reading with a default of 0 makes a missing extra fail the comparison.
        assertEquals(listOf(5L, 50L, 500L), listOf(ZDAppNavigator.EXTRA_WORKSPACE_ID, ZDAppNavigator.EXTRA_ORG_ID, ZDAppNavigator.EXTRA_DASHBOARD_ID).map { opened.getLongExtra(it, 0) })
        assertTrue(opened.getBooleanExtra(ZDAppNavigator.EXTRA_FROM_SETTINGS, false))
    }

    @Test
    fun feedbackRatingTipsPlanAndWhatsNewOpen() {
        val settings = startSettings()

        settings.click("Feedback")
        val feedback = settings.nextStarted()
        // The feedback screen is matched by its class name as a string.
        assertEquals("com.zoho.zanalytics.SupportActivity", feedback.component?.className)
        // The module's own path (diagnostics and logs gathered) names the screen it was opened from.
        assertEquals(ZDSettingsActivity::class.java.canonicalName, feedback.getStringExtra("screen"))
        settings.click("Rate our app")
        // Rating opens the store listing built from the application id.
        assertEquals("https://play.google.com/store/apps/details?id=com.zoho.reports", settings.nextStarted().dataString)
        settings.click("Tips")
        assertEquals(ZDAppNavigator.TIPS_URL, settings.nextStarted().dataString)
        settings.click("Plan and licence")
        assertEquals(ZDAppNavigator.PLAN_LICENSE_URL, settings.nextStarted().dataString)
        settings.click("What's new")
        // The startSettings helper marked What's New as seen, yet tapping the row still shows its
        // dialog.
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Shared by both leaving actions: a push-registered CN user leaves, the device must be
     * unregistered, the account removed from the kit and the launcher started again.
     */
    private fun leaveThroughAndCheck(action: String) {
        signInPushUser()
        val settings = startSettings()

        settings.click(action)
        runUntil { settings.isFinishing }

        assertTrue(server.registeredDevices().isEmpty())
        // The leaving account must be gone from the kit's list, not merely stop being the current
        // user.
        assertTrue(kit.usersList.none { it.zuid == "71000007" })
        assertEquals(ZDLauncherActivity::class.java.name, settings.nextStarted().component?.className)
    }

    /**
     * Sign-out must carry out the whole leaving sequence checked by leaveThroughAndCheck.
     */
    @Test
    fun signOutUnregistersPushLogsOutAndRestarts() = leaveThroughAndCheck("Sign out")

    /**
     * Closing the account must go through the same unregister, removal and restart as signing out.
     */
    @Test
    fun closeAccountUnregistersPushClosesTheAccountAndRestarts() = leaveThroughAndCheck("Close account")
}
