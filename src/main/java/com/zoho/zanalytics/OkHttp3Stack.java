/*
 * Sends analytics and support payloads as HTTP POST requests through OkHttp and returns the
 * response body as a string, or null when anything fails. Each method builds a fresh client per
 * call, then picks the request body from the runtime type of the payload. A JSONRequest becomes a
 * JSON body, a FileRequest or a list of them becomes multipart text parts, and an ImageRequest
 * becomes a PNG part. performRequest also adds the caller's header map and turns a null payload
 * into an empty JSON request, while performSimpleRequest sends only the User-Agent header and
 * sends nothing for a null payload.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class OkHttp3Stack implements NetworkStack {

    @Override
    public String performRequest(String url, String method, Object bodyObj, HashMap<String, String> headers, String userAgent) {


        OkHttpClient client;

        // Build the client with the platform's default trust manager and the custom socket factory
        try {
            // Passing a null KeyStore to init selects the system's default certificate store.
            // OkHttp's sslSocketFactory overload needs the trust manager passed explicitly, which
            // is why it is pulled out below.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // This IllegalStateException is not one of the exceptions caught below, so it leaves
            // performRequest instead of falling back to a default client.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);

            client = new OkHttpClient.Builder().sslSocketFactory(new ZAnalyticsSocketFactory(), x509TrustManager).build();

        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            // Any of these three checked exceptions falls back to a default OkHttpClient, which
            // uses OkHttp's own TLS setup instead of ZAnalyticsSocketFactory.
            client = new OkHttpClient();
        }

        Utils.logDebug("ZAnalytics Running network operation in OkHttp3 Stack...");
        Utils.logDebug(url);

        String result = null;
        try {
            // A null body is posted empty (an unregistration, a ticket without files).
            if (bodyObj == null) bodyObj = new JSONRequest("");
            if (bodyObj != null) {
                if (bodyObj instanceof JSONRequest) {

                    // The JSON string is sent as the body as it is, with a UTF-8 JSON media type.
                    RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), ((JSONRequest) bodyObj).json);

                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    if (headers != null) {
                        // Caller headers go first and the User-Agent after. addHeader appends
                        // rather than replaces, so a User-Agent entry in the map is sent as a
                        // second value.
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    // A null userAgent makes addHeader throw a NullPointerException, which the
                    // catch below turns into a null result.
                    builder.addHeader("User-Agent", userAgent);
                    builder.post(requestBody);

                    // execute blocks the calling thread. The body is read whatever the status
                    // code, so an error response body is returned like a success; an IOException
                    // falls to the catch and yields null.
                    result = client.newCall(builder.build()).execute().body().string();


                } else if (bodyObj instanceof FileRequest) {

                    MediaType mediaType = MediaType.get("text/plain; charset=utf-8");

                    // The form part is named after the file name up to its first dot, so
                    // "log.report.txt" becomes part "log" with filename "log.report.txt", and a
                    // name without a dot keeps its full name.
                    MultipartBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(((FileRequest) bodyObj).fileName.split("\\.")[0], ((FileRequest) bodyObj).fileName,
                                    RequestBody.create(mediaType, ((FileRequest) bodyObj).content))
                            .build();

                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    builder.addHeader("User-Agent", userAgent);
                    builder.post(requestBody);

                    result = client.newCall(builder.build()).execute().body().string();


                } else if (bodyObj instanceof ImageRequest) {

                    MediaType MEDIA_TYPE_PNG = MediaType.get("image/png");

                    // The bitmap is compressed as lossless PNG, where the quality value 100 has no
                    // effect, and the whole image is held in memory before upload. A null bitmap
                    // throws here and ends as a null result.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    ((ImageRequest) bodyObj).bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    byte[] byteArray = stream.toByteArray();

                    if (byteArray == null) { // Check for converted byteArray is not null
                        return null;
                    }

                    // The image always goes in a part named "bug" with filename "bug", whatever
                    // bitmap was passed.
                    MultipartBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("bug", "bug", RequestBody.create(MEDIA_TYPE_PNG, byteArray))
                            .build();

                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.addHeader("User-Agent", userAgent);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    builder.post(requestBody);

                    result = client.newCall(builder.build()).execute().body().string();


                } else if (bodyObj instanceof List) {

                    // The cast is unchecked: an element that is not a FileRequest raises
                    // ClassCastException in the loop, which is caught below and gives a null
                    // result.
                    @SuppressWarnings("unchecked") List<FileRequest> screenFeedbacks = (List<FileRequest>)bodyObj;

                    MediaType mediaType = MediaType.get("text/plain; charset=utf-8");

                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                    // Each file becomes its own part, named as in the FileRequest branch; two
                    // files with the same stem, such as a.txt and a.log, produce two parts both
                    // named "a".
                    for (FileRequest fileRequest : screenFeedbacks) {
                        multipartBuilder.addFormDataPart(fileRequest.fileName.split("\\.")[0], fileRequest.fileName,
                                RequestBody.create(mediaType, fileRequest.content));
                    }
                    // An empty list fails here, because OkHttp refuses to build a multipart body
                    // with no parts, so the method returns null.
                    MultipartBody requestBody = multipartBuilder.build();

                    // As in the other branches, the headers map is applied for a list body.
                    Request.Builder builder = new Request.Builder();
                    builder.addHeader("User-Agent", userAgent);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    builder.url(url);
                    builder.post(requestBody);

                    result = client.newCall(builder.build()).execute().body().string();
                }
            }

            // Reached with a null result only when the payload type matched no branch; that null
            // is logged and returned.
            Utils.logDebug(result);
            return result;

        } catch (Exception e) {
            // Every failure inside the request, including network errors, an unparsable URL and
            // failed casts, is logged here and reported to the caller as null.
            Utils.logException(e);
        }

        return null;
    }
    
    /**
     * Same transport as performRequest, but with no caller header map and no empty-body
     * substitution, so only User-Agent is sent and a null payload returns null without any
     * request.
     */
    @Override
    public String performSimpleRequest(String url, String method, Object bodyObj, String userAgent){


        OkHttpClient client;

        // Build the client with the platform's default trust manager and the custom socket factory
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);

            client = new OkHttpClient.Builder().sslSocketFactory(new ZAnalyticsSocketFactory(), x509TrustManager).build();

        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            // As in performRequest, a default client is used when TLS setup fails with one of
            // these exceptions.
            client = new OkHttpClient();
        }

        Utils.logDebug("ZAnalytics Running network operation in OkHttp3 Stack...");
        Utils.logDebug(url);

        String result = null;
        try {
            // A null payload skips every branch, so no request is made and null is logged and
            // returned; for example performSimpleRequest(url, "POST", null, ua) yields null.
            if (bodyObj != null) {
                if (bodyObj instanceof JSONRequest) {

                    RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), ((JSONRequest) bodyObj).json);

                    Request.Builder builder = new Request.Builder();
                    // Unlike performRequest, the User-Agent is the only header on any request
                    // built in this method.
                    builder.addHeader("User-Agent", userAgent);
                    builder.url(url);
                    builder.post(requestBody);

                    result = client.newCall(builder.build()).execute().body().string();


                } else if (bodyObj instanceof FileRequest) {

                    MediaType mediaType = MediaType.get("text/plain; charset=utf-8");

                    // Parts are named after the file name stem, as in performRequest, so
                    // "crash.txt" is sent as part "crash".
                    MultipartBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(((FileRequest) bodyObj).fileName.split("\\.")[0], ((FileRequest) bodyObj).fileName,
                                    RequestBody.create(mediaType, ((FileRequest) bodyObj).content))
                            .build();

                    Request.Builder builder = new Request.Builder();
                    builder.addHeader("User-Agent", userAgent);
                    builder.url(url);
                    builder.post(requestBody);

                    result = client.newCall(builder.build()).execute().body().string();


                } else if (bodyObj instanceof ImageRequest) {

                    MediaType MEDIA_TYPE_PNG = MediaType.get("image/png");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    ((ImageRequest) bodyObj).bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    byte[] byteArray = stream.toByteArray();

                    if (byteArray == null) { // Check for converted byteArray is not null
                        return null;
                    }

                    MultipartBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("bug", "bug", RequestBody.create(MEDIA_TYPE_PNG, byteArray))
                            .build();

                    Request.Builder builder = new Request.Builder();
                    builder.addHeader("User-Agent", userAgent);
                    builder.url(url);
                    builder.post(requestBody);

                    result = client.newCall(builder.build()).execute().body().string();


                } else if (bodyObj instanceof List) {

                    @SuppressWarnings("unchecked") List<FileRequest> screenFeedbacks = (List<FileRequest>)bodyObj;

                    MediaType mediaType = MediaType.get("text/plain; charset=utf-8");

                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                    for (FileRequest fileRequest : screenFeedbacks) {

                        // Every FileRequest in the list adds one text part; an empty list makes
                        // the build below fail and the method return null.
                        multipartBuilder.addFormDataPart(fileRequest.fileName.split("\\.")[0], fileRequest.fileName,
                                RequestBody.create(mediaType, fileRequest.content));

                    }
                    MultipartBody requestBody = multipartBuilder.build();

                    Request.Builder builder = new Request.Builder();
                    builder.addHeader("User-Agent", userAgent);
                    builder.url(url);
                    builder.post(requestBody);

                    // The whole list is posted as one multipart request, so all files succeed or
                    // fail together.
                    result = client.newCall(builder.build()).execute().body().string();
                }
            }

            Utils.logDebug(result);
            return result;

        } catch (Exception e) {
            // Failures are logged and swallowed; callers only see null.
            Utils.logException(e);
        }

        return null;

    }

}
