/*
 * Swipes the newest notification off the list twice: first it is brought back with the snackbar's
 * Undo action, then it is left to go and must vanish from the server and the local store. The
 * swipe is driven by calling the ItemTouchHelper callback directly on a laid-out row, then idling
 * the main looper so the posted work runs. Server and screen share the two notifications built
 * here, matched by their time values.
 */
package com.zoho.reports.phone.notification

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.zoho.reports.phone.notification.NotificationTestSupport.recycler
import com.zoho.reports.phone.notification.NotificationTestSupport.runUntil
import com.zoho.reports.phone.notification.NotificationTestSupport.shownTimes
import com.zoho.reports.phone.notification.NotificationTestSupport.times
import com.zoho.reports.phone.util.CursorUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub

/** Job 3: a swiped notification comes back with Undo; left to go, it is deleted at the server and locally. */
@RunWith(RobolectricTestRunner::class)
class NotificationSwipeDeleteTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun undoRestoresAndDismissDeletesAtServerAndLocally() {
        // The alert, at 1_000 ms back, is newer and so sits at adapter position 0, which is what
        // swipeFirst removes.
        val first = NotificationTestSupport.alert(1_000)
        val second = NotificationTestSupport.groupAdd(2_000)
        server.legacy.addNotification(second)
        server.legacy.addNotification(first)
        val screen = NotificationTestSupport.open()
        runUntil { screen.shownTimes == times(first, second) }
        // The helper is read as the recycler's first item decoration, and its private mCallback
        // field is taken by reflection so onSwiped can be called without a drag gesture.
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(screen.recycler.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        fun swipeFirst() {
            // A holder for position 0 exists only after a layout, so the list is measured and laid
            // out on each swipe, including after Undo rebuilt it.
            screen.recycler.measure(0, 0)
            screen.recycler.layout(0, 0, 1080, 4000)
            swipe.onSwiped(screen.recycler.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
            // Idling runs the posted snackbar and adapter updates before the assertions read the
            // screen.
            shadowOf(Looper.getMainLooper()).idle()
        }

        swipeFirst()
        // The swiped row leaves the list at once, while the Undo action is still offered.
        assertEquals(times(second), screen.shownTimes)
        // The snackbar's action button is the Undo action; clicking it puts the row back in its
        // old place.
        screen.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertEquals(times(first, second), screen.shownTimes)

        // No Undo this time, so the removal goes through; both stores are polled because the
        // deletes finish in the background.
        swipeFirst()
        runUntil { server.legacy.notifications().size == 1 }
        runUntil { CursorUtil.instance.notification.map { it.timeId } == times(second) }
        // The one record left on the server is the older group notification, compared by its time
        // field.
        assertEquals(times(second), server.legacy.notifications().map { it.getLong("time") })
        assertEquals(times(second), screen.shownTimes)
    }
}
