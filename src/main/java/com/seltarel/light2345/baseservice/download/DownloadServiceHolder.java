/*
 * Keeps one shared instance, created on first use, whose HttpManager builds the service objects
 * that file downloads call.
 */
package com.seltarel.light2345.baseservice.download;

import com.alneria.http.HttpManager;
import com.seltarel.light2345.baseservice.http.OkHttpConfigImpl;

/**
 * The client file downloads run on (DownloadApiService).
 */
public class DownloadServiceHolder {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DownloadServiceHolder instance;

    private final HttpManager httpManager = new HttpManager(new OkHttpConfigImpl());

    public static DownloadServiceHolder getInstance() {
        if (instance == null) {
            synchronized (DownloadServiceHolder.class) {
                if (instance == null) {
                    instance = new DownloadServiceHolder();
                }
            }
        }
        return instance;
    }

    public Object createService(Class<?> service) {
        // Callers cast the returned Object to the interface class they passed in.
        return httpManager.createService(service);
    }
}
