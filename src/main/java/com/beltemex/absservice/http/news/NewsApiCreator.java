package com.beltemex.absservice.http.news;

import com.alneria.http.HttpManager;
import com.alneria.http.config.IHttpConfig;
import com.seltarel.light2345.baseservice.config.AppConfig;

/**
 * Creates the news API services. NewsSdkEntry hands in the config at start; before that a
 * default one is used.
 */
public class NewsApiCreator {
    private static final NewsApiCreator INSTANCE = new NewsApiCreator();

    private HttpManager httpManager;

    public static NewsApiCreator getInstance() {
        return INSTANCE;
    }

    public synchronized void init(IHttpConfig config) {
        httpManager = new HttpManager(config);
    }

    public <T> T create(Class<T> service) {
        synchronized (this) {
            if (httpManager == null) {
                httpManager = new HttpManager(new NewsHttpConfig(AppConfig.IS_DEBUG));
            }
        }
        return httpManager.createService(service);
    }
}
