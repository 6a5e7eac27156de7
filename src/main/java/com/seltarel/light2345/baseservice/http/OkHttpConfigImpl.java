/*
 * Supplies the values IHttpConfig asks for when building the HTTP client. The base URL comes from
 * ApiHost.Holder, and each of the three timeouts is 10. The constructor builds the interceptor
 * list and a Gson converter once, and the getters return those same list objects on every call. CA
 * file, cache, hostname verifier and cookie jar are returned as null. Each providerEncryption call
 * yields a new RequestEncryption, and the debug flag mirrors AppConfig.IS_DEBUG.
 */
package com.seltarel.light2345.baseservice.http;

import com.alneria.http.config.IEncryption;
import com.alneria.http.config.IHttpConfig;
import retrofit2.converter.gson.GsonConverterFactory;
import com.google.gson.GsonBuilder;
import com.zensanor.commonlib.annotation.NotProguard;
import com.seltarel.light2345.baseservice.config.ApiHost;
import com.seltarel.light2345.baseservice.config.AppConfig;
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

/**
 * description ：okHttp 配置信息
 */
@NotProguard
public class OkHttpConfigImpl implements IHttpConfig {

    /* 读取超时 */
    public static final int READ_TIMEOUT = 10;

    /* 写入超时 */
    public static final int WRITE_TIMEOUT = 10;

    /* 连接超时 */
    public static final int CONNECT_TIMEOUT = 10;

    /**
     * Http拦截器
     */
    private List<Interceptor> interceptors;

    /**
     * 转换器
     */
    private List<Converter.Factory> converterFactories;

    /**
     * Both lists are filled here, so neither getter returns null once the object exists.
     */
    public OkHttpConfigImpl() {
        initInterceptors();
        initConverters();
    }

    private void initInterceptors() {
        interceptors = new ArrayList<>();
        // DebugInterceptor is added before CommonInterceptor, and the list keeps that order for
        // the client; it receives isDebug() as read at construction.
        interceptors.add(new DebugInterceptor(isDebug()));
        interceptors.add(new CommonInterceptor());
    }

    private void initConverters() {
        converterFactories = new ArrayList<>();
        GsonConverterFactory gsonConverterFactory =
                GsonConverterFactory.create(
                        new GsonBuilder()
                                .disableHtmlEscaping()
                                .create()
                );
        converterFactories.add(gsonConverterFactory);
    }

    @Override
    public List<Interceptor> getInterceptors() {
        // The field itself is returned, so changes a caller makes to this list change this
        // config's interceptors.
        return interceptors;
    }

    @Override
    public String getBaseUrl() {
        return ApiHost.Holder.getBaseUrl();
    }

    @Override
    public int connectTimeout() {
        return CONNECT_TIMEOUT;
    }

    @Override
    public int readTimeout() {
        return READ_TIMEOUT;
    }

    @Override
    public int writeTimeout() {
        return WRITE_TIMEOUT;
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
        // Holds only the Gson factory added in initConverters.
        return converterFactories;
    }

    @Override
    public boolean isDebug() {
        return AppConfig.IS_DEBUG;
    }

    @Override
    public IEncryption providerEncryption() {
        // A fresh RequestEncryption is created on every call; no instance is kept.
        return new RequestEncryption();
    }
}
