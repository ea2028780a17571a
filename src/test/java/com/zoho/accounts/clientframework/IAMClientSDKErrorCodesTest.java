/*
 * Drives the SDK into its failure paths and checks the IAMErrorCodes value that reaches the
 * caller's callback. Each test gets a fresh local server from setUp, closed in tearDown, and tunes
 * it: the user the page signs in, the client secret it accepts, failed requests and revoked users.
 * Failures come from the server's answers, from closing the sign-in page or the Google chooser,
 * and from a redirect that arrives after a local flush.
 */
package com.zoho.accounts.clientframework;

import static com.zoho.accounts.clientframework.AccountsTestSupport.USER;
import static com.zoho.accounts.clientframework.AccountsTestSupport.activity;
import static com.zoho.accounts.clientframework.AccountsTestSupport.await;
import static com.zoho.accounts.clientframework.AccountsTestSupport.browse;
import static com.zoho.accounts.clientframework.AccountsTestSupport.loadPage;
import static com.zoho.accounts.clientframework.AccountsTestSupport.openedPage;
import static com.zoho.accounts.clientframework.AccountsTestSupport.signIn;
import static com.zoho.accounts.clientframework.AccountsTestSupport.startRequested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.zoho.accounts.clientframework.AccountsTestSupport.TokenResult;
import com.zoho.reports.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AccountsServerStub;

/** The error codes the SDK hands to the calling app, from the server's answers and the user's actions. */
@RunWith(RobolectricTestRunner.class)
public class IAMClientSDKErrorCodesTest {
    private AccountsServerStub server;

