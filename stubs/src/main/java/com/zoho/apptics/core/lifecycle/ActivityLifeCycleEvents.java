// Stand-in for the analytics SDK's (not served by any registry) activity lifecycle events.
package com.zoho.apptics.core.lifecycle;

public enum ActivityLifeCycleEvents {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
