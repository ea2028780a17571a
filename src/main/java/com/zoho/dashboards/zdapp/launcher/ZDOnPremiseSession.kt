package com.zoho.dashboards.zdapp.launcher

import android.content.Context

/**
 * The on-premise server the user signed in to (its URL and OAuth client), the last server that
 * signed in, and the hosts whose certificates the user chose to trust, each with the certificate
 * it showed then.
 */
class ZDOnPremiseSession(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    val host: String
        get() = preferences.getString(KEY_HOST, null).orEmpty()

    val clientId: String
        get() = preferences.getString(KEY_CLIENT_ID, null).orEmpty()

    val clientSecret: String
        get() = preferences.getString(KEY_CLIENT_SECRET, null).orEmpty()

    val hasSession: Boolean
        get() = host.isNotBlank() && clientId.isNotBlank()

    val lastSuccessfulHost: String?
        get() = preferences.getString(KEY_LAST_SUCCESSFUL_HOST, null)

    fun isHostTrusted(host: String): Boolean =
        host in preferences.getStringSet(KEY_TRUSTED_HOSTS, emptySet()).orEmpty()

    /** Trusting a host again drops its pinned certificate, so the next request pins the one it shows. */
    fun markHostTrusted(host: String) {
        val hosts = preferences.getStringSet(KEY_TRUSTED_HOSTS, emptySet()).orEmpty() + host
        preferences.edit().putStringSet(KEY_TRUSTED_HOSTS, hosts).remove(KEY_CERTIFICATE_PIN + host).apply()
    }

    /** The SHA-256 of the certificate a trusted host showed first; null until then. */
    fun certificatePin(host: String): String? = preferences.getString(KEY_CERTIFICATE_PIN + host, null)

    fun pinCertificate(host: String, pin: String) {
        preferences.edit().putString(KEY_CERTIFICATE_PIN + host, pin).apply()
    }

    fun save(serverUrl: String, clientId: String, clientSecret: String) {
        preferences.edit()
            .putString(KEY_HOST, serverUrl)
            .putString(KEY_CLIENT_ID, clientId)
            .putString(KEY_CLIENT_SECRET, clientSecret)
            .putString(KEY_LAST_SUCCESSFUL_HOST, serverUrl)
            .apply()
    }

    /** Drops the server and its client; the last successful host and the trusted hosts stay. */
    fun clear() {
        preferences.edit().remove(KEY_HOST).remove(KEY_CLIENT_ID).remove(KEY_CLIENT_SECRET).apply()
    }

    companion object {
        private const val FILE_NAME = "zd_onpremise_session"
        private const val KEY_HOST = "host"
        private const val KEY_CLIENT_ID = "clientId"
        private const val KEY_CLIENT_SECRET = "clientSecret"
        private const val KEY_LAST_SUCCESSFUL_HOST = "lastSuccessfulHost"
        private const val KEY_TRUSTED_HOSTS = "trustedHosts"
        private const val KEY_CERTIFICATE_PIN = "certificatePin:"

        private const val BASE_SCOPES = "ReportsAPI.fullaccess.all,aaaserver.profile.READ"
        private const val SHARE_SCOPES = "ReportsAPI.share.ALL"

        /** Builds from this number on also grant sharing. */
        private const val SHARE_SCOPES_MIN_BUILD = 5000

        /**
         * The OAuth scopes an on-premise server grants: servers from build [SHARE_SCOPES_MIN_BUILD]
         * on add the sharing scope; an unknown or unreadable build number gets the base scopes.
         */
        fun onPremiseOAuthScopes(buildNumber: String): String {
            val build = buildNumber.trim().toIntOrNull() ?: return BASE_SCOPES
            return if (build >= SHARE_SCOPES_MIN_BUILD) "$BASE_SCOPES,$SHARE_SCOPES" else BASE_SCOPES
        }
    }
}

/** Reads the on-premise server's build number that older app versions stored in [preferencesName]. */
class ZDOnPremiseBuildNumberReader(private val context: Context, private val preferencesName: String) {
    fun read(): String =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString("buildNumber", "").orEmpty()
}
