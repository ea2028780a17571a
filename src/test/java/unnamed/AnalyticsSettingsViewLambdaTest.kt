/*
 * Checks that AnalyticsSettingsViewLambda, built from the settings activity and a position,
 * returns that screen's views by position. Each lambda is called with () and returns the view. It
 * also checks that toggling those views changes the stored tracking state and the visibility of
 * the groups.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.ui.AppticsAnalyticsSettingsActivity
import com.zoho.reports.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsSettingsViewLambdaTest {

    @Test
    fun settingsScreenFindsItsViewsByPositionAndSavesTheChoice() {
        // Set before the activity is built so the screen starts from a known tracking state.
        AppticsSettings.setTrackingStatus(AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII)
        val activity = Robolectric.buildActivity(AppticsAnalyticsSettingsActivity::class.java).setup().get()
        // Position i is expected to give the view with ids[i]. Positions 6 and 7 both resolve to
        // user_stats_group.
        val ids = listOf(
            R.id.share_crash_switch, R.id.crash_group, R.id.share_logs_switch, R.id.logs_group,
            R.id.share_stats_switch, R.id.share_email_switch, R.id.user_stats_group, R.id.user_stats_group,
        )
        // Invokes each lambda and compares the returned view's id with the id listed at its
        // position.
        ids.forEachIndexed { position, id -> assertEquals(id, (AnalyticsSettingsViewLambda(activity, position)() as View).id) }
        assertTrue(AnalyticsSettingsViewLambda(activity, 0)() is SwitchCompat)
        assertTrue(AnalyticsSettingsViewLambda(activity, 5)() is AppCompatCheckBox)

        (AnalyticsSettingsViewLambda(activity, 5)() as AppCompatCheckBox).isChecked = true
        (AnalyticsSettingsViewLambda(activity, 4)() as SwitchCompat).isChecked = true
        // Checking the email box (position 5) and turning on the stats switch (position 4)
        // together move the state to usage and crash tracking with PII.
        assertEquals(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII, AppticsSettings.getTrackingStatus())
        (AnalyticsSettingsViewLambda(activity, 0)() as SwitchCompat).isChecked = false
        // Turning the crash switch (position 0) off hides the logs group at position 3.
        assertEquals(View.GONE, (AnalyticsSettingsViewLambda(activity, 3)() as View).visibility)
    }
}
