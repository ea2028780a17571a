/*
 * Robolectric tests, on the phone layout, of how the notification list sorts each fixture type
 * into a filter and what a tap on each kind opens. The fixtures are built once per test instance
 * with distinct first arguments, so times() can tell them apart. open seeds the stub and waits for
 * the list to match. pick opens the filter sheet and taps a row, and sheetRows lays out whichever
 * bottom sheet was shown last so its rows can be found.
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
import com.zoho.reports.phone.notification.NotificationTestSupport.tap
import com.zoho.reports.phone.notification.NotificationTestSupport.times
import com.zoho.reports.phone.notification.adapters.NotificationFilterListRv
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReportsServiceStub

/** The rules the list rests on (phone): which category each type falls in, and what a tap on each kind opens. */
@RunWith(RobolectricTestRunner::class)
class NotificationRoutingTest {
    private lateinit var server: ReportsServiceStub
    private val group = NotificationTestSupport.groupAdd(1_000)
    private val schedule = NotificationTestSupport.schedule(2_000)
    private val comment = NotificationTestSupport.comment(3_000)
    /**
     * An account fixture with two addresses; the sheet it opens has two rows.
     */
    private val account = NotificationTestSupport.account(4_000, "a@example.com", "b@example.com")
    private val alert = NotificationTestSupport.alert(5_000)
    private val dataSync = NotificationTestSupport.dataSync(6_000, 60_000, 120_000)
    /**
     * A share of one view (701) and a share of two (702, 703): the first opens directly, the
     * second through a sheet.
     */
    private val oneView = NotificationTestSupport.share(7_000, "701")
    private val twoViews = NotificationTestSupport.share(8_000, "702", "703")

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    private fun open(vararg notifications: org.json.JSONObject): GlobalNotificationActivity {
        // Seeded in reverse, so that the screen shows them in argument order, which is the
        // condition the wait checks.
        notifications.reversed().forEach { server.legacy.addNotification(it) }
        val screen = NotificationTestSupport.open()
        runUntil { screen.shownTimes == times(*notifications) }
        return screen
    }

    /** The rows of the bottom sheet shown last, laid out. */
    private fun sheetRows(): RecyclerView {
        // Measuring and laying out the sheet's RecyclerView creates its rows. Without it,
        // findViewHolderForAdapterPosition would return null.
        val rows = (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<RecyclerView>(R.id.rv_share_report)!!
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 2000)
        return rows
    }

    /**
     * Opens the filter sheet and taps the row at the given position. Idling the looper then lets
     * the list update.
     */
    private fun pick(screen: GlobalNotificationActivity, filter: Int) {
        screen.findViewById<View>(R.id.filter)!!.performClick()
        sheetRows().findViewHolderForAdapterPosition(filter)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachFilterShowsItsTypes() {
        val screen = open(group, schedule, comment, account, alert, dataSync)
        // Maps each filter position to the one fixture it must leave on screen; the six fixtures
        // cover six different filters.
        mapOf(NotificationFilterListRv.SHARED to group, NotificationFilterListRv.WARNING to schedule,
            NotificationFilterListRv.COMMENTS to comment, NotificationFilterListRv.ACCOUNT to account,
            NotificationFilterListRv.ALERT to alert, NotificationFilterListRv.DATASYNC to dataSync).forEach { (filter, only) ->
            pick(screen, filter)
            assertEquals("filter $filter", times(only), screen.shownTimes)
            // The sheet opened on the previous filter: after the click only the picked row stands out.
            val grey = screen.getColor(R.color.grey_7)
            // Checks rows 0 to 6 of the sheet. A row whose text colour is not grey_7 counts as
            // highlighted, and only the picked row may be.
            val highlighted = (0 until 7).filter {
                sheetRows().findViewHolderForAdapterPosition(it)!!.itemView
                    .findViewById<android.widget.TextView>(R.id.tv_reply_comment_detail)!!.currentTextColor != grey
            }
            assertEquals("filter $filter", listOf(filter), highlighted)
        }
    }

    @Test
    fun theDataSyncFilterFollowsARefresh() {
        val screen = open(group, dataSync)
        // With DATASYNC picked, the refresh adds a new data sync (500). The group add still stays
        // hidden.
        pick(screen, NotificationFilterListRv.DATASYNC)
        val later = NotificationTestSupport.dataSync(500, 1_000)
        server.legacy.addNotification(later)
        screen.list.refreshListener.onRefresh()
        runUntil { screen.shownTimes == times(later, dataSync) }
    }

    @Test
    fun theCommentsFilterFollowsARefresh() {
        val screen = open(group, comment)
        // With COMMENTS picked, the refresh adds a new comment (500). The group add still stays
        // hidden.
        pick(screen, NotificationFilterListRv.COMMENTS)
        val later = NotificationTestSupport.comment(500)
        server.legacy.addNotification(later)
        screen.list.refreshListener.onRefresh()
        runUntil { screen.shownTimes == times(later, comment) }
    }

    @Test
    fun aRecreatedScreenKeepsShowingTheList() {
        listOf(comment, group).forEach { server.legacy.addNotification(it) }
        // Opened the way home opens it, then resumed and made visible so that the server's list
        // loads.
        val started = NotificationTestSupport.openFromHome().resume().visible()
        runUntil { started.get().shownTimes == times(group, comment) }
        // After recreate, the new activity instance must show the same two items again.
        started.recreate()
        runUntil { started.get().shownTimes == times(group, comment) }
    }

    @Test
    fun usersFailuresAndViewsOpenInSheetsAndASingleViewOpensDirectly() {
        val screen = open(account, dataSync, twoViews, oneView)
        screen.tap(account)
        // Tapping the account fixture opens a sheet with two rows; the data sync fixture's sheet
        // also has two.
        assertEquals(2, sheetRows().adapter!!.itemCount)
        screen.tap(dataSync)
        assertEquals(2, sheetRows().adapter!!.itemCount)

        screen.tap(oneView)
        // A share of one view opens the report at once, with viewId 701.
        assertEquals("701", shadowOf(NotificationTestSupport.app).nextStartedActivity.getStringExtra("viewId"))
        screen.tap(twoViews)
        // In the two-view sheet, row 1 is 703, which opens with viewSubType 1.
        sheetRows().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val report = shadowOf(NotificationTestSupport.app).nextStartedActivity
        assertEquals(ViewDetailsActivity::class.java.name, report.component!!.className)
        assertEquals("703" to 1, report.getStringExtra("viewId") to report.getIntExtra("viewSubType", 0))
    }
}
