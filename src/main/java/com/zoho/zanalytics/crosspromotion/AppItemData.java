package com.zoho.zanalytics.crosspromotion;

import org.json.JSONObject;

/**
 * One promoted app as the collector lists it (the columns of the crosspromotion table, and its
 * store page); apptype 0 is a new app, any other one of the maker's apps.
 */
public class AppItemData {
    private final String appId;
    private final String packageName;
    private final String title;
    private final String shortDescription;
    private final String imageUrl;
    private final String storeUrl;
    private final int appType;
    private boolean installed;

    public AppItemData(JSONObject app) {
        appId = app.optString("apptics_id");
        packageName = app.optString("appidentifier");
        title = app.optString("appname");
        shortDescription = app.optString("appdesc");
        imageUrl = app.optString("appicon");
        storeUrl = app.optString("storeurl");
        appType = app.optInt("apptype");
    }

    public int getAppType() {
        return appType;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
