/*
 * A Robolectric test of the notification list screen. Stored notifications show first, the
 * server's list replaces them once the screen resumes, a pull-to-refresh adds newer ones, and the
 * filter sheet narrows the list. NotificationTestSupport supplies the JSON fixtures; times() maps
 * fixtures to the time ids that shownTimes reports, so screen order is compared as lists of ids.
 */
package com.zoho.reports.phone.notification

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.reports.R
import com.zoho.reports.phone.notification.NotificationTestSupport.list
import com.zoho.reports.phone.notification.NotificationTestSupport.runUntil
import com.zoho.reports.phone.notification.NotificationTestSupport.shownTimes
import com.zoho.reports.phone.notification.NotificationTestSupport.times
import com.zoho.reports.phone.notification.adapters.NotificationFilterListRv
import com.zoho.reports.phone.util.CursorUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReportsServiceStub

/** Job 1: the stored notifications at once, the server's after a refresh, narrowed by the filter sheet. */
@RunWith(RobolectricTestRunner::class)
class NotificationListTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        // Each test gets its own stub, seeded inside the test; only sign-in happens here.
        server = ReportsServiceStub.start(false)
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun storedFirstThenServersThenFilteredByCategory() {
        val stored = NotificationTestSupport.alert(9_000)
        val group = NotificationTestSupport.groupAdd(1_000)
        val comment = NotificationTestSupport.comment(2_000)
        // The alert (9_000) is stored on the device only. The comment and the group add exist only
        // on the server.
        NotificationTestSupport.storeLocally(stored)
        server.legacy.addNotification(comment)
        server.legacy.addNotification(group)

        val started = NotificationTestSupport.openFromHome()
        val screen = started.get()
        // Before resume, only the stored alert is on screen.
        runUntil { screen.shownTimes == times(stored) }
        started.resume().visible()
        // After resume and visible, the server's two items replace the stored alert, in the order
        // group (1_000) then comment (2_000).
        runUntil { screen.shownTimes == times(group, comment) }
        // The local store now holds the server's items in the same order, and the earlier alert is
        // no longer among them.
        assertEquals(times(group, comment), CursorUtil.instance.notification.map { it.timeId })

        val later = NotificationTestSupport.groupAdd(500, from = "Ravi")
        server.legacy.addNotification(later)
        // The refresh listener is called directly. The new item from "Ravi" (500) then leads the
        // list.
        screen.list.refreshListener.onRefresh()
        runUntil { screen.shownTimes == times(later, group, comment) }

        screen.findViewById<View>(R.id.filter)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        val rows = sheet.findViewById<RecyclerView>(R.id.rv_share_report)!!
        // Measuring and laying out the sheet's RecyclerView creates its rows, so a holder can be
        // found by adapter position.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 2000)
        rows.findViewHolderForAdapterPosition(NotificationFilterListRv.COMMENTS)!!.itemView.performClick()
        // Idling the main looper lets the filter apply and the sheet dismiss before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(times(comment), screen.shownTimes)
        assertTrue(!sheet.isShowing)
    }
}
