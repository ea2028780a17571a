package com.zoho.apptics.feedback

/** The feedback module's switches the app can set. */
object AppticsFeedback {
    /** Whether shaking the device opens the feedback screen; read as each activity starts. */
    @Volatile
    var isShakeForFeedbackEnabled: Boolean = true
}
