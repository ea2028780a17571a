package com.zoho.zanalytics;

import android.graphics.Bitmap;

/**
 * An image sent as a PNG multipart part.
 */
class ImageRequest {
    final String name;
    final Bitmap bitmap;

    ImageRequest(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }
}
