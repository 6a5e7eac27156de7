/*
 * Builds one OkHttp client per instance from the config's timeouts and optional parts, then builds
 * a Retrofit on that client with the config's base URL, an RxJava2 call adapter and the config's
 * converter factories. Every service made by createService shares this client and its
 * interceptors, cache and cookie jar. Any optional part the config returns as null stays at
 * OkHttp's or Retrofit's default.
 */
package com.alneria.http;

import com.alneria.http.config.IHttpConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds one OkHttp client and Retrofit from an IHttpConfig and creates the API services on it.
 */
public class HttpManager {
    private final IHttpConfig config;
    private final OkHttpClient client;
    private final Retrofit retrofit;

    public HttpManager(IHttpConfig config) {
        this.config = config;
        // Timeouts are counted in seconds, so a config returning 10 gives a 10-second limit. A
        // value of 0 means no timeout in OkHttp.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.readTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout(), TimeUnit.SECONDS);
        if (config.getInterceptors() != null) {
            for (Interceptor interceptor : config.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        if (config.getCache() != null) {
            builder.cache(config.getCache());
        }
        if (config.getHostnameVerifier() != null) {
            builder.hostnameVerifier(config.getHostnameVerifier());
        }
        if (config.getCookieJar() != null) {
            builder.cookieJar(config.getCookieJar());
        }
        client = builder.build();
        // Retrofit rejects a base URL whose path does not end in "/", so a bad config fails here
        // in the constructor.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (config.getConverter() != null) {
            for (Converter.Factory factory : config.getConverter()) {
                // Retrofit tries converter factories in the order they were added, and the first
                // one that can handle a type wins.
                retrofitBuilder.addConverterFactory(factory);
            }
        }
        retrofit = retrofitBuilder.build();
    }

    public IHttpConfig getConfig() {
        return config;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
