// Stand-in for the analytics SDK's event tracker (not served by any registry): it records the
// events the app adds, in order; nothing is sent anywhere.
package com.zoho.apptics.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppticsEvents {
    public static final AppticsEvents INSTANCE = new AppticsEvents();

    private final List<String> events = new CopyOnWriteArrayList<>();

    private AppticsEvents() {
    }

    public void addEvent(ZAEvents.Notification event) {
        events.add(event.getClass().getSimpleName() + "." + event.name());
    }
}
