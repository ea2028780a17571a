package com.zoho.apptics.feedback

import android.app.Application
import android.content.Intent
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleDispatcher
import com.zoho.zanalytics.SupportActivity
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
        val detector = ShakeDetector {
            application.startActivity(
                // type 1 opens the feedback form (0 would open a bug report).
                Intent(application, SupportActivity::class.java).putExtra("type", 1)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        ActivityLifeCycleDispatcher.addListener(application, FeedbackAppLifeCycle(application, detector))
    }
}
