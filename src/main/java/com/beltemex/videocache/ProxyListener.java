package com.beltemex.videocache;

/**
 * What the proxy asks of the page that plays: where a url stands in its list, which url comes next
 * and how many items ahead to preload.
 */
public interface ProxyListener {

    long getIndex(String videoUrl);

    String getNextVideoItem(String videoUrl);

    int getCountPreload();
}
