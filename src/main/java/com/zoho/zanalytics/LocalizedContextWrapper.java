package com.zoho.zanalytics;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

/**
 * A context whose resources use the app's current default locale, for the module's dialogs.
 */
class LocalizedContextWrapper extends ContextWrapper {
    private LocalizedContextWrapper(Context base) {
        super(base);
    }

    static Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(java.util.Locale.getDefault());
        return new LocalizedContextWrapper(context.createConfigurationContext(configuration));
    }
}
