package com.zoho.zanalytics;

import android.content.Context;

/**
 * The module's context for its sub-packages.
 */
public class ZAInfo {
    public static Context getContext() {
        return Utils.getContext();
    }
}
