package com.zoho.reports.utils

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.UserData
import com.zoho.reports.phone.AppGlobal

/** The accounts SDK's data of the signed-in cloud user, the store the cloud sign-in kit keeps. */
object ZUtil {
    fun getUserData(): UserData? = IAMOAuth2SDK.getInstance(AppGlobal.appGlobalInstance).currentUser
}
