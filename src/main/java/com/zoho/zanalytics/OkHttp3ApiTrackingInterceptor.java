/*
 * Wraps each OkHttp call in a tracker session. The request's URL and method open it, and the
 * response code closes it before the response goes back up the chain; when the call throws, -1
 * closes it and the same exception is rethrown.
 */
package com.zoho.zanalytics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor that reports each API call and its response code to the API tracker.
 */
public class OkHttp3ApiTrackingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String trackingId = ZAnalyticsApiTracker.startTracking(request.url().toString(),
                request.method());
        try {
            Response response = chain.proceed(request);
            ZAnalyticsApiTracker.endTracking(trackingId, response.code());
            return response;
        } catch (Exception e) {
            ZAnalyticsApiTracker.endTracking(trackingId, -1);
            throw e;
        }
    }
}
