// Stand-in for the event names that the analytics SDK's build plugin generates from the app's
// event list (not served by any registry): the groups and events the app adds.
package com.zoho.apptics.analytics;

public final class ZAEvents {
    private ZAEvents() {
    }

    public enum Notification {
        NotificationClick
    }
}
