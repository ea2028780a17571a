// Stand-in for IAMTokenCallback of the accounts sign-in SDK (com.zoho.accounts.zohoaccounts),
// which no registry serves: how IAMOAuth2SDK reports a sign-in or a token request.
package com.zoho.accounts.zohoaccounts;

public interface IAMTokenCallback {
    void onTokenFetchComplete(IAMToken token);

    void onTokenFetchFailed(IAMErrorCodes error);
}
