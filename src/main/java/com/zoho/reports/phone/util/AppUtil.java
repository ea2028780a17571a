package com.zoho.reports.phone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.Dialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.zoho.dashboards.zdapp.navigation.ZDAppNavigator;
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore;
import com.zoho.reports.R;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.VGlobals;
import com.zoho.reports.phone.domain.models.DatabaseViewModel;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity;
import com.zoho.reports.utils.AuthUtil;
import com.zoho.reports.utils.UserUtil;
import com.zoho.reports.whiteLabel.constants.WhiteLabelConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import unnamed.EnvironmentContract;

/**
 * App-wide helpers of the older code: the server domains (the grid settings), the app mode, the
 * signed-in user's ids and tokens, notification settings, and date formats.
 */
public class AppUtil {
    public static AppUtil instance;

    private static final String KEY_ZD_DOMAIN = "zdDomainUrl";
    private static final String NOTIFICATION_PREFIX = "notificationPref.";

    private static SharedPreferences preferences() {
        return AppGlobal.appGlobalInstance.getSharedPreferences();
    }

    /** The grid settings, the same preferences file the current program reads its grid domain from. */
    private static SharedPreferences gridSettings() {
        return AppGlobal.appGlobalInstance.getSharedPreferences(ZDSettingsDataStore.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The analytics (reports) server: the grid domain setting, else the mode's default. */
    public String getZADomainUrl() {
        String url = gridSettings().getString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, null);
        return TextUtils.isEmpty(url) ? APIUtil.getDefaultZADomain() : url;
    }

    public void setZADomainUrl(String url) {
        gridSettings().edit().putString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, url).commit();
        // The older REST client's next request goes to the new server.
        APIUtil.instance.initUrl();
    }

