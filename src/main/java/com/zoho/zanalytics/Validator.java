package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.util.Patterns;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks of what the module sends and receives.
 */
class Validator {
    static final Validator instance = new Validator();

    /**
     * "guestmam" must be an email address, "feedinfo" a JSON object, and the feedback text and
     * file contents must not be blank.
     */
    boolean isValid(String key, String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        switch (key) {
            case "guestmam":
                return Patterns.EMAIL_ADDRESS.matcher(value).matches();
            case "feedinfo":
                try {
                    new JSONObject(value);
                    return true;
                } catch (JSONException e) {
                    return false;
                }
            default:
                return true;
        }
    }

    /**
     * The same key again within a second of its last time is throttled; each time is kept.
     */
    boolean isThrottled(ConcurrentHashMap<String, Long> lastTimes, String key, long time) {
        Long last = lastTimes.put(key, time);
        return last != null && time - last < 1000;
    }

    boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * The collector's answer for an accepted request has status 2000.
     */
    boolean isSuccess(JSONObject response) {
        return response != null && response.optInt("status") == 2000;
    }

    /**
     * A screenshot's file name: "screenshot" then a picture extension.
     */
    boolean isScreenshotName(String name) {
        return name.startsWith("screenshot") && name.matches(".*\\.(png|jpg|jpeg|webp)$");
    }
}
