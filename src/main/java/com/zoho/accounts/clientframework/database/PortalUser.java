package com.zoho.accounts.clientframework.database;

/**
 * A signed-in portal: the client keys it was signed in with.
 */
public class PortalUser {
    public String portalId;
    private String clientId;
    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
