package com.zoho.reports.phone;

/**
 * Request defaults shared by all VRequests: user agent, base URL, timeout, and the app's name,
 * version and build id that the feedback upload reports.
 */
public class VGlobals {
    private static final VGlobals INSTANCE = new VGlobals();

    private String userAgent;
    private String baseUrl;
    private int timeout = 52000;

    private VGlobals() {
    }

    public static VGlobals getInstance() {
        return INSTANCE;
    }

    /** proxyHost and proxyPort (null) would route requests through a proxy; none is used. */
    public void setVRequest(String userAgent, String baseUrl, String proxyHost, String proxyPort, int timeout) {
        this.userAgent = userAgent;
        this.baseUrl = baseUrl;
        this.timeout = timeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getAppName() {
        return AppGlobal.appGlobalInstance.getString(com.zoho.reports.R.string.app_name);
    }

    public String getAppVersion() {
        return appPackageInfo().versionName;
    }

    public long getAppBuildId() {
        return appPackageInfo().versionCode;
    }

    @SuppressWarnings("deprecation")
    private android.content.pm.PackageInfo appPackageInfo() {
        try {
            return AppGlobal.appGlobalInstance.getPackageManager().getPackageInfo(AppGlobal.appGlobalInstance.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
