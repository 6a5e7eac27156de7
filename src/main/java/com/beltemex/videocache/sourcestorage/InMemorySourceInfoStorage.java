/*
 * Keeps source info in a concurrent map keyed by url, so reads and writes from several threads
 * need no further lock; a second put for the same url replaces the first.
 */
package com.beltemex.videocache.sourcestorage;

import com.beltemex.videocache.SourceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Source info held for the process only; release forgets it.
 */
public class InMemorySourceInfoStorage implements SourceInfoStorage {

    private final Map<String, SourceInfo> infos = new ConcurrentHashMap<>();

    @Override
    public SourceInfo get(String url) {
        return infos.get(url);
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
        infos.put(url, sourceInfo);
    }

    @Override
    public void release() {
        infos.clear();
    }
}
