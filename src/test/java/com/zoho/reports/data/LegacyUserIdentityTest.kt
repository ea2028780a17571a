/*
 * Checks the identity UserUtil reports after sign-in and after sign-out. The e-mail comes from the
 * sso.user.email system property. It is set before sign-in and cleared in tearDown, so it does not
 * carry into other tests. The user name is expected to be "User" followed by the ZUID.
 */
package com.zoho.reports.data

import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.reports.phone.util.APIUtil
import com.zoho.reports.phone.util.UrlConstant
import com.zoho.reports.utils.UserUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub

/** Job 5: the user's name, e-mail and ZUID after sign-in (cloud mode), and none after sign-out (its token revoked). */
@RunWith(RobolectricTestRunner::class)
class LegacyUserIdentityTest {
    private val server = ReportsServiceStub.start(false)

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("sso.user.email")
    }

    @Test
    fun identityFollowsTheSignedInUser() {
        System.setProperty("sso.user.email", "ann@example.com")
        LegacyDataTestSupport.signedInAgainst(server, zuid = "80000008")

        val user = UserUtil.instance
        assertEquals(listOf("User 80000008", "ann@example.com", "80000008"), listOf(user.userName, user.userEmailId, user.userZuId))

        // signout is expected to send the token revocation to accountsUrl, so it is pointed at
        // this server, where the POST is recorded.
        UrlConstant.accountsUrl = server.url()
        APIUtil.instance.signout()
        assertTrue("POST /apiauthtoken/delete" in server.requests())
        LauncherTestSupport.host.ssoKitProvider.getSSOKit(false).logoutUser {}
        // After logout, both the e-mail and the ZUID come back as empty strings, not null.
        assertEquals(listOf("", ""), listOf(user.userEmailId, user.userZuId))
    }
}
