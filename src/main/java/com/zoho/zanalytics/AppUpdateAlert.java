/*
 * Checks with the server whether a newer app version is offered and, if so, shows an update dialog
 * or hands the offer to the caller. A GetAlertInfoThread posts basic device info, parses the reply
 * into an AppUpdateAlertData and sends it, or the thrown exception, to a main-looper Handler that
 * fetchVersionInfo or showUpdateAlert creates. showUpdateAlert uses shared preferences to decide
 * whether the dialog may appear. A change of app version resets the stored state, an ignore
 * suppresses the dialog until the next version, and a remind-later suppresses it for the reminder
 * number of days. The dialog's actions write that state through dismissUpdate, postponeUpdate and
 * trackDownload, and each action is reported to the server on a SendUpdateAlertStatsThread when
 * analytics is enabled.
 */
package com.zoho.zanalytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.zoho.zanalytics.databinding.VersionAlertBinding;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AppUpdateAlert {
    /**
     * Receives each outcome of showUpdateAlert; dataObj is null only with IMPRESSION_FAILED_EVENT,
     * which is sent when the request or parsing threw.
     */
    public interface AlertInfoCallBack {
        void onAlertEvent(AppUpdateAlertEvents eventName, AppUpdateAlertData dataObj);
    }

    /**
     * Result of fetchVersionInfo, delivered on the main thread; neither method is called when the
     * server reports no update.
     */
    public interface VersionInfoCallBack {
        void onSuccess(AppUpdateAlertData dataObj);
        void onError();
    }

    /**
     * Background fetch of update details: the handler gets either an AppUpdateAlertData or the
     * thrown Exception as Message.obj, and gets nothing at all when hasupdate is false.
     */
    static class GetAlertInfoThread extends Thread {
        Handler handler;
        GetAlertInfoThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // The URL carries the installed app version; the body is the BasicInfo JSON and
                // the headers carry the app key and uuid, the same as the stats requests below.
                String url = ApiBuilder.getUpdateInfoUrl(Utils.getAppVersion());
                HashMap<String, String> customHeaders = new HashMap<>();
                customHeaders.put("zak", Singleton.instance.getAppKey());
                customHeaders.put("uuid", Utils.getUuid());
                JSONRequest jsonRequest = new JSONRequest((BasicInfo.getJson()).toString());
                String response = Singleton.instance.requestManager.performRequest(url, "POST", jsonRequest, customHeaders, Singleton.instance.networkConfig);
                Log.d("response",response);
                // "result" holds a JSON document encoded as a string, so it is read with getString
                // and parsed a second time.
                JSONObject jsonResponse = new JSONObject(response);
                JSONObject result = new JSONObject(jsonResponse.getString("result"));
                // getBoolean, getString and getJSONObject throw on a missing key, which ends in
                // the catch and reaches the handler as an error; the optString fields such as
                // reminder and storeurl become empty strings instead.
                boolean hasUpdate = result.getBoolean("hasupdate");
                if (hasUpdate) {
                    AppUpdateAlertData dataObj = new AppUpdateAlertData();
                    dataObj.setUpdateId(result.getString("updateid"));
                    dataObj.setCurrentVersion(result.getString("CurrentVersion"));
                    JSONObject updateDetails = result.getJSONObject("updatedetails");
                    dataObj.setMetadata(updateDetails.optString("metadata"));
                    dataObj.setReminder(updateDetails.optString("reminder"));
                    dataObj.setOption(updateDetails.getString("option"));
                    dataObj.setStoreUrl(updateDetails.optString("storeurl"));
                    // Without supportedlanguages the texts come from updatedetails and the labels
                    // fall back to fixed English strings. With it, the "default" entry (matched
                    // ignoring case) fills the object's own fields and every other entry is kept
                    // in languages under its key, to be matched against the device locale when the
                    // dialog is built.
                    JSONObject languages = result.optJSONObject("supportedlanguages");
                    if (languages == null) {
                        dataObj.setFeature(updateDetails.optString("feature"));
                        dataObj.setFeatureTitle(updateDetails.optString("featuretitle"));
                        dataObj.remindLaterText = "Remind me later";
                        dataObj.updateNowText = "Update now";
                        dataObj.ignoreText = "Ignore";
                    } else {
                        Iterator <String> keys = languages.keys();
                        while(keys.hasNext()) {
                            String key = keys.next();
                            if (key.equalsIgnoreCase("default")) {
                                JSONObject languageObj = languages.getJSONObject(key);
                                dataObj.setFeatureTitle(languageObj.getString("title"));
                                dataObj.setFeature(languageObj.getString("description"));
                                dataObj.remindLaterText = languageObj.getString("remindmelater");
                                dataObj.updateNowText = languageObj.getString("updatenow");
                                dataObj.ignoreText = languageObj.getString("ignore");
                            } else {
                                JSONObject languageObj = languages.getJSONObject(key);
                                // These keys are the names showUpdateAlert reads back; the ignore
                                // label is stored as "neverAgainText", not under the field's name.
                                HashMap<String, String> dialogTranslation = new HashMap<>();
                                dialogTranslation.put("featureTitle", languageObj.getString("title"));
                                dialogTranslation.put("feature", languageObj.getString("description"));
                                dialogTranslation.put("remindLaterText", languageObj.getString("remindmelater"));
                                dialogTranslation.put("updateNowText", languageObj.getString("updatenow"));
                                dialogTranslation.put("neverAgainText", languageObj.getString("ignore"));
                                dataObj.languages.put(key, dialogTranslation);
                            }
                        }
                    }
                    // The message has no what code; the handler tells the outcomes apart by the
                    // type of obj.
                    Message message = new Message();
                    message.obj = dataObj;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // Any failure, network or JSON, is forwarded as the Exception itself so the
                // main-thread handler can report an error.
                e.printStackTrace();
                Message message = new Message();
                message.obj = e;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Fire-and-forget report of one user action: the response is discarded and failures are only
     * logged, so no caller learns whether the stat was recorded.
     */
    static class SendUpdateAlertStatsThread extends Thread {
        String updateId;
        String action;

        SendUpdateAlertStatsThread(String updateId, String action) {
            this.updateId = updateId;
            this.action = action;
        }

        @Override
        public void run() {
            try {
                String statUrl = ApiBuilder.getAppUpdateStatUrl(this.action, this.updateId);
                HashMap<String, String> customHeaders = new HashMap<>();
                customHeaders.put("zak", Singleton.instance.getAppKey());
                customHeaders.put("uuid", Utils.getUuid());
                JSONRequest jsonRequest = new JSONRequest((BasicInfo.getJson()).toString());
                Singleton.instance.requestManager.performRequest(statUrl, "POST", jsonRequest, customHeaders, Singleton.instance.networkConfig);
            } catch (Exception e) {
                Utils.printLog(e.getMessage());
            }
        }
    }

    /**
     * Fetches update details without showing anything; the Handler is bound to the main looper, so
     * onSuccess and onError run on the UI thread while the request runs on a new thread for each
     * call.
     */
    public static void fetchVersionInfo(final VersionInfoCallBack callBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof AppUpdateAlertData) {
                    callBack.onSuccess((AppUpdateAlertData) msg.obj);
                } else if (msg.obj instanceof Exception) {
                    callBack.onError();
                }
            }
        };
        Thread thread = new GetAlertInfoThread(handler);
        thread.start();
    }

    /**
     * Uses the default AppUpdateAlertUI styling.
     */
    public static void showUpdateAlert(AlertInfoCallBack alertCallback) {
        showUpdateAlert(null, alertCallback);
    }

    /**
     * Same fetch as fetchVersionInfo, but the main-thread handler applies the display rules and
     * builds the dialog on Singleton's current activity, which must be set when the dialog is to
     * be shown.
     */
    public static void showUpdateAlert(final AppUpdateAlertUI appUpdateAlertUI, final AlertInfoCallBack alertCallback) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) {
                if (msg.obj instanceof AppUpdateAlertData) {
                    final AppUpdateAlertData data = (AppUpdateAlertData) msg.obj;
                    // "appupdate_version" holds the app version the stored state belongs to. When
                    // the installed version differs, the ignore flag and the reminder date are
                    // cleared and the checks below are skipped, so the alert is shown at once.
                    String lastUpdateId = PrefWrapper.getStringPref(Singleton.instance.getContext(), "appupdate_version", "JProxyHandsetId");
                    String currentUpdateId = Utils.getAppVersion();
                    if (!lastUpdateId.equalsIgnoreCase(currentUpdateId)) {
                        PrefWrapper.putStringInPrefs(Singleton.instance.getContext(), "appupdate_version", currentUpdateId, "JProxyHandsetId");
                        PrefWrapper.putBooleanPref(false, "is_appupdate_cancelled");
                        PrefWrapper.putStringInPrefs(Singleton.instance.getContext(), "appupdate_popup_last_show_date", "", "JProxyHandsetId");
                    } else {
                        // Once the user chose ignore for this version, every later call reports
                        // CRITERIA_FOR_IMPRESSION_FAILED_EVENT and shows nothing.
                        boolean isDismissed = PrefWrapper.getBooleanPref(Singleton.instance.getContext(), "is_appupdate_cancelled", "JProxyHandsetId");
                        if (isDismissed) {
                            if (alertCallback != null) {
                                alertCallback.onAlertEvent(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT, data);
                            }
                            return;
                        }
                        String lastShowDate = PrefWrapper.getStringPref(Singleton.instance.getContext(), "appupdate_popup_last_show_date", "JProxyHandsetId");
                        // A reminder that is not an integer, or a stored date that fails to parse,
                        // throws inside this try; the exception is only printed and the dialog is
                        // shown.
                        try {
                            // An empty date means no pending reminder. Both dates are reparsed
                            // from dd/MM/yyyy, so the difference counts calendar days, and
                            // rounding absorbs a day of 23 or 25 hours. Example: reminder "7" and
                            // a date stored three days ago give 259200000 / 86400000 = 3, and 3 <
                            // 7 suppresses the dialog; on the seventh day 7 < 7 fails and it
                            // shows.
                            if (!lastShowDate.isEmpty()) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                String currentDate = sdf.format(new Date());
                                int dayDifference = (int) Math.round((double)(sdf.parse(currentDate).getTime() - sdf.parse(lastShowDate).getTime()) / (1000 * 60 * 60 * 24));
                                if (dayDifference < Integer.parseInt(data.getReminder())) {
                                    if (alertCallback != null) {
                                        alertCallback.onAlertEvent(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT, data);
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Option "3" leaves presentation to the caller: only CUSTOM_UPDATE is sent,
                    // with no dialog and no impression stat.
                    if (data.getOption().equalsIgnoreCase("3")) {
                        if (alertCallback != null) {
                            alertCallback.onAlertEvent(AppUpdateAlertEvents.CUSTOM_UPDATE, data);
                        }
                        return;
                    }
                    AppUpdateAlertUI updateAlertUI;

                    if (appUpdateAlertUI == null) {
                        updateAlertUI = new AppUpdateAlertUI();
                    } else {
                        updateAlertUI = appUpdateAlertUI;
                    }

                    // The feature title and feature text are URL-decoded before use. When the
                    // device locale string (for example "en_US") is a key of languages, the
                    // translated texts replace them without decoding; otherwise the data's default
                    // labels are used.
                    VersionAlertBinding versionAlertBinding = VersionAlertBinding.inflate(LayoutInflater.from(Singleton.instance.getContext()));
                    String confirmButtonText = URLDecoder.decode(data.getFeatureTitle());
                    versionAlertBinding.confirmButton.setText(confirmButtonText);
                    String dismissButtonText = URLDecoder.decode(data.getFeature());
                    versionAlertBinding.dismissButton.setText(dismissButtonText);
                    String laterButtonText = data.getCurrentVersion();
                    versionAlertBinding.laterButton.setText(laterButtonText);
                    String currentLanguage = Locale.getDefault().toString();
                    HashMap<String, HashMap<String, String>> languages = data.getLanguages();
                    if (languages.containsKey(currentLanguage)) {
                        HashMap<String, String> languageObj = languages.get(currentLanguage);
                        String updateMessageText = languageObj.get("updateNowText");
                        versionAlertBinding.updateMessage.setText(updateMessageText);

                        String updateTitleText = languageObj.get("remindLaterText");
                        versionAlertBinding.updateTitle.setText(updateTitleText);

                        String titleViewText = languageObj.get("neverAgainText");
                        versionAlertBinding.titleView.setText(titleViewText);
                        versionAlertBinding.confirmButton.setText(languageObj.get("featureTitle"));
                        versionAlertBinding.dismissButton.setText(languageObj.get("feature"));
                    } else {
                        versionAlertBinding.updateMessage.setText(data.updateNowText);
                        versionAlertBinding.updateTitle.setText(data.remindLaterText);
                        versionAlertBinding.titleView.setText(data.ignoreText);
                    }
                    ((GradientDrawable)versionAlertBinding.updateMessage.getBackground()).setColor(updateAlertUI.getButtonColor());
                    // Option "2" hides titleView, the control wired to the ignore action, so the
                    // user can only update or postpone.
                    if (data.getOption().equalsIgnoreCase("2")) {
                        versionAlertBinding.titleView.setVisibility(View.GONE);
                    }
                    versionAlertBinding.setAlertUI(updateAlertUI);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Singleton.instance.getCurrentActivity());
                    dialogBuilder.setView(versionAlertBinding.getRoot());
                    final AlertDialog dialog = dialogBuilder.create();

                    dialog.setCancelable(updateAlertUI.isCancelable());
                    dialog.show();
                    // The impression stat and IMPRESSION_EVENT come after show(), so they are
                    // reached only once the dialog has been shown.
                    AppUpdateAlert.trackImpression(data.getUpdateId());

                    if (alertCallback != null) {
                        alertCallback.onAlertEvent(AppUpdateAlertEvents.IMPRESSION_EVENT, data);
                    }

                    // Ignore: dismissUpdate sets the cancelled flag, which suppresses the alert
                    // until the app version changes.
                    versionAlertBinding.titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            AppUpdateAlert.dismissUpdate(data.getUpdateId());
                            if (alertCallback != null) {
                                alertCallback.onAlertEvent(AppUpdateAlertEvents.IGNORE_EVENT, data);
                            }
                        }
                    });

                    // Remind later: postponeUpdate stores today's date, which suppresses the alert
                    // for the reminder number of days.
                    versionAlertBinding.updateTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            AppUpdateAlert.postponeUpdate(data.getUpdateId());

                            if (alertCallback != null) {
                                alertCallback.onAlertEvent(AppUpdateAlertEvents.REMIND_ME_LATER_EVENT, data);
                            }
                        }
                    });

                    // Update: clears the reminder date, then opens storeurl when the server sent
                    // one, otherwise this app's Play Store page.
                    versionAlertBinding.updateMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            AppUpdateAlert.trackDownload(data.getUpdateId());
                            String storeUrl = data.getStoreUrl();
                            if (storeUrl == null || storeUrl.isEmpty()) {
                                AppUpdateAlert.openPlayStore(Singleton.instance.getContext());
                            } else {
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(storeUrl));
                                // Started from the application's context, so in a task of its own.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Singleton.instance.getContext().startActivity(intent);
                            }
                            if (alertCallback != null) {
                                alertCallback.onAlertEvent(AppUpdateAlertEvents.UPDATE_EVENT, data);
                            }
                        }
                    });
                } else if (msg.obj instanceof Exception) {
                    // Fetch or parse errors end here; the callback gets IMPRESSION_FAILED_EVENT
                    // with null data.
                    if (alertCallback != null) {
                        alertCallback.onAlertEvent(AppUpdateAlertEvents.IMPRESSION_FAILED_EVENT, null);
                    }
                }
            }
        };
        Thread thread = new GetAlertInfoThread(handler);
        thread.start();
    }

    /**
     * The preference write comes before the enabled check, so the stored display state changes
     * even when analytics is off; only the server stat is skipped. postponeUpdate and
     * dismissUpdate follow the same order.
     */
    public static void trackDownload(String updateId) {
        PrefWrapper.putStringInPrefs(Singleton.instance.getContext(), "appupdate_popup_last_show_date", "", "JProxyHandsetId");
        if (Singleton.instance == null || !ZAnalytics.isEnabled()) {
            return;
        }
        Thread thread = new SendUpdateAlertStatsThread(updateId, "download");
        thread.start();
    }

    /**
     * Stores today in dd/MM/yyyy, the format showUpdateAlert parses when counting days since the
     * reminder.
     */
    public static void postponeUpdate(String updateId) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String currentDate = sdf.format(new Date());
        PrefWrapper.putStringInPrefs(Singleton.instance.getContext(), "appupdate_popup_last_show_date", currentDate, "JProxyHandsetId");
        if (Singleton.instance == null || !ZAnalytics.isEnabled()) {
            return;
        }
        Thread thread = new SendUpdateAlertStatsThread(updateId, "later");
        thread.start();
    }

    /**
     * Clearing the date and setting is_appupdate_cancelled makes later showUpdateAlert calls stop
     * at the cancelled check until a new app version resets both.
     */
    public static void dismissUpdate(String updateId) {
        PrefWrapper.putStringInPrefs(Singleton.instance.getContext(), "appupdate_popup_last_show_date", "", "JProxyHandsetId");
        PrefWrapper.putBooleanPref(true, "is_appupdate_cancelled");
        if (Singleton.instance == null || !ZAnalytics.isEnabled()) {
            return;
        }
        Thread thread = new SendUpdateAlertStatsThread(updateId, "ignore");
        thread.start();
    }

    /**
     * Only reports; it changes no stored state.
     */
    public static void trackImpression(String updateId) {
        if (Singleton.instance == null || !ZAnalytics.isEnabled()) {
            return;
        }
        Thread thread = new SendUpdateAlertStatsThread(updateId, "impression");
        thread.start();
    }

    static void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        boolean playStoreAvailable = false;
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(marketIntent, 0);
            for (ResolveInfo info : infos) {
                if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    final ActivityInfo activity = info.activityInfo;
                    final ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    // "com.android.vending" is package name for 'Play Store'
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    marketIntent.setComponent(componentName);
                    context.startActivity(marketIntent);
                    playStoreAvailable = true;
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Falls back to the web store page when the Play Store app could not be opened
            if (!playStoreAvailable) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
