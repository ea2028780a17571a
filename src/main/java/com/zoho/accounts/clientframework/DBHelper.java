/*
 * Keeps each portal's client keys and tokens in two SQLite tables keyed by portal_id, behind one
 * helper per application context. Reads turn the first matching row into a PortalUser or
 * TokenTable, or return null when the portal has no row. Writes either replace a whole row (the
 * add methods) or change single columns of an existing token row (the update methods). A null
 * portal ID is stored and looked up as "" throughout. migrationPrefToDb copies a token response
 * from the preferences into both tables before clearing it there.
 */
package com.zoho.accounts.clientframework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zoho.accounts.clientframework.database.PortalUser;
import com.zoho.accounts.clientframework.database.TokenTable;
import com.zoho.accounts.clientframework.prefutil.NewSharedPref;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite store of the signed-in portal users and their tokens, one row of each per portal ID.
 */
class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "iam_client_sdk.db";
    private static final int DATABASE_VERSION = 1;
    private static final String PORTAL_USER = "portal_user";
    private static final String TOKEN = "token";
    private static final String BY_PORTAL = "portal_id = ?";
    /**
     * Shared by every caller of getInstance; replaced only when a different application context
     * asks.
     */
    private static DBHelper instance;
    private final Context application;

    private DBHelper(Context application) {
        super(application, DATABASE_NAME, null, DATABASE_VERSION);
        this.application = application;
    }

    /** One helper per application (a new Application, as in each test run, gets its own). */
    static synchronized DBHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Compares application contexts, not the passed context, so activities of one app share a
        // helper; a new application closes the old helper before the swap.
        if (instance == null || instance.application != application) {
            if (instance != null) {
                instance.close();
            }
            instance = new DBHelper(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // portal_id is the primary key in both tables, so each portal has at most one row, and the
        // CONFLICT_REPLACE inserts below rely on that to overwrite.
        db.execSQL("CREATE TABLE " + PORTAL_USER + " (portal_id TEXT PRIMARY KEY, client_id TEXT, client_secret TEXT)");
        // enhanced_version defaults to 0, the value that means no scope enhancement has happened
        // yet.
        db.execSQL("CREATE TABLE " + TOKEN + " (portal_id TEXT PRIMARY KEY, token TEXT, refresh_token TEXT, scopes TEXT,"
                + " token_type TEXT, expiry INTEGER, enhanced_version INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The default portal (null) is stored under "". */
    private static String[] portal(String portalID) {
        // Example: portal(null) gives {""} and portal("p7") gives {"p7"}; the array is the
        // selection argument for BY_PORTAL, and element 0 is the key written by the add methods.
        return new String[]{portalID == null ? "" : portalID};
    }

    PortalUser getPortalUser(String portalID) {
        // The cursor is closed by try-with-resources; only the first row is read, which suffices
        // because portal_id is unique.
        try (Cursor cursor = getReadableDatabase().query(PORTAL_USER, null, BY_PORTAL, portal(portalID), null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            PortalUser user = new PortalUser();
            // The caller's ID is kept as given, so a lookup with null returns null here even
            // though the row is stored under "".
            user.portalId = portalID;
            user.setClientId(cursor.getString(cursor.getColumnIndexOrThrow("client_id")));
            user.setClientSecret(cursor.getString(cursor.getColumnIndexOrThrow("client_secret")));
            return user;
        }
    }

    TokenTable getToken(String portalID) {
        try (Cursor cursor = getReadableDatabase().query(TOKEN, null, BY_PORTAL, portal(portalID), null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            TokenTable token = new TokenTable();
            token.portalId = portalID;
            token.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
            token.refreshToken = cursor.getString(cursor.getColumnIndexOrThrow("refresh_token"));
            token.scopes = cursor.getString(cursor.getColumnIndexOrThrow("scopes"));
            token.tokenType = cursor.getString(cursor.getColumnIndexOrThrow("token_type"));
            // expiry is read as a long; TokenTable treats it as an absolute time in milliseconds.
            token.expiry = cursor.getLong(cursor.getColumnIndexOrThrow("expiry"));
            token.enhancedVersion = cursor.getInt(cursor.getColumnIndexOrThrow("enhanced_version"));
            return token;
        }
    }

    void addPortalUser(PortalUser user) {
        ContentValues values = new ContentValues();
        values.put("portal_id", portal(user.portalId)[0]);
        values.put("client_id", user.getClientId());
        values.put("client_secret", user.getClientSecret());
        // Replaces any existing row for the same portal, so all three columns take the new values.
        getWritableDatabase().insertWithOnConflict(PORTAL_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void addToken(TokenTable token) {
        ContentValues values = new ContentValues();
        values.put("portal_id", portal(token.portalId)[0]);
        values.put("token", token.token);
        values.put("refresh_token", token.refreshToken);
        values.put("scopes", token.scopes);
        values.put("token_type", token.tokenType);
        values.put("expiry", token.expiry);
        values.put("enhanced_version", token.enhancedVersion);
        // The whole row is replaced, enhanced_version included, so a caller re-adding a token must
        // carry over the old value to keep it.
        getWritableDatabase().insertWithOnConflict(TOKEN, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void deleteToken(TokenTable token) {
        if (token != null) {
            // A null token is ignored; otherwise the row is found by the token's own portal ID.
            getWritableDatabase().delete(TOKEN, BY_PORTAL, portal(token.portalId));
        }
    }

    void deletePortalUser(String portalID) {
        getWritableDatabase().delete(PORTAL_USER, BY_PORTAL, portal(portalID));
    }

    void updateUserScopes(String portalID, String scopes) {
        ContentValues values = new ContentValues();
        values.put("scopes", scopes);
        // update only touches an existing row; for a portal with no token row nothing is written
        // and no row is created.
        getWritableDatabase().update(TOKEN, values, BY_PORTAL, portal(portalID));
    }

    void updateEnhancedVersion(String portalID, int versionCode) {
        ContentValues values = new ContentValues();
        values.put("enhanced_version", versionCode);
        getWritableDatabase().update(TOKEN, values, BY_PORTAL, portal(portalID));
    }

    void updateToken(String portalID, String scopes, String token, long expiry) {
        ContentValues values = new ContentValues();
        values.put("scopes", scopes);
        values.put("token", token);
        values.put("expiry", expiry);
        // refresh_token, token_type and enhanced_version are left as they were.
        getWritableDatabase().update(TOKEN, values, BY_PORTAL, portal(portalID));
    }

    /**
     * Moves the token response an earlier version kept in the preferences for the current portal
     * into the database, with the SDK's client keys, and marks the migration finished.
     */
    void migrationPrefToDb(Context context, IAMClientSDK sdk) {
        NewSharedPref pref = new NewSharedPref(context);
        String key = IAMConstants.DATA + "." + sdk.getPortalID();
        try {
            // The preference key is DATA + "." + portal ID, the same key
            // migrateToMultiPortalIfNeeded in NewSharedPref writes.
            JSONObject data = new JSONObject(pref.getFromStoredPref(key, null));
            PortalUser user = new PortalUser();
            user.portalId = sdk.getPortalID();
            user.setClientId(sdk.getClientID());
            user.setClientSecret(sdk.getClientSecret());
            TokenTable token = new TokenTable();
            token.portalId = sdk.getPortalID();
            // getString and getLong throw JSONException when the key is missing, which skips every
            // write below; scopes and token type fall back instead.
            token.token = data.getString(IAMConstants.ACCESS_TOKEN);
            token.refreshToken = data.getString(IAMConstants.REFRESH_TOKEN);
            token.expiry = data.getLong(IAMConstants.EXPIRES_IN);
            token.scopes = data.optString(IAMConstants.SCOPES, sdk.getScopes());
            token.tokenType = data.optString(IAMConstants.TOKEN_TYPE, null);
            // The rows are written before the preference is removed and the flag set, so a failed
            // parse leaves the preference data and an unset flag in place.
            addPortalUser(user);
            addToken(token);
            pref.removeFromStoredPref(key);
            pref.setBooleanIntoStoredPref(IAMConstants.MIGRATION_FINISHED, true);
        } catch (JSONException e) {
            Log.e("Stored data could not be migrated: " + e.getMessage());
        }
    }

    /**
     * The scopes of a comma-separated list, trimmed and sorted, so that lists naming the same
     * scopes in another order compare equal.
     */
    static String getOrderedScopes(String scopes) {
        if (scopes == null) {
            return "";
        }
        // Example: " b, a ,c" splits to [" b", " a ", "c"], trims to [b, a, c] and sorts to
        // "a,b,c"; duplicates are kept and null gives "".
        String[] parts = scopes.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        Arrays.sort(parts);
        return String.join(",", parts);
    }
}
