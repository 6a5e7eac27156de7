/*
 * Supplies HttpManager with the news API's settings: the base URL from ApiHost.Holder, one timeout
 * value for connect, read and write, DebugInterceptor then CommonInterceptor, and a Gson
 * converter. The CA file, cache, hostname verifier and cookie jar are all returned as null.
 */
package com.beltemex.absservice.http.news;

import com.alneria.http.config.IEncryption;
import com.alneria.http.config.IHttpConfig;
import com.google.gson.GsonBuilder;
import com.seltarel.light2345.baseservice.config.ApiHost;
import com.seltarel.light2345.baseservice.http.interceptor.CommonInterceptor;
import com.seltarel.light2345.baseservice.http.interceptor.DebugInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The news API (v1/apiNews, V2/apiConfig, ...) on the API host. Its requests carry their
 * own encoded data field, so no encryption runs on the client.
 */
public class NewsHttpConfig implements IHttpConfig {
    /**
     * One value is shared by all three timeouts. Its unit is whatever the HttpManager that reads
     * IHttpConfig applies.
     */
    private static final int TIMEOUT = 10;
    private final boolean debug;

    public NewsHttpConfig(boolean debug) {
        this.debug = debug;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        // Returns a new list on each call, in the order DebugInterceptor then CommonInterceptor,
        // so a caller can add to it without affecting other calls.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new DebugInterceptor(debug));
        interceptors.add(new CommonInterceptor());
        return interceptors;
    }

    @Override
    public String getBaseUrl() {
        return ApiHost.Holder.getBaseUrl();
    }

    @Override
    public int connectTimeout() {
        return TIMEOUT;
    }

    @Override
    public int readTimeout() {
        return TIMEOUT;
    }

    @Override
    public int writeTimeout() {
        return TIMEOUT;
    }

    @Override
    public File getCaFile() {
        return null;
    }

    @Override
    public Cache getCache() {
        return null;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public CookieJar getCookieJar() {
        return null;
    }

    @Override
    public List<Converter.Factory> getConverter() {
        List<Converter.Factory> converters = new ArrayList<>();
        converters.add(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().create()));
        return converters;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public IEncryption providerEncryption() {
        return null;
    }
}
