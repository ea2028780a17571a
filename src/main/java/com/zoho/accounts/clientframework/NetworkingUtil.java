/*
 * Sends HTTP requests for the SDK along two paths. requestUrlConnection posts form fields through
 * one OkHttp client owned by a lazily created singleton and parses the body into an
 * IAMNetworkResponse. The static connectTo helpers use HttpURLConnection and return the raw body
 * and headers, or null on any failure. The OkHttp client is built once, follows redirects, and on
 * API levels 16 through 21 is set up to use TLS 1.2.
 */
package com.zoho.accounts.clientframework;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

import org.json.JSONObject;

class NetworkingUtil {
    private static final String TAG = "IAMSDK-NETWORKING";
    private static NetworkingUtil networkingUtil;
    private OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls create only one instance and one client.
     */
    public static synchronized NetworkingUtil getInstance() {
        if (networkingUtil == null) {
            networkingUtil = new NetworkingUtil();
        }
        return networkingUtil;
    }

    private NetworkingUtil() {
        client = getNewHttpClient();
    }

    private OkHttpClient getNewHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true);
        return enableTls12OnPreLollipop(client).build();
    }

    /**
     * Covers API levels from JELLY_BEAN (16) up to but excluding LOLLIPOP_MR1 (22). Those releases
     * support TLS 1.2 but do not enable it by default. Any exception is logged, and the builder is
     * returned with whatever was already applied.
     */
    private static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // With a trust manager available, the two-argument sslSocketFactory form is used;
                // otherwise the socket factory is set alone and the default trust setup applies.
                if(Tls12SocketFactory.getTrustManager()!=null) {
                    sc.init(null, new TrustManager[]{Tls12SocketFactory.getTrustManager()}, null);
                    client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), Tls12SocketFactory.getTrustManager());
                } else {
                    sc.init(null, null, null);
                    client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));
                }


                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // The list holds a TLS 1.2-only spec, then the broader compatible TLS spec, then
                // cleartext so that plain http URLs still connect.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {
                android.util.Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return client;
    }

    /**
     * Raw body text and header map from a HttpURLConnection request.
     */
    static class Response {
        private String response;

        private Map<String, List<String>> header;

        public String getResponse() {
            return response;
        }

        public Map<String, List<String>> getHeader() {
            return header;
        }

        public Response(String response, Map<String, List<String>> header) {
            this.response = response;
            this.header = header;
        }
    }

    static Response connectToPOSTData(String url, String urlParameters){
        return connectToPOSTData(url, urlParameters, null);
    }

    static Response connectToPOSTData(String url, Map<String, String> headers){
        return connectToPOSTData(url, null, headers);
    }

    static Response connectToPOSTData(String url, String urlParameters, Map<String, String> headers){
        return connectTo(url, urlParameters, headers, true);
    }

    static Response connectToGETData(String url, String urlParameters, Map<String, String> headers){
        return connectTo(url, urlParameters, headers, false);
    }

    /**
     * Any urlParameters are encoded and appended as a query string for both methods, so a POST
     * sent here has no body. The connection is disconnected in finally on every path.
     */
    private static Response connectTo(String url, String urlParameters, Map<String, String> headers, boolean isPost){
        HttpURLConnection conn = null;
        try {
            if(urlParameters != null) {
                url = url + "?" + Util.encodeParams(urlParameters);
            }
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            if(isPost)
                conn.setRequestMethod("POST");
            if(headers != null && !headers.isEmpty()){
                for(Map.Entry<String, String> entry : headers.entrySet()){
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.connect();
            int responseCode = conn.getResponseCode();
            InputStream is;
            // Every status other than 200 reads the error stream. That stream can be null, in
            // which case the method returns null.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.networkLog("Failed response from "+url);
                is = conn.getErrorStream();
            }else{
                Log.networkLog("Success response from "+url);
                is = conn.getInputStream();
            }
            if(is == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators, so a body of "a\nb" comes back as "ab".
            BufferedReader in= new BufferedReader(new InputStreamReader(is));
            String line = in.readLine();
            while(line != null){
                sb.append(line);
                line = in.readLine();
            }
            in.close();
            is.close();
            Log.networkLog("Response from HttpUrlConnection "+sb.toString());
            // Header fields are read here, before finally disconnects the connection.
            return new Response(sb.toString(), conn.getHeaderFields());
        } catch (Exception ex) {
            Log.networkLog("Exception while getting data");
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Always sends a form-encoded POST, with an empty form when params is null. Success is set
     * whenever the body parses as JSON, whatever the HTTP status, so callers such as
     * refreshAccessToken must inspect the JSON for access_token or error.
     */
    IAMNetworkResponse requestUrlConnection(String url, Map<String, String> params, Map<String, String> headers) {
        IAMNetworkResponse iamNetworkResponse = new IAMNetworkResponse();

        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        FormBody body = formBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .post(body)
                .build();

        try {
            okhttp3.Response response = client.newCall(request).execute();
            String responseBody = response.body().string();

            // A body that is not a JSON object throws here and is reported as NETWORK_ERROR by the
            // general catch.
            JSONObject customResponse = new JSONObject(responseBody);
            iamNetworkResponse.setHeaders(response.headers());
            iamNetworkResponse.setSuccess(true);
            iamNetworkResponse.setResponse(customResponse);
            iamNetworkResponse.setIamErrorCodes(IAMErrorCodes.OK);

        } catch (SSLException e) {
            iamNetworkResponse.setSuccess(false);
            iamNetworkResponse.setException(e);
            iamNetworkResponse.setIamErrorCodes(IAMErrorCodes.SSL_ERROR);
        } catch (Exception e){
            iamNetworkResponse.setSuccess(false);
            iamNetworkResponse.setIamErrorCodes(IAMErrorCodes.NETWORK_ERROR);
            iamNetworkResponse.setException(e);
        }

        return iamNetworkResponse;
    }
}
