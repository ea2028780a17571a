package unnamed

import android.app.Activity
import com.zoho.zanalytics.SupportActivity
import com.zoho.zanalytics.SupportDialogModel
import com.zoho.zanalytics.corePackage.Engine

/** Opens the app's feedback screen, the feedback module's [SupportActivity]. */
object FeedbackLauncher {
    /**
     * Opens the feedback form (type 1) through the module's own path, which gathers the diagnostics
     * and logs that go with the ticket and names [activity] as the screen it was opened from, so
     * the [screen] the caller names ("0" from settings) is not needed.
     */
    fun openFeedback(activity: Activity, screen: String) {
        Engine.setCurrentActivity(activity)
        SupportDialogModel.getInstance().openFeedback(activity.window.decorView)
    }
}
