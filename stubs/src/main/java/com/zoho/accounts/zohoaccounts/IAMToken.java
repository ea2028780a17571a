// Stand-in for IAMToken of the accounts sign-in SDK (com.zoho.accounts.zohoaccounts), which no
// registry serves: the access token IAMOAuth2SDK hands out for the current user.
package com.zoho.accounts.zohoaccounts;

import androidx.annotation.NonNull;

public final class IAMToken {
    private final String token;

    IAMToken(@NonNull String token) {
        this.token = token;
    }

    /** The OAuth access token, sent as "Zoho-oauthtoken " + token in the Authorization header. */
    @NonNull
    public String getToken() {
        return token;
    }
}
