package com.zoho.dashboards.zdapp.privacy.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Per user: whether the privacy consent was answered, and whether it is waiting to be asked. */
interface ZDPrivacyConsentRepository {
    suspend fun hasAnswered(zuid: String): Boolean

    suspend fun markPending(zuid: String)

    suspend fun isPending(zuid: String): Boolean

    suspend fun markAnswered(zuid: String)
}

/** The consent state in a preferences file, one key per user. */
class ZDPrivacyConsentDataStore(context: Context) : ZDPrivacyConsentRepository {

    private val preferences = context.applicationContext.getSharedPreferences("zd_privacy_consent", Context.MODE_PRIVATE)

    override suspend fun hasAnswered(zuid: String): Boolean = withContext(Dispatchers.IO) {
        preferences.getString(zuid, null) == ANSWERED
    }

    override suspend fun markPending(zuid: String) = withContext(Dispatchers.IO) {
        preferences.edit().putString(zuid, PENDING).apply()
    }

    override suspend fun isPending(zuid: String): Boolean = withContext(Dispatchers.IO) {
        preferences.getString(zuid, null) == PENDING
    }

    override suspend fun markAnswered(zuid: String) = withContext(Dispatchers.IO) {
        preferences.edit().putString(zuid, ANSWERED).apply()
    }

    private companion object {
        const val ANSWERED = "answered"
        const val PENDING = "pending"
    }
}
