package com.zoho.accounts.clientframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zoho.accounts.clientframework.database.PortalUser;
import com.zoho.accounts.clientframework.database.TokenTable;
import com.zoho.accounts.clientframework.listeners.EnhanceNeededListener;
import com.zoho.accounts.clientframework.prefutil.NewSharedPref;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class IAMClientSDK {

    private static IAMClientSDK mInstance = null;
    private static PortalUser portalUser = null;
    private static OkHttpClient httpClient;
    private static String specialCaseScope;
    private static String specialCasePortalID;
    private static IAMTokenCallback tokenCallback;
    private static ChromeTabActivity chromeTabActivity;
    private Context mContext = null;

    private String accountsPortalBaseUrl;
    private String redirUrl;
    private String clientID;
    private String clientSecret;

    private String portalID;
    private String scopes;
    private boolean forWMS = false;

    private IAMClientSDK(Context context) {
        mContext = context;
        try {
            DBHelper.getInstance(context);
        } catch (Exception ignored) {

        }
    }

    public static void setTokenCallback(IAMTokenCallback callback) {
        tokenCallback = callback;
    }

    public static IAMTokenCallback getTokenCallback() {
        return tokenCallback;
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    public static IAMClientSDK getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IAMClientSDK(context);
        } else {
            mInstance.setContext(context);
        }
        return mInstance;
    }

    void setSpecialCaseScope(String scope) {
        specialCaseScope = scope;
    }

    private void setForWMS(boolean forWMS) {
        this.forWMS = forWMS;
    }

    private boolean isForWMS() {
        return forWMS;
    }

    void setSpecialCaseUser(String portalID) {
        specialCasePortalID = portalID;
    }

    void updateUserScope(String portalID, String scopes) {
        DBHelper.getInstance(mContext).updateUserScopes(portalID, scopes);
    }

    static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * It is recommended to set the key store for this network client.
     *
     * @param client The native network client which will be used for network calls.
     */
    public void setNetworkClient(OkHttpClient client) {
        httpClient = client;
    }

    /**
     * Gives the authentication url.
     *
     * @param authType AuthType enum (Login or Signup) authType of the url.
     * @return The url for authentication
     * @see #presentLoginScreen(Context, IAMTokenCallback, String)
     */
    public String getIAMAuthUrl(String authType) {
        String nonce = new String(Base64.encode(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT)).substring(0, 20);
        IAMClientSDK iamClientSDK = IAMClientSDK.getInstance(mContext);
        return URLUtil.getIAMOAuthURLForPortalID(mContext, nonce, authType, iamClientSDK.getPortalID());
    }


    public String getIAMAuthUrlForPortalID(String authType, String portalID) {
        String nonce = new String(Base64.encode(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT)).substring(0, 20);
        return URLUtil.getIAMOAuthURLForPortalID(mContext, nonce, authType, portalID);
    }

    /**
     * Helper method to determine whether user is signed in or not (based on the stored portal user)
     *
     * @return true if user is signed in otherwise returns false.
     */
    public boolean isUserSignedIn() {
        IAMClientSDK iamClientSDK = IAMClientSDK.getInstance(mContext);
        if (DBHelper.getInstance(mContext).getPortalUser(iamClientSDK.getPortalID()) != null) {
            return true;
        }
        return false;
    }


    public boolean isUserSignedInForPortalID(String portalID) {
        if (DBHelper.getInstance(mContext).getPortalUser(portalID) != null) {
            return true;
        }
        return false;
    }

    /**
     * Loads Accounts webpage in a ChromeTab and handles the redirection after sign-in/up.
     *
     * @param context      The {@link Context}.
     * @param callback     The {@link IAMTokenCallback} callback, you want to set get the result.
     * @param authType     AuthType enum (Login or Signup) authType of the url.
     */
    public void presentLoginScreen(Context context, IAMTokenCallback callback, String authType) {
        presentLoginScreenForPortalID(context, callback, authType, Color.BLACK, this.getPortalID());
    }

    /**
     * Loads Accounts webpage in a ChromeTab and handles the redirection after sign-in/up.
     *
     * @param context      The {@link Context}.
     * @param callback     The {@link IAMTokenCallback} callback, you want to set get the result.
     * @param authType     AuthType enum (Login or Signup) authType of the url.
     * @param tabColorCode color int to render the chrometab with.
     */
    public void presentLoginScreen(Context context, IAMTokenCallback callback, String authType, int tabColorCode) {
        presentLoginScreenForPortalID(context, callback, authType, tabColorCode, this.getPortalID());
    }

    /**
     * Loads the Accounts sign-in or signup url in a ChromeTab.
     *
     * @param context      The {@link Context}.
     * @param callback     The {@link IAMTokenCallback} callback, you want to set.
     * @param authType     AuthType enum (Login or Signup) authType of the url.
     * @param tabColorCode color int to render the tab with.
     * @param portalID     The portalID of the ZOHO account, with which the user has to be signed in.
     */
    public void presentLoginScreenForPortalID(Context context, IAMTokenCallback callback, String authType, int tabColorCode, String portalID) {
        tokenCallback = callback;
        String nonce = new String(Base64.encode(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT)).substring(0, 20);
        String url = URLUtil.getIAMOAuthURLForPortalID(mContext, nonce, authType, portalID);
        Intent intent = new Intent(context, ChromeTabActivity.class);
        intent.putExtra("com.zoho.accounts.url", url);
        intent.putExtra("com.zoho.accounts.color", tabColorCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Loads the Accounts sign-in url in a ChromeTab.
     *
     * @param context      The {@link Context}.
     * @param callback     The {@link IAMTokenCallback} callback, you want to set.
     * @param tabColorCode color int to render the tab with.
     * @param queryParams  query parameters to send to the accounts web-page for different UI experiences.
     */
    public void presentLoginScreen(Context context, IAMTokenCallback callback, int tabColorCode, Map<String, String> queryParams) {
        tokenCallback = callback;
        String nonce = new String(Base64.encode(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT)).substring(0, 20);
        String url = URLUtil.getIAMOAuthURL(mContext, nonce, queryParams);
        Intent intent = new Intent(context, ChromeTabActivity.class);
        intent.putExtra("com.zoho.accounts.url", url);
        intent.putExtra("com.zoho.accounts.color", tabColorCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void presentCustomURL(Context context, IAMTokenCallback callback, String url, int tabColorCode, Map<String, String> queryParams) {
        tokenCallback = callback;
        Map<String, String> finalQueryParams = new HashMap<>();
        if (queryParams != null) {
            finalQueryParams.putAll(queryParams);
        }
        url = URLUtil.appendParamMap(url, finalQueryParams);
        Intent intent = new Intent(context, ChromeTabActivity.class);
        intent.putExtra("com.zoho.accounts.url", url);
        intent.putExtra("com.zoho.accounts.color", tabColorCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void presentCustomSignupURL(Context context, IAMTokenCallback callback, String url, int tabColorCode, Map<String, String> queryParams) {
        tokenCallback = callback;
        Map<String, String> finalQueryParams = new HashMap<>();
        if (queryParams != null) {
            finalQueryParams.putAll(queryParams);
        }
        String nonce = new String(Base64.encode(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT)).substring(0, 20);
        finalQueryParams.put("serviceurl", URLUtil.getIAMOAuthURL(mContext, nonce, queryParams));
        finalQueryParams.put("IAM_CID", this.getClientID());
        url = URLUtil.appendParamMap(url, finalQueryParams);
        Intent intent = new Intent(context, ChromeTabActivity.class);
        intent.putExtra("com.zoho.accounts.url", url);
        intent.putExtra("com.zoho.accounts.color", tabColorCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fetches token from Accounts for the user signed-in app wise.
     *
     * @param zaid     ZAID of the current ZOHO account.
     * @param callback The {@link IAMTokenCallback} callback, you want to set.
     */
    public void getRemoteToken(String zaid, IAMTokenCallback callback) {
        getRemoteTokenForPortalID(zaid, callback, this.getPortalID(), false);
    }

    /**
     * Fetches token from Accounts for the user signed-in app wise, with the help of JWT-token.
     *
     * @param jwtToken JWT-token of the current ZOHO account.
     * @param callback The {@link IAMTokenCallback} callback, you want to set.
     */
    public void getRemoteTokenWithJWTToken(String jwtToken, IAMTokenCallback callback) {
        getRemoteTokenForPortalID(jwtToken, callback, this.getPortalID(), true);
    }

    /**
     * @param postBody     The url to load in the chrome tab.
     * @param tabColorCode Color int to render the tab with.
     * @param callback     The {@link IAMTokenCallback} callback to receive the result.
     */
    public void startChromeTab(Context context, String postBody, int tabColorCode, IAMTokenCallback callback) {
        tokenCallback = callback;
        Intent intent = new Intent(context, ChromeTabActivity.class);
        intent.putExtra("com.zoho.accounts.url", postBody);
        intent.putExtra("com.zoho.accounts.color", tabColorCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fetches token from Accounts for the user signed-in app wise, with portal ID.
     *
     * @param tokenForAuthentication Token (or JWT-token) of the current ZOHO account.
     * @param callback               The {@link IAMTokenCallback} callback, you want to set.
     * @param portalID               The portalID of the ZOHO account, with which the user has to be signed in.
     */
    public void getRemoteTokenForPortalID(String tokenForAuthentication, final IAMTokenCallback callback, final String portalID, final boolean isJwtTokenSent) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            private IAMErrorCodes failure;

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (failure != null) {
                    callback.onTokenFetchFailed(failure);
                }
                if (result != null) {
                    callback.onTokenFetchComplete(new IAMToken(result, -1L));
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callback.onTokenFetchInitiated();
            }

            @Override
            protected String doInBackground(Void... params) {
                String url = URLUtil.getRemoteAuthURLForPortalID(mContext, tokenForAuthentication, portalID, isJwtTokenSent);
                String accessToken = null;
                NetworkingUtil.Response response = NetworkingUtil.connectToPOSTData(url, null, null); // No I18N
                try {
                    JSONObject jsonObject = new JSONObject(response.getResponse());
                    if (jsonObject.has("access_token") && jsonObject.has("refresh_token")) {
                        Long expires_in = jsonObject.getLong("expires_in") + System.currentTimeMillis();
                        jsonObject.put("expires_in", expires_in);
                        jsonObject.put("scopes", getScopes());
                        accessToken = jsonObject.getString("access_token");
                        addUserToDBandInstance(getClientID(), getClientSecret());
                        addTokenToDB(jsonObject.getString("access_token"), jsonObject.getString("refresh_token"), expires_in, jsonObject.getString("token_type"));
                    } else if (jsonObject.has("error")) {
                        IAMErrorCodes error = Util.getErrorCode(jsonObject.getString("error"));
                        failure = error;
                    }
                } catch (JSONException jsonException) {
                    failure = IAMErrorCodes.general_error;
                } catch (Exception ex) {
                    failure = IAMErrorCodes.NETWORK_ERROR;
                }
                return accessToken;
            }
        };
        asyncTask.execute();
    }

    /**
     * Fetches native google login token from Accounts for the user signed-in app wise, with the help of JWT-token.
     *
     * @param jwtToken JWT-token of the current ZOHO account.
     */
    void getAuthTokenForNativeGoogle(String jwtToken) {
        new AsyncTask<String, String, Void>() {
            private NetworkingUtil.Response result;
            private Exception failure;

            @Override
            protected Void doInBackground(String... strings) {
                NetworkingUtil.Response response;
                try {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("authorization", // No I18N
                            "Bearer " + jwtToken); // No I18N
                    String postData = "grant_type=native_mobile_token" + "&" +
                            "client_id=" + clientID + "&" +
                            "redirect_uri=" + redirUrl + "&" +
                            "client_secret=" + clientSecret + "&" +
                            "scope=" + scopes;
                    response = NetworkingUtil.connectToPOSTData(URLUtil.getIAMOGoogleNativeSigninURL(mContext), postData, headers);
                    result = response;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(ex.getMessage());
                    failure = ex;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (failure == null) {
                    checkJsonAndLoginCallback(result, tokenCallback);
                } else if (tokenCallback != null) {
                    tokenCallback.onTokenFetchFailed(Util.getErrorCode(failure.getMessage()));
                }
            }
        }.execute();
    }

    /**
     * Fetch access and refresh tokens. This will be invoked from {@link IAMClientSDK#handleRedirection(Activity)} method.
     *
     * @param oauthtoken   One time code it is passed to the redirect url after the signed-in.
     * @param clientID     Your client ID.
     * @param clientSecret Your client secret.
     * @param redirectUR   Your redirect url.
     */
    private void fetchOauthAndLogin(final String oauthtoken, final String clientID, final String clientSecret, final String redirectUR) {
        fetchOauthAndLoginForPortalID(oauthtoken, clientID, clientSecret, redirectUR, this.getPortalID());
    }

    /**
     * Fetches access and refresh tokens. This will be invoked from {@link IAMClientSDK#handleRedirection(Activity)} method.
     *
     * @param oauthtoken   One time code it is passed to the redirect url after the sign-in/up.
     * @param clientID     Your client ID.
     * @param clientSecret Your client secret.
     * @param redirectUR   Your redirect url.
     * @param portalID     with which the user has to be signed in.
     */
    private void fetchOauthAndLoginForPortalID(final String oauthtoken, final String clientID, final String clientSecret, final String redirectUR, final String portalID) {
        new AsyncTask<String, String, NetworkingUtil.Response>() {
            @Override
            protected NetworkingUtil.Response doInBackground(String... strings) {
                String postData = "client_id=" + clientID + "&" +
                        "redirect_uri=" + redirectUR + "&" +
                        "client_secret=" + clientSecret + "&" +
                        "code=" + oauthtoken + "&" +
                        "grant_type=" + "authorization_code";
                return NetworkingUtil.connectToPOSTData(URLUtil.getIAMOAuthTokenURLForPortalID(mContext, portalID), postData);
            }

            @Override
            protected void onPostExecute(NetworkingUtil.Response response) {
                super.onPostExecute(response);
                checkJsonAndLoginCallback(response, tokenCallback);
            }
        }.execute();
    }

    /**
     * Verifies the parameters received in the request and passes it to the callback.
     *
     * @param resp the response of the token request.
     * @param cb   Your tokencallback.
     */
    private void checkJsonAndLoginCallback(NetworkingUtil.Response resp, IAMTokenCallback cb) {
        try {
            JSONObject jsonObject = new JSONObject(resp.getResponse());
            if (jsonObject.has("access_token") && jsonObject.has("refresh_token")) {
                Long expires_in = AccountsHandler.calculateExpiry(jsonObject.getLong("expires_in"), true);
                jsonObject.put("expires_in", expires_in);
                jsonObject.put("scopes", getScopes());
                addUserToDBandInstance(getClientID(), getClientSecret());
                TokenTable tokenTable = addTokenToDB(jsonObject.getString("access_token"), jsonObject.getString("refresh_token"), expires_in, jsonObject.getString("token_type"));
                if (cb != null) {
                    cb.onTokenFetchComplete(new IAMToken(tokenTable.getAuthToken(), tokenTable.getMillisRemaining()));
                }
            } else {
                IAMErrorCodes iamErrorCodes = IAMErrorCodes.general_error;
                if (jsonObject.has("error")) {
                    iamErrorCodes = Util.getErrorCode(jsonObject.getString("error"));
                }
                if (cb != null) {
                    cb.onTokenFetchFailed(iamErrorCodes);
                }
            }
        } catch (JSONException jsonException) {
            if (cb != null) {
                cb.onTokenFetchFailed(Util.getErrorCode(jsonException.getMessage()));
            }
        } catch (Exception ex) {
            if (cb != null) {
                cb.onTokenFetchFailed(IAMErrorCodes.general_error);
            }
        }
    }

    /**
     * Receives the redirected url after sign-in/up, to fetch the tokens.
     *
     * @param activity The {@link Activity}.
     */
    public void handleRedirection(Activity activity) {

        if (tokenCallback != null) {
            tokenCallback.onTokenFetchInitiated();
        }

        Intent intent = activity.getIntent();
        if (intent == null || intent.getData() == null) {
            return;
        }

        Uri data = intent.getData();
        // The query carries the one time code, so it is left out of the log
        Log.e(data.buildUpon().clearQuery().build().toString());
        String error = data.getQueryParameter("error");
        if (error == null) {
            String refresh_needed = data.getQueryParameter("scope_enhanced");
            String oauthtoken = data.getQueryParameter("code");
            if (refresh_needed != null) {
                if (specialCasePortalID != null && specialCaseScope != null) {
                    int appVersionCode = Util.getAppVersionCode(mContext);
                    DBHelper.getInstance(mContext).updateEnhancedVersion(specialCasePortalID, appVersionCode);
                    updateUserScope(specialCasePortalID, specialCaseScope);
                    AccountsHandler.getInstance(mContext).internalGetToken(specialCasePortalID, tokenCallback, isForWMS());
                    specialCaseScope = null;
                    specialCasePortalID = null;
                } else {
                    if (tokenCallback != null) {
                        tokenCallback.onTokenFetchFailed(Util.getNoUserErrorCode("Cached user data is not available - scope_enhanced"));
                    }
                }
            } else {
                fetchOauthAndLogin(oauthtoken, getClientID(), clientSecret, URLUtil.getRedirectURL(activity));
            }
        } else {
            if (tokenCallback != null) {
                IAMErrorCodes error_code = Util.getErrorCode(error);
                tokenCallback.onTokenFetchFailed(error_code);
            }
        }
        if (chromeTabActivity != null) {
            chromeTabActivity.finishActivity();
        }
        if (!getIsCustomWebView(false)) {
            activity.finish();
        }
    }

    /**
     * Fetch access token and if access token is expired, then generates new one.
     *
     * @param callback The {@link IAMTokenCallback} callback.
     */
    public void getToken(IAMTokenCallback callback) {
        AccountsHandler.getInstance(mContext).getAuthToken(callback, false, false);
    }

    public void checkAndLogout(final CheckAndLogoutCallback checkAndLogoutCallback) {
        AccountsHandler.getInstance(mContext).getAuthToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
            }

            @Override
            public void onTokenFetchComplete(IAMToken token) {
                checkAndLogoutCallback.retainUser(IAMErrorCodes.OK);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                checkAndLogout(errorCode, checkAndLogoutCallback);
            }
        }, true, false);
    }

    protected void checkAndLogout(IAMErrorCodes errorCode, CheckAndLogoutCallback checkAndLogoutCallback) {
        if (errorCode != null) {
            if (IAMErrorCodes.invalid_code.equals(errorCode)) {
                revoke(null);
                checkAndLogoutCallback.logoutUser();
            } else {
                checkAndLogoutCallback.retainUser(errorCode);
            }
        } else {
            checkAndLogoutCallback.retainUser(errorCode);
        }
    }

    /**
     * Fetch access token and if access token is expired, then generates new one.
     *
     * @param callback The {@link IAMTokenCallback} callback.
     * @param portalID not used.
     */
    public void getTokenForPortalID(IAMTokenCallback callback, String portalID) {
        AccountsHandler.getInstance(mContext).getAuthToken(callback, false, false);
    }

    /**
     * Log in use Google account.
     *
     * @param callback       The {@link IAMTokenCallback} callback.
     * @param activity       The {@link Activity} starting the sign-in.
     * @param googleClientId The Google client ID.
     */
    public void presentGoogleAccount(IAMTokenCallback callback, Activity activity, String googleClientId) {
        setTokenCallback(callback);
        Intent intentPrimary = new Intent(activity, GoogleSigninActivity.class);
        intentPrimary.putExtra("google client id", googleClientId);
        activity.startActivity(intentPrimary);
    }

    /**
     * Fetch access token and if access token is expired, then generates new one.
     *
     * @param portalID not used.
     * @param callback The {@link IAMTokenCallback} callback.
     */
    public void getToken(String portalID, IAMTokenCallback callback) {
        AccountsHandler.getInstance(mContext).getAuthToken(callback, false, false);
    }

    /**
     * Fetch access token and if access token is expired, then generates new one, optionally for WMS use
     *
     * @param callback The {@link IAMTokenCallback} callback.
     */
    public void getToken(IAMTokenCallback callback, boolean forWMS) {
        AccountsHandler.getInstance(mContext).getAuthToken(callback, false, forWMS);
    }

    /**
     * Fetch access token and if access token is expired, then generates new one.
     *
     * @param portalID not used.
     * @param callback The {@link IAMTokenCallback} callback.
     * @param scopes   not used.
     */
    public void getTokenForPortalID(String portalID, IAMTokenCallback callback, String scopes) {
        AccountsHandler.getInstance(mContext).getAuthToken(callback, false, false);
    }

    /**
     * Fetches token specifically for WMS.
     *
     * @param callback The {@link IAMTokenCallback} callback to receive the callbacks.
     */
    public void getTokenForWMS(IAMTokenCallback callback) {
        AccountsHandler.getInstance(mContext).getAuthToken(callback, false, true);
    }

    /**
     * Fetches token specifically for WMS.
     *
     * @param callback The {@link IAMTokenCallback} callback to receive the callbacks.
     * @param portalID not used.
     */
    public void getTokenForWMS(IAMTokenCallback callback, String portalID) {
        AccountsHandler.getInstance(mContext).getAuthToken(callback, false, true);
    }

    /**
     * Fetches token specifically for WMS.
     *
     * @param callback The {@link IAMTokenCallback} callback to receive the callbacks.
     * @param portalID not used.
     * @param scopes   not used.
     */
    public void getTokenForWMS(String portalID, IAMTokenCallback callback, String scopes) {
        AccountsHandler.getInstance(mContext).getAuthToken(callback, false, true);
    }

    /**
     * Used for handling data-clearing in the application.
     *
     * @param logoutListener The {@link OnLogoutListener} listener which will receive the callbacks.
     */
    public void revoke(OnLogoutListener logoutListener) {
        revoke(null, null, logoutListener);
    }

    public void revoke(Activity activity, String googleClientId, OnLogoutListener logoutListener) {
        revokeForPortalID(activity, googleClientId, this.getPortalID(), logoutListener);
    }

    /**
     * Used for handling data-clearing in the application.
     *
     * @param logoutListener The {@link OnLogoutListener} listener which will receive the callbacks.
     */
    private void revokeForPortalID(Activity activity, String googleClientId, String portalID, OnLogoutListener logoutListener) {
        new NewSharedPref(mContext);
        if (isUserSignedIn()) {
            final TokenTable token = DBHelper.getInstance(mContext).getToken(portalID);
            if (token != null) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... strings) {
                        try {
                            String param2 = strings[0];
                            String urlstring1 = URLUtil.getIAMRevokeURLForPortalID(mContext, portalID);
                            String urlstring2 = "token" + "=" + param2; // No I18N
                            NetworkingUtil.Response response = NetworkingUtil.connectToGETData(urlstring1, urlstring2, null);
                            return response.getResponse();
                        } catch (Exception e) {
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            if (googleClientId != null) {
                                revokeGoogleAccount(activity, googleClientId, logoutListener);
                            } else {
                                if (logoutListener != null) {
                                    logoutListener.onLogoutSuccess();
                                }
                            }
                            clear(token, portalID);
                        } else {
                            if (logoutListener != null) {
                                logoutListener.onLogoutFailed();
                            }
                        }
                    }
                }.execute(token.getRefreshToken());
            } else {
                if (logoutListener != null) {
                    logoutListener.onLogoutFailed();
                }
            }
        } else {
            Log.e("No user to revoke"); // No local
            if (logoutListener != null) {
                logoutListener.onLogoutFailed();
            }
        }
    }

    private void revokeGoogleAccount(Activity activity, String googleClientId, OnLogoutListener logoutListener) {
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(googleClientId).build());
        googleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
            }
        });
    }

    /**
     * Get client secret.
     *
     * @return The encoded client secret.
     */
    public String getClientSecret() {
        return Util.encode(clientSecret);
    }

    /**
     * This method must be invoked before calling any other methods of {@link IAMClientSDK}.
     *
     * @param accountsPortalBaseUrl The accounts portal to which it has to connect.
     * @param redirectUrl           Your redirect url.
     * @param clientID              Your client ID.
     * @param clientSecret          Your client secret.
     * @param portalID              Your portal ID.
     * @param allowedScopes         Allowed scopes, it should match in the Client Keys setup.
     */
    public void init(String accountsPortalBaseUrl, String redirectUrl, String clientID, String clientSecret, String portalID, String allowedScopes) {
        setAccountsPortalBaseUrl(accountsPortalBaseUrl);
        setRedirUrl(redirectUrl);
        setClientID(clientID);
        setClientSecret(clientSecret);
        setPortalID(portalID);
        setScopes(allowedScopes);
        new NewSharedPref(mContext).migrateToMultiPortalIfNeeded();
        NewSharedPref tokenKeyPref = new NewSharedPref(mContext);
        if (tokenKeyPref.getFromStoredPref("com.zoho.accounts.data." + IAMClientSDK.getInstance(mContext).getPortalID(), null) != null &&
                !tokenKeyPref.getBooleanFromStoredPref("migration_finished", false)) {
            DBHelper.getInstance(mContext).migrationPrefToDb(mContext, mInstance);
        }
    }

    public String getAccountsPortalBaseUrl() {
        return accountsPortalBaseUrl;
    }

    public void setAccountsPortalBaseUrl(String accountsPortalBaseUrl) {
        this.accountsPortalBaseUrl = accountsPortalBaseUrl;
    }

    public String getRedirUrl() {
        return redirUrl;
    }

    public void setRedirUrl(String redirUrl) {
        this.redirUrl = redirUrl;
    }

    /**
     * Initialises with the given client keys, taking the accounts and redirect urls from the resources.
     *
     * @param iamClientID     Your client ID.
     * @param iamClientSecret Your client secret.
     */
    public void init(String iamClientID, String iamClientSecret, String portalID, String allowedScopes) {
        init(URLUtil.getAccountsURLFromXML(mContext), URLUtil.getRedirectURLFromXML(mContext), iamClientID, iamClientSecret, portalID, allowedScopes);
    }

    /**
     * Initialises with the given allowed scopes, taking the remaining values from the resources.
     *
     * @param allowedScopes Allowed scopes.
     */
    public void init(String allowedScopes) {
        init(URLUtil.getFromXML(mContext, "iam_portal_url"), URLUtil.getFromXML(mContext, "redir_url"), URLUtil.getFromXML(mContext, "c_id"), URLUtil.getFromXML(mContext, "c_secret"), URLUtil.getFromXML(mContext, "c_portal"), allowedScopes);
    }

    /**
     * Helper to determine whether the native web view or the chrome tab has to be used for displaying accounts page.
     *
     * @param isCustomWebView true, to use the native web view to display accounts page or else false.
     */
    public void setIsCustomWebView(Boolean isCustomWebView) {
        new NewSharedPref(mContext).setBooleanIntoStoredPref("is_custom_web_view", isCustomWebView);
    }

    public Boolean getIsCustomWebView(Boolean defValue) {
        return new NewSharedPref(mContext).getBooleanFromStoredPref("is_custom_web_view", defValue);
    }

    /**
     * Flush the token and the portal user from the database.
     */
    public void flush() {
        TokenTable token = DBHelper.getInstance(mContext).getToken(getPortalID());
        DBHelper.getInstance(mContext).deleteToken(token);
        DBHelper.getInstance(mContext).deletePortalUser(getPortalID());
    }

    private void clear(TokenTable token, String portalID) {
        DBHelper.getInstance(mContext).deleteToken(token);
        DBHelper.getInstance(mContext).deletePortalUser(portalID);
    }

    /**
     * Set client ID.
     *
     * @param clientID corresponding to the accounts portal that you connect to.
     */
    public void setClientID(String clientID) {
        mInstance.clientID = clientID;
    }

    /**
     * Set client secret.
     *
     * @param clientSecret corresponding to the accounts portal that you connect to.
     */
    public void setClientSecret(String clientSecret) {
        mInstance.clientSecret = clientSecret;
    }

    /**
     * Set portal ID.
     *
     * @param portalID corresponding to the accounts portal that you connect to.
     */
    public void setPortalID(String portalID) {
        mInstance.portalID = portalID;
    }

    /**
     * Sets request scopes.
     *
     * @param scopes corresponding to the accounts portal that you connect to.
     */
    public void setScopes(String scopes) {
        mInstance.scopes = scopes;
    }

    /**
     * Get portal ID.
     *
     * @return The encoded Portal ID.
     */
    public String getPortalID() {
        return Util.encode(mInstance.portalID);
    }

    /**
     * Get client ID.
     *
     * @return The encoded Client ID.
     */
    public String getClientID() {
        return Util.encode(mInstance.clientID);
    }

    /**
     * Get scopes.
     *
     * @return The scopes set for the Client.
     */
    public String getScopes() {
        return mInstance.scopes;
    }

    /**
     * To show logs in the console.
     */
    public static void showLogs() {
        Log.setDebugMode();
    }

    static void setChromeTabActivity(ChromeTabActivity activity) {
        IAMClientSDK.chromeTabActivity = activity;
    }

    /**
     * Adds signed-in user to database.
     *
     * @param iamClientId     client ID corresponding to the accounts portal.
     * @param iamClientSecret client secret corresponding to the accounts portal.
     */
    private void addUserToDBandInstance(String iamClientId, String iamClientSecret) {
        PortalUser portalUser = new PortalUser();
        portalUser.setClientId(iamClientId);
        portalUser.setClientSecret(iamClientSecret);
        portalUser.portalId = getPortalID();
        DBHelper.getInstance(mContext).addPortalUser(portalUser);
        IAMClientSDK.portalUser = portalUser;
    }

    /**
     * Adds tokens to database.
     *
     * @param tokenStr     Access Token
     * @param refreshToken Refresh Token
     * @param expiresIn    Expiry
     * @param tokenType    TokenType
     * @return {@link TokenTable} instance
     */
    private TokenTable addTokenToDB(String tokenStr, String refreshToken, Long expiresIn, String tokenType) {
        TokenTable tokenTable = new TokenTable();
        tokenTable.token = tokenStr;
        tokenTable.refreshToken = refreshToken;
        tokenTable.scopes = getScopes();
        tokenTable.expiry = expiresIn;
        tokenTable.portalId = getPortalID();
        tokenTable.tokenType = tokenType;
        DBHelper.getInstance(mContext).addToken(tokenTable);
        return tokenTable;
    }

    /**
     * Interface used to receive callbacks once the data-clearance is done.
     * <p>
     * Remember: You must handle data-clearance, by using this revoke method.
     */
    public interface OnLogoutListener {

        void onLogoutSuccess();

        void onLogoutFailed();
    }

    public void isEnhanceNeeded(String scopes, EnhanceNeededListener listener) {
        String portalID = IAMClientSDK.getInstance(mContext).getPortalID();
        TokenTable token = DBHelper.getInstance(mContext).getToken(portalID);
        int enhancedVersion = token.enhancedVersion;
        int appVersionCode = Util.getAppVersionCode(mContext);
        if (enhancedVersion != 0) {
            if (appVersionCode > enhancedVersion) {
                Boolean isTokenScopeHigh = !DBHelper.getOrderedScopes(token.scopes).equals(DBHelper.getOrderedScopes(scopes));
                notifyIsEnhancedTokenToApp(portalID, isTokenScopeHigh, listener);
            } else {
                notifyIsEnhancedTokenToApp(portalID, false, listener);
            }
        } else {
            Boolean isTokenScopeLow = !DBHelper.getOrderedScopes(token.scopes).equals(DBHelper.getOrderedScopes(scopes));
            notifyIsEnhancedTokenToApp(portalID, isTokenScopeLow, listener);
        }
    }

    private void notifyIsEnhancedTokenToApp(String portalID, Boolean isScopeEnhanced, EnhanceNeededListener listener) {
        if (isScopeEnhanced == null) {
            listener.isEnhanceNeeded(isScopeEnhanced, IAMErrorCodes.general_error);
        } else if (!isScopeEnhanced) {
            DBHelper.getInstance(mContext).updateEnhancedVersion(portalID, Util.getAppVersionCode(mContext));
            listener.isEnhanceNeeded(isScopeEnhanced, IAMErrorCodes.scope_already_enhanced);
        } else {
            listener.isEnhanceNeeded(isScopeEnhanced, IAMErrorCodes.OK);
        }
    }

    /**
     * To enhance the token scope.
     *
     * @param scopes         new Scopes to be added.
     * @param queryParameter the extradata in the query parameter.
     * @param tokenCallback  callback to notify app on enhancement called.
     */
    public void enhanceToken(String scopes, HashMap<String, String> queryParameter, IAMTokenCallback tokenCallback) {
        enhanceToken(scopes, queryParameter, tokenCallback, false);
    }

    public void enhanceToken(String scopes, HashMap<String, String> queryParameter, IAMTokenCallback tokenCallback, boolean isWMS) {
        IAMClientSDK iamClientSDK = IAMClientSDK.getInstance(mContext);
        iamClientSDK.setForWMS(isWMS);
        String portalID = iamClientSDK.getPortalID();
        AccountsHandler.getInstance(mContext).internalEnhanceScope(mContext, portalID, scopes, queryParameter, tokenCallback, isWMS, null, true);
    }

    public void getIAMEnhanceTokenUrl(String scopes, HashMap<String, String> queryParameter, IAMUrlCallback iamUrlCallback) {
        IAMClientSDK iamClientSDK = IAMClientSDK.getInstance(mContext);
        iamClientSDK.setForWMS(false);
        String portalID = iamClientSDK.getPortalID();
        AccountsHandler.getInstance(mContext).internalEnhanceScope(mContext, portalID, scopes, queryParameter, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {}

            @Override
            public void onTokenFetchComplete(IAMToken token) {}

            @Override
            public void onTokenFetchFailed(IAMErrorCodes errcode) {
                if (iamUrlCallback != null) {
                    iamUrlCallback.onUrlFetchFailed(errcode);
                }
            }
        }, forWMS, iamUrlCallback, false);
    }
}
