/*
 * Checks how refreshDataServices sets the two server URLs. With only the grid domain set,
 * mproxyUrl and analyticsUrl both take it. Once zdDomainUrl is saved, mproxyUrl takes that value
 * and analyticsUrl keeps the grid domain.
 */
package com.zoho.reports.data

import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.reports.phone.util.AppUtil
import com.zoho.reports.phone.util.UrlConstant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rule the REST client's servers rest on: the grid domain points both, a saved proxy domain overrides it. */
@RunWith(RobolectricTestRunner::class)
class LegacyUrlRulesTest {
    @Test
    fun gridDomainPointsBothServersAndAProxyDomainOverridesIt() {
        LauncherTestSupport.useLocalServiceDomain("http://127.0.0.1:9")
        // Called after each setting change, since the assertions read the constants it sets.
        LauncherTestSupport.host.ssoKitProvider.refreshDataServices()
        assertEquals(listOf("http://127.0.0.1:9", "http://127.0.0.1:9"), listOf(UrlConstant.mproxyUrl, UrlConstant.analyticsUrl))

        AppUtil.instance.zdDomainUrl = "http://127.0.0.1:10"
        // Only zdDomainUrl changed, so analyticsUrl is expected to stay on port 9 while mproxyUrl
        // moves to port 10.
        LauncherTestSupport.host.ssoKitProvider.refreshDataServices()
        assertEquals(listOf("http://127.0.0.1:10", "http://127.0.0.1:9"), listOf(UrlConstant.mproxyUrl, UrlConstant.analyticsUrl))
    }
}
