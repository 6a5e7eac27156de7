package com.beltemex.videocache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's one video cache proxy: pages that play hand it their {@link ProxyListener}, start it,
 * pause and resume its loading with their own life and ask it for the url the player opens.
 */
public class VideoCacheManager {

    private static volatile VideoCacheManager instance;

    private final Context context;
    private HttpProxyCacheServer server;
    private ProxyListener proxyListener;
    private boolean released;

    private VideoCacheManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void setProxyListener(ProxyListener proxyListener) {
        this.proxyListener = proxyListener;
        if (server != null && proxyListener != null) {
            server.registerListener(proxyListener);
        }
    }

    /**
     * Starts the proxy (or brings a released one back) with the listener set. A running proxy is
     * left as it is: every startServer call starts one more thread accepting on its socket.
     */
    public synchronized void start() {
        if (server == null) {
            server = new HttpProxyCacheServer.Builder(context).build();
        } else if (released) {
            server.startServer();
        }
        released = false;
        if (proxyListener != null) {
            server.registerListener(proxyListener);
        }
    }

    public synchronized void pause() {
        if (server != null) {
            server.pauseLoad();
        }
    }

    public synchronized void resume() {
        if (server != null) {
            server.resumeLoad();
        }
    }

    /** Drops every client and stops preloading; the cached files stay. */
    public synchronized void release() {
        if (server != null && !released) {
            server.shutdown();
            released = true;
        }
    }

    /**
     * The url the player opens for a video: its cache file when complete, else the proxy url, or
     * the url itself when the proxy does not answer.
     */
    public synchronized String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (server == null || released) {
            start();
        }
        return server.getProxyUrl(url);
    }

    /** Whether the video behind a url (a source, proxy or cache file url) is fully cached. */
    public synchronized boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("file:")) {
            String path = Uri.parse(url).getPath();
            return path != null && new File(path).length() > 0;
        }
        if (server == null) {
            start();
        }
        return server.isUrlCached(url);
    }
}
