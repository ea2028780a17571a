/*
 * Gets OAuth access tokens for a portal from the local token store, refreshes them through the
 * accounts token endpoint when they have expired or a refresh is forced, and runs the
 * scope-enhancement flow. Each entry point checks whether it is on the main thread. If so, the
 * network work goes to an AsyncTask; otherwise it runs inline. Results reach the app through
 * IAMTokenCallback, or IAMUrlCallback for the enhancement URL. A refreshed token is written back
 * to the database with an absolute expiry from calculateExpiry before it is returned. All
 * instances share the static context, which getInstance or the Context constructor must set before
 * any token method runs.
 */
package com.zoho.accounts.clientframework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zoho.accounts.clientframework.database.PortalUser;
import com.zoho.accounts.clientframework.database.TokenTable;

import java.util.HashMap;

import org.json.JSONObject;

class AccountsHandler {
    /** 7 minutes offset subtracted from the expiry of WMS tokens **/
    private static final long OFFSET_FOR_WMS = 7 * 60 * 1000;
    /**
     * Static and shared by every instance; each getInstance call overwrites it, and every
     * database, SDK and URL lookup in this class reads it.
     */
    private static Context mContext;
    private static DBHelper dbHelper;
    /**
     * Created lazily by getInstance through the no-argument constructor, so currentToken stays
     * null on that path.
     */
    private static AccountsHandler accountsHandler;
    /** Lock to avoid multiple thread to refresh the token simultaneously **/
    private final Object lock = new Object();
    private TokenTable currentToken = null;

    @SuppressWarnings({"EmptyMethod", "unused"})
    public AccountsHandler() {
    }

    /**
     * Sets the shared context and loads the stored token for the SDK's current portal ID into
     * currentToken.
     */
    public AccountsHandler(Context context) {
        mContext = context;
        IAMClientSDK iamClientSDK = IAMClientSDK.getInstance(mContext);
        currentToken = DBHelper.getInstance(mContext)
                .getToken(iamClientSDK.getPortalID());
        Log.d(currentToken.toString());
    }

    /**
     * Returns the single shared instance but replaces mContext and dbHelper on every call, so the
     * most recent caller's context is used afterwards.
     */
    public static AccountsHandler getInstance(Context context) {
        if(accountsHandler == null) {
            accountsHandler = new AccountsHandler();
        }
        mContext = context;
        dbHelper = DBHelper.getInstance(mContext);
        return accountsHandler;
    }

    /**
     * Looks up the stored token for the SDK's current portal and hands it to the overload that
     * decides between the cached token and a refresh.
     */
    void getAuthToken(final IAMTokenCallback iamToken, boolean forceReGenerate, boolean forWMS){
        IAMClientSDK iamClientSDK = IAMClientSDK.getInstance(mContext);
        TokenTable token = DBHelper.getInstance(mContext).getToken(iamClientSDK.getPortalID());
        getAuthToken(token, iamToken, forceReGenerate, forWMS);
    }

