/*
 * Assembles the accounts server's urls from a base url, an optional portal ID and the SDK's
 * settings. Every path is appended to portalBase, which inserts "/portal/<portalID>" when a portal
 * is named. Query parameters go through appendParamMap, which url-encodes them. Most methods read
 * the client ID, secret, scopes, redirect url and base url from the IAMClientSDK singleton, so
 * that must be initialised first; the methods that take a base url use the caller's base instead.
 */
package com.zoho.accounts.clientframework;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the accounts server's urls from the values given to {@link IAMClientSDK#init}. A portal
 * other than the default one is addressed as {@code <base>/portal/<portalID>}.
 */
class URLUtil {
    /**
     * Appended to the value of portalBase, never to the bare base url.
     */
    private static final String AUTH_PATH = "/oauth/v2/auth";
    private static final String TOKEN_PATH = "/oauth/v2/token";
    private static final String REVOKE_PATH = "/oauth/v2/token/revoke";
    private static final String SCOPE_ENHANCE_PATH = "/oauth/v2/token/enhance";

    private URLUtil() {
    }

    private static String portalBase(String accountsBaseUrl, String portalID) {
        // null and "" both mean the default portal. Example: base "B" with portal "p7" gives
        // "B/portal/p7"; with null it gives "B".
        if (portalID == null || portalID.isEmpty()) {
            return accountsBaseUrl;
        }
        return accountsBaseUrl + "/portal/" + portalID;
    }

    /**
     * Same as above, with the base url taken from the SDK.
     */
    private static String portalBase(Context context, String portalID) {
        return portalBase(IAMClientSDK.getInstance(context).getAccountsPortalBaseUrl(), portalID);
    }

    /**
     * The sign-in (or, with authType "signup", sign-up) page that redirects with a code.
     */
    static String getIAMOAuthURLForPortalID(Context context, String nonce, String authType, String portalID) {
        IAMClientSDK sdk = IAMClientSDK.getInstance(context);
        Map<String, String> params = new HashMap<>();
        // With a null authType no auth_type parameter is sent.
        if (authType != null) {
            params.put("auth_type", authType);
        }
        return authUrl(portalBase(context, portalID), sdk, nonce, params);
    }

    /**
     * Uses the SDK's current portal and adds the caller's query parameters.
     */
    static String getIAMOAuthURL(Context context, String nonce, Map<String, String> queryParams) {
        IAMClientSDK sdk = IAMClientSDK.getInstance(context);
        return authUrl(portalBase(context, sdk.getPortalID()), sdk, nonce, queryParams);
    }

    private static String authUrl(String base, IAMClientSDK sdk, String nonce, Map<String, String> extraParams) {
        Map<String, String> params = new HashMap<>();
        params.put(IAMConstants.RESPONSE_TYPE, IAMConstants.CODE);
        params.put(IAMConstants.CLIENT_ID, sdk.getClientID());
        params.put(IAMConstants.SCOPE, sdk.getScopes());
        params.put(IAMConstants.REDIRECT_URI, sdk.getRedirUrl());
        params.put("access_type", "offline");
        params.put("state", nonce);
        // Added after the defaults, so an extra with the same key overrides them; a "scope" extra,
        // for example, replaces the SDK's scopes.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        return appendParamMap(base + AUTH_PATH, params);
    }

    static String appendParamMap(String url, Map<String, String> params) {
        // Parameters already in the url are kept; HashMap order decides the order of the added
        // ones.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Token request for a user signed in elsewhere, named by its ZAID or by a JWT.
     */
    static String getRemoteAuthURLForPortalID(Context context, String tokenForAuthentication, String portalID, boolean isJwtTokenSent) {
        IAMClientSDK sdk = IAMClientSDK.getInstance(context);
        Map<String, String> params = new HashMap<>();
        // Example: a JWT gives grant_type=jwt_token and jwt_token=<value>; otherwise
        // grant_type=remote_token and zaid=<value>.
        params.put(IAMConstants.GRANT_TYPE, isJwtTokenSent ? "jwt_token" : "remote_token");
        params.put(isJwtTokenSent ? "jwt_token" : "zaid", tokenForAuthentication);
        params.put(IAMConstants.CLIENT_ID, sdk.getClientID());
        params.put(IAMConstants.CLIENT_SECRET, sdk.getClientSecret());
        params.put(IAMConstants.SCOPE, sdk.getScopes());
        // The parameters ride on the token endpoint url of the given portal.
        return appendParamMap(getIAMOAuthTokenURLForPortalID(context, portalID), params);
    }

    static String getIAMOGoogleNativeSigninURL(Context context) {
        // Native Google sign-in uses the token endpoint of the SDK's current portal.
        return getIAMOAuthTokenURL(context);
    }

    static String getIAMOAuthTokenURLForPortalID(Context context, String portalID) {
        return portalBase(context, portalID) + TOKEN_PATH;
    }

    static String getIAMOAuthTokenURL(Context context) {
        return getIAMOAuthTokenURLForPortalID(context, IAMClientSDK.getInstance(context).getPortalID());
    }

    static String getRedirectURL(Activity activity) {
        return IAMClientSDK.getInstance(activity).getRedirUrl();
    }

    static String getIAMRevokeURLForPortalID(Context context, String portalID) {
        return portalBase(context, portalID) + REVOKE_PATH;
    }

    static String getAccountsURLFromXML(Context context) {
        return getFromXML(context, "iam_portal_url");
    }

    static String getRedirectURLFromXML(Context context) {
        return getFromXML(context, "redir_url");
    }

    /**
     * The app's string resource of that name, or null when the app has none.
     */
    static String getFromXML(Context context, String name) {
        // getIdentifier returns 0 when the app defines no string of that name, which maps to null.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    static String getScopeTokenUrl(String accountsBaseUrl, String portalID) {
        // Uses the caller's base url rather than the SDK's.
        return portalBase(accountsBaseUrl, portalID) + TOKEN_PATH;
    }

    /**
     * The page where the user grants the new scopes; it redirects with scope_enhanced.
     */
    static String getIAMOAuthScopeEnhanceURL(Context context, String accountsBaseUrl, String portalID, String scopes, String accessToken, HashMap<String, String> queryParams) {
        IAMClientSDK sdk = IAMClientSDK.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put(IAMConstants.CLIENT_ID, sdk.getClientID());
        params.put(IAMConstants.REDIRECT_URI, sdk.getRedirUrl());
        params.put(IAMConstants.SCOPE, scopes);
        params.put(IAMConstants.ENHANCE_TOKEN, accessToken);
        // Caller parameters override the four defaults on matching keys.
        if (queryParams != null) {
            params.putAll(queryParams);
        }
        // Built on the caller's base url and portal, not the SDK's.
        return appendParamMap(portalBase(accountsBaseUrl, portalID) + SCOPE_ENHANCE_PATH, params);
    }
}
