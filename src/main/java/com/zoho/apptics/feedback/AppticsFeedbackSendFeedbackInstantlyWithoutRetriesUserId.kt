/*
 * Decides which user id goes with instantly sent feedback: a guest mail id or forced anonymity
 * gives null, otherwise the signed-in user is returned only under a tracking state that includes
 * PII.
 */
package com.zoho.apptics.feedback

import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.common.AppticsUser

internal fun AppticsFeedback.resolveInstantFeedbackUserId(guestMailId: String?,forceToAnonymous:Boolean): String? {
    if (guestMailId != null) return null
    if (forceToAnonymous) return null
    // The guest and anonymity checks run first, so neither case ever reaches the user lookup.
    val currentUser = AppticsUser.getCurrentUser() ?: return null
    return when (AppticsSettings.getTrackingStatus()) {
        AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII,
        AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII,
        AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII -> currentUser
        else -> null    // tracking without PII stays anonymous
    }
}
