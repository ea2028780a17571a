package com.zoho.dashboards.zdapp.push

import android.content.Context
import androidx.core.content.edit
import com.zoho.dashboards.zdapp.migration.ZDLegacyPushState

/**
 * Persists the push registration state in its own SharedPreferences file, so the registrar can
 * tell an unchanged token from a new one across process restarts.
 */
class ZDPushTokenStore(context: Context) {

    private companion object {
        const val FILE_NAME = "zd_push_registration"
        const val KEY_FCM_TOKEN = "fcm_token"
        const val KEY_PUSHY_TOKEN = "pushy_token"
        const val KEY_INSTALLATION_ID = "installation_id"
        const val KEY_REGISTERED = "registered"
        const val KEY_USER_KEY = "user_key"
        const val KEY_USER_PREFERENCE_ALLOWED = "user_preference_allowed"
        const val KEY_LEGACY_MIGRATED = "legacy_migrated"
    }

    private val prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun fcmToken(): String = prefs.getString(KEY_FCM_TOKEN, "").orEmpty()

    fun setFcmToken(token: String) = prefs.edit { putString(KEY_FCM_TOKEN, token) }

    fun pushyToken(): String = prefs.getString(KEY_PUSHY_TOKEN, "").orEmpty()

    fun setPushyToken(token: String) = prefs.edit { putString(KEY_PUSHY_TOKEN, token) }

    fun installationId(): String = prefs.getString(KEY_INSTALLATION_ID, "").orEmpty()

    fun setInstallationId(id: String) = prefs.edit { putString(KEY_INSTALLATION_ID, id) }

    fun isRegistered(): Boolean = prefs.getBoolean(KEY_REGISTERED, false)

    fun setRegistered(registered: Boolean) = prefs.edit { putBoolean(KEY_REGISTERED, registered) }

    fun setUserKey(key: String) = prefs.edit { putString(KEY_USER_KEY, key) }

    /** Push is on until the user turns it off in settings. */
    fun isUserPreferenceAllowed(): Boolean = prefs.getBoolean(KEY_USER_PREFERENCE_ALLOWED, true)

    fun setUserPreferenceAllowed(allowed: Boolean) =
        prefs.edit { putBoolean(KEY_USER_PREFERENCE_ALLOWED, allowed) }

    /**
     * Copies the legacy app's push state once. The registrar calls this before every register, so
     * it only fills values this store does not hold yet and then never runs again; state written
     * by the current app always wins.
     */
    fun migrateLegacyState(pushState: ZDLegacyPushState) {
        if (prefs.getBoolean(KEY_LEGACY_MIGRATED, false)) return
        prefs.edit {
            pushState.fcmToken?.takeIf { fcmToken().isBlank() }?.let { putString(KEY_FCM_TOKEN, it) }
            pushState.pushyToken?.takeIf { pushyToken().isBlank() }?.let { putString(KEY_PUSHY_TOKEN, it) }
            pushState.installationId?.takeIf { installationId().isBlank() }
                ?.let { putString(KEY_INSTALLATION_ID, it) }
            pushState.isRegistered?.takeIf { !prefs.contains(KEY_REGISTERED) }
                ?.let { putBoolean(KEY_REGISTERED, it) }
            pushState.notificationsEnabled?.takeIf { !prefs.contains(KEY_USER_PREFERENCE_ALLOWED) }
                ?.let { putBoolean(KEY_USER_PREFERENCE_ALLOWED, it) }
            putBoolean(KEY_LEGACY_MIGRATED, true)
        }
    }
}
