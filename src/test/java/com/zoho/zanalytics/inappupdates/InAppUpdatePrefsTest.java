/*
 * Checks that the in-app-update preference helpers store a version string, a cancelled flag and a
 * click count and read them back. It also checks that keys never written read back as an empty
 * string or false, or as true through getBooleanPrefOrTrue. The module is initialised with the
 * Robolectric application before ZAInfo.getContext() is read.
 */
package com.zoho.zanalytics.inappupdates;

import android.content.Context;

import com.zoho.zanalytics.ShakeForFeedback;
import com.zoho.zanalytics.ZAInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The in-app-update state kept in the module's preferences file, with its defaults. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdatePrefsTest {

    @Test
    public void theUpdateStateIsKeptAndUnsetKeysReadAsTheirDefaults() throws Exception {
        // Initialises the module with the Robolectric application. Every read below that takes a
        // Context uses the one ZAInfo returns after this call.
        ShakeForFeedback.initShakeForFeedback(RuntimeEnvironment.getApplication());
        Context app = ZAInfo.getContext();
        String file = PrefWrapper.HANDSET_PREFS_NAME;

        PrefWrapper.putStringPref(app, PrefWrapper.VERSION_KEY, "6.1.0", file);
        // putBooleanPref and putIntPref take no Context or file name, yet the read at the next
        // asserts passes HANDSET_PREFS_NAME. The check shows both forms reach the same file.
        PrefWrapper.putBooleanPref(true, PrefWrapper.IS_CANCELLED_KEY);
        PrefWrapper.putIntPref(2, PrefWrapper.REMIND_ME_CLICKS_KEY);
        assertEquals("6.1.0", PrefWrapper.getStringPref(app, PrefWrapper.VERSION_KEY, file));
        assertTrue(PrefWrapper.getBooleanPref(app, PrefWrapper.IS_CANCELLED_KEY, file));
        assertEquals(2, PrefWrapper.getIntPref(PrefWrapper.REMIND_ME_CLICKS_KEY));

        // POPUP_LAST_SHOW_DATE_KEY is never written in this test, so the string getter falls back
        // to the empty string.
        assertEquals("", PrefWrapper.getStringPref(app, PrefWrapper.POPUP_LAST_SHOW_DATE_KEY, file));
        assertFalse(PrefWrapper.getBooleanPref(app, PrefWrapper.UNSUPPORTED_CANCELLED_KEY, file));
        // The same unset key reads false through getBooleanPref and true through
        // getBooleanPrefOrTrue, so only the default differs between the two getters.
        assertTrue(PrefWrapper.getBooleanPrefOrTrue(app, PrefWrapper.UNSUPPORTED_CANCELLED_KEY, file));
    }
}
