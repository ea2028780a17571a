package com.zoho.dashboards.zdapp.launcher

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zoho.dashboards.zdfeature.settings.ui.ZDAccountItem
import com.zoho.dashboards.zdfeature.settings.ui.ZDSwitchAccountState
import unnamed.TargetType

/** One page of the login carousel. */
data class LoginCarouselSlideData(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val imageRes: Int,
)

/** Which sign-in a login runs through. */
enum class ZDLauncherLoginTarget {
    Cloud,
    OnPremise
}

/** The store's name for [ZDLauncherLoginTarget]: the target of the last successful sign-in. */
typealias ZDLauncherLastLoginTarget = ZDLauncherLoginTarget

/** A cloud account signed in on this device. */
data class ZDLauncherAccountModal(
    val zuid: String,
    val serviceUrl: String?,
    val profileName: String?,
)

/** The cloud accounts offered for switching, as the shared switch-account screen shows them. */
class ZDLauncherSwitchAccountState(
    val accountModals: List<ZDLauncherAccountModal> = emptyList(),
    currentZuid: String = "",
    canAddAccount: Boolean = false,
) : ZDSwitchAccountState(
    accountModals.map { ZDAccountItem(it.zuid, it.profileName.orEmpty(), "", null, emptyMap()) },
    currentZuid,
    canAddAccount,
)

/** What the launcher reads of the signed-in state once startup is ready. */
data class ZDLauncherSessionSnapshot(
    val canResumeSession: Boolean,
    val switchAccountState: ZDLauncherSwitchAccountState,
    val currentZuid: String?,
    val currentTargetType: TargetType?,
)

/** The on-premise server's OAuth client and the scopes to sign in with. */
data class ZDLauncherOnPremiseAuthModal(
    val clientId: String,
    val clientSecret: String,
    val iamUrl: String,
    val scopes: String,
    val serverUrl: String,
)

/** Whether the launcher holds a signed-in user. */
interface ZDAuthCheckerProtocol {
    fun isUserSignedIn(): Boolean
}

/** The device has no network connection, so no request was made. */
class ZDOnPremiseNoNetworkException : Exception("No network connection")

/**
 * A session resumes when a cloud user is signed in, or an on-premise user with a stored
 * session, and the data services are registered.
 */
fun canResumeLauncherSession(
    cloudSignedIn: Boolean,
    onPremiseSignedIn: Boolean,
    onPremiseSessionPresent: Boolean,
    dataServicesRegistered: Boolean,
): Boolean = (cloudSignedIn || (onPremiseSignedIn && onPremiseSessionPresent)) && dataServicesRegistered
