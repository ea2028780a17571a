package com.zoho.reports.phone.util;

import com.zoho.reports.phone.VGlobals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the older REST client. A request made with a boolean is a GET whose
 * parameters go into the query; one made with the user's ZUID is a form POST. The user agent and
 * timeout come from VGlobals.
 */
public class VRequest {
    private final String url;
    private final boolean isGet;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final StringBuilder params = new StringBuilder();

    /** A GET; extra (null) is unused. */
    public VRequest(String url, boolean isGet, Map<String, String> extra) {
        this.url = url;
        this.isGet = isGet;
    }

    /** A form POST made for the user zuid; extra (null) is unused. */
    public VRequest(String url, String zuid, Object extra) {
        this.url = url;
        this.isGet = false;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void add(String key, String value) {
        add(key, value, false);
    }

    /** Adds a parameter; isEncoded says the value is already URL-encoded. */
    public void add(String key, Object value, boolean isEncoded) {
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(encode(key)).append('=').append(isEncoded ? String.valueOf(value) : encode(String.valueOf(value)));
    }

    /**
     * Sends the request. Failures to connect are the response's exception. In mode 1 an error
     * status still hands over its body (the older API reports errors in it); in mode 2 an error
     * status is an exception too (its body is kept for the error check).
     */
    public VResponse send(int mode) {
        HttpURLConnection connection = null;
        try {
            connection = open();
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : read(in);
            if (mode != 1 && code >= 400) {
                return new VResponse(body, new IOException("Server returned HTTP " + code + ": " + body));
            }
            return new VResponse(body, null);
        } catch (IOException e) {
            return new VResponse(null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Sends the request and hands over the body as a stream; null when it fails. */
    public InputStream sendForExport() {
        HttpURLConnection connection = null;
        try {
            connection = open();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            return connection.getInputStream();
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }

    private HttpURLConnection open() throws IOException {
        String target = url;
        if (isGet && params.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(VGlobals.getInstance().getTimeout());
        connection.setReadTimeout(VGlobals.getInstance().getTimeout());
        if (VGlobals.getInstance().getUserAgent() != null) {
            connection.setRequestProperty("User-Agent", VGlobals.getInstance().getUserAgent());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (!isGet) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return body.toString("UTF-8");
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
