/*
 * A Robolectric test of the notification preferences screen against a stub. The switches take
 * their state from the server's preference object, a row tap updates the switch, the local
 * preference and then the server, and the push switch unregisters the device and enqueues
 * registration work through WorkManager.
 */
package com.zoho.reports.phone.notification

import android.view.View
import android.widget.Switch
import androidx.work.WorkManager
import com.zoho.reports.R
import com.zoho.reports.phone.notification.NotificationTestSupport.runUntil
import com.zoho.reports.phone.util.AppUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub

/** Job 4: the switches load from the server, a row tap is saved and sent, the push switch shows the registrar's state and enqueues the registration work. */
@RunWith(RobolectricTestRunner::class)
class NotificationPreferenceTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun switchesLoadFromServerAndChangesAreSavedSentAndRegistered() {
        // SHARE is set to false on the server before the screen opens, so the load has a value to
        // change.
        server.legacy.notificationPreferences().put("SHARE", false)
        val screen = Robolectric.buildActivity(NotificationPreferenceActivity::class.java).setup().get()
        val share = screen.findViewById<Switch>(R.id.share)!!
        val group = screen.findViewById<Switch>(R.id.group)!!
        // Waits until the stored preference and the share switch both show false; GROUPS, not set
        // on the server, stays checked.
        runUntil { AppUtil.getNotificationPreference()["notificationPrefShare"] == false && !share.isChecked }
        assertTrue(group.isChecked)

        // A tap on the row segment, not on the switch, flips the switch and the local value at
        // once. The server copy turns false afterwards.
        screen.findViewById<View>(R.id.group_segment)!!.performClick()
        assertFalse(group.isChecked)
        assertEquals(false, AppUtil.getNotificationPreference()["notificationPrefGroups"])
        runUntil { !server.legacy.notificationPreferences().optBoolean("GROUPS", true) }
        // The send keeps SHARE false on the server, so updating one preference does not reset the
        // others.
        assertEquals(false, server.legacy.notificationPreferences().getBoolean("SHARE"))

        screen.findViewById<View>(R.id.comment_segment)!!.performClick()
        assertFalse(screen.findViewById<Switch>(R.id.comment)!!.isChecked)
        assertEquals(false, AppUtil.getNotificationPreference()["notificationComments"])

        val push = screen.findViewById<Switch>(R.id.switch_notification)!!
        assertTrue(push.isChecked)
        // The push switch starts checked. Clicking it clears the local registered state.
        push.performClick()
        assertFalse(AppUtil.isDeviceRegisteredForPushNotification())
        // Exactly one work item is tagged "workspaceSync", and it also carries the push worker's
        // class name as a tag.
        val work = WorkManager.getInstance(screen).getWorkInfosByTag("workspaceSync").get()
        assertEquals(1, work.size)
        assertTrue(work[0].tags.contains("com.zoho.reports.workManager.PushNotificationWorkManager"))
    }
}
