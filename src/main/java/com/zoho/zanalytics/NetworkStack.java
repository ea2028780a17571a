package com.zoho.zanalytics;

import java.util.HashMap;

/**
 * Sends one request to the collector and answers the response text, or null when it failed.
 */
interface NetworkStack {
    String performRequest(String url, String method, Object body, HashMap<String, String> headers, String userAgent);

    String performSimpleRequest(String url, String method, Object body, String userAgent);
}
