/*
 * Looks up one view in the analytics settings activity, chosen by a position fixed at
 * construction, and returns it through a no-argument function, so the lookup runs only when
 * invoked.
 */
package unnamed

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import com.zoho.apptics.ui.AppticsAnalyticsSettingsActivity
import com.zoho.reports.R

class AnalyticsSettingsViewLambda(private val activity: AppticsAnalyticsSettingsActivity, private val localPos: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        // Positions 0 to 5 pick a switch, group or checkbox; any other value, negatives included,
        // falls through to the user stats group.
        val view: Any? = when (localPos) {
            0 -> activity.findViewById<SwitchCompat>(R.id.share_crash_switch)
            1 -> activity.findViewById<Group>(R.id.crash_group)
            2 -> activity.findViewById<SwitchCompat>(R.id.share_logs_switch)
            3 -> activity.findViewById<Group>(R.id.logs_group)
            4 -> activity.findViewById<SwitchCompat>(R.id.share_stats_switch)
            5 -> activity.findViewById<AppCompatCheckBox>(R.id.share_email_switch)
            else -> activity.findViewById<Group>(R.id.user_stats_group)
        }
        return view
    }
}
