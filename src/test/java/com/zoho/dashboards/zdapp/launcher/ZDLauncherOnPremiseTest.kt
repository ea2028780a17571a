/*
 * Tests the launcher's on-premise login form against reports servers on this machine, plain or
 * https, created for each test and all closed in tearDown. The submit helper opens the form,
 * enters a URL and submits, then waits until the form stops loading and returns it so tests can
 * read its error. One test trusts an untrusted certificate through retry and goes home. Others
 * check that the same host showing another certificate is untrusted again, that a closed sign-in
 * page saves nothing, and that each URL, server and network failure has its own error. The
 * on-premise session, trusted hosts, login target store and consent preferences live in the app
 * and carry across steps within a test.
 */
package com.zoho.dashboards.zdapp.launcher

import android.content.Context
import android.net.ConnectivityManager
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.awaitState
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.configureSignIn
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.host
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.startLauncher
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ReportsServiceStub

/** The launcher's on-premise login form, against an on-premise server on this machine. */
@RunWith(RobolectricTestRunner::class)
class ZDLauncherOnPremiseTest {
    /**
     * Every server a test starts, so tearDown closes them all, including both servers of the
     * certificate test.
     */
    private val servers = mutableListOf<ReportsServiceStub>()

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        servers.forEach { it.close() }
        configureSignIn()
    }

    /**
     * Records each server as it starts, so none is left running after the test.
     */
    private fun server(https: Boolean) = ReportsServiceStub.start(https).also { servers += it }

    private fun ZDLauncherActivity.submit(url: String): ZDOnPremiseState {
        launcherViewModel.onOnPremiseLoginClick()
        // The three calls run in order without waiting: the URL is set on the opened form before
        // submit.
        launcherViewModel.onServerUrlChanged(url)
        launcherViewModel.onSubmit()
        // as? gives null for any other state, so the comparison is false and the wait goes on;
        // after 15 s awaitState returns whatever state is current and the cast below throws.
        val state = awaitState { (it as? ZDLauncherState.ShowOnPremiseLogin)?.form?.isLoading == false }
        return (state as ZDLauncherState.ShowOnPremiseLogin).form
    }

    private fun carousel() = startLauncher().also { it.awaitState { s -> s is ZDLauncherState.ShowLoginCarousel } }

    @Test
    fun untrustedServerSignsInOnceTrustedAndGoesHome() {
        val server = server(https = true).apply { setOnPremiseDetails("client-1", "secret-1", "5100") }
        val launcher = carousel()

        // The first submit stops at the certificate; onRetry then continues without a second
        // submit, and the checks below show the host ends up trusted.
        assertEquals(ZDOnPremiseError.UntrustedCertificate, launcher.submit(server.url()).error)
        launcher.launcherViewModel.onRetry()
        runUntil { launcher.isFinishing }

        assertEquals(ReportsLandingActivity::class.java.name, shadowOf(launcher).nextStartedActivity?.component?.className)
        val session = host.onPremiseSession
        // The session keeps the full URL, but trust is checked by host name alone, taken from URI.
        assertEquals(server.url(), session.host)
        assertEquals("client-1", session.clientId)
        assertTrue(session.isHostTrusted(URI(server.url()).host))
        assertTrue(host.ssoKitProvider.getSSOKit(isOnPremise = true).isUserSignedIn)
        val zuid = host.ssoKitProvider.getSSOKit(isOnPremise = true).userDetails?.zuid
        val consent = RuntimeEnvironment.getApplication().getSharedPreferences("zd_privacy_consent", Context.MODE_PRIVATE)
        // Consent is stored under the on-premise user's zuid and left pending.
        assertEquals("pending", consent.getString(zuid, null))
        assertEquals(
            ZDLauncherLoginTarget.OnPremise,
            ZDLauncherLoginTargetStore(launcher).run { runBlocking { awaitLoaded() }; lastSuccessfulLoginTarget },
        )
    }

    @Test
    fun aTrustedHostThatShowsAnotherCertificateIsUntrustedAgain() {
        // The sign-in page will close, so after the retry the form comes back with no error
        // instead of going home.
        configureSignIn(result = "cancel")
        val launcher = carousel()
        val first = server(https = true).apply { setOnPremiseDetails("client-1", "secret-1", "5100") }
        assertEquals(ZDOnPremiseError.UntrustedCertificate, launcher.submit(first.url()).error)
        launcher.launcherViewModel.onRetry()
        assertEquals(null, (launcher.awaitState { (it as? ZDLauncherState.ShowOnPremiseLogin)?.form?.isLoading == false }
            as ZDLauncherState.ShowOnPremiseLogin).form.error)

        // Another server, with a certificate of its own, answers on the same host.
        val second = server(https = true).apply { setOnPremiseDetails("client-2", "secret-2", "5100") }
        // Trust did not carry over: a different certificate on the same host gives
        // UntrustedCertificate again.
        assertEquals(ZDOnPremiseError.UntrustedCertificate, launcher.submit(second.url()).error)
    }

    @Test
    fun closedSignInPageReturnsToTheFormAndSavesNothing() {
        val server = server(https = false).apply { setOnPremiseDetails("client-1", "secret-1", "5100") }
        configureSignIn(result = "cancel")
        val launcher = carousel()

        // Over plain http there is no certificate step; the closed sign-in page returns to the
        // form with no error.
        assertEquals(null, launcher.submit(server.url()).error)
        assertFalse(launcher.isFinishing)
        assertFalse(host.onPremiseSession.hasSession)
        // No session and no login target were saved.
        assertEquals(null, ZDLauncherLoginTargetStore(launcher).run { runBlocking { awaitLoaded() }; lastSuccessfulLoginTarget })
    }

    @Test
    fun eachFormFailureHasItsOwnError() {
        val launcher = carousel()
        val vm = launcher.launcherViewModel

        // Whitespace-only input counts as empty, so the URL is trimmed before it is checked.
        assertEquals(ZDOnPremiseError.EmptyUrl, launcher.submit("  ").error)
        // A non-http scheme is refused, as normalizedServerUrl returns null for it.
        assertEquals(ZDOnPremiseError.InvalidUrl, launcher.submit("ftp://reports.local").error)

        // A server that is no on-premise server: its answer fails validation, and the stored
        // client of the earlier session is dropped.
        host.onPremiseSession.save("https://old.example", "old-client", "old-secret")
        // A server without setOnPremiseDetails is the kind the comment above describes.
        assertEquals(ZDOnPremiseError.ServerError, launcher.submit(server(https = false).url()).error)
        assertFalse(host.onPremiseSession.hasSession)

        // Clearing the error keeps the on-premise form open, so the cast below holds.
        vm.onDismissTransientError()
        assertEquals(null, (vm.state.value as ZDLauncherState.ShowOnPremiseLogin).form.error)

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the submit fails with NoNetwork even for a well-formed URL.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(ZDOnPremiseError.NoNetwork, launcher.submit("https://reports.local").error)

        // Cancelling the form returns to the carousel.
        vm.onCancelOnPremiseLogin()
        assertTrue(vm.state.value is ZDLauncherState.ShowLoginCarousel)
    }
}
