package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.accounts.zohoaccounts.UserData;
import com.zoho.dashboards.zdapp.launcher.ZDScopeEnhancementResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The app's sign-in kit: signs users in and out through the accounts SDK and hands the app its
 * users as {@link SSOUser}. {@link CloudSSOKit} and {@link OnPremiseSSOKit} differ only in the SDK
 * instance they wrap and in how {@link #initializeSSO} configures it.
 *
 * <p>Written in Java so that Kotlin callers can read {@code isUserSignedIn}, {@code usersList} and
 * {@code userDetails} as properties while others call the getters.
 */
public abstract class SSOKit {
    protected final IAMOAuth2SDK sdk;

    protected SSOKit(@NonNull IAMOAuth2SDK sdk) {
        this.sdk = sdk;
    }

    /** Configures the SDK before a sign-in; null arguments keep the kit's defaults. */
    public abstract void initializeSSO(@Nullable String clientId, @Nullable String clientSecret,
            @Nullable String iamUrl, @Nullable String scopes);

    public boolean isUserSignedIn() {
        return sdk.isUserSignedIn();
    }

    /** The current user, or null when nobody is signed in. */
    @Nullable
    public SSOUser getUserDetails() {
        UserData user = sdk.getCurrentUser();
        return user == null ? null : toSSOUser(user);
    }

    /** Every account signed in on the device, current or not. */
    public List<SSOUser> getUsersList() {
        List<SSOUser> users = new ArrayList<>();
        for (UserData user : sdk.getUsers()) users.add(toSSOUser(user));
        return users;
    }

    /**
     * Opens the sign-in page. The callback gets true once a user is signed in (and current),
     * false when the user closed the page, and an {@link SSOError} when the sign-in failed.
     * {@code isOnPremise} is part of the callers' contract; each kit already wraps the SDK for
     * its own server, so it does not change what opens.
     */
    public void openSignInView(@NonNull Activity activity, boolean isOnPremise,
            @NonNull SSOCallback<Boolean> callback) {
        sdk.presentLoginScreen(activity, signInCallback(callback, false));
    }

    /**
     * Opens the sign-up page; it reports like {@link #openSignInView}, except that a closed page
     * comes as an {@link SSOError}: the launcher's sign-up callback takes any success as signed up.
     */
    public void openSignUpView(@NonNull Activity activity, @NonNull SSOCallback<Boolean> callback) {
        sdk.presentSignUpScreen(activity, signInCallback(callback, true));
    }

    /**
     * Makes a signed-in account the current one, for the account switcher; false when no
     * account has that zuid.
     */
    public boolean switchUser(@NonNull String zuid) {
        return sdk.setCurrentUser(zuid);
    }

    /** Hands the current user's access token to the callback; an error when nobody is signed in. */
    public void getAuthToken(@NonNull SSOCallback<String> callback) {
        sdk.getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken token) {
                callback.onSuccess(token.getToken());
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes error) {
                callback.onError(new SSOError(SSOError.Code.SignInFailed, error.getDescription()));
            }
        });
    }

    /** The URL for the current user's data centre, or null when the SDK has no form of it. */
    @Nullable
    public String transformURL(@Nullable String url) {
        return sdk.transformURL(url);
    }

    /**
     * Makes sure the current user's token covers {@code scopes} (null: the scopes the kit signs
     * in with), asking the SDK for any that are missing. Reports exactly once.
     */
    public void checkAndEnhanceScope(@Nullable String scopes,
            @NonNull Consumer<ZDScopeEnhancementResult> onResult) {
        sdk.enhanceToken(scopes, new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken token) {
                onResult.accept(ZDScopeEnhancementResult.Enhanced.INSTANCE);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes error) {
                onResult.accept(new ZDScopeEnhancementResult.Failed(error.getDescription()));
            }
        });
    }

    /**
     * Closes the current user's account and removes it from the device, then runs
     * {@code onClosed}. The real SDK shows its close-account page over {@code activity}; the
     * stand-in has no server to close the account at, so only the removal is left.
     */
    public void closeAccount(@NonNull Activity activity, @NonNull Runnable onClosed) {
        removeCurrentUser();
        onClosed.run();
    }

    /** Signs the current user out and removes the account, then runs {@code onLoggedOut}. */
    public void logoutUser(@NonNull Runnable onLoggedOut) {
        removeCurrentUser();
        onLoggedOut.run();
    }

    private void removeCurrentUser() {
        UserData user = sdk.getCurrentUser();
        if (user != null) sdk.logoutAndRemove(user);
    }

    private static SSOUser toSSOUser(UserData user) {
        return new SSOUser(user.getZuid(), user.getEmail(), user.getDisplayName(),
                user.getLocation(), user.getServiceUrl());
    }

    /** A sign-in the user closed is a dismissal (false), or with closedIsError a SignInFailed error. */
    private static IAMTokenCallback signInCallback(SSOCallback<Boolean> callback, boolean closedIsError) {
        return new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken token) {
                callback.onSuccess(true);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes error) {
                if (error == IAMErrorCodes.user_cancelled && !closedIsError) {
                    callback.onSuccess(false);
                    return;
                }
                SSOError.Code code = error == IAMErrorCodes.invalid_client
                        ? SSOError.Code.NotConfigured : SSOError.Code.SignInFailed;
                callback.onError(new SSOError(code, error.getDescription()));
            }
        };
    }
}
