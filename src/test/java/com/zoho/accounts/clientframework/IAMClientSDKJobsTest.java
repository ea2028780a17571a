/*
 * Checks the SDK's jobs one by one through the example's calls. These are moving a token kept in
 * shared preferences, sign-up, Google and JWT sign-in, returning and refreshing stored tokens,
 * check-and-logout, flush and revoke, and scope enhancement. Each test starts a fresh local server
 * in setUp that knows only the example's client and USER. The browser's part runs through
 * AccountsTestSupport, and results are read from callbacks after polling. The server stub is then
 * asked whether each token it issued is still active and which scopes it carries.
 */
package com.zoho.accounts.clientframework;

import static com.zoho.accounts.clientframework.AccountsExample.SCOPES;
import static com.zoho.accounts.clientframework.AccountsTestSupport.USER;
import static com.zoho.accounts.clientframework.AccountsTestSupport.activity;
import static com.zoho.accounts.clientframework.AccountsTestSupport.await;
import static com.zoho.accounts.clientframework.AccountsTestSupport.browse;
import static com.zoho.accounts.clientframework.AccountsTestSupport.openedPage;
import static com.zoho.accounts.clientframework.AccountsTestSupport.signIn;
import static com.zoho.accounts.clientframework.AccountsTestSupport.startRequested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zoho.accounts.clientframework.AccountsTestSupport.TokenResult;
import com.zoho.accounts.clientframework.prefutil.NewSharedPref;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountsServerStub;

/** One test per job of the accounts client SDK, through the example's calls. */
@RunWith(RobolectricTestRunner.class)
public class IAMClientSDKJobsTest {
    private AccountsServerStub server;

