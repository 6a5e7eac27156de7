/*
 * getInstance creates the single instance on first use, with double-checked locking. Every later
 * caller gets the same encryption, debug flag and HttpManager, all fixed in the constructor.
 */
package com.beltemex.absservice.http.pop;

import com.alneria.http.HttpManager;
import com.alneria.http.config.IEncryption;
import com.alneria.http.config.IHttpConfig;
import com.beltemex.absservice.http.pop.interceptor.DecryptResponseInterceptor;
import com.beltemex.absservice.http.pop.interceptor.EncryptRequestInterceptor;
import com.beltemex.absservice.http.pop.interceptor.UserAgentInterceptor;
import com.seltarel.light2345.baseservice.http.OkHttpConfigImpl;

import java.util.List;

import okhttp3.Interceptor;

/**
 * The app's own API (/apiv1/...): the client from OkHttpConfigImpl with the user-agent and the
 * encrypt / decrypt interceptors after the config's own, and the encryption they use.
 */
public class EncryptionConfig {
    /**
     * Declared volatile so a thread that sees a non-null instance also sees its fields fully set.
     */
    private static volatile EncryptionConfig instance;

    private final IEncryption encryption;
    private final boolean debug;
    private final HttpManager httpManager;

    public static EncryptionConfig getInstance() {
        if (instance == null) {
            synchronized (EncryptionConfig.class) {
                if (instance == null) {
                    instance = new EncryptionConfig(new OkHttpConfigImpl());
                }
            }
        }
        return instance;
    }

    private EncryptionConfig(IHttpConfig config) {
        encryption = config.providerEncryption();
        debug = config.isDebug();
        List<Interceptor> interceptors = config.getInterceptors();
        // Appended in place to the list the config returned, so that list must accept additions.
        // The three interceptors keep the order in which they are added.
        interceptors.add(new UserAgentInterceptor());
        interceptors.add(new EncryptRequestInterceptor(debug));
        interceptors.add(new DecryptResponseInterceptor());
        // Built last, after the interceptors have been appended.
        httpManager = new HttpManager(config);
    }

    public IEncryption getEncryption() {
        return encryption;
    }

    public boolean isDebug() {
        return debug;
    }

    public <T> T create(Class<T> service) {
        // Each call asks the one shared HttpManager for a service of the given interface.
        return httpManager.createService(service);
    }
}
