package com.zoho.dashboards.zdapp.migration

import android.content.Context

/**
 * Push state left by the previous app generation. Every field is null when its key is absent,
 * so the migration can tell "never stored" from a stored false or empty value.
 */
data class ZDLegacyPushState(
    val fcmToken: String?,
    val pushyToken: String?,
    val installationId: String?,
    val isRegistered: Boolean?,
    val notificationsEnabled: Boolean?,
)

/** What an upgrade carries over from the legacy preferences file. */
data class ZDLegacyUpgradeState(val pushState: ZDLegacyPushState)

/**
 * Reads the legacy SharedPreferences file [name] without changing it, so a failed or repeated
 * migration can read it again.
 */
class ZDLegacyUpgradePreferencesReader(
    private val context: Context,
    private val name: String,
) {

    private companion object {
        const val KEY_FCM_TOKEN = "fcm_token"
        const val KEY_PUSHY_TOKEN = "pushy_token"
        const val KEY_INSTALLATION_ID = "installation_id"
        const val KEY_PUSH_REGISTERED = "push_registered"
        const val KEY_NOTIFICATIONS_ENABLED = "push_notifications_enabled"
    }

    fun read(): ZDLegacyUpgradeState {
        val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        fun string(key: String): String? = prefs.getString(key, null)?.takeIf { it.isNotBlank() }
        fun flag(key: String): Boolean? = if (prefs.contains(key)) prefs.getBoolean(key, false) else null
        return ZDLegacyUpgradeState(
            pushState = ZDLegacyPushState(
                fcmToken = string(KEY_FCM_TOKEN),
                pushyToken = string(KEY_PUSHY_TOKEN),
                installationId = string(KEY_INSTALLATION_ID),
                isRegistered = flag(KEY_PUSH_REGISTERED),
                notificationsEnabled = flag(KEY_NOTIFICATIONS_ENABLED),
            )
        )
    }
}
