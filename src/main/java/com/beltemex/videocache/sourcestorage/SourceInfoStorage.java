package com.beltemex.videocache.sourcestorage;

import com.beltemex.videocache.SourceInfo;

/**
 * Keeps each url's {@link SourceInfo} so the source server is asked once.
 */
public interface SourceInfoStorage {

    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);

    void release();
}
