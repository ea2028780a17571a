package com.zoho.accounts.clientframework;

import org.json.JSONObject;

import okhttp3.Headers;

/**
 * Outcome of {@link NetworkingUtil#requestUrlConnection}: the parsed JSON body and headers on
 * success, or the error code and the exception on failure.
 */
class IAMNetworkResponse {
    private boolean success;
    private JSONObject response;
    private IAMErrorCodes iamErrorCodes;
    private Headers headers;
    private Exception exception;

    boolean isSuccess() {
        return success;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    JSONObject getResponse() {
        return response;
    }

    void setResponse(JSONObject response) {
        this.response = response;
    }

    IAMErrorCodes getIamErrorCodes() {
        return iamErrorCodes;
    }

    void setIamErrorCodes(IAMErrorCodes iamErrorCodes) {
        this.iamErrorCodes = iamErrorCodes;
    }

    void setHeaders(Headers headers) {
        this.headers = headers;
    }

    void setException(Exception exception) {
        this.exception = exception;
    }
}
