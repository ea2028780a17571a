package unnamed

import android.app.Activity
import com.zoho.apptics.appupdates.AppticsInAppUpdates
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.common.AppticsUser

/** What the app's screens ask of the analytics SDK. */
interface AppticsBridge {
    fun setDarkTheme(isDark: Boolean)

    fun checkForUpdate(activity: Activity)

    fun onActivityResult(requestCode: Int, resultCode: Int)

    fun setUser(userId: String, anonymised: Boolean)

    /** What the user lets the SDK track: the state its own analytics settings screen keeps. */
    var trackingState: AppticsTrackingState
}

/** Hands the calls on to the analytics SDK's update and user modules. */
class AppticsBridgeImpl : AppticsBridge {
    override fun setDarkTheme(isDark: Boolean) = AppticsInAppUpdates.setDarkTheme(isDark)

    override fun checkForUpdate(activity: Activity) {
        AppticsInAppUpdates.checkAndShowVersionAlert(activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) =
        AppticsInAppUpdates.onActivityResult(requestCode, resultCode)

    override fun setUser(userId: String, anonymised: Boolean) =
        AppticsUser.setCurrentUser(userId, anonymised)

    override var trackingState: AppticsTrackingState
        get() = AppticsSettings.getTrackingStatus()
        set(value) = AppticsSettings.setTrackingStatus(value)
}
