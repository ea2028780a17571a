package com.zoho.accounts.clientframework.database;

/**
 * The stored tokens of a portal. expiry is an absolute time in epoch milliseconds; enhancedVersion
 * is the app version code at the last scope enhancement (0 when never enhanced).
 */
public class TokenTable {
    public String portalId;
    public String token;
    public String refreshToken;
    public String scopes;
    public String tokenType;
    public long expiry;
    public int enhancedVersion;

    public String getAuthToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getMillisRemaining() {
        return expiry - System.currentTimeMillis();
    }

    public boolean hasExpired() {
        return getMillisRemaining() <= 0;
    }

    @Override
    public String toString() {
        return "portalId=" + portalId + ", scopes=" + scopes + ", expiry=" + expiry + ", enhancedVersion=" + enhancedVersion;
    }
}
