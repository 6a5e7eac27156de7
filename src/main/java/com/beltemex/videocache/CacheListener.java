package com.beltemex.videocache;

import java.io.File;

/**
 * Told by a {@link ProxyClient} how its cache file fills.
 */
public interface CacheListener {

    void onCacheAvailable(long sourceLength, String url, int percentsAvailable);

    /** Loading from the source stopped: done, cancelled, paused or failed. */
    void onCacheLoadEnd(String url);

    /** A preload found the url already cached and loaded nothing. */
    void onCacheSkip(String url, long downloadSize);

    void onCacheCompile(File cacheFile, String url, boolean isFullData);

    void onCacheFileError();
}
