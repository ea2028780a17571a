package com.zoho.dashboards.zdapp.auth

import android.app.Activity
import com.zoho.dashboards.zdapp.di.ZDAppDataServicesRegistrar
import com.zoho.dashboards.zdapp.di.ZDAppHost
import com.zoho.dashboards.zdapp.di.ZDOnPremiseUserInfoSynchronizer
import com.zoho.dashboards.zdapp.launcher.ZDAuthCheckerProtocol
import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.FeatureGraph
import unnamed.SSOCallback
import unnamed.SSOError
import unnamed.SSOKit
import unnamed.SSOUser
import unnamed.runCatchingNonCancellation

/** Hands out the sign-in kits of the cloud and of an on-premise server. */
interface ZDSSOKitProvider {
    fun getSSOKit(isOnPremise: Boolean = false): SSOKit

    fun initializeSSO()

    /** Points the data services at the user who is now signed in. */
    fun refreshDataServices() {
        ZDAppDataServicesRegistrar.refresh()
    }
}

/** Signed in when either kit holds a user. */
class ZDAuthChecker(private val provider: ZDSSOKitProvider) : ZDAuthCheckerProtocol {
    override fun isUserSignedIn(): Boolean =
        provider.getSSOKit(isOnPremise = false).isUserSignedIn || provider.getSSOKit(isOnPremise = true).isUserSignedIn
}

/** Whether an on-premise sign-in is under way; a cloud sign-in clears it. */
object ZDLoginRedirectState {
    @Volatile
    var isOnPremiseLoginInProgress: Boolean = false
        private set

    fun setLoginInProgress(isOnPremise: Boolean) {
        isOnPremiseLoginInProgress = isOnPremise
    }

    fun clearLoginInProgress() {
        isOnPremiseLoginInProgress = false
    }
}

/** The user the app acts for: the on-premise user while an on-premise session is active, else the cloud user. */
fun resolveActiveUserDetails(app: ZDAppHost): SSOUser? {
    if (app.onPremiseSession.hasSession) {
        val onPremiseUser = ZDOnPremiseUserInfoSynchronizer.cachedUser
            ?: app.ssoKitProvider.getSSOKit(isOnPremise = true).userDetails
        if (onPremiseUser != null) return onPremiseUser
    }
    return app.ssoKitProvider.getSSOKit(isOnPremise = false).userDetails
}

object ZDUserAvatarHelper {
    /** The avatar of [zuid] as its accounts server serves it; null without a server URL. */
    fun resolveAvatarUrl(app: ZDAppHost, zuid: String): String? {
        val serviceUrl = resolveActiveUserDetails(app)?.serviceUrl ?: return null
        return "${serviceUrl.trimEnd('/')}/file?ID=$zuid&fs=thumb"
    }

    fun resolveCurrentUserAvatarUrl(app: ZDAppHost): String? =
        resolveActiveUserDetails(app)?.let { resolveAvatarUrl(app, it.zuid) }

    /** The Authorization header of the active user's token; empty when nobody is signed in. */
    suspend fun fetchAuthHeaders(app: ZDAppHost): Map<String, String> {
        val onPremise = app.onPremiseSession.hasSession &&
            app.ssoKitProvider.getSSOKit(isOnPremise = true).isUserSignedIn
        val kit = app.ssoKitProvider.getSSOKit(isOnPremise = onPremise)
        if (!kit.isUserSignedIn) return emptyMap()
        val token = suspendCancellableCoroutine { continuation ->
            kit.getAuthToken(object : SSOCallback<String> {
                override fun onSuccess(data: String) = continuation.resume(data)

                override fun onError(error: SSOError) =
                    continuation.resumeWithException(IllegalStateException("No token: ${error.message}"))
            })
        }
        return mapOf("Authorization" to "Bearer $token")
    }
}

object ZDAccountSwitchCoordinator {
    /**
     * Makes [accountId] the kit's current user, points the data services at it and starts the
     * app again from the launcher, which resumes that user's session.
     */
    suspend fun switchToAccountAndRestart(
        app: ZDAppHost,
        kit: SSOKit,
        accountId: String,
        activity: Activity,
        isOnPremise: Boolean = false,
    ) {
        check(kit.switchUser(accountId)) { "No signed-in account $accountId" }
        if (isOnPremise) ZDOnPremiseUserInfoSynchronizer(app).refresh()
        app.ssoKitProvider.refreshDataServices()
        ZDAppNavigator.navigateToLauncher(activity)
        activity.finish()
    }
}

/**
 * Drops what the app keeps for the user who was signed in: the workspaces read for them, the
 * cached on-premise user and, with [clearOnPremiseSession], the on-premise server they used; the
 * data services then follow whoever is signed in now.
 */
suspend fun clearLocalUserData(app: ZDAppHost, clearOnPremiseSession: Boolean): Result<Unit> =
    runCatchingNonCancellation {
        withContext(Dispatchers.IO) {
            if (clearOnPremiseSession) app.onPremiseSession.clear()
            FeatureGraph.clearUserData()
        }
        app.refreshOnPremiseUserInfo()
        app.ssoKitProvider.refreshDataServices()
    }
