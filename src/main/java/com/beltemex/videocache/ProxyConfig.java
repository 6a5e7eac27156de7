/*
 * Holds the proxy's settings and maps a source url to its cache file, named by the generator
 * inside the cache directory. Every client of one url therefore uses the same file.
 */
package com.beltemex.videocache;

import com.beltemex.videocache.file.DiskUsage;
import com.beltemex.videocache.file.FileNameGenerator;
import com.beltemex.videocache.headers.HeaderInjector;
import com.beltemex.videocache.sourcestorage.SourceInfoStorage;

import java.io.File;

/**
 * The proxy's settings, made by {@link HttpProxyCacheServer.Builder}.
 */
class ProxyConfig {

    final File cacheDir;
    final FileNameGenerator fileNameGenerator;
    /**
     * Handed to each FileCache that a client opens.
     */
    final DiskUsage diskUsage;
    /**
     * Shared by all clients, keyed by url, so a source's length and type are fetched once.
     */
    final SourceInfoStorage sourceInfoStorage;
    final HeaderInjector headerInjector;

    ProxyConfig(File cacheDir, FileNameGenerator fileNameGenerator, DiskUsage diskUsage,
                SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
    }

    File generateCacheFile(String url) {
        return new File(cacheDir, fileNameGenerator.generate(url));
    }
}
