package unnamed

import android.content.Context
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK

/**
 * The sign-in kit for the cloud service: wraps the accounts SDK's default instance, so its users
 * are the cloud accounts.
 *
 * @param appName what the real SDK names the app on its sign-in page; the stand-in shows no page.
 * @param serviceScope the OAuth scopes a sign-in asks for when initializeSSO names none.
 */
class CloudSSOKit(
    context: Context,
    @Suppress("UNUSED_PARAMETER") appName: String,
    private val serviceScope: String,
) : SSOKit(IAMOAuth2SDK.getInstance(context)) {

    /** The app passes nulls, which keep the SDK's own client and server and the service scope. */
    override fun initializeSSO(
        clientId: String?,
        clientSecret: String?,
        iamUrl: String?,
        scopes: String?,
    ) {
        sdk.init(clientId, clientSecret, iamUrl, scopes ?: serviceScope, null)
    }
}
