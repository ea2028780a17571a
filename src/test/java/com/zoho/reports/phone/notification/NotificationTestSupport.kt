/*
 * Builds notification JSON in the server's format and opens the notification list the way the home
 * screen does. Every builder starts from base, which stamps a type, a sender and a time counted
 * back from one fixed now. Tests add that JSON to the stub, open the screen, then wait with
 * runUntil until shownTimes equals times of the same objects, which works because both sides use
 * the time field. The extension helpers read the list fragment, the recycler and its rows, and lay
 * the list out before looking for a row.
 */
package com.zoho.reports.phone.notification

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator
import com.zoho.reports.R
import com.zoho.reports.data.LegacyDataTestSupport
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel
import com.zoho.reports.phone.notification.adapters.NotificationListRv
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity
import com.zoho.reports.phone.util.CursorUtil
import com.zoho.reports.phone.util.UrlConstant
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ReportsServiceStub

/** Notifications as the server sends them, and the list screen opened the way home opens it. */
internal object NotificationTestSupport {
    /**
     * Taken once, so a given offset yields the same time in every builder; groupAdd(1_000) lies at
     * now minus 1000 and sorts above groupAdd(2_000).
     */
    private val now = System.currentTimeMillis()
    val app get() = LegacyDataTestSupport.app

    fun signedInAgainst(server: ReportsServiceStub) {
        // With a zero animator scale, animated changes such as row removals end at once instead of
        // spreading over later looper runs.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        LegacyDataTestSupport.signedInAgainst(server)
        // Photo lookups go to the stub; the trailing slash lets request paths be appended
        // directly.
        UrlConstant.contactsUrl = server.url() + "/"
    }

    /**
     * fromZuId is "zu-" plus the sender name, the key the photo test uses for both the stored file
     * and the server contact.
     */
    private fun base(type: Int, time: Long, from: String = "Asha") = JSONObject().put("type", type).put("time", now - time)
        .put("fromZuId", "zu-$from").put("fromDisplayName", from).put("orgName", "Acme")

    fun groupAdd(time: Long, from: String = "Asha", dbId: String = "7") = base(2, time, from).put("subType", 1)
        .put("dbId", dbId).put("dbName", "Sales").put("groupName", "Team")

    /**
     * One viewsInfo entry per id, each displayed as "View " plus the id.
     */
    fun share(time: Long, vararg viewIds: String) = base(1, time).put("dbId", "7").put("dbName", "Sales")
        .put("viewsInfo", JSONArray(viewIds.map { JSONObject().put("viewId", it).put("displayName", "View $it").put("viewType", "1") }))

    fun alert(time: Long, viewId: String = "701") = base(7, time).put("subject", "Revenue dropped").put("message", "below 10")
        .put("objId", viewId).put("dbId", "7").put("dbName", "Sales").put("viewTitle", "Revenue").put("viewType", 1)

    /**
     * The failure metadata carries a count of 2, the file type and the fixed now as a string.
     */
    fun schedule(time: Long) = base(4, time).put("scheduleNotificationType", 1).put("dbId", "7").put("dbName", "Sales")
        .put("notificationMetadata", JSONObject().put("failureCount", 2).put("fileType", "CSV").put("lastFailureTime", "$now"))

    fun comment(time: Long, subType: Int = 1) = base(5, time).put("notificationSubType", subType).put("dbId", "7")
        .put("objId", "701").put("viewTitle", "Revenue").put("commentId", "c-1").put("discussionId", "d-1")
        .put("notificationMetadata", JSONObject().put("comment", "Looks good").put("isReply", false))

    fun account(time: Long, vararg users: String) = base(6, time).put("action", 1).put("domainName", "acme")
        .put("notificationMetadata", JSONObject().put("users", JSONArray(users.toList())).put("dbName", "Sales"))

    /**
     * Each failure offset becomes a child whose timeVal is a string; dataSync(2_000, 60_000)
     * yields one child 60 seconds before now.
     */
    fun dataSync(time: Long, vararg failures: Long) = base(14, time).put("integrationNotificationType", 1)
        .put("connectorName", "CRM").put("dbId", "7").put("dbName", "Sales")
        .put("childNotifications", JSONArray(failures.map { JSONObject().put("timeVal", "${now - it}") }))
        .put("notificationMetadata", JSONObject().put("dbId", "7").put("errorMessage", "timeout"))

    /** Stores notifications locally, as an earlier fetch would have. */
    fun storeLocally(vararg notifications: JSONObject) = CursorUtil.instance.insertNotifications(notifications.map {
        // response holds the full JSON text and timeId its time, the value shownTimes later reads
        // back.
        NotificationViewModel().apply { response = it.toString(); timeId = it.getLong("time") }
    })

    /** Home opened for the launcher's notifications path, and the list screen it starts (created, not yet resumed). */
    fun openFromHome(): ActivityController<GlobalNotificationActivity> {
        // setup runs the home activity through resume with the from-notification extra, after
        // which it has started the list screen.
        val home = Robolectric.buildActivity(ReportsLandingActivity::class.java,
            Intent(app, ReportsLandingActivity::class.java).putExtra(ZDAppNavigator.EXTRA_FROM_NOTIFICATION, true)).setup().get()
        val started = shadowOf(home).nextStartedActivity
        // Fails unless home started the notification list; the captured intent is then reused so
        // the list sees the same extras.
        assertEquals(GlobalNotificationActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(GlobalNotificationActivity::class.java, started).create().start()
    }

    /**
     * Resumed and made visible, so the list fragment starts loading.
     */
    fun open(): GlobalNotificationActivity = openFromHome().resume().visible().get()

    val GlobalNotificationActivity.list get() = supportFragmentManager.findFragmentById(R.id.notification_container) as NotificationFragmentNew
    val GlobalNotificationActivity.recycler get() = findViewById<RecyclerView>(R.id.notification_recyclerview)!!
    /**
     * The adapter's data order, newest first, as the times the tests compare against.
     */
    val GlobalNotificationActivity.shownTimes get() = (recycler.adapter as NotificationListRv).data.map { it.timeId }

    fun times(vararg notifications: JSONObject) = notifications.map { it.getLong("time") }

    /** Runs the main looper until [condition] holds; background work goes on meanwhile. */
    fun runUntil(condition: () -> Boolean) {
        // The check evaluates the condition once more and throws "condition not reached" if the
        // wait ended without it holding.
        LauncherTestSupport.runUntil(condition)
        check(condition()) { "condition not reached" }
    }

    /** Lays the list out; the row showing [notification]. */
    fun GlobalNotificationActivity.row(notification: JSONObject): View {
        // An exact 1080 by 4000 size lays out enough rows for a holder to exist; if the time is
        // not shown, indexOf gives -1, no holder is found and the double-bang throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return recycler.findViewHolderForAdapterPosition(shownTimes.indexOf(notification.getLong("time")))!!.itemView
    }

    fun GlobalNotificationActivity.tap(notification: JSONObject) {
        // The main looper is idled so the click's posted work, such as a fragment transaction into
        // the pane, is done before the caller checks.
        row(notification).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
