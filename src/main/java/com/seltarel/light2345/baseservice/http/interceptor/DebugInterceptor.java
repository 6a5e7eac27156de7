/*
 * Wraps the chain call in two Log.d lines under HTTP_LOG; the flag is fixed at construction, so
 * with it off no timing or logging happens.
 */
package com.seltarel.light2345.baseservice.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * In debug builds, logs each request with its answer's code and time.
 */
public class DebugInterceptor implements Interceptor {
    private static final String TAG = "HTTP_LOG";
    private final boolean debug;

    public DebugInterceptor(boolean debug) {
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!debug) {
            return chain.proceed(request);
        }
        // nanoTime measures elapsed time regardless of clock changes; dividing by 1000000 gives
        // whole milliseconds, e.g. 2500000 ns logs as 2ms.
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        // If proceed throws, the end line is never logged.
        Response response = chain.proceed(request);
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
