/*
 * Shared string keys and values for the accounts SDK. They cover OAuth form field names such as
 * client_id, client_secret, grant_type and refresh_token, and JSON fields read from token
 * responses such as access_token, expires_in, error, status and reason. They also hold the status
 * and reason values that AccountsHandler compares against, such as failure, scope_enhanced and
 * scope_already_enhanced, along with intent extra names and authorization header pieces. Some keys
 * double as values: REFRESH_TOKEN is both a form field name and the grant type sent in a refresh.
 */
package com.zoho.accounts.clientframework;

public class IAMConstants {
    public static final String DEVICE_BRAND = "devicebrand";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String CODE = "code";
    public static final String GOOGLE_CLIENT_ID = "google client id";
    public static final String ERROR = "error";
    public static final String APP_VERIFIER = "app_verifier";
    public static final String SCOPE = "scope";
    public static final String GRANT_TYPE = "grant_type";
    public static final String TOKEN_TYPE = "token_type";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String RESPONSE_TYPE = "response_type";
    public static final String REDIRECT_URI = "redirect_uri";
    public static final String IAM_CID = "IAM_CID";
    public static final String DEVICE_NAME = "deviceName";
    public static final String PACKAGE_NAME = "packageName";
    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_SECRET = "client_secret";
    public static final long TIMEOUT_TO_FETCH_TOKEN = 60000;
    public static final String MIGRATION_FINISHED = "migration_finished";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ENHANCE_TOKEN = "enhance_token";
    public static final String SCOPES = "scopes";
    public static final String REASON = "reason";
    public static final String EXPIRES_IN = "expires_in";
    public static final String SCOPE_ENHANCED = "scope_enhanced";
    public static final String SCOPE_ALREADY_ENHANCED = "scope_already_enhanced";
    public static final String UPDATE_SCOPES = "update_scopes";
    /**
     * Sent as the grant_type value when requesting a scope-update token.
     */
    public static final String UPDATE_SCOPES_TOKEN = "update_scopes_token";
    public static final String STATUS = "status";
    /**
     * Compared with the response's status field to pick the reason-based branch of scope
     * enhancement.
     */
    public static final String FAILURE = "failure";
    public static final String TIMESTAMP = "timestamp";
    public static final String EXTRA_URL = "com.zoho.accounts.url";
    public static final String EXTRA_COLOR = "com.zoho.accounts.color";
    /**
     * The trailing space lets a token be appended directly to form a header value such as "Bearer
     * abc". This constant and AUTHORIZATION are package-private, unlike the rest.
     */
    static final String BEARER = "Bearer ";
    static final String AUTHORIZATION = "authorization";
    public static final String SERVICE_URL =  "serviceurl";
    public static final String IS_CUSTOM_WEB_VIEW = "is_custom_web_view";
    public static final String DATA = "com.zoho.accounts.data";
}
