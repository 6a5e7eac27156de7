package com.veltetor.browser.http;

import com.alneria.http.HttpManager;
import com.seltarel.light2345.baseservice.http.OkHttpConfigImpl;

/**
 * The browser's API client: plain JSON services on the app's common http config, whose base url
 * is the one API host setting (ApiHost).
 */
public class ApiClientHolder {
    private static volatile ApiClientHolder instance;

    private final HttpManager httpManager;

    private ApiClientHolder() {
        httpManager = new HttpManager(new OkHttpConfigImpl());
    }

    public static ApiClientHolder getInstance() {
        if (instance == null) {
            synchronized (ApiClientHolder.class) {
                if (instance == null) {
                    instance = new ApiClientHolder();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return httpManager.createService(service);
    }

    /**
     * A service of another API server: its host is the API host setting too, so the same client
     * serves it.
     */
    public <T> T createService(Class<T> service, String baseUrl) {
        return httpManager.createService(service);
    }
}
