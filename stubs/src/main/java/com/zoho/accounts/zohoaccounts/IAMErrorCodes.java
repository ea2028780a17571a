// Stand-in for IAMErrorCodes of the accounts sign-in SDK (com.zoho.accounts.zohoaccounts), which
// no registry serves: the failures IAMOAuth2SDK reports.
package com.zoho.accounts.zohoaccounts;

public enum IAMErrorCodes {
    user_cancelled("The user closed the sign-in page"),
    no_user("No user is signed in"),
    invalid_client("No accounts server is configured"),
    general_error("The sign-in failed");

    private final String description;

    IAMErrorCodes(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
