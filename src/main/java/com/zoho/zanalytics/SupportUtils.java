/*
 * Keeps static state for the support screen and helpers that act on it. The host's properties,
 * headers and custom strings are held in concurrent maps, and the mask rectangles, log lines,
 * diagnostics, log text, screenshot path and attached file are held in plain fields; clearState
 * resets all of them. The file helpers read picked content through the ContentResolver.
 * sendRequest and reportThrowable each build a Ticket and pass it to send, which stores the
 * ticket, posts it on a new thread and removes the stored copy only after a successful response.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State and helpers of the support screen that live outside SupportModel: the details, logs and
 * attached log file to send with a ticket, the screenshot and its mask rectangles, the host's
 * properties, and file and dialog helpers.
 */
class SupportUtils {
    /**
     * ConcurrentHashMap rejects null keys and values, so setProperty with a null key or value
     * throws NullPointerException.
     */
    private static final ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, String> customStrings = new ConcurrentHashMap<>();
    /**
     * getRects returns this list itself, so any changes a caller makes to it show up here;
     * setRects replaces it rather than copying into it.
     */
    private static ArrayList<Rect> rects = new ArrayList<>();
    /**
     * Final and returned as is by getLogLines, and clearState empties it in place, so a reference
     * a caller already holds stays valid.
     */
    private static final List<String> logLines = new ArrayList<>();
    /**
     * setDiagnosticInfo stores the caller's list as given, while getDiagnostics hands out a copy.
     */
    private static ArrayList<String> diagnostics = new ArrayList<>();
    /**
     * Never null, because setLogs maps null to the default and clearState resets it.
     */
    private static String logs = "";
    private static String screenshotPath;
    private static File attachedLogFile;

    static Context getContext() {
        return Utils.getContext();
    }

    static Activity getActivity() {
        return Utils.getCurrentActivity();
    }

    static void showDialog(AlertDialog dialog) {
        // Does nothing for a null dialog or one already showing, so repeated calls do not show it
        // twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    static void dismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static void setDialogCancelable(AlertDialog dialog, boolean cancelable) {
        if (dialog != null) {
            // One flag covers both the back press and a touch outside the dialog.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * The details the host set with setSupportProperty, shown as the user's details.
     */
    static Map<String, String> getUserDetails() {
        // A copy, so callers cannot change the stored properties; the order follows the concurrent
        // map's iteration order, not the order the keys were set.
        return new LinkedHashMap<>(properties);
    }

    /**
     * The device, system and app details sent as diagnostics.
     */
    static Map<String, String> getDeviceDetails() {
        Map<String, String> details = new LinkedHashMap<>();
        details.put("Device", Build.MANUFACTURER + " " + Build.MODEL);
        details.put("OS version", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        // "App version" is left out when there is no context or the package lookup throws, so
        // callers cannot count on that key.
        Context context = getContext();
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                details.put("App version", info.versionName);
            } catch (Exception ignored) {
            }
        }
        details.put("Language", Locale.getDefault().toString());
        details.put("Time zone", Utils.getTimeZone());
        return details;
    }

    static void setDiagnosticInfo(ArrayList<String> list) {
        diagnostics = list;
    }

    static ArrayList<String> getDiagnostics() {
        return new ArrayList<>(diagnostics);
    }

    /**
     * The diagnostics as the text of dyninfo.txt.
     */
    static String getDynInfo() {
        StringBuilder builder = new StringBuilder();
        // Items are joined with no separator, so ["x", "y"] gives "xy".
        for (String item : diagnostics) {
            builder.append(item);
        }
        return builder.toString();
    }

    static List<String> getLogLines() {
        return logLines;
    }

    static void setLogs(String text) {
        logs = text == null ? "" : text;
    }

    /**
     * The log text to send with a ticket.
     */
    static String getLogFileName() {
        // Returns the stored log text itself, the same string setLogs kept.
        return logs;
    }

    /**
     * The trace shown when no log file is attached: the log text line by line.
     */
    static ArrayList<String> getOtherDetails() {
        ArrayList<String> lines = new ArrayList<>();
        // The isEmpty check drops blank lines, so "a\n\nb" gives ["a", "b"].
        for (String line : logs.split("\n")) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * The log file the host attached with attachUriFile, or null.
     */
    static File getScribbleFile() {
        // Returns the same field as getAttachedLogs.
        return attachedLogFile;
    }

    static File getAttachedLogs() {
        return attachedLogFile;
    }

    static void attachFile(File file) {
        attachedLogFile = file;
    }

    static ArrayList<String> getFileNames() {
        ArrayList<String> names = new ArrayList<>();
        // The result holds at most one name, and none when no file is attached.
        if (attachedLogFile != null) {
            names.add(attachedLogFile.getName());
        }
        return names;
    }

    static String getScreenshotPath() {
        return screenshotPath;
    }

    static void setScreenshotPath(String path) {
        screenshotPath = path;
    }

    /**
     * What the report dialog offers: reporting the screen, and sharing when a screenshot file is
     * known.
     */
    static List<String> getReportOptions() {
        List<String> options = new ArrayList<>();
        options.add("report");
        // "share" is added only after setScreenshotPath has stored a non-null path; "report"
        // always comes first.
        if (screenshotPath != null) {
            options.add("share");
        }
        return options;
    }

    static ArrayList<Rect> getRects() {
        return rects;
    }

    static void setRects(ArrayList<Rect> list) {
        // A null argument becomes a fresh list, so getRects and addRect never see null.
        rects = list == null ? new ArrayList<Rect>() : list;
    }

    static void addRect(Rect rect) {
        rects.add(rect);
    }

    static void setProperty(String key, String value) {
        properties.put(key, value);
    }

    static ConcurrentHashMap<String, String> getProperties() {
        return properties;
    }

    static ConcurrentHashMap<String, String> getHeaders() {
        return headers;
    }

    static void setCustomString(String key, String value) {
        customStrings.put(key, value);
    }

    /**
     * Saves the bitmap as a PNG in the module's images folder and returns its path.
     */
    static String saveScribbleFile(Context context, String name, Bitmap bitmap) {
        File folder = new File(context.getFilesDir(), "ZAnalytics Images");
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream throws
        // and the error is only logged.
        folder.mkdirs();
        // Appends ".png" unless the name already ends with it, and the check is case-sensitive:
        // "shot" becomes "shot.png", but "shot.PNG" becomes "shot.PNG.png".
        File file = new File(folder, name.endsWith(".png") ? name : name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Utils.logException(e);
        }
        // The path is returned whether or not the write succeeded.
        return file.getAbsolutePath();
    }

    static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Returns null when the stream cannot be opened or decoded, and also when decodeStream
            // cannot read the data.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Utils.logException(e);
            return null;
        }
    }

