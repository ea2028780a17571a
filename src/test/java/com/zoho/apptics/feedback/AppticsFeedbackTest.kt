/*
 * Tests the feedback module under Robolectric once its lifecycle listener has joined the
 * dispatcher. One test checks that one accelerometer listener exists while an activity is started,
 * that a strong shake starts the support screen naming the screen in front, and that the listener
 * goes once the last activity stops. Another checks that turning shake-for-feedback off keeps the
 * listener away. Two more check what the two user-id resolvers return for each tracking state, for
 * a guest mail and for forced anonymity. The shake flag is process-wide, so tearDown puts it back
 * on; the current user and tracking status are set inside each test that reads them.
 */
package com.zoho.apptics.feedback

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.activity.ComponentActivity
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.common.AppticsUser
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleDispatcher
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.zanalytics.SupportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** The feedback module as the app registers it when it turns the analytics SDK on. */
@RunWith(RobolectricTestRunner::class)
class AppticsFeedbackTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the app's sensor manager: its listener list is what the tests count, and it
     * delivers the accelerometer events built below.
     */
    private val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)

    @After
    fun tearDown() {
        // Restores the process-wide switch, since noShakeListenerWhileShakeForFeedbackIsOff turns
        // it off and the shake test expects a listener.
        AppticsFeedback.isShakeForFeedbackEnabled = true
    }

    private fun awaitModuleStarted() {
        // Adds an accelerometer to the shadow sensor manager, so a shake listener has a sensor to
        // register on and events can later be sent to it.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // Waits, within runUntil's 15 s limit, until the module's lifecycle listener is
        // registered, so the activity starts below are seen by the module.
        runUntil { ActivityLifeCycleDispatcher.listeners.any { it is FeedbackAppLifeCycle } }
    }

    @Test
    fun shakeListenerFollowsStartAndStopAndAShakeOpensFeedback() {
        awaitModuleStarted()
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // One started activity gives exactly one listener.
        assertEquals(1, sensors.listeners.size)
        // Navigation: the next screen starts before the first one stops.
        val next = Robolectric.buildActivity(ComponentActivity::class.java).also { first.pause(); it.setup(); first.stop() }
        // Still one listener across the overlap: the second start adds no duplicate, and the first
        // stop does not remove the listener still in use.
        assertEquals(1, sensors.listeners.size)

        val accelerometer = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).first()
        // A reading of 40 on the x axis is far above the roughly 9.8 m/s² of gravity at rest, so
        // it counts as a shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(40f, 0f, 0f)).build())
        // nextStartedActivity takes the intent the app started; it is null if the shake opened
        // nothing, and every assert below then fails.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SupportActivity::class.java.name, opened?.component?.className)
        // The default of -1 makes a missing "type" extra fail this check.
        assertEquals(1, opened?.getIntExtra("type", -1))
        // Opened by the module's own path, which gathers diagnostics and logs and names the screen in front.
        assertEquals(ComponentActivity::class.java.canonicalName, opened?.getStringExtra("screen"))

        // Stopping the last started activity leaves nothing in front, so the listener list must be
        // empty.
        next.pause().stop()
        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun noShakeListenerWhileShakeForFeedbackIsOff() {
        awaitModuleStarted()
        // Turned off before any activity starts, so the module's check at activity start already
        // sees it off.
        AppticsFeedback.isShakeForFeedbackEnabled = false
        Robolectric.buildActivity(Activity::class.java).setup()

        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun feedbackUserIdFollowsTheTrackingState() {
        AppticsUser.setCurrentUser("40000004", false)
        // Walks every tracking state: only names ending in _WITH_PII expect the id, so
        // USAGE_AND_CRASH_TRACKING_WITH_PII gives "40000004" and every other state gives null.
        AppticsTrackingState.entries.forEach { state ->
            AppticsSettings.setTrackingStatus(state)
            val expected = if (state.name.endsWith("_WITH_PII")) "40000004" else null
            // The state name is the assert message, so a failure names the state that broke.
            assertEquals(state.name, expected, AppticsFeedback.resolveSendFeedbackUserId(null, false))
            assertEquals(state.name, expected, AppticsFeedback.resolveInstantFeedbackUserId(null, false))
        }
    }

    @Test
    fun aGuestMailOrForcedAnonymityHidesTheUser() {
        AppticsUser.setCurrentUser("40000004", false)
        AppticsSettings.setTrackingStatus(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII)

        // A non-null guest mail hides the id even under a tracking state that allows it.
        assertNull(AppticsFeedback.resolveSendFeedbackUserId("guest@example.com", false))
        // true as the second argument hides the id for instant feedback under the same state.
        assertNull(AppticsFeedback.resolveInstantFeedbackUserId(null, true))
        // Same state with neither option does give an id, so the two nulls above come from the
        // options alone.
        assertFalse(AppticsFeedback.resolveSendFeedbackUserId(null, false).isNullOrEmpty())
    }
}
