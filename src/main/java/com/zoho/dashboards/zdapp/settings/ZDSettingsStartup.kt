package com.zoho.dashboards.zdapp.settings

import com.zoho.dashboards.zdapp.auth.ZDSSOKitProvider
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.TargetType

/**
 * Brings the settings screen up to date once the app's startup work may have changed who is
 * signed in and where: the rows for the current target and the user's name and email. When the
 * target's kit has no user any more, what was kept for the previous one is cleared first (a
 * failure to clear is thrown, as an I/O or state error).
 */
suspend fun refreshSettingsStateAfterStartup(
    settingsItemsProvider: () -> ZDSettingsItemsProvider,
    targetType: () -> TargetType,
    clearLocalUserState: suspend () -> Result<Unit>,
    ssoKitProvider: () -> ZDSSOKitProvider,
    userName: () -> String,
    userEmail: () -> String,
    updateItems: (List<ZDSettingsItem>) -> Unit,
    updateProfileIdentity: (String, String) -> Unit,
) {
    val isOnPremise = targetType().isOnPremise()
    val signedIn = withContext(Dispatchers.IO) { ssoKitProvider().getSSOKit(isOnPremise).isUserSignedIn }
    if (!signedIn) clearLocalUserState().getOrThrow()
    updateItems(settingsItemsProvider().provideSettingsItems(isOnPremise))
    updateProfileIdentity(userName(), userEmail())
}
