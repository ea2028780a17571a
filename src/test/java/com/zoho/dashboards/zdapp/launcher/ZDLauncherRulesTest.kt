/*
 * Plain JUnit tests, without Robolectric, for pure functions: on-premise OAuth scopes by server
 * build, server URL normalisation, when a launcher session may resume, and which app versions get
 * the what's-new content.
 */
package com.zoho.dashboards.zdapp.launcher

import com.zoho.dashboards.zdapp.whatsnew.isEligibleAppVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the launcher's jobs rest on. */
class ZDLauncherRulesTest {

    @Test
    fun onPremiseScopesFollowTheServerBuild() {
        // An empty build gives the base scopes; "4999" and a non-numeric build give the same,
        // while " 5000 " is trimmed, read as a number and adds ReportsAPI.share.ALL after a comma.
        val base = ZDOnPremiseSession.onPremiseOAuthScopes("")
        assertEquals(base, ZDOnPremiseSession.onPremiseOAuthScopes("4999"))
        assertEquals(base, ZDOnPremiseSession.onPremiseOAuthScopes("build-x"))
        assertEquals("$base,ReportsAPI.share.ALL", ZDOnPremiseSession.onPremiseOAuthScopes(" 5000 "))
    }

    @Test
    fun serverUrlsAreNormalisedOrRefused() {
        // With no scheme, https is added; surrounding spaces and the trailing slash go, and the
        // port stays.
        assertEquals("https://reports.local:8443", ZDLauncherViewModel.normalizedServerUrl(" reports.local:8443/ "))
        assertEquals("http://reports.intranet", ZDLauncherViewModel.normalizedServerUrl("http://reports.intranet"))
        assertNull(ZDLauncherViewModel.normalizedServerUrl("ftp://reports.local"))
        // A scheme with no host is refused, as is text with a space in it.
        assertNull(ZDLauncherViewModel.normalizedServerUrl("https://"))
        assertNull(ZDLauncherViewModel.normalizedServerUrl("reports local"))
    }

    @Test
    fun aSessionResumesOnlyWithASignedInUserAndRegisteredServices() {
        // Rows one and four differ only in the last flag, rows two and three only in the third;
        // each change turns true into false.
        assertTrue(canResumeLauncherSession(true, false, false, true))
        assertTrue(canResumeLauncherSession(false, true, true, true))
        assertFalse(canResumeLauncherSession(false, true, false, true))
        assertFalse(canResumeLauncherSession(true, false, false, false))
    }

    @Test
    fun whatsNewIsForTheSameReleaseLineOnly() {
        // The second version passes if it equals the first or differs only by a higher patch; a
        // lower patch, another minor version or an unparsable string fails.
        assertTrue(isEligibleAppVersion("6.1.0", "6.1.0"))
        assertTrue(isEligibleAppVersion("6.1.0", "6.1.3"))
        assertFalse(isEligibleAppVersion("6.1.2", "6.1.0"))
        assertFalse(isEligibleAppVersion("6.1.0", "6.2.0"))
        assertFalse(isEligibleAppVersion("6.1.0", "beta"))
    }
}
