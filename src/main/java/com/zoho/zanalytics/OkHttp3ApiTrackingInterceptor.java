package com.zoho.zanalytics;

import h.V;
import h.W;
import h.i0;
import h.o0;

import java.io.IOException;

/**
 * Interceptor that reports each API call and its response code to the API tracker.
 */
public class OkHttp3ApiTrackingInterceptor implements W {

    /**
     * Tracking starts before the request goes on and is ended on both the normal path and the
     * exception path.
     */
    @Override
    public o0 a(V chain) throws IOException {
        i0 request = chain.a();

        String trackingId = ZAnalyticsApiTracker.startTracking(request.k().toString(),
                request.g());
        try {
            o0 response = chain.h(request);
            ZAnalyticsApiTracker.endTracking(trackingId, response.r());
            return response;
        } catch (Exception e) {
            // A thrown call is recorded with -1 in place of a response code, then rethrown
            // unchanged so the caller still sees the failure.
            ZAnalyticsApiTracker.endTracking(trackingId, -1);
            throw e;
        }
    }
}
