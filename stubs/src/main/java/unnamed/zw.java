// Stand-in for the analytics SDK's (not served by any registry) context holder and its
// preferences file.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class zw {

    /** The application context, set by the app before the SDK starts. */
    public static volatile Context a;

    private zw() {
    }

    /** Checks that the app has handed over its context. */
    public static void a() {
        if (a == null) throw new IllegalStateException("Analytics context not set");
    }

    public static SharedPreferences g() {
        a();
        return a.getSharedPreferences("apptics_preferences", Context.MODE_PRIVATE);
    }
}