    @Before
    public void setUp() throws Exception {
        server = AccountsTestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Builds the example against this test's server URL, so the SDK is initialised for the server
     * started in setUp.
     */
    private AccountsExample example() {
        return new AccountsExample(activity(), server.url());
    }

    @Test
    public void signInFailsWithTheErrorOfThePageOrOfTheCodeExchange() throws Exception {
        AccountsExample example = example();
        // The server was given only USER, so the page signs in a user it does not know, and the
        // SDK reports no_user.
        server.setPageUser("6000");
        assertEquals(IAMErrorCodes.no_user, signIn(example).error);

        server.setPageUser(USER);
        // Registering the client again with another secret makes the server reject the secret the
        // example still sends when it exchanges the page's code.
        server.addClient(AccountsExample.CLIENT_ID, "rotated-secret",
                RuntimeEnvironment.getApplication().getString(R.string.redir_url));
        assertEquals(IAMErrorCodes.invalid_client_secret, signIn(example).error);
        // Neither failed attempt leaves the user signed in.
        assertFalse(example.sdk().isUserSignedIn());
    }

    @Test
    public void tokenRequestsFailWithTheServersErrorOrANetworkError() throws Exception {
        AccountsExample example = example();
        TokenResult remote = new TokenResult();
        // A remote token for an id the server does not know fails with invalid_code.
        example.sdk().getRemoteToken("6000", remote);
        assertEquals(IAMErrorCodes.invalid_code, remote.await().error);

        // A one-minute lifetime leaves the stored token expired, so withToken cannot answer from
        // storage and has to ask the server.
        server.setTokenLifetimeMillis(60_000);
        signIn(example);
        // The single failed request reaches the caller as NETWORK_ERROR, not as a server error
        // code.
        server.failNextRequests(1);
        TokenResult hiccup = new TokenResult();
        example.withToken(hiccup);
        assertEquals(IAMErrorCodes.NETWORK_ERROR, hiccup.await().error);

        // Once the server has revoked the user, the refresh fails with invalid_code.
        server.revokeUser(USER);
        TokenResult revoked = new TokenResult();
        example.withToken(revoked);
        assertEquals(IAMErrorCodes.invalid_code, revoked.await().error);
    }

    @Test
    public void remoteTokenErrorReachesTheCallbackOnTheMainThread() {
        List<Thread> threads = new CopyOnWriteArrayList<>();
        example().sdk().getRemoteToken("6000", new IAMTokenCallback() {
            @Override public void onTokenFetchInitiated() { }
            @Override public void onTokenFetchComplete(IAMToken token) { }
            @Override public void onTokenFetchFailed(IAMErrorCodes errorCode) { threads.add(Thread.currentThread()); }
        });
        await(() -> !threads.isEmpty());
        // The failure is delivered on the main thread, so a caller may touch views in
        // onTokenFetchFailed.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void closingTheSignInPagesCancels() throws Exception {
        AccountsExample example = example();
        TokenResult browser = new TokenResult();
        example.signIn(activity(), browser);
        Intent tabIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Cycling the tab's lifecycle with no redirect received is what the SDK treats as the user
        // leaving the page. The error is read without waiting, so user_cancelled is reported
        // before the resume returns, and the tab is finished.
        ActivityController<ChromeTabActivity> tab = Robolectric.buildActivity(ChromeTabActivity.class, tabIntent).setup();
        // Back from the page without a redirect.
        tab.pause().stop().restart().start().resume();
        assertEquals(IAMErrorCodes.user_cancelled, browser.error);
        assertTrue(tab.get().isFinishing());

        TokenResult google = new TokenResult();
        example.sdk().presentGoogleAccount(google, activity(), "google-client-1.apps.example");
        GoogleSigninActivity signIn = startRequested(GoogleSigninActivity.class);
        Intent chooser = shadowOf(signIn).getNextStartedActivityForResult().intent;
        // A cancelled chooser result carrying the SIGN_IN_CANCELLED status maps to the same
        // user_cancelled code as closing the page.
        shadowOf(signIn).receiveResult(chooser, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertEquals(IAMErrorCodes.user_cancelled, google.error);
    }

    @Test
    public void enhancementTheServerAlreadyMadeIsTakenOverThenRefused() throws Exception {
        AccountsExample example = example();
        signIn(example);
        String wider = AccountsExample.SCOPES + ",ReportsAPI.share.ALL";
        // This first callback is discarded: only the grant the server records from the page is
        // wanted.
        example.sdk().enhanceToken(wider, null, new TokenResult());
        // The user grants the scopes on the page, but the redirect never reaches the app.
        loadPage(openedPage(startRequested(ChromeTabActivity.class)));

        TokenResult takenOver = new TokenResult();
        // The server already holds the wider grant, so a second enhanceToken returns a token with
        // the wider scopes without another page.
        example.sdk().enhanceToken(wider, null, takenOver);
        assertEquals(wider, server.scopesOf(takenOver.await().token.getToken()));

        TokenResult again = new TokenResult();
        example.sdk().enhanceToken(wider, null, again);
        // A third request for scopes the token already has is refused with scope_already_enhanced.
        assertEquals(IAMErrorCodes.scope_already_enhanced, again.await().error);
    }

    @Test
    public void enhancementRedirectAfterSignOutFails() throws Exception {
        AccountsExample example = example();
        signIn(example);
        TokenResult enhanced = new TokenResult();
        example.sdk().enhanceToken(AccountsExample.SCOPES + ",ReportsAPI.share.ALL", null, enhanced);
        String page = openedPage(startRequested(ChromeTabActivity.class));
        // Flushing between opening the page and the redirect leaves no signed-in user for the
        // redirect, and the enhancement fails with general_error.
        example.sdk().flush();

        browse(page);
        assertEquals(IAMErrorCodes.general_error, enhanced.await().error);
    }

    @Test
    public void revokeWithoutASignedInUserFails() {
        List<String> outcomes = new CopyOnWriteArrayList<>();
        example().signOut(new IAMClientSDK.OnLogoutListener() {
            @Override public void onLogoutSuccess() { outcomes.add("success"); }
            @Override public void onLogoutFailed() { outcomes.add("failed"); }
        });
        // The result is read without waiting, so with nobody signed in the listener's failure is
        // called before signOut returns.
        assertEquals("failed", outcomes.get(0));
    }
}
