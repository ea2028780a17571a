package com.zoho.accounts.clientframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.zoho.reports.accounts.AccountsRedirectActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountsServerStub;

/** The accounts server on this machine, the browser's part and waiting for the SDK's callbacks. */
final class AccountsTestSupport {
    static final String USER = "4711";

    private AccountsTestSupport() {
    }

    /** A server that knows the example's client (and its redirect uri) and the user USER. */
    static AccountsServerStub server() throws Exception {
        AccountsServerStub server = AccountsServerStub.start();
        server.addClient(AccountsExample.CLIENT_ID, AccountsExample.CLIENT_SECRET,
                RuntimeEnvironment.getApplication().getString(com.zoho.reports.R.string.redir_url));
        server.addUser(USER);
        server.setPageUser(USER);
        return server;
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper and lets background work go on until the condition holds (15 s at most). */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the SDK asks for (at once or from a background task), as Android would. */
    static <T extends Activity> T startRequested(Class<T> type) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page the ChromeTabActivity opened. */
    static String openedPage(ChromeTabActivity tab) {
        Intent view = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** The browser loads the page; the page answers with the redirect to the app. */
    static Intent loadPage(String page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        connection.disconnect();
        return redirect;
    }

    /** The browser: loads the page and follows it to the app's redirect activity. */
    static void browse(String page) throws Exception {
        Intent redirect = loadPage(page);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0);
        assertEquals(AccountsRedirectActivity.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(AccountsRedirectActivity.class, redirect).setup();
    }

    /** Sign-in through the page: the ChromeTab the SDK asked for, the page, the redirect. */
    static void completeSignInPage() throws Exception {
        browse(openedPage(startRequested(ChromeTabActivity.class)));
    }

    /** Records the callbacks of one request. */
    /** Signs in through the example, completing the sign-in page as the browser would. */
    static TokenResult signIn(AccountsExample example) throws Exception {
        TokenResult result = new TokenResult();
        example.signIn(activity(), result);
        completeSignInPage();
        return result.await();
    }

    static final class TokenResult implements IAMTokenCallback {
        volatile boolean initiated;
        volatile IAMToken token;
        volatile IAMErrorCodes error;

        @Override
        public void onTokenFetchInitiated() {
            initiated = true;
        }

        @Override
        public void onTokenFetchComplete(IAMToken token) {
            this.token = token;
        }

        @Override
        public void onTokenFetchFailed(IAMErrorCodes errorCode) {
            error = errorCode;
        }

        TokenResult await() {
            AccountsTestSupport.await(() -> token != null || error != null);
            return this;
        }
    }
}
