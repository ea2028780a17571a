// Stand-in for the Pushy Android SDK (me.pushy.sdk.Pushy), which no registry serves. Only the calls
// the app makes: it hands out a device token that stays the same until unregister, and keeps the
// enterprise endpoints it is given. Nothing is delivered.
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import java.security.SecureRandom;

public final class Pushy {
    private static final String PREFS = "pushy_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Pushy() {}

    /** Keeps the enterprise API and MQTT endpoints, as the SDK does. */
    public static void setEnterpriseConfig(String apiEndpoint, String mqttEndpoint, Context context) {
        prefs(context).edit().putString("api", apiEndpoint).putString("mqtt", mqttEndpoint).apply();
    }

    /** Returns this device's token, creating one (22 hex digits, like Pushy's) on first call. */
    public static synchronized String register(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 11; i++) hex.append(String.format("%02x", RANDOM.nextInt(256)));
            token = hex.toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /** Forgets the token, so the next register hands out a new one. */
    public static void unregister(Context context) {
        prefs(context).edit().remove(KEY_TOKEN).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