    /**
     * onTokenFetchInitiated always fires first when a callback is given. A valid cached token
     * completes at once, and an expired or forced one is refreshed. When the stored token is null
     * and no regeneration is forced, neither branch runs, so only the initiated event is reported.
     */
    private void getAuthToken(final TokenTable token, final IAMTokenCallback iamToken, boolean forceReGenerate, boolean forWMS) {
        if(iamToken != null) {
            iamToken.onTokenFetchInitiated();
        }
        if(forceReGenerate || (token != null && token.hasExpired())) {
            // Network calls may not run on Android's main thread. On this path getRefreshToken,
            // and therefore the callback, runs on the AsyncTask's background thread, not back on
            // the main thread.
            if(Util.isMainThread())
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... unused) {
                       getRefreshToken(token, iamToken, forWMS);
                        return null;
                    }
                }.execute();
            else
                getRefreshToken(token, iamToken, forWMS);
        }
        else if(iamToken != null && token != null){
            // The cached token is wrapped with OK status and its stored expiry, without any
            // network call.
            iamToken.onTokenFetchComplete(new IAMToken(token.token, token.expiry));
        }
    }

    /**
     * Converts refreshAccessToken's outcome into exactly one callback. OK status gives
     * onTokenFetchComplete, any other status gives onTokenFetchFailed with that status, and a
     * thrown exception is mapped from its message by Util.getErrorCode.
     */
    private void getRefreshToken(TokenTable token, IAMTokenCallback iamToken, boolean forWMS){
        try{
            IAMToken iamOAuthToken = refreshAccessToken(token, forWMS);
            if(iamOAuthToken.getStatus() == IAMErrorCodes.OK ) {
                if (iamToken != null) {
                    iamToken.onTokenFetchComplete(iamOAuthToken);
                }
            }else if(iamToken != null){
                iamToken.onTokenFetchFailed(iamOAuthToken.getStatus());
            }
        }catch (Exception e){
            if(iamToken != null) {
                iamToken.onTokenFetchFailed(Util.getErrorCode(e.getMessage()));
            }
        }
    }

    /**
     * Posts the client credentials and the stored refresh token to the OAuth token URL. It returns
     * a failed IAMToken rather than throwing for a missing refresh token, a failed request or a
     * response without an access token.
     */
    private IAMToken refreshAccessToken(TokenTable currentUserToken, boolean forWMS)throws Exception{
        IAMClientSDK iamClientSDK = IAMClientSDK.getInstance(mContext);
        String refreshToken = currentUserToken.getRefreshToken();
        if(refreshToken != null){
            HashMap<String, String> params = new HashMap<>();
            params.put(IAMConstants.CLIENT_ID, iamClientSDK.getClientID());
            params.put(IAMConstants.CLIENT_SECRET, iamClientSDK.getClientSecret());
            params.put(IAMConstants.REFRESH_TOKEN, refreshToken);
            // The REFRESH_TOKEN constant serves as both the field name and the grant_type value,
            // so the form sends grant_type=refresh_token.
            params.put(IAMConstants.GRANT_TYPE, IAMConstants.REFRESH_TOKEN);
            IAMNetworkResponse response = NetworkingUtil.getInstance().requestUrlConnection(URLUtil
                    .getIAMOAuthTokenURL(mContext), params, null);
            // A transport or SSL failure carries its error code straight back without touching the
            // database.
            if (!response.isSuccess()) {
                return new IAMToken(response.getIamErrorCodes());
            }
            JSONObject jsonObject = response.getResponse();
            if(jsonObject.has(IAMConstants.ACCESS_TOKEN)){
                String token = jsonObject.getString(IAMConstants.ACCESS_TOKEN);
                // The expires_in value from the response is turned into an absolute expiry time
                // before storage.
                long expiry = calculateExpiry((jsonObject.getLong(IAMConstants.EXPIRES_IN)), forWMS);
                // The database row is updated before returning, under the same portal ID and
                // scopes as the old token, so later getToken lookups read the new token.
                DBHelper.getInstance(mContext).updateToken(currentUserToken.portalId, currentUserToken.scopes, token, expiry);
                return new IAMToken(token, expiry);
            }else{
                // When the response has neither an access token nor an error field, the name
                // "NETWORK_ERROR" is what gets mapped to an error code.
                String error = jsonObject.has(IAMConstants.ERROR) ? jsonObject.getString(IAMConstants.ERROR) : IAMErrorCodes
                        .NETWORK_ERROR.getName();
                IAMErrorCodes iamErrorCodes =  Util.getErrorCode(error);
                return new IAMToken(iamErrorCodes);
            }
        }else{
            // A null refresh token means no signed-in user for this portal, so no request is sent.
            return new IAMToken(Util.getNoUserErrorCode("No refresh " +
                    "token available in DB - refreshAccessToken"));
        }
    }

    /**
     * Adds expiresIn to the current time and, for WMS, subtracts the 420,000 offset. With now = T
     * and expiresIn = 3,600,000, the result is T + 3,600,000, or T + 3,180,000 when forWMS is
     * true.
     */
    static long calculateExpiry(long expiresIn, boolean forWMS) {
        if (forWMS)
            return System.currentTimeMillis() + expiresIn - OFFSET_FOR_WMS;
        return System.currentTimeMillis() + expiresIn;
    }

    /**
     * Registers the callback on the SDK, then requests a scope-update token and passes the
     * response to notifyEnhanceTokenToApp. From the main thread the request runs in an AsyncTask
     * and the notification in onPostExecute on the main thread; elsewhere both run inline.
     */
    void internalEnhanceScope(final Context context, final String portalId,
                              final String newScopes, final HashMap<String,String> customParams, final IAMTokenCallback iamTokenCallback, final boolean forWMS, final IAMUrlCallback iamUrlCallback, final boolean isRedirectedToChrome) {
        IAMClientSDK iamClientSDK = IAMClientSDK.getInstance(mContext);
        IAMClientSDK.setTokenCallback(iamTokenCallback);

        try {
            if (Util.isMainThread())
                new AsyncTask<Void, Void, IAMNetworkResponse>() {
                    @Override
                    protected void onPostExecute(IAMNetworkResponse iamNetworkResponse) {
                        super.onPostExecute(iamNetworkResponse);
                        notifyEnhanceTokenToApp(context, portalId, iamNetworkResponse, newScopes, customParams, iamTokenCallback, forWMS, iamUrlCallback, isRedirectedToChrome);
                    }

                    @Override
                    protected IAMNetworkResponse doInBackground(Void... unused) {
                        return enhanceScope(context, portalId);
                    }
                }.execute();
            else {
                IAMNetworkResponse iamNetworkResponse = enhanceScope(context, portalId);
                notifyEnhanceTokenToApp(context, portalId, iamNetworkResponse, newScopes, customParams, iamTokenCallback, forWMS, iamUrlCallback, isRedirectedToChrome);
            }


        } catch (Exception e) {
            if (iamTokenCallback != null) {
                iamTokenCallback.onTokenFetchFailed(Util.getErrorCode(e.getMessage()));
            }
        }
    }

    /**
     * Uses the portal user's own client ID and secret, not the SDK's. It returns null when the
     * stored refresh token is null or when any exception is thrown during lookup or the request.
     */
    private IAMNetworkResponse enhanceScope(Context context, String portalId) {
        try {
            PortalUser portalUser = DBHelper.getInstance(mContext).getPortalUser(portalId);
            String oldRefreshToken = DBHelper.getInstance(mContext).getToken(portalId).getRefreshToken();

            if (oldRefreshToken != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put(IAMConstants.CLIENT_ID, portalUser.getClientId());
                params.put(IAMConstants.CLIENT_SECRET,portalUser.getClientSecret());
                // The update_scopes_token grant asks the portal's scope-token URL for a token that
                // authorizes the scope change.
                params.put(IAMConstants.GRANT_TYPE,IAMConstants.UPDATE_SCOPES_TOKEN);
                params.put(IAMConstants.REFRESH_TOKEN, oldRefreshToken);
                return NetworkingUtil.getInstance().requestUrlConnection(URLUtil
                        .getScopeTokenUrl(IAMClientSDK.getInstance(context).getAccountsPortalBaseUrl(),portalId), params, null);
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Chooses the outcome from the scope-token response. A returned access token leads to an
     * enhancement URL for the user to open. A "failure" status is resolved by its reason. Any
     * other response, or a failed request, ends in onTokenFetchFailed, and exceptions are mapped
     * from their message.
     */
    private void notifyEnhanceTokenToApp(final Context context,final String portalId, IAMNetworkResponse iamNetworkResponse,final String newScopes,HashMap<String,String> params, final IAMTokenCallback iamTokenCallback, boolean forWMS, IAMUrlCallback iamUrlCallback, boolean isRedirectedToChrome) {
        try {
            if (iamNetworkResponse.isSuccess()) {
                JSONObject response = iamNetworkResponse.getResponse();
                if (response.has(IAMConstants.ACCESS_TOKEN)) {
                    // Records the requested scopes and the portal as the SDK's pending special
                    // case before the URL is built or opened.
                    IAMClientSDK.getInstance(context).setSpecialCaseScope(newScopes);
                    IAMClientSDK.getInstance(context).setSpecialCaseUser(portalId);
                    String finalUrl = URLUtil.getIAMOAuthScopeEnhanceURL(
                            context,
                            IAMClientSDK.getInstance(context).getAccountsPortalBaseUrl(),
                            portalId,
                            newScopes,
                            response.optString(IAMConstants.ACCESS_TOKEN), params);
                    if (isRedirectedToChrome) {
                        Intent intent = new Intent(mContext, ChromeTabActivity.class);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a context that is not an Activity, and mContext is the shared static
                        // context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Util.startChromeTabActivity(intent, finalUrl, mContext, 0);
                    } else {
                        if (iamUrlCallback != null) {
                            iamUrlCallback.onUrlFetchComplete(finalUrl);
                        }
                    }

                } else if (IAMConstants.FAILURE.equals(response.optString(IAMConstants.STATUS))) {

                    String reason = response.optString(IAMConstants.REASON);
                    // For scope_enhanced, the app's version code is stored as the enhanced version
                    // and the user's scopes are updated. internalGetToken then refreshes the
                    // access token, and its result goes to the same callback.
                    if (IAMConstants.SCOPE_ENHANCED.equalsIgnoreCase(reason)) {
                        int versionCode = Util.getAppVersionCode(mContext);
                        DBHelper.getInstance(mContext).updateEnhancedVersion(portalId, versionCode);
                        IAMClientSDK.getInstance(mContext).updateUserScope(portalId, newScopes);
                        internalGetToken(portalId, iamTokenCallback, forWMS);
                    }else if(IAMConstants.SCOPE_ALREADY_ENHANCED.equalsIgnoreCase(reason)){
                        int versionCode = Util.getAppVersionCode(mContext);
                        DBHelper.getInstance(mContext).updateEnhancedVersion(portalId, versionCode);
                        iamTokenCallback.onTokenFetchFailed(IAMErrorCodes.scope_already_enhanced);
                    }else {
                        //General Message
                        iamTokenCallback.onTokenFetchFailed(IAMErrorCodes.general_error);
                    }
                } else {
                    //Notify App - General message
                    iamTokenCallback.onTokenFetchFailed(IAMErrorCodes.general_error);
                }
            } else {
                //Notify App - Network Error
                iamTokenCallback.onTokenFetchFailed(iamNetworkResponse.getIamErrorCodes());
            }
        } catch (Exception e) {
            if (iamTokenCallback != null) {
                iamTokenCallback.onTokenFetchFailed(Util.getErrorCode(e.getMessage()));
            }
        }
    }



    /**
     * From the main thread, a refresh that throws yields null, and the callback gets a failure. Only
     * tokens with OK status reach the callback.
     */
    void internalGetToken(final String portalId, final IAMTokenCallback iamTokenCallback, final boolean forWMS) {
        try {
            // The token row is read before the lock is taken, so the refresh uses whatever row was
            // stored at that moment.
            final TokenTable user = DBHelper.getInstance(mContext).getToken(portalId);
            // On a background thread, the refresh and its callback both run while the lock is
            // held, so concurrent calls on this instance go one at a time. On the main thread,
            // only the launch of the task is inside the lock.
            synchronized (lock) {
                if (Util.isMainThread())
                    new AsyncTask<Void, Void, IAMToken>() {
                        // Carries the exception from doInBackground to onPostExecute, which
                        // AsyncTask runs on the main thread after the background work finishes.
                        private Exception error;

                        @Override
                        protected IAMToken doInBackground(Void... unused) {
                            try {
                                return refreshAccessToken(user, forWMS);
                            } catch (Exception ex) {
                                error = ex;
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(IAMToken iamOAuthToken) {
                            if (iamOAuthToken != null) {
                                sendTokenToApp(iamOAuthToken, iamTokenCallback);
                            } else if (iamTokenCallback != null) {
                                iamTokenCallback.onTokenFetchFailed(Util.getErrorCode(error.getMessage()));
                            }
                            super.onPostExecute(iamOAuthToken);
                        }
                    }.execute();
                else {
                    // On a background thread the result is delivered synchronously, and a thrown
                    // exception falls to the outer catch.
                    IAMToken iamToken = refreshAccessToken(user, forWMS);
                    sendTokenToApp(iamToken, iamTokenCallback);
                }

            }
        } catch (Exception ex) {
            if (iamTokenCallback != null) {
                iamTokenCallback.onTokenFetchFailed(Util.getErrorCode(ex.getMessage()));
            }
        }

    }

    /**
     * Forwards the token only when both its status is OK and a callback is given.
     */
    private void sendTokenToApp(IAMToken iamOAuthToken, IAMTokenCallback iamTokenCallback) {
        if (iamOAuthToken.getStatus() == IAMErrorCodes.OK) {
            if (iamTokenCallback != null) {
                iamTokenCallback.onTokenFetchComplete(iamOAuthToken);
            }
        }

    }

}
