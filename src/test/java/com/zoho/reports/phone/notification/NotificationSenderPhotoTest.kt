/*
 * Checks the three sources the notification list uses for a sender's avatar. A PNG already in the
 * app's files folder under the sender's id is used as is. Otherwise the photo is fetched from the
 * contacts endpoint of the ReportsServiceStub and saved to that folder. With neither, the row
 * shows the first letter of the sender's name. Each test gets a fresh stub server, signed in
 * against it and closed afterwards.
 */
package com.zoho.reports.phone.notification

import android.view.View
import com.zoho.reports.R
import com.zoho.reports.phone.notification.NotificationTestSupport.row
import com.zoho.reports.phone.notification.NotificationTestSupport.runUntil
import com.zoho.reports.phone.notification.NotificationTestSupport.shownTimes
import com.zoho.reports.phone.notification.NotificationTestSupport.times
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub

/** Job 7: a sender's photo comes from the files folder, else from the contacts server (and is kept); without one the initial shows. */
@RunWith(RobolectricTestRunner::class)
class NotificationSenderPhotoTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        // Besides signing in, this points the contacts URL at the stub, so photo fetches for Ravi
        // reach the contact added below.
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun photoFromFilesFolderElseFetchedElseInitial() {
        // Offsets are milliseconds before one fixed moment, so 1_000 is the newest; the list is
        // expected as stored, fetched, none.
        val stored = NotificationTestSupport.groupAdd(1_000, from = "Asha")
        val fetched = NotificationTestSupport.groupAdd(2_000, from = "Ravi")
        val none = NotificationTestSupport.groupAdd(3_000, from = "Mia")
        // The file name matches the fromZuId that NotificationTestSupport.base builds as "zu-"
        // plus the sender, so Asha's row needs no fetch.
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", File(NotificationTestSupport.app.filesDir, "zu-Asha.png"))
        // Only Ravi gets a contact on the server; Mia has neither a stored file nor a contact,
        // which leaves her with the initial.
        server.legacy.addContact("zu-Ravi", "Ravi", "ravi@example.com", 1)
        // Added oldest first, so the order checked next comes from the notification times, not
        // from the insertion order.
        listOf(none, fetched, stored).forEach { server.legacy.addNotification(it) }

        val screen = NotificationTestSupport.open()
        runUntil { screen.shownTimes == times(stored, fetched, none) }
        // The double-bang makes the test fail at once if a row has no view with that id.
        fun shows(notification: JSONObject, id: Int) = screen.row(notification).findViewById<View>(id)!!.visibility == View.VISIBLE
        // The fetched photo is kept in the files folder before the row shows it.
        runUntil { File(NotificationTestSupport.app.filesDir, "zu-Ravi.png").exists() }
        // Polled because avatars can arrive after the rows first bind; Mia's row must show the
        // text view instead of the image.
        runUntil { shows(stored, R.id.user_image) && shows(fetched, R.id.user_image) && shows(none, R.id.user_image_text) }
        // "M" is the first letter of Mia's display name.
        assertEquals("M", screen.row(none).findViewById<com.zoho.vtouch.views.VTextView>(R.id.user_image_text)!!.text.toString())
    }
}
