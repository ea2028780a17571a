/*
 * Runs the notification screen in a landscape layout 1280dp wide, where a detail pane sits beside
 * the list. One test taps rows and checks which fragment fills the pane, then filters the list
 * through the popup. Another checks the pane keeps its fragment type across activity recreation. A
 * third feeds push messages to the service and reads which activity each posted notification
 * opens. The three notifications are built once per test instance, with times 1, 2 and 3 seconds
 * back, so the list shows account, then dataSync, then alert.
 */
package com.zoho.reports.phone.notification

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.zoho.reports.R
import com.zoho.reports.phone.notification.NotificationTestSupport.list
import com.zoho.reports.phone.notification.NotificationTestSupport.runUntil
import com.zoho.reports.phone.notification.NotificationTestSupport.shownTimes
import com.zoho.reports.phone.notification.NotificationTestSupport.tap
import com.zoho.reports.phone.notification.NotificationTestSupport.times
import com.zoho.reports.phone.notification.adapters.NotificationFilterListRv
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ReportsServiceStub

/** On a wide screen: the popup filter, details in the pane beside the list, and system notifications that open their target directly. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw600dp-w1280dp-h800dp-land")
class NotificationTabletTest {
    private lateinit var server: ReportsServiceStub
    /**
     * An account notification naming two users, the newest of the three.
     */
    private val account = NotificationTestSupport.account(1_000, "a@example.com", "b@example.com")
    /**
     * A data sync notification with one child failure 60 seconds old.
     */
    private val dataSync = NotificationTestSupport.dataSync(2_000, 60_000)
    private val alert = NotificationTestSupport.alert(3_000)

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun popupFilterAndDetailPane() {
        // Added oldest first; the list order comes from their times.
        listOf(alert, dataSync, account).forEach { server.legacy.addNotification(it) }
        val screen = NotificationTestSupport.open()
        runUntil { screen.shownTimes == times(account, dataSync, alert) }

        // Each tap replaces the pane: the account row puts a NotificationUserFragment there, the
        // data sync row a NotificationDatasyncFailFragment.
        screen.tap(account)
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.notification_detail_container) is NotificationUserFragment)
        screen.tap(dataSync)
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.notification_detail_container) is NotificationDatasyncFailFragment)

        // The filter click opens the popup held by the list fragment as pop; the filter is then
        // chosen on it directly.
        screen.findViewById<android.view.View>(R.id.filter)!!.performClick()
        screen.list.pop.onFilterClick(NotificationFilterListRv.ALERT)
        // With the ALERT filter only the alert notification remains on the list.
        assertEquals(times(alert), screen.shownTimes)
    }

    @Test
    fun aRecreatedScreenKeepsItsDetailPane() {
        listOf(dataSync, account).forEach { server.legacy.addNotification(it) }
        // openFromHome returns a created and started controller; resume and visible finish
        // bringing the screen up before the loop.
        val started = NotificationTestSupport.openFromHome().resume().visible()
        for (notification in listOf(account, dataSync)) {
            // Waited for on each pass, because recreation reloads the list and rows must be back
            // before the next tap.
            runUntil { started.get().shownTimes == times(account, dataSync) }
            started.get().tap(notification)
            val shown = started.get().supportFragmentManager.findFragmentById(R.id.notification_detail_container)!!.javaClass
            // Recreation rebuilds the activity; the pane must come back holding the same fragment
            // class that was shown before.
            started.recreate()
            assertEquals(shown, started.get().supportFragmentManager.findFragmentById(R.id.notification_detail_container)!!.javaClass)
        }
    }

    @Test
    fun systemNotificationsOpenTheReportOrTheWorkspace() {
        // The push service is built and created directly, with no message broker involved.
        val service = Robolectric.buildService(PushNotificationService::class.java).create().get()
        val manager = NotificationTestSupport.app.getSystemService(NotificationManager::class.java)!!
        fun tapTarget(notification: JSONObject): String {
            // Clearing first leaves exactly one non-summary notification after each message, which
            // single then picks out.
            manager.cancelAll()
            service.onMessageReceived(RemoteMessage.Builder("sender@push").setData(mapOf("addInfo" to notification.toString())).build())
            // Each message posts a group summary beside the child, so summaries are skipped.
            val child = shadowOf(manager).allNotifications.single { !NotificationCompat.isGroupSummary(it) }
            // The content intent's last saved intent names the activity a tap would start.
            return shadowOf(child.contentIntent).savedIntents.last().component!!.className
        }
        assertEquals(ViewDetailsActivity::class.java.name, tapTarget(alert))
        assertEquals(WorkspaceDownloadActivity::class.java.name, tapTarget(NotificationTestSupport.groupAdd(4_000)))
    }
}