    /** The dashboards (proxy) server: its own setting when one is saved, else the grid domain. */
    public String getZDDomainUrl() {
        String url = gridSettings().getString(KEY_ZD_DOMAIN, null);
        if (TextUtils.isEmpty(url)) {
            url = gridSettings().getString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, null);
        }
        return TextUtils.isEmpty(url) ? APIUtil.getDefaultZDDomain() : url;
    }

    public void setZDDomainUrl(String url) {
        gridSettings().edit().putString(KEY_ZD_DOMAIN, url).commit();
        // The older REST client's next request goes to the new server.
        APIUtil.instance.initUrl();
    }

    public void setShowGridDetails(boolean show) {
        gridSettings().edit().putBoolean("showGridDetails", show).commit();
    }

    public boolean isTablet() {
        return AppGlobal.appGlobalInstance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public int getTheme() {
        return R.style.AppTheme;
    }

    /** The colour the theme attribute attr resolves to in context's theme. */
    public int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /** Gives the bottom sheet's dialog a white navigation bar, matching the sheet. */
    public void setWhiteNavigationBar(Dialog dialog, Activity activity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /** 1: cloud accounts, 2: an on-premise server, 3: a white-label build. */
    public int appMode() {
        if (WhiteLabelConstants.isWhiteLabel) {
            return 3;
        }
        return ((EnvironmentContract) AppGlobal.appGlobalInstance).getTargetType().isOnPremise() ? 2 : 1;
    }

    public String getZuId() {
        return UserUtil.instance.getUserZuId();
    }

    public String getEmailAddress() {
        return UserUtil.instance.getUserEmailId();
    }

    /** The signed-in user's access token, as the sign-in kit hands it out; "" when signed out. */
    public String getAuthtoken() {
        return AuthUtil.getToken();
    }

    /** A token saved by an older version of the app, which signing out revokes. */
    public String getOfflineAuthtoken() {
        return preferences().getString("authtoken", "");
    }

    /** The report key issued to the signed-in user; each user keeps their own. */
    public String getZRAuthKey() {
        return preferences().getString("zrauthkey" + getZuId(), "");
    }

    public void setZRAuthKey(String key) {
        preferences().edit().putString("zrauthkey" + getZuId(), key).commit();
    }

    public void showToast(int resId) {
        showToast(AppGlobal.appGlobalInstance.getString(resId));
    }

    /** Toasts are shown on the main thread, whichever thread asks. */
    public void showToast(final String message) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobal.appGlobalInstance, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Signs the user out of the sign-in kit and goes back to the launcher. */
    public void signout(final Activity activity, boolean isOnPremise) {
        AuthUtil.iamoAuth2SDK.logoutUser(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    ZDAppNavigator.INSTANCE.navigateToLauncher(activity);
                    activity.finish();
                }
            }
        });
    }

    /** Opens the view in the report web view. */
    public void openReportWeb(Activity activity, ReportViewModel view) {
        activity.startActivity(new Intent(activity, ViewDetailsActivity.class).putExtra("viewId", view.getId())
                .putExtra("viewName", view.getName()).putExtra("viewDesc", view.getDescription())
                .putExtra("dbId", view.getDbId()).putExtra("viewSubType", view.getSubType()));
    }

    /** Opens the workspace on home; the workspace model names no organisation (0). */
    public void openDbExplorer(Activity activity, DatabaseViewModel database) {
        ZDAppNavigator.INSTANCE.navigateToWorkspace(activity, Long.parseLong(database.getId()), 0L);
    }

    public Boolean allowTextCopy() {
        return true;
    }

    /** A server message, which may carry HTML markup, as text to show. */
    public CharSequence formatMessage(String message) {
        return Html.fromHtml(message == null ? "" : message, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Descriptions the server has none for come as "null"; they are shown empty. */
    public String correctedDbViewDescription(String description) {
        return description == null || description.equals("null") ? "" : description.trim();
    }

    public String getUserTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getDeviceTime() {
        return format("dd MMM yyyy HH:mm:ss", System.currentTimeMillis());
    }

    public String epocToDate(String epoch) {
        return format("MMM dd, yyyy", toMillis(epoch));
    }

    public String epocToDateWithTime(String epoch) {
        return format("MMM dd, yyyy hh:mm a", toMillis(epoch));
    }

    public String epocToforShort(String epoch) {
        return format("hh:mm a", toMillis(epoch));
    }

    /** 0 when epoch falls today, 1 yesterday, 2 earlier or later. */
    public int isToday(String epoch) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(toMillis(epoch));
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return 0;
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        return sameDay(day, today) ? 1 : 2;
    }

    public void setDeviceRegisteredForPushNotification(boolean registered) {
        preferences().edit().putBoolean("isDeviceRegistered", registered)
                .putString("notificationRegisterTime", registered ? getDeviceTime() : "").apply();
    }

    public static boolean isDeviceRegisteredForPushNotification() {
        return preferences().getBoolean("isDeviceRegistered", false);
    }

    public static String getNotificationRegistrationTime() {
        return preferences().getString("notificationRegisterTime", "");
    }

    public static void setNotificationPreference(HashMap<String, Boolean> notificationPreference) {
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, Boolean> entry : notificationPreference.entrySet()) {
            editor.putBoolean(NOTIFICATION_PREFIX + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void setIndividualNotificationPreference(String key, boolean value) {
        preferences().edit().putBoolean(NOTIFICATION_PREFIX + key, value).apply();
    }

    public static HashMap<String, Boolean> getNotificationPreference() {
        HashMap<String, Boolean> notificationPreference = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (entry.getKey().startsWith(NOTIFICATION_PREFIX)) {
                notificationPreference.put(entry.getKey().substring(NOTIFICATION_PREFIX.length()), (Boolean) entry.getValue());
            }
        }
        return notificationPreference;
    }

    public static void setNotificationCount(int count) {
        preferences().edit().putInt("notificationCount", count).apply();
    }

    public static int getNotificationCount() {
        return preferences().getInt("notificationCount", 0);
    }

    public static void setMarkAsRead(boolean markAsRead) {
        preferences().edit().putBoolean("markAsRead", markAsRead).apply();
    }

    public static boolean isMarkAsRead() {
        return preferences().getBoolean("markAsRead", false);
    }

    public static void setMproxyUserLocale(String country) {
        preferences().edit().putString("mproxyUserLocale", country).apply();
    }

    public static void setMproxyUserLanguage(String language) {
        preferences().edit().putString("mproxyUserLanguage", language).apply();
    }

    public static String getUserZoId() {
        return preferences().getString("zoId", "");
    }

    public static String getUserAgent(Context context) {
        return context.getString(R.string.app_name) + "/" + VGlobals.getInstance().getAppVersion()
                + " (Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL + ")";
    }

    public static boolean isConnectedToNetwork() {
        ConnectivityManager connectivity = AppGlobal.appGlobalInstance.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = connectivity == null ? null : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Starts the app again from its launcher, as after a change of server. */
    public static void restartApp(Context context) {
        ZDAppNavigator.INSTANCE.navigateToLauncher(context);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Shows the sync indicator with its arrow turning. */
    public static void showSyc(View syncView, View arrow) {
        syncView.setAlpha(1f);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        arrow.startAnimation(rotate);
    }

    public static void hideView(View view) {
        view.animate().alpha(0f).setDuration(300);
    }

    private static long toMillis(String epoch) {
        try {
            return Long.parseLong(epoch.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
