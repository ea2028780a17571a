/*
 * Robolectric tests of the Like and Reply actions on a comment notification. A comment arrives
 * through PushNotificationService as addInfo JSON and is posted as a child notification plus a
 * group summary. Each action's PendingIntent is sent directly, and the stub's comment log shows
 * what NotificationReceiver posted. The second test posts two comments and checks that the older
 * one's Like names its own comment.
 */
package com.zoho.reports.phone.notification

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.google.firebase.messaging.RemoteMessage
import com.zoho.reports.phone.notification.NotificationTestSupport.runUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReportsServiceStub

/** Job 6: Like and Reply on a comment notification reach the server through NotificationReceiver. */
@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        server.legacy.addWorkspace(7, 70, "Sales", false)
        server.legacy.addView(7, 701, "Report", "Revenue", 0)
        // Allowing share on 701 is what makes the notification's content intent carry canShare =
        // true.
        server.legacy.allowShare("701")
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun likeAndReplyArePostedToTheCommentsServer() {
        val comment = NotificationTestSupport.comment(1_000)
        Robolectric.buildService(PushNotificationService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@push").setData(mapOf("addInfo" to comment.toString())).build())
        val manager = NotificationTestSupport.app.getSystemService(NotificationManager::class.java)
        // Group summaries are skipped; exactly one child notification must exist.
        val child = shadowOf(manager).allNotifications.single { !NotificationCompat.isGroupSummary(it) }
        assertEquals(true, shadowOf(child.contentIntent).savedIntents.last().getBooleanExtra("canShare", false))
        // Destructuring takes the first two actions, which are Like and then Reply.
        val (like, reply) = child.actions.map { it.actionIntent }

        like.send()
        // Waits for the like to reach the server before the reply is sent, so the two comments are
        // logged in that order.
        runUntil { server.legacy.comments().isNotEmpty() }
        val typed = Intent()
        // Adds the typed text under NOTIFICATION_REPLY to a blank intent, in the same way the
        // system fills in a reply action.
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder(NotificationUtil.NOTIFICATION_REPLY).build()), typed,
            Bundle().apply { putCharSequence(NotificationUtil.NOTIFICATION_REPLY, "Thanks") })
        // The filled intent is passed to send, so the receiver reads "Thanks" as the RemoteInput
        // result.
        reply.send(NotificationTestSupport.app, 0, typed)
        runUntil { server.legacy.comments().size == 2 }

        val (liked, replied) = server.legacy.comments()
        // The like carries action, OBJID 701 and the commentId c-1; the reply carries the content
        // and c-1 as parentCommentId.
        assertEquals(listOf("like", "701", "c-1"), listOf(liked.getString("action"), liked.getString("OBJID"), liked.getString("commentId")))
        assertEquals(listOf("reply", "Thanks", "c-1"), listOf(replied.getString("action"), replied.getString("content"), replied.getString("parentCommentId")))
        // Once both actions are handled, no child notification remains.
        runUntil { shadowOf(manager).allNotifications.none { !NotificationCompat.isGroupSummary(it) } }
    }

    @Test
    fun aLikeOnTheOlderOfTwoCommentNotificationsLikesItsOwnComment() {
        // The first argument is 2_000 here, against 1_000 for the newer one.
        val older = NotificationTestSupport.comment(2_000)
        val manager = NotificationTestSupport.app.getSystemService(NotificationManager::class.java)
        val service = Robolectric.buildService(PushNotificationService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@push").setData(mapOf("addInfo" to older.toString())).build())
        val olderChild = shadowOf(manager).allNotifications.single { !NotificationCompat.isGroupSummary(it) }
        // Notification ids come from the clock: the newer one is posted in a later millisecond.
        val postedAt = System.currentTimeMillis()
        // Spins until the clock moves past postedAt, so the second notification gets a different
        // id.
        while (System.currentTimeMillis() == postedAt) Thread.yield()
        // Same fixture with commentId c-2, so a like on the wrong comment would log c-2.
        val newer = NotificationTestSupport.comment(1_000).put("commentId", "c-2")
        service.onMessageReceived(RemoteMessage.Builder("sender@push").setData(mapOf("addInfo" to newer.toString())).build())

        // actions[0] is Like on the older child.
        olderChild.actions[0].actionIntent.send()
        // Only the liked child is removed; the other child stays.
        runUntil { shadowOf(manager).allNotifications.count { !NotificationCompat.isGroupSummary(it) } == 1 }
        assertEquals("c-1", server.legacy.comments().single().getString("commentId"))
    }
}
