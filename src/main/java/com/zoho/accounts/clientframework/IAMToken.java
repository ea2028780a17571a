/*
 * Immutable result of a token request: the access token, its expiry and an IAMErrorCodes status.
 */
package com.zoho.accounts.clientframework;

public final class IAMToken {

    private String token;
    /**
     * In the refresh path this holds the absolute time from calculateExpiry, not a remaining
     * duration.
     */
    private long expiresIn;
    private IAMErrorCodes status;


    @Override
    public String toString() {
        return "token='" + token +
                ", expiresIn=" + expiresIn +
                ", status=" + status;
    }

    /**
     * A failure result, with a null token and -1 as expiry.
     */
    IAMToken(IAMErrorCodes status) {
        this(null, -1, status);
    }

    public IAMToken(String token, long expiresIn) {
        this(token, expiresIn, IAMErrorCodes.OK);
    }

    public IAMToken(String token, long expiresIn, IAMErrorCodes status) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.status = status;
    }

    public IAMErrorCodes getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

}
