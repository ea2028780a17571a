// Stand-in for UserData of the accounts sign-in SDK (com.zoho.accounts.zohoaccounts), which no
// registry serves: one signed-in account as IAMOAuth2SDK keeps it.
package com.zoho.accounts.zohoaccounts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserData {
    private final String zuid;
    private final String email;
    private final String displayName;
    private final String location;
    private final String serviceUrl;

    UserData(@NonNull String zuid, @Nullable String email, @Nullable String displayName,
            @Nullable String location, @Nullable String serviceUrl) {
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.location = location;
        this.serviceUrl = serviceUrl;
    }

    /** The account's id at the accounts server. */
    @NonNull
    public String getZuid() {
        return zuid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    /** The data centre the account lives in ("us" is the default one). */
    @Nullable
    public String getLocation() {
        return location;
    }

    /** The accounts server the user signed in at. */
    @Nullable
    public String getServiceUrl() {
        return serviceUrl;
    }

    /** Writes the account's fields into a store entry (which also holds its token). */
    void writeTo(JSONObject entry) throws JSONException {
        entry.put("zuid", zuid)
                .put("email", email)
                .put("displayName", displayName)
                .put("location", location)
                .put("serviceUrl", serviceUrl);
    }

    static UserData readFrom(JSONObject entry) throws JSONException {
        return new UserData(entry.getString("zuid"), entry.optString("email", null),
                entry.optString("displayName", null), entry.optString("location", null),
                entry.optString("serviceUrl", null));
    }
}
