/*
 * Tests the launcher's cloud sign-in and sign-up under Robolectric against a reports service
 * started for each test. Each test first sets, through configureSignIn, the user and outcome the
 * sign-in page will produce. It then starts the launcher, waits for the login carousel, and drives
 * either the view model or the activity's sign-up flow. Checks cover the resulting state, the
 * started activity, and what was saved: signed-in user, last login target, analytics user,
 * registered devices and consent. Teardown drains the main looper, then closes the server, then
 * resets the sign-in system properties to their defaults.
 */
package com.zoho.dashboards.zdapp.launcher

import android.content.Context
import com.zoho.apptics.common.AppticsUser
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.awaitState
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.configureSignIn
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.host
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.startLauncher
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.ReportsServiceStub

/** The launcher's cloud sign-in and sign-up, from the login carousel to home. */
@RunWith(RobolectricTestRunner::class)
class ZDLauncherLoginTest {
    /**
     * The false argument starts the server without https, as the on-premise test's server(https)
     * helper shows.
     */
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        // Set before any launcher starts, so each request the app makes in the test reaches this
        // server.
        LauncherTestSupport.useLocalServiceDomain(server.url())
    }

    @After
    fun tearDown() {
        // Drained before the server closes, so work still queued runs while the service is
        // reachable.
        LauncherTestSupport.drainMainLooper()
        server.close()
        // Sign-in settings are system properties and outlive the test, so they go back to their
        // defaults.
        configureSignIn()
    }

    /**
     * Returns only once the carousel shows, the starting point for every flow here.
     */
    private fun carousel(): ZDLauncherActivity = startLauncher().also { launcher ->
        launcher.awaitState { it is ZDLauncherState.ShowLoginCarousel }
    }

    private fun assertWentHome(launcher: ZDLauncherActivity) {
        // Waits for the launcher to finish, then checks that the activity it started is home.
        runUntil { launcher.isFinishing }
        assertEquals(ReportsLandingActivity::class.java.name, shadowOf(launcher).nextStartedActivity?.component?.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun cloudSignInRegistersPushAndGoesHome() {
        // A CN user's push goes through the Pushy provider, whose token the service then registers.
        configureSignIn(zuid = "20000002", location = "cn")
        val launcher = carousel()

        launcher.launcherViewModel.onCloudLoginClick()
        assertWentHome(launcher)

        assertEquals("20000002", host.ssoKitProvider.getSSOKit(false).userDetails?.zuid)
        // A new store instance reads the target, so the value must have been persisted, not just
        // held by the launcher.
        assertEquals(ZDLauncherLoginTarget.Cloud, ZDLauncherLoginTargetStore(launcher).run { runBlocking { awaitLoaded() }; lastSuccessfulLoginTarget })
        // The analytics user is the display name configureSignIn sets, "User 20000002", not the
        // zuid.
        assertEquals("User 20000002", AppticsUser.getCurrentUser())
        // Exactly one device registered, so the push step ran once.
        assertEquals(1, server.registeredDevices().size)
        assertEquals("pushy", server.registeredDevices().values.single().getString("providerId"))
        val consent = RuntimeEnvironment.getApplication().getSharedPreferences("zd_privacy_consent", Context.MODE_PRIVATE)
        // Consent is stored under the zuid and left pending after sign-in.
        assertEquals("pending", consent.getString("20000002", null))
    }

    @Test
    fun dismissedSignInReturnsToTheCarouselAndAFailedOneShowsItsError() {
        configureSignIn(result = "cancel")
        val launcher = carousel()
        launcher.launcherViewModel.onCloudLoginClick()
        // Waits for the in-progress state to end, then requires the carousel rather than a
        // failure.
        assertTrue(launcher.awaitState { it !is ZDLauncherState.LoginInProgress } is ZDLauncherState.ShowLoginCarousel)

        configureSignIn(result = "error")
        launcher.launcherViewModel.onCloudLoginClick()
        // The same launcher is reused, so this second attempt goes from the carousel to
        // LoginFailed(true).
        assertEquals(ZDLauncherState.LoginFailed(true), launcher.awaitState { it is ZDLauncherState.LoginFailed })
        val context = RuntimeEnvironment.getApplication() as Context
        // The toast must show the SignInFailed message resolved with the app context.
        assertEquals(ZDCloudLoginError.SignInFailed.toDisplayMessage(context), ShadowToast.getTextOfLatestToast())
        // A failed sign-in leaves no user signed in.
        assertFalse(host.ssoKitProvider.getSSOKit(false).isUserSignedIn)
    }

    @Test
    fun signUpSignsTheNewUserInAndGoesHome() {
        configureSignIn(zuid = "30000003")
        val launcher = carousel()

        // Sign-up is started on the activity, not through the view model.
        launcher.openSignUpFlow()
        assertWentHome(launcher)

        // The user from configureSignIn is the one signed in after sign-up.
        assertEquals("30000003", host.ssoKitProvider.getSSOKit(false).userDetails?.zuid)
    }

    @Test
    fun closedSignUpPageLeavesTheCarouselSignedOut() {
        configureSignIn(result = "cancel")
        val launcher = carousel()

        launcher.openSignUpFlow()
        // The carousel is already the current state, so there is nothing to wait for; draining
        // lets the closed page's handling run before the checks.
        LauncherTestSupport.drainMainLooper()

        assertTrue(launcher.launcherViewModel.state.value is ZDLauncherState.ShowLoginCarousel)
        assertFalse(launcher.isFinishing)
        // Nothing was finished and nobody is signed in after the page closed.
        assertFalse(host.ssoKitProvider.getSSOKit(false).isUserSignedIn)
    }
}
