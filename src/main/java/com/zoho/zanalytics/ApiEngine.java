/*
 * Sends the feedback module's uploads over one OkHttpClient: postTicket builds a multipart form
 * for a ticket and postAttachment one for a screenshot, and both hand it to post, which returns
 * the body text. Failures of either are logged through Utils and turned into null rather than
 * thrown.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts feedback tickets and their attachments to the module's collector (ApiBuilder's URLs).
 * Each call answers the collector's JSON text, or null when it could not be reached.
 */
class ApiEngine {
    static final ApiEngine INSTANCE = new ApiEngine();
    private static final MediaType TEXT = MediaType.get("text/plain");
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The feed info goes on the query string; the guest email and the log and diagnostics files
     * go as multipart form parts.
     */
    String postTicket(Ticket ticket, DInfo deviceInfo, UInfo userInfo) {
        try {
            // The device id is left out when there is no device info or the ticket's own device id
            // is "-1"; the user id is left out only when user info is missing.
            String deviceId = deviceInfo == null || "-1".equals(ticket.getDeviceId()) ? null : deviceInfo.getDeviceId();
            String userId = userInfo == null ? null : userInfo.getUserId();
            String url = ApiBuilder.getAddFeedbackUrl(deviceId, userId)
                    + "&feedinfo=" + URLEncoder.encode(ticket.toString(), "utf-8");
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            body.addFormDataPart("appid", String.valueOf(BasicInfo.getAppId()));
            if (ticket.getGuestEmail() != null) {
                body.addFormDataPart("guestmam", ticket.getGuestEmail());
            }
            if (ticket.getLogFileContent() != null) {
                body.addFormDataPart("logfile", "logfile.txt", RequestBody.create(ticket.getLogFileContent(), TEXT));
            }
            if (ticket.getDynInfo() != null) {
                body.addFormDataPart("dyninfo", "dyninfo.txt", RequestBody.create(ticket.getDynInfo(), TEXT));
            }
            return post(url, body.build());
        } catch (Exception e) {
            Utils.logException(e);
            return null;
        }
    }

    String postAttachment(String feedId, Bitmap bitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compressed as PNG, which is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("attachment", "attachment.png",
                            RequestBody.create(bytes.toByteArray(), MediaType.get("image/png")))
                    .build();
            return post(ApiBuilder.getAttachmentUrl(feedId), body);
        } catch (Exception e) {
            Utils.logException(e);
            return null;
        }
    }

    private String post(String url, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(url).post(body).build();
        // OkHttp returns error statuses without throwing, so a 4xx or 5xx body comes back like a
        // success; try-with-resources closes the response after the body is read.
        try (Response response = client.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }
}
