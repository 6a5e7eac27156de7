/*
 * Supplies what HttpManager reads to build its client: the base URL, the timeouts and the optional
 * interceptors, cache, hostname verifier, cookie jar and converter factories.
 */
package com.alneria.http.config;

import java.io.File;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import retrofit2.Converter;

/**
 * What HttpManager builds a client from. Null from the optional getters means "none".
 */
public interface IHttpConfig {

    List<Interceptor> getInterceptors();

    String getBaseUrl();

    /**
     * The value is in seconds, because HttpManager passes it with TimeUnit.SECONDS.
     */
    int connectTimeout();

    int readTimeout();

    int writeTimeout();

    File getCaFile();

    Cache getCache();

    HostnameVerifier getHostnameVerifier();

    CookieJar getCookieJar();

    List<Converter.Factory> getConverter();

    boolean isDebug();

    IEncryption providerEncryption();
}
