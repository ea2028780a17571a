/*
 * Runs the example's whole sign-in, token and sign-out cycle against a fresh local accounts
 * server. Each step waits for the SDK's callback, then asks the server whether the token it issued
 * is active.
 */
package com.zoho.accounts.clientframework;

import static com.zoho.accounts.clientframework.AccountsTestSupport.activity;
import static com.zoho.accounts.clientframework.AccountsTestSupport.await;
import static com.zoho.accounts.clientframework.AccountsTestSupport.completeSignInPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccountsServerStub;

/** The README's example against the accounts server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AccountsExampleTest {
    private AccountsServerStub server;

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void signInUseTheTokenSignOut() throws Exception {
        server = AccountsTestSupport.server();
        AccountsExample example = new AccountsExample(activity(), server.url());

        AccountsTestSupport.TokenResult signIn = new AccountsTestSupport.TokenResult();
        example.signIn(activity(), signIn);
        completeSignInPage();
        // Await has already waited for a token or an error, so the next assertion reads the token
        // the sign-in produced.
        assertTrue(signIn.await().initiated);
        assertTrue(server.isActive(signIn.token.getToken()));

        AccountsTestSupport.TokenResult call = new AccountsTestSupport.TokenResult();
        example.withToken(call);
        // With the user signed in, getToken hands back the access token from sign-in, not a new
        // one.
        assertEquals(signIn.token.getToken(), call.await().token.getToken());

        AtomicBoolean signedOut = new AtomicBoolean();
        example.signOut(new IAMClientSDK.OnLogoutListener() {
            @Override public void onLogoutSuccess() { signedOut.set(true); }
            @Override public void onLogoutFailed() { }
        });
        // The logout listener may run after background work, so the flag is polled while the main
        // looper idles.
        await(signedOut::get);
        assertFalse(example.sdk().isUserSignedIn());
        // Revoking ends the token at the server too, not only the local signed-in state.
        assertFalse(server.isActive(signIn.token.getToken()));
    }
}
