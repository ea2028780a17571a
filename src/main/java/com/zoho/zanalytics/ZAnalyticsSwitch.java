package com.zoho.zanalytics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The switches of the feedback form. setSwitch gives them the host's thumb drawable.
 */
public class ZAnalyticsSwitch extends Switch {
    private static int switchResource = -1;

    public ZAnalyticsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (switchResource != -1) {
            setThumbResource(switchResource);
        }
    }

    static void setSwitch(int resource) {
        switchResource = resource;
    }
}
