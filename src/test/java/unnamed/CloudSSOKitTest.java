/*
 * Exercises CloudSSOKit through the SSOKit interface: it builds a kit with an app name and scope
 * string, initialises it with nulls, and signs in through openSignInView from a Robolectric
 * activity. The user and the outcome of a sign-in come from the system properties sso.user.email,
 * sso.user.zuid and sso.signin.result. Each test sets these properties and clearSettings removes
 * them. Every callback appends either its Boolean or the error code to results, so the list
 * records each sign-in attempt in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cloud kit as the app uses it: built and initialised as in ZAApplication, signed in as in the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CloudSSOKitTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    private SSOKit startedKit() {
        SSOKit kit = new CloudSSOKit(activity.getApplication(), "Analytics", "Reports.READ");
        // The kit is expected to start with no user signed in after this call, as the first test
        // checks before signing in.
        kit.initializeSSO(null, null, null, null);
        return kit;
    }

    private void signIn(SSOKit kit) {
        kit.openSignInView(activity, false, new SSOCallback<Boolean>() {
            @Override public void onSuccess(Boolean data) { results.add(data); }
            @Override public void onError(SSOError error) { results.add(error.getCode()); }
        });
    }

    @After
    public void clearSettings() {
        // System properties are shared by the whole JVM. Clearing them after each test keeps one
        // test's user or outcome from steering the next.
        for (String key : Arrays.asList("sso.user.email", "sso.user.zuid", "sso.signin.result")) {
            System.clearProperty(key);
        }
    }

    @Test
    public void signInSignsTheConfiguredUserIn() {
        System.setProperty("sso.user.email", "ada@example.com");
        System.setProperty("sso.user.zuid", "4711");
        SSOKit kit = startedKit();
        assertFalse(kit.isUserSignedIn());

        signIn(kit);

        // One sign-in reports success exactly once through onSuccess.
        assertEquals(Arrays.asList(true), results);
        assertTrue(kit.isUserSignedIn());
        SSOUser user = kit.getUserDetails();
        assertEquals("4711", user.getZuid());
        assertEquals("ada@example.com", user.getEmail());
        // The signed-in user is the only account the kit lists.
        assertEquals(Arrays.asList(user), kit.getUsersList());
    }

    @Test
    public void dismissalAndErrorLeaveTheUserSignedOut() {
        // No user properties are set here, so only sso.signin.result decides how each attempt
        // ends.
        SSOKit kit = startedKit();
        System.setProperty("sso.signin.result", "cancel");
        signIn(kit);
        System.setProperty("sso.signin.result", "error");
        signIn(kit);

        // A cancelled sign-in arrives through onSuccess as false, not as an error. A failed one
        // arrives through onError with SignInFailed. Neither attempt leaves a user signed in.
        assertEquals(Arrays.asList(false, SSOError.Code.SignInFailed), results);
        assertFalse(kit.isUserSignedIn());
    }
}
