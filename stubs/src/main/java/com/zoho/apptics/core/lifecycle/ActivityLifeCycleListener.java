// Stand-in for the analytics SDK's (not served by any registry) activity lifecycle listener, which
// its modules implement.
package com.zoho.apptics.core.lifecycle;

import android.app.Activity;

public interface ActivityLifeCycleListener {
    void onLifeCycleEvent(ActivityLifeCycleEvents event, Activity activity);
}