    static String getMimeType(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            // When the resolver knows no type, the extension of the URI string is looked up in
            // lower case; the result can still be null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        }
        return type;
    }

    static String getFileName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        // Used when the query fails or has no display name; the last path segment itself may be
        // null.
        return uri.getLastPathSegment();
    }

    /**
     * The size of the file as text, e.g. "12 KB".
     */
    static String getFileSizeText(Context context, Uri uri) {
        // -1 marks "not known yet" so that the path-based fallback runs only when the resolver
        // gives no size.
        long size = -1;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0);
            }
        } catch (Exception ignored) {
        }
        if (size < 0 && uri.getPath() != null) {
            // File.length() gives 0 for a path that does not exist.
            size = new File(uri.getPath()).length();
        }
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            // Integer division floors the value: 12800 bytes gives 12800 / 1024 = 12, so "12 KB".
            return (size / 1024) + " KB";
        }
        // 3145728 bytes gives 3145728 / 1048576 = 3.0, so "3.0 MB".
        return String.format(Locale.ROOT, "%.1f MB", size / (1024f * 1024f));
    }

    /**
     * Copies the content to the app's cache under the given name and returns the copy's path.
     */
    static String copyToCache(Context context, String name, Uri uri) {
        // A cached file with the same name is overwritten.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Utils.logException(e);
            // Any failure, including an unreadable source, deletes the partial copy and returns
            // null.
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Sends a support request without the support screen: a ticket with the text, of the given
     * type (0 bug, 1 feedback), with the diagnostics when withDiagnostics is set.
     */
    static void sendRequest(String text, int type, Boolean withDiagnostics) {
        Ticket ticket = new Ticket();
        ticket.setDescription(text);
        ticket.setType(type);
        ticket.setSource(1);
        ticket.setAppId(String.valueOf(BasicInfo.getAppId()));
        ticket.setTimestamp(String.valueOf(Utils.getCurrentTime()));
        // "true" matches what SentimentModel sends when the ticket goes without the user's email,
        // and no user id is set here.
        ticket.setIncludeEmailId("true");
        ticket.setDeviceId(BasicInfo.getDeviceId());
        // Boolean.TRUE.equals treats a null flag as false.
        if (Boolean.TRUE.equals(withDiagnostics)) {
            ticket.setIncludeScreenshot(true);
            ticket.setDynInfo(getDynInfo());
        }
        send(ticket);
    }

    /**
     * Sends a bug ticket whose log file is the throwable's stack trace.
     */
    static void reportThrowable(Throwable throwable, Boolean withDiagnostics) {
        StringWriter writer = new StringWriter();
        // The full stack trace becomes the log file, while the description is only the throwable's
        // string form.
        throwable.printStackTrace(new PrintWriter(writer));
        Ticket ticket = new Ticket();
        ticket.setDescription(String.valueOf(throwable));
        ticket.setType(0);
        ticket.setSource(1);
        ticket.setAppId(String.valueOf(BasicInfo.getAppId()));
        ticket.setTimestamp(String.valueOf(Utils.getCurrentTime()));
        ticket.setIncludeEmailId("true");
        ticket.setDeviceId(BasicInfo.getDeviceId());
        ticket.setIncludeLogs(true);
        ticket.setLogFileContent(writer.toString());
        if (Boolean.TRUE.equals(withDiagnostics)) {
            ticket.setIncludeScreenshot(true);
            ticket.setDynInfo(getDynInfo());
        }
        send(ticket);
    }

    private static void send(final Ticket ticket) {
        // Each call starts its own thread, so there is no set order between tickets sent close
        // together.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ticket is stored before posting, so it stays saved if posting throws or the
                // response is not a success.
                long id = DataWrapper.addTicket(ticket);
                try {
                    String response = ApiEngine.INSTANCE.postTicket(ticket, BasicInfo.getInstance(), null);
                    // Only a response that Validator accepts as a success removes the stored
                    // ticket; a null response leaves it in place.
                    if (response != null && Validator.instance.isSuccess(new org.json.JSONObject(response))) {
                        DataWrapper.deleteTicket(String.valueOf(id));
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        }).start();
    }

    /**
     * Forgets everything the host set for the support screen.
     */
    static void clearState() {
        // The maps are cleared in place, so map references already returned by getProperties or
        // getHeaders stay valid and become empty.
        properties.clear();
        headers.clear();
        customStrings.clear();
        rects = new ArrayList<>();
        logLines.clear();
        diagnostics = new ArrayList<>();
        logs = "";
        screenshotPath = null;
        attachedLogFile = null;
    }
}