    @Before
    public void setUp() throws Exception {
        server = AccountsTestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private AccountsExample example() {
        return new AccountsExample(activity(), server.url());
    }

    @Test
    public void initMovesTheTokenAnEarlierVersionStoredIntoTheDatabase() throws Exception {
        // Here expires_in is stored as an absolute epoch time, and the moved token must keep
        // exactly that value.
        long expiry = System.currentTimeMillis() + 3_600_000;
        JSONObject stored = new JSONObject().put("access_token", "access-earlier").put("refresh_token", "refresh-earlier")
                .put("expires_in", expiry).put("token_type", "Bearer").put("scopes", SCOPES);
        // Written before example() runs init, because init is where this preference is read and
        // moved.
        RuntimeEnvironment.getApplication().getSharedPreferences(NewSharedPref.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(IAMConstants.DATA, stored.toString()).commit();

        AccountsExample example = example();

        assertTrue(example.sdk().isUserSignedIn());
        TokenResult token = new TokenResult();
        example.withToken(token);
        assertEquals("access-earlier", token.await().token.getToken());
        assertEquals(expiry, token.token.getExpiresIn());
        NewSharedPref pref = new NewSharedPref(RuntimeEnvironment.getApplication());
        // After the move the old preference entry is removed and MIGRATION_FINISHED is set.
        assertNull(pref.getFromStoredPref(IAMConstants.DATA, null));
        assertTrue(pref.getBooleanFromStoredPref(IAMConstants.MIGRATION_FINISHED, false));
    }

    @Test
    public void signUpPageRedirectsWithACodeThatIsExchangedForStoredTokens() throws Exception {
        // The page signs in an id the server was never given through addUser, yet the sign-up
        // still ends in an active token.
        server.setPageUser("5000");
        AccountsExample example = example();
        TokenResult signUp = new TokenResult();

        example.sdk().presentLoginScreen(activity(), signUp, "signup");
        ChromeTabActivity tab = startRequested(ChromeTabActivity.class);
        Uri page = Uri.parse(openedPage(tab));
        // Stripped of its query, the page is the server's /oauth/v2/auth endpoint, and auth_type
        // carries the mode passed to presentLoginScreen.
        assertEquals(server.url() + "/oauth/v2/auth", page.buildUpon().clearQuery().build().toString());
        assertEquals("signup", page.getQueryParameter("auth_type"));
        browse(page.toString());

        assertTrue(server.isActive(signUp.await().token.getToken()));
        assertTrue(example.sdk().isUserSignedIn());
        // The SDK finishes the tab once the redirect has been handled.
        assertTrue(tab.isFinishing());
        // After a flush, the same example can sign in again through the page.
        example.sdk().flush();
        assertTrue(server.isActive(signIn(example).token.getToken()));
    }

    @Test
    public void googleAccountSignsInWithItsIdToken() throws Exception {
        server.addGoogleAccount("google-id-token-1", USER);
        AccountsExample example = example();
        TokenResult result = new TokenResult();

        example.sdk().presentGoogleAccount(result, activity(), "google-client-1.apps.example");
        GoogleSigninActivity google = startRequested(GoogleSigninActivity.class);
        Intent chooser = shadowOf(google).getNextStartedActivityForResult().intent;
        // The account as Google's sign-in page hands it back (restored from its stored JSON form).
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"tokenId\":\"google-id-token-1\",\"email\":\"ada@example.com\","
                + "\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"ada\",\"grantedScopes\":[\"email\"]}");
        // The chooser's result comes back as RESULT_OK with the account extra. The server maps
        // that account's id token to USER through addGoogleAccount, so the sign-in yields an
        // active token.
        shadowOf(google).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        assertTrue(server.isActive(result.await().token.getToken()));
        assertTrue(example.sdk().isUserSignedIn());
    }

    @Test
    public void remoteAndJwtTokensSignInTheUserTheServerKnows() throws Exception {
        AccountsExample example = example();
        TokenResult remote = new TokenResult();
        // getRemoteToken takes the user id itself, and a known user gets a token with no page
        // involved.
        example.sdk().getRemoteToken(USER, remote);
        assertTrue(server.isActive(remote.await().token.getToken()));
        assertTrue(example.sdk().isUserSignedIn());

        // Builds an unsigned JWT. It is the URL-safe, unpadded Base64 of a header with alg none
        // and of a payload whose sub is USER, joined by dots and ending with an empty signature.
        // For USER 4711 the payload is {"sub":"4711"}.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String jwt = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(("{\"sub\":\"" + USER + "\"}").getBytes(), flags) + ".";
        TokenResult viaJwt = new TokenResult();
        example.sdk().getRemoteTokenWithJWTToken(jwt, viaJwt);
        assertTrue(server.isActive(viaJwt.await().token.getToken()));
    }

    @Test
    public void storedTokenIsReturnedUntilItExpiresThenRefreshedAtTheServer() throws Exception {
        // Stored at sign-in with the 7 minute offset, a one-minute token has already expired.
        server.setTokenLifetimeMillis(60_000);
        AccountsExample example = example();
        String expired = signIn(example).token.getToken();
        // Later tokens live an hour, so the refreshed token is still valid when it is asked for
        // again.
        server.setTokenLifetimeMillis(3_600_000);

        TokenResult refreshed = new TokenResult();
        example.withToken(refreshed);
        String fresh = refreshed.await().token.getToken();
        // The expired stored token makes withToken fetch a new one from the server.
        assertNotEquals(expired, fresh);
        assertTrue(server.isActive(fresh));

        TokenResult stored = new TokenResult();
        example.withToken(stored);
        // The second call returns the stored fresh token unchanged, with no further refresh.
        assertEquals(fresh, stored.await().token.getToken());
    }

    @Test
    public void checkAndLogoutKeepsTheUserOnAHiccupAndLogsOutARevokedOne() throws Exception {
        AccountsExample example = example();
        signIn(example);
        List<Object> outcomes = new CopyOnWriteArrayList<>();
        CheckAndLogoutCallback callback = new CheckAndLogoutCallback() {
            @Override public void retainUser(IAMErrorCodes errorCode) { outcomes.add(errorCode); }
            @Override public void logoutUser() { outcomes.add("logout"); }
        };

        // A network failure during the check keeps the user signed in and passes NETWORK_ERROR to
        // retainUser.
        server.failNextRequests(1);
        example.sdk().checkAndLogout(callback);
        await(() -> outcomes.size() == 1);
        assertEquals(IAMErrorCodes.NETWORK_ERROR, outcomes.get(0));
        assertTrue(example.sdk().isUserSignedIn());

        server.revokeUser(USER);
        example.sdk().checkAndLogout(callback);
        // Waits for both the callback and the local sign-out, since the assertions below read
        // both.
        await(() -> outcomes.size() == 2 && !example.sdk().isUserSignedIn());
        assertEquals("logout", outcomes.get(1));
        assertFalse(example.sdk().isUserSignedIn());
    }

    @Test
    public void flushForgetsTheUserLocallyWhereRevokeAlsoEndsTheGrantAndTheGoogleSession() throws Exception {
        AccountsExample example = example();
        String flushed = signIn(example).token.getToken();
        example.sdk().flush();
        assertFalse(example.sdk().isUserSignedIn());
        // Flush clears only local state, and the server still treats the token as active.
        assertTrue(server.isActive(flushed));

        String revoked = signIn(example).token.getToken();
        List<String> outcomes = new CopyOnWriteArrayList<>();
        // Signed out of Google too, as after a Google sign-in.
        example.sdk().revoke(activity(), "google-client-1.apps.example", new IAMClientSDK.OnLogoutListener() {
            @Override public void onLogoutSuccess() { outcomes.add("success"); }
            @Override public void onLogoutFailed() { outcomes.add("failed"); }
        });
        // A successful revoke leaves the user signed out locally and the token inactive at the
        // server.
        await(() -> !outcomes.isEmpty());
        assertEquals("success", outcomes.get(0));
        assertFalse(example.sdk().isUserSignedIn());
        assertFalse(server.isActive(revoked));
    }

    @Test
    public void enhancementPageGrantsTheNewScopesToTheRefreshedToken() throws Exception {
        AccountsExample example = example();
        signIn(example);
        String wider = SCOPES + ",ReportsAPI.share.ALL";
        List<String> needed = new CopyOnWriteArrayList<>();
        // The answer is read without waiting, so isEnhanceNeeded replies before returning. The
        // signed-in token lacks the share scope, so the reply is true with OK.
        example.sdk().isEnhanceNeeded(wider, (isNeeded, code) -> needed.add(isNeeded + " " + code));
        assertEquals("true OK", needed.get(0));

        String[] url = new String[1];
        // The enhance URL arrives through a callback, so the test polls for it. Its scope
        // parameter carries the whole requested list, not only the added scope.
        example.sdk().getIAMEnhanceTokenUrl(wider, null, new IAMUrlCallback() {
            @Override public void onUrlFetchComplete(String enhanceUrl) { url[0] = enhanceUrl; }
            @Override public void onUrlFetchFailed(IAMErrorCodes errorCode) { url[0] = errorCode.name(); }
        });
        await(() -> url[0] != null);
        assertEquals(wider, Uri.parse(url[0]).getQueryParameter("scope"));

        TokenResult enhanced = new TokenResult();
        example.sdk().enhanceToken(wider, null, enhanced);
        // The enhancement page is completed as a browser would, and the token it yields carries
        // the wider scopes at the server.
        browse(openedPage(startRequested(ChromeTabActivity.class)));
        assertEquals(wider, server.scopesOf(enhanced.await().token.getToken()));

        example.sdk().isEnhanceNeeded(wider, (isNeeded, code) -> needed.add(isNeeded + " " + code));
        // Once the token holds every requested scope, isEnhanceNeeded reports false with
        // scope_already_enhanced.
        assertEquals("false scope_already_enhanced", needed.get(1));
    }
}
