package com.zoho.apptics.feedback

import android.app.Application
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleDispatcher
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleEvents
import com.zoho.zanalytics.SupportDialogModel
import com.zoho.zanalytics.corePackage.Engine
import unnamed.nz
import unnamed.zw

/**
 * The feedback module, registered by class name when the app turns the analytics SDK on. Once
 * started it follows the app's activities, listening for a shake while one is started; a shake
 * opens the app's feedback screen.
 */
class AppticsFeedbackModuleImpl : nz.Module {
    private var started = false

    override fun f() {
        if (started) return
        started = true
        val application = zw.a.applicationContext as Application
        // A shake opens the feedback form through the module's own path (diagnostics and logs
        // gathered) from the activity in front.
        val detector = ShakeDetector { SupportDialogModel.getInstance().openFeedback(null) }
        ActivityLifeCycleDispatcher.addListener(application, FeedbackAppLifeCycle(application, detector))
        ActivityLifeCycleDispatcher.addListener(application) { event, activity ->
            if (event == ActivityLifeCycleEvents.ON_RESUME) Engine.setCurrentActivity(activity)
        }
    }
}
