package com.zoho.reports.phone.util;

/** What a VRequest got: the body, or the exception that stopped it. */
public class VResponse {
    private final String body;
    private final Exception exception;

    VResponse(String body, Exception exception) {
        this.body = body;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public String get() {
        return body;
    }
}
