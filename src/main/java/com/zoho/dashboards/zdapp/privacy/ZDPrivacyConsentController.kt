package com.zoho.dashboards.zdapp.privacy

import com.zoho.dashboards.zdapp.privacy.data.ZDPrivacyConsentRepository
import kotlinx.coroutines.runBlocking

object ZDPrivacyConsentController {
    /** Arms the consent prompt for a user who has not answered it yet; answered users are left alone. */
    suspend fun requestForUserIfNeeded(zuid: String, repository: ZDPrivacyConsentRepository) {
        if (!repository.hasAnswered(zuid)) repository.markPending(zuid)
    }

    /** Whether the prompt waits for the user, for a screen that shows it when it resumes (PrivacyFragment on home). */
    @JvmStatic
    fun isPendingFor(zuid: String, repository: ZDPrivacyConsentRepository): Boolean = runBlocking { repository.isPending(zuid) }

    /** The user closed the prompt: it is not asked again. */
    @JvmStatic
    fun answeredBy(zuid: String, repository: ZDPrivacyConsentRepository) = runBlocking { repository.markAnswered(zuid) }
}
