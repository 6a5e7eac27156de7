package com.beltemex.videocache;

import com.beltemex.videocache.file.DiskUsage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The clients in use, oldest first: the played one and those preloading. It holds at most the
 * preload count plus one; past that the oldest clients without an open request are cancelled.
 * Their cache files are kept from the disk usage's eviction.
 */
class PreloadQueue implements DiskUsage.FileWatch {

    private final HttpProxyCacheServer.OnCacheTaskCancleListener listener;
    private final LinkedList<ProxyClient> queue = new LinkedList<>();

    PreloadQueue(HttpProxyCacheServer.OnCacheTaskCancleListener listener) {
        this.listener = listener;
    }

    synchronized void add(ProxyClient client) {
        if (client != null && !queue.contains(client)) {
            queue.addLast(client);
        }
    }

    synchronized void trim() {
        trimTo(listener.getProloadCount() + 1);
    }

    /** The count changed: trims to it at once. */
    synchronized void setPreloadCount(int preloadCount) {
        trimTo(preloadCount + 1);
    }

    synchronized boolean canPreload() {
        int preloadCount = listener.getProloadCount();
        return preloadCount > 0 && queue.size() < preloadCount + 1;
    }

    synchronized boolean isPreloaded(ProxyClient client) {
        return client != null && queue.contains(client);
    }

    synchronized void removeFromQueue(ProxyClient client) {
        if (client != null) {
            queue.remove(client);
        }
    }

    synchronized void moveToFront(ProxyClient client) {
        if (client != null) {
            queue.remove(client);
            queue.addFirst(client);
        }
    }

    synchronized void clear() {
        queue.clear();
    }

    /** Cancels every queued client. */
    void shutdown() {
        List<ProxyClient> cancelled;
        synchronized (this) {
            cancelled = new ArrayList<>(queue);
            queue.clear();
        }
        for (ProxyClient client : cancelled) {
            listener.onCancle(client);
        }
    }

    @Override
    public synchronized boolean isWatching(File file) {
        for (ProxyClient client : queue) {
            if (client.usesFile(file)) {
                return true;
            }
        }
        return false;
    }

    private void trimTo(int limit) {
        Iterator<ProxyClient> iterator = queue.iterator();
        while (queue.size() > limit && iterator.hasNext()) {
            ProxyClient client = iterator.next();
            if (client.getConnectionCount() > 0) {
                continue;
            }
            iterator.remove();
            listener.onCancle(client);
        }
    }
}
