package com.zoho.zanalytics;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The events the module records about its own prompts (e.g. a screenshot report offered), in the
 * order they happen.
 */
class ZAnalyticsEvents {
    static final List<String> events = new ArrayList<>();

    static void addEvent(String name, JSONObject properties) {
        events.add(properties == null ? name : name + " " + properties);
        Utils.logDebug("event " + name);
    }
}
