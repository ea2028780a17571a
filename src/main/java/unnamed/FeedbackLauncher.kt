package unnamed

import android.app.Activity
import android.content.Intent
import com.zoho.zanalytics.SupportActivity

/** Opens the app's feedback screen, the feedback module's [SupportActivity]. */
object FeedbackLauncher {
    /** Type 1 is the feedback form (0 would be the bug report); [screen] names where it was opened from. */
    fun openFeedback(activity: Activity, screen: String) {
        activity.startActivity(
            Intent(activity, SupportActivity::class.java).putExtra("type", 1).putExtra("screen", screen)
        )
    }
}
