package com.zoho.reports.phone.domain.models;

/** A failed request: the server's error code (0 when there is none) and its message. */
public class AppError {
    private final int code;
    private final String message;

    public AppError(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
