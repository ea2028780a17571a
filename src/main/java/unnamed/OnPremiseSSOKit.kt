package unnamed

import android.content.Context
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK

/**
 * The sign-in kit for an on-premise server. Its accounts live in a store of their own, so they
 * never mix with the cloud kit's, and it has no server to sign in at until initializeSSO gives
 * it the server's IAM URL and OAuth client.
 *
 * @param redirectUrl where the server's sign-in page sends the user back to the app.
 */
class OnPremiseSSOKit(
    context: Context,
    private val redirectUrl: String,
) : SSOKit(IAMOAuth2SDK.getInstance(context, STORE_NAME)) {

    override fun initializeSSO(
        clientId: String?,
        clientSecret: String?,
        iamUrl: String?,
        scopes: String?,
    ) {
        sdk.init(clientId, clientSecret, iamUrl, scopes, redirectUrl)
    }

    private companion object {
        const val STORE_NAME = "iam_oauth2_onpremise_accounts"
    }
}
