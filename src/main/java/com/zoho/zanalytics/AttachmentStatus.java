package com.zoho.zanalytics;

/**
 * Told of each attachment upload of a sent ticket, by attachment name.
 */
interface AttachmentStatus {
    void onSuccess(String name);

    void onFailure(String name);
}
