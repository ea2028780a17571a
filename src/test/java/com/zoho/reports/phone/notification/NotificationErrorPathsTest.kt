/*
 * Robolectric tests for three edge paths in the notification code. The first builds a comment
 * notification with the builder for older systems, then clears everything with a push message that
 * carries delete_code. The second opens the notification preferences while signed out. setUp signs
 * in against a fresh stub, and the shared NotificationTestSupport supplies the app context and the
 * JSON fixtures.
 */
package com.zoho.reports.phone.notification

import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.launcher.ZDLauncherActivity
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel
import com.zoho.reports.utils.AuthUtil
import com.zoho.reports.utils.ParserUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReportsServiceStub

/** A delete_code message, the single-notification builder of older systems, and the preferences screen signed out. */
@RunWith(RobolectricTestRunner::class)
class NotificationErrorPathsTest {
    private lateinit var server: ReportsServiceStub
    /**
     * A getter, so the system NotificationManager is looked up again on each use.
     */
    private val manager get() = NotificationTestSupport.app.getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun deleteCodeClearsAndTheOlderBuilderPostsOneNotificationWithActions() {
        val comment = NotificationTestSupport.comment(1_000)
        // Wraps the comment JSON in a type-5 NotificationViewModel. parseNotification must return
        // exactly one parsed model.
        val model = ParserUtil.parseNotification(listOf(NotificationViewModel().apply { response = comment.toString(); type = 5 })).single()
        // replyToCommentId and the source JSON are set by hand before building, because the
        // builder is called directly rather than through the push service.
        model.commentsVM.replyToCommentId = "-1"
        model.notificationJsonObject = comment
        // Posts under id 3000 with group key "Group_Key_3000". The posted notification reports
        // group "Group_Comments", not the key passed in.
        NotificationUtil.instance.buildNotificationBelowN(NotificationTestSupport.app, model, 3000, "Group_Key_3000", false, "")
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Group_Comments", posted.group)
        assertEquals(listOf("Like", "Reply"), posted.actions.map { it.title.toString() })

        // An addInfo payload holding only delete_code makes the push service remove every posted
        // notification.
        Robolectric.buildService(PushNotificationService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@push").setData(mapOf("addInfo" to "{\"delete_code\":1}")).build())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun preferencesSignedOutGoToTheLauncher() {
        LauncherTestSupport.host.ssoKitProvider.getSSOKit(false).logoutUser {}
        // The logout callback is empty, so the test waits until the user reads as signed out.
        LauncherTestSupport.runUntil { !AuthUtil.isUserSignedIn() }
        val screen = Robolectric.buildActivity(NotificationPreferenceActivity::class.java).setup().get()
        // Signed out, the preferences screen starts the launcher and finishes itself.
        assertEquals(ZDLauncherActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
