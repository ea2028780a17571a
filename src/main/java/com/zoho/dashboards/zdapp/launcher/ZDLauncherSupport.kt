package com.zoho.dashboards.zdapp.launcher

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zoho.dashboards.zdapp.R
import com.zoho.dashboards.zdapp.di.ZDAppHost
import com.zoho.dashboards.zdapp.di.network.OnPremiseRequestUtil
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiFailure
import unnamed.ApiResult
import unnamed.ApiSuccess
import unnamed.AppVariant
import unnamed.SSOError

fun isDeviceNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/**
 * Asks the on-premise server for its mobile OAuth client and build number
 * (GET {server}/api/mobile/oauth-details). The answer is used only when it names a client id or
 * a build number; the build number is kept for the scope checks. [allowUntrustedSsl] accepts a
 * certificate the user chose to trust for this host: the first one it shows then, kept in
 * [session]; another one fails as untrusted.
 */
suspend fun fetchValidatedOnPremiseOAuthResponse(
    serverUrl: String,
    variant: AppVariant,
    appVersion: String,
    allowUntrustedSsl: Boolean,
    session: ZDOnPremiseSession,
): ApiResult = withContext(Dispatchers.IO) {
    try {
        val url = "$serverUrl/api/mobile/oauth-details".toHttpUrl().newBuilder()
            .addQueryParameter("variant", variant.name)
            .addQueryParameter("appVersion", appVersion)
            .build()
        val body = onPremiseClient(allowUntrustedSsl, url.host, session).newCall(Request.Builder().url(url).build()).execute().use {
            if (!it.isSuccessful) throw IOException("Server answered HTTP ${it.code}")
            it.body?.string().orEmpty()
        }
        val json = JSONObject(body)
        val buildNumber = json.optString("buildNumber")
        val clientId = json.optString("clientId")
        if (buildNumber.isBlank() && clientId.isBlank()) throw IOException("Not an on-premise server answer")
        if (buildNumber.isNotBlank()) OnPremiseRequestUtil.updateBuildNumber(buildNumber)
        ApiSuccess(
            ZDLauncherOnPremiseAuthModal(
                clientId = clientId,
                clientSecret = json.optString("clientSecret"),
                iamUrl = json.optString("iamUrl").ifBlank { "$serverUrl/iam" },
                scopes = ZDOnPremiseSession.onPremiseOAuthScopes(buildNumber),
                serverUrl = serverUrl,
            )
        )
    } catch (e: IOException) {
        ApiFailure(e)
    } catch (e: JSONException) {
        ApiFailure(IOException("Not an on-premise server answer", e))
    } catch (e: IllegalArgumentException) {
        ApiFailure(e)
    }
}

@SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
private fun onPremiseClient(allowUntrustedSsl: Boolean, host: String, session: ZDOnPremiseSession): OkHttpClient {
    if (!allowUntrustedSsl) return OkHttpClient()
    val trustPinned = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            val pin = MessageDigest.getInstance("SHA-256").digest(chain[0].encoded).joinToString("") { "%02x".format(it) }
            val kept = session.certificatePin(host) ?: return session.pinCertificate(host, pin)
            if (pin != kept) throw CertificateException("$host shows another certificate than the one trusted")
        }
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }
    val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustPinned), SecureRandom()) }
    return OkHttpClient.Builder()
        .sslSocketFactory(sslContext.socketFactory, trustPinned)
        // The pin, kept per host, ties the certificate to this host.
        .hostnameVerifier { _, _ -> true }
        .build()
}

/**
 * A server that failed validation must not be resumed on the next start: its stored client is
 * dropped, unless an on-premise user is still signed in with it.
 */
suspend fun clearOnPremiseCredentialsAfterValidationFailure(host: ZDAppHost) {
    if (host.ssoKitProvider.getSSOKit(isOnPremise = true).isUserSignedIn) return
    withContext(Dispatchers.IO) { host.onPremiseSession.clear() }
}

/** Why a cloud sign-in failed, as the launcher reports it. */
enum class ZDCloudLoginError {
    SignInFailed,
    NotConfigured;

    fun toDisplayMessage(context: Context): String = context.getString(
        when (this) {
            SignInFailed -> R.string.zd_launcher_generic_error
            NotConfigured -> R.string.zd_launcher_sign_in_unavailable
        }
    )
}

fun SSOError.toCloudLoginError(): ZDCloudLoginError = when (code) {
    SSOError.Code.SignInFailed -> ZDCloudLoginError.SignInFailed
    SSOError.Code.NotConfigured -> ZDCloudLoginError.NotConfigured
}
