package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Opens the app's feedback screen (the feedback module's SupportActivity, named by class so that
 * this launcher does not depend on the module being built).
 */
object FeedbackLauncher {
    private const val SUPPORT_ACTIVITY = "com.zoho.zanalytics.SupportActivity"

    /** Type 1 is the feedback form (0 would be the bug report); [screen] names where it was opened from. */
    fun openFeedback(activity: Activity, screen: String) {
        activity.startActivity(
            Intent().setClassName(activity, SUPPORT_ACTIVITY).putExtra("type", 1).putExtra("screen", screen)
        )
    }
}
