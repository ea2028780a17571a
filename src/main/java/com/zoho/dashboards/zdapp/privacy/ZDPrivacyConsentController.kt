package com.zoho.dashboards.zdapp.privacy

import com.zoho.dashboards.zdapp.privacy.data.ZDPrivacyConsentRepository

object ZDPrivacyConsentController {
    /** Arms the consent prompt for a user who has not answered it yet; answered users are left alone. */
    suspend fun requestForUserIfNeeded(zuid: String, repository: ZDPrivacyConsentRepository) {
        if (!repository.hasAnswered(zuid)) repository.markPending(zuid)
    }
}
