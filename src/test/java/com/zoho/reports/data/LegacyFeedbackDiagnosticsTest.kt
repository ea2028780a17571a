/*
 * Posts the diagnostics JSON as one multipart form field over the feedback connection. It then
 * checks that the server recorded it with the signed-in ZUID and a device model. The default HTTPS
 * socket factory is saved when the test object is built and restored in tearDown. The test
 * replaces it with one that trusts the server's certificate, and that default is global to the
 * process.
 */
package com.zoho.reports.data

import com.zoho.reports.phone.util.UrlConstant
import com.zoho.reports.utils.FeedbackCommunicationUtil
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub

/** Job 6: the user and device diagnostics posted over the feedback connection, which the collector records. */
@RunWith(RobolectricTestRunner::class)
class LegacyFeedbackDiagnosticsTest {
    private val server = ReportsServiceStub.start(true)
    private val defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()

    @After
    fun tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory)
        server.close()
    }

    @Test
    fun diagnosticsArePostedAndRecorded() {
        LegacyDataTestSupport.signedInAgainst(server, zuid = "90000009")
        // The device trusts the collector's certificate; the collector is the feedback URL.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory())
        UrlConstant.feedbackUrl = server.url() + "/feedback"

        val feedback = FeedbackCommunicationUtil()
        // The connection is opened on the URL that getBaseUrl(null) returns. Its Content-Type
        // header carries the multipart boundary that the hand-written body below must use.
        val connection = feedback.getAuthenticatedConnection(feedback.getBaseUrl(null))
        val boundary = connection.getRequestProperty("Content-Type").substringAfter("boundary=")
        connection.outputStream.bufferedWriter().use {
            it.write("--$boundary\r\nContent-Disposition: form-data; name=\"diagnostics\"\r\n\r\n")
            it.write(feedback.diagnosticDetails.toString())
            it.write("\r\n--$boundary--\r\n")
        }
        // Reading the response code completes the request, and 200 means the server accepted the
        // post.
        assertEquals(200, connection.responseCode)

        val posted = server.legacy.feedback().single()
        // The JSON sits between the blank line that ends the part headers and the closing
        // boundary.
        val diagnostics = JSONObject(posted.substringAfter("\r\n\r\n").substringBefore("\r\n--$boundary"))
        assertEquals("90000009", diagnostics.getJSONObject("User Details").getString("ZUID"))
        assertTrue(diagnostics.getJSONObject("Device Details").has("Device Model"))
    }
}
