// Stand-in for IAMOAuth2SDK of the accounts sign-in SDK (com.zoho.accounts.zohoaccounts), which no
// registry serves. It keeps the signed-in accounts for real, in SharedPreferences of the given
// Context (one entry per account: its fields, access token and scopes), but it opens no browser and
// calls no server: a sign-in signs in the user configured by system properties (see
// presentLoginScreen), and tokens are made up locally.
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class IAMOAuth2SDK {
    private static final String TAG = "IAMOAuth2SDK";
    /** Store of the default (cloud) instance. */
    private static final String DEFAULT_STORE = "iam_oauth2_accounts";
    /** Accounts server of the default instance when init names none. */
    private static final String DEFAULT_IAM_URL = "https://accounts.vendor.example";
    /** The default data centre: its URLs need no transforming. */
    private static final String DEFAULT_LOCATION = "us";
    private static final String KEY_CURRENT = "current_zuid";
    private static final String USER_PREFIX = "user.";

    private final SharedPreferences store;
    private final String defaultIamUrl;
    private String clientId;
    private String iamUrl;
    private String scopes;
    private String redirectUrl;

    private IAMOAuth2SDK(Context context, String storeName, @Nullable String defaultIamUrl) {
        this.store = context.getApplicationContext()
                .getSharedPreferences(storeName, Context.MODE_PRIVATE);
        this.defaultIamUrl = defaultIamUrl;
    }

    /** The default instance, for the cloud accounts server. */
    public static IAMOAuth2SDK getInstance(Context context) {
        return new IAMOAuth2SDK(context, DEFAULT_STORE, DEFAULT_IAM_URL);
    }

    /**
     * An instance whose accounts live in their own store, apart from the default instance's; it
     * has no accounts server until init names one. The accounts are in the store, so every
     * instance over one store sees the same users.
     */
    public static IAMOAuth2SDK getInstance(Context context, String storeName) {
        return new IAMOAuth2SDK(context, storeName, null);
    }

    /**
     * Sets the OAuth client, the accounts server, the scopes a sign-in asks for and the redirect
     * URL; null keeps the instance's default. The stand-in exchanges no code for a token, so it
     * keeps no client secret.
     */
    public void init(@Nullable String clientId, @Nullable String clientSecret,
            @Nullable String iamUrl, @Nullable String scopes, @Nullable String redirectUrl) {
        this.clientId = clientId;
        this.iamUrl = iamUrl;
        this.scopes = scopes;
        this.redirectUrl = redirectUrl;
    }

    public boolean isUserSignedIn() {
        return getCurrentUser() != null;
    }

    @Nullable
    public UserData getCurrentUser() {
        JSONObject entry = readEntry(store.getString(KEY_CURRENT, null));
        return entry == null ? null : toUser(entry);
    }

    /** Every stored account, in the order they signed in. */
    @NonNull
    public List<UserData> getUsers() {
        List<JSONObject> entries = new ArrayList<>();
        for (Map.Entry<String, ?> stored : store.getAll().entrySet()) {
            if (stored.getKey().startsWith(USER_PREFIX)) {
                JSONObject entry = parse((String) stored.getValue());
                if (entry != null) entries.add(entry);
            }
        }
        entries.sort(Comparator.comparingLong(entry -> entry.optLong("signedInAt")));
        List<UserData> users = new ArrayList<>();
        for (JSONObject entry : entries) users.add(toUser(entry));
        return users;
    }

    /** Makes a stored account the current one; false when no account has that zuid. */
    public boolean setCurrentUser(@NonNull String zuid) {
        if (readEntry(zuid) == null) return false;
        store.edit().putString(KEY_CURRENT, zuid).apply();
        return true;
    }

    /**
     * Where the real SDK opens the accounts server's sign-in page, the stand-in signs in the
     * configured user at once: system properties sso.user.zuid, sso.user.email, sso.user.name and
     * sso.user.location, each with a demo default. It stores the account with a new token for the
     * init scopes, makes it current and reports the token. sso.signin.result=cancel reports that
     * the user closed the page, sso.signin.result=error a failed sign-in.
     */
    public void presentLoginScreen(@NonNull Activity activity, @NonNull IAMTokenCallback callback) {
        String server = iamUrl != null ? iamUrl : defaultIamUrl;
        if (server == null) {
            callback.onTokenFetchFailed(IAMErrorCodes.invalid_client);
            return;
        }
        String result = System.getProperty("sso.signin.result", "");
        if (result.equals("cancel")) {
            callback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
            return;
        }
        if (result.equals("error")) {
            callback.onTokenFetchFailed(IAMErrorCodes.general_error);
            return;
        }
        UserData user = new UserData(
                System.getProperty("sso.user.zuid", "10000001"),
                System.getProperty("sso.user.email", "demo.user@example.com"),
                System.getProperty("sso.user.name", "Demo User"),
                System.getProperty("sso.user.location", DEFAULT_LOCATION),
                server);
        Log.i(TAG, "No browser in the stand-in: signing in " + user.getEmail() + " at " + server
                + " for client " + clientId + ", scopes " + scopes + ", redirect " + redirectUrl);
        String token = newToken();
        writeEntry(user, token, scopeSet(scopes));
        store.edit().putString(KEY_CURRENT, user.getZuid()).apply();
        callback.onTokenFetchComplete(new IAMToken(token));
    }

    /** The stand-in's sign-up page is its sign-in page: it signs in the configured user too. */
    public void presentSignUpScreen(@NonNull Activity activity, @NonNull IAMTokenCallback callback) {
        presentLoginScreen(activity, callback);
    }

    /** Hands out the current user's access token. */
    public void getToken(@NonNull IAMTokenCallback callback) {
        JSONObject entry = readEntry(store.getString(KEY_CURRENT, null));
        if (entry == null) {
            callback.onTokenFetchFailed(IAMErrorCodes.no_user);
            return;
        }
        callback.onTokenFetchComplete(new IAMToken(entry.optString("accessToken")));
    }

    /**
     * Makes the current user's token cover the given scopes (comma separated; null means the init
     * scopes). A token that already covers them is handed out as it is; otherwise, as there is no
     * server to ask, the missing scopes are granted to a new token.
     */
    public void enhanceToken(@Nullable String wantedScopes, @NonNull IAMTokenCallback callback) {
        JSONObject entry = readEntry(store.getString(KEY_CURRENT, null));
        if (entry == null) {
            callback.onTokenFetchFailed(IAMErrorCodes.no_user);
            return;
        }
        Set<String> granted = scopeSet(entry.optString("scopes"));
        Set<String> wanted = scopeSet(wantedScopes != null ? wantedScopes : scopes);
        if (granted.containsAll(wanted)) {
            callback.onTokenFetchComplete(new IAMToken(entry.optString("accessToken")));
            return;
        }
        granted.addAll(wanted);
        String token = newToken();
        writeEntry(toUser(entry), token, granted);
        callback.onTokenFetchComplete(new IAMToken(token));
    }

    /**
     * Signs the user out and forgets the account and its token. When it was the current user, no
     * user is current afterwards.
     */
    public void logoutAndRemove(@NonNull UserData user) {
        SharedPreferences.Editor editor = store.edit().remove(USER_PREFIX + user.getZuid());
        if (user.getZuid().equals(store.getString(KEY_CURRENT, null))) editor.remove(KEY_CURRENT);
        editor.apply();
    }

    /**
     * The URL for the current user's data centre. It is unchanged for the default data centre
     * (or with no user); for another one the stand-in knows no domain, so it gives null and the
     * caller keeps its URL.
     */
    @Nullable
    public String transformURL(@Nullable String url) {
        UserData user = getCurrentUser();
        String location = user == null ? null : user.getLocation();
        if (url == null || location == null || location.isEmpty()
                || location.equalsIgnoreCase(DEFAULT_LOCATION)) {
            return url;
        }
        return null;
    }

    private static String newToken() {
        return "1000." + UUID.randomUUID().toString().replace("-", "");
    }

    private static Set<String> scopeSet(@Nullable String scopes) {
        Set<String> set = new LinkedHashSet<>();
        if (scopes == null) return set;
        for (String scope : scopes.split("[,\\s]+")) {
            if (!scope.isEmpty()) set.add(scope);
        }
        return set;
    }

    private void writeEntry(UserData user, String token, Set<String> grantedScopes) {
        JSONObject previous = readEntry(user.getZuid());
        try {
            JSONObject entry = new JSONObject();
            user.writeTo(entry);
            entry.put("accessToken", token)
                    .put("scopes", String.join(",", grantedScopes))
                    .put("signedInAt", previous != null
                            ? previous.optLong("signedInAt") : System.currentTimeMillis());
            store.edit().putString(USER_PREFIX + user.getZuid(), entry.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    private JSONObject readEntry(@Nullable String zuid) {
        return zuid == null ? null : parse(store.getString(USER_PREFIX + zuid, null));
    }

    @Nullable
    private static JSONObject parse(@Nullable String json) {
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "Dropping an unreadable account entry", e);
            return null;
        }
    }

    private static UserData toUser(JSONObject entry) {
        try {
            return UserData.readFrom(entry);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
