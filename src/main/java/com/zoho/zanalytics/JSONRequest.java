package com.zoho.zanalytics;

/**
 * A request body sent as application/json.
 */
class JSONRequest {
    final String json;

    JSONRequest(String json) {
        this.json = json;
    }
}
