/*
 * Serves one source url through a cache file. A request first learns the source's length and type,
 * from storage or from a connection at offset 0, and writes response headers. It then streams from
 * the cache, waiting on wc while a loader thread appends, or for a Range far past the cached part
 * streams straight from the source. startPreload runs the same loader in the caller's thread. The
 * loading flag, held under wc, keeps loaders to one at a time. released and cancelled stop the
 * loader, and the server's pause flag holds it while no request is open.
 */
package com.beltemex.videocache;

import android.text.TextUtils;

import com.beltemex.videocache.file.FileCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One source url: loads it from the source server into its cache file, one loader at a time, and
 * answers the player's requests (whole or from a Range offset) out of that file as it fills.
 * A request far beyond what is cached is answered straight from the source.
 */
class ProxyClient {

    private static final ProxyLogger LOG = ProxyLogger.getLogger("ProxyClient");
    /**
     * Chunk size for every read and write.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    /** A Range offset more than this share of the length ahead of the cache skips the cache. */
    private static final float NO_CACHE_BARRIER = .2f;
    private static final int MAX_LOAD_ATTEMPTS = 3;
    private static final int TIMEOUT = 10_000;
    /**
     * Milliseconds between pause-flag checks while the loader is held.
     */
    private static final long PAUSE_CHECK_INTERVAL = 200;

    private final String url;
    private final long index;
    private final ProxyConfig config;
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Count of requests being answered. While it is above zero, the loader ignores cancel and
     * pause.
     */
    private final AtomicInteger connections = new AtomicInteger();
    /** Guards loading and is notified whenever the cache grows or a loader stops. */
    private final Object wc = new Object();
    /**
     * Read and written only under wc.
     */
    private boolean loading;
    private volatile boolean playClient;
    private volatile boolean cancelled;
    private volatile boolean released;
    /**
     * Last whole percent reported to listeners, from 0 to 100.
     */
    private volatile int percentsAvailable;
    /**
     * Created lazily under this object's lock, by openCache.
     */
    private FileCache cache;
    private SourceInfo sourceInfo;

    ProxyClient(String url, long index, ProxyConfig config) {
        this.url = Preconditions.checkNotNull(url);
        this.index = index;
        this.config = Preconditions.checkNotNull(config);
    }

    long getIndex() {
        return index;
    }

    boolean isPlayClient() {
        return playClient;
    }

    void setPlayClient(boolean playClient) {
        this.playClient = playClient;
    }

    int getConnectionCount() {
        return connections.get();
    }

    int getPercentsAvailable() {
        return isCompleted() ? 100 : percentsAvailable;
    }

    void registerCacheListener(CacheListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    boolean isCompleted() {
        FileCache fileCache = cache;
        // Before openCache runs, completeness is judged by whether the final cache file exists.
        return fileCache != null ? fileCache.isCompleted() : config.generateCacheFile(url).exists();
    }

    /** Whether the file is this url's cache file, complete or filling. */
    boolean usesFile(File file) {
        File cacheFile = config.generateCacheFile(url);
        // Matches the temp file too, so a file still being filled is kept from eviction.
        return cacheFile.equals(file) || FileCache.getTempFile(cacheFile).equals(file);
    }

    void processRequest(HttpRequest request, Socket socket) throws IOException, ProxyCacheException {
        // Counted before any work so a running loader sees an open request and keeps going. The
        // finally decrements it even on failure.
        connections.incrementAndGet();
        // A new request clears an earlier cancel.
        cancelled = false;
        try {
            SourceInfo info = fetchSourceInfo();
            FileCache fileCache = openCache();
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            long length = info.length;
            long offset = request.partial ? request.rangeOffset : 0;
            // Example: length 100 MB, 10 MB cached. A Range at 25 MB uses the cache (25 ≤ 10 +
            // 20), but one at 40 MB goes to the source. An unknown length or a non-Range request
            // always uses the cache.
            boolean useCache = length <= 0 || !request.partial || fileCache.isCompleted()
                    || offset <= fileCache.available() + length * NO_CACHE_BARRIER;
            // Both paths send the same headers, which are written before the body.
            out.write(responseHeaders(request, info).getBytes(StandardCharsets.UTF_8));
            if (useCache) {
                responseWithCache(out, offset, length);
            } else {
                // This path doesn't write to the cache file.
                responseWithoutCache(out, offset);
            }
            out.flush();
        } finally {
            connections.decrementAndGet();
        }
    }

    /**
     * Loads the source into the cache in the calling thread, waiting while loading is paused. An
     * already complete cache is skipped.
     */
    void startPreload() throws IOException {
        cancelled = false;
        try {
            fetchSourceInfo();
            FileCache fileCache = openCache();
            // A complete cache reports onCacheSkip with its size and no load end.
            if (fileCache.isCompleted()) {
                for (CacheListener listener : listeners) {
                    listener.onCacheSkip(url, fileCache.available());
                }
                return;
            }
        } catch (IOException e) {
            // A failure before loading still reports a load end before rethrowing.
            notifyLoadEnd();
            throw e;
        }
        if (beginLoading()) {
            loadSource();
        }
    }

    /** Stops preloading; a request being answered still loads what it needs. */
    void cancel() {
        cancelled = true;
    }

    void release() {
        released = true;
        cancelled = true;
        // Waking waiters makes readCached throw. The cache is closed here only with no loader
        // running; otherwise the loader's finally closes it.
        synchronized (wc) {
            wc.notifyAll();
            if (!loading && cache != null) {
                cache.close();
            }
        }
    }

    private synchronized SourceInfo fetchSourceInfo() throws IOException {
        // Looks in memory, then in storage, then asks the source. The result is stored for other
        // clients of the url.
        if (sourceInfo == null) {
            sourceInfo = config.sourceInfoStorage.get(url);
        }
        if (sourceInfo == null) {
            HttpURLConnection connection = openConnection(0);
            try {
                // -1 when the source sends no length, which is treated as unknown everywhere
                // below.
                long length = connection.getContentLengthLong();
                // A 206 answer's length covers only part, so the total comes from Content-Range.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    length = parseTotalLength(connection.getHeaderField("Content-Range"), length);
                }
                sourceInfo = new SourceInfo(url, length, connection.getContentType());
                config.sourceInfoStorage.put(url, sourceInfo);
                LOG.debug("Source info fetched: %s length %d mime %s", url, length, sourceInfo.mime);
            } finally {
                connection.disconnect();
            }
        }
        return sourceInfo;
    }

    private synchronized FileCache openCache() throws IOException {
        if (cache == null) {
            cache = new FileCache(config.generateCacheFile(url), config.diskUsage);
        }
        return cache;
    }

    private String responseHeaders(HttpRequest request, SourceInfo info) {
        boolean lengthKnown = info.length > 0;
        // Length 1000 with Range 200 gives Content-Length 800 and "Content-Range: bytes
        // 200-999/1000".
        long contentLength = request.partial ? info.length - request.rangeOffset : info.length;
        StringBuilder headers = new StringBuilder();
        headers.append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        // With an unknown length, neither length header is sent.
        if (lengthKnown) {
            headers.append(String.format(Locale.US, "Content-Length: %d\r\n", contentLength));
        }
        if (lengthKnown && request.partial) {
            headers.append(String.format(Locale.US, "Content-Range: bytes %d-%d/%d\r\n",
                    request.rangeOffset, info.length - 1, info.length));
        }
        if (!TextUtils.isEmpty(info.mime)) {
            headers.append("Content-Type: ").append(info.mime).append("\r\n");
        }
        headers.append("\r\n");
        return headers.toString();
    }

    private void responseWithCache(OutputStream out, long offset, long length) throws IOException, ProxyCacheException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long position = offset;
        // With an unknown length, the loop ends only when readCached returns -1 on a completed
        // cache.
        while (length <= 0 || position < length) {
            int read = readCached(buffer, position);
            if (read == -1) {
                break;
            }
            out.write(buffer, 0, read);
            position += read;
        }
    }

    /** Waits until the cache holds the byte at position (starting a loader when none runs). */
    private int readCached(byte[] buffer, long position) throws IOException, ProxyCacheException {
        FileCache fileCache = openCache();
        synchronized (wc) {
            int attempts = 0;
            // Waits while the byte at position isn't cached yet.
            while (fileCache.available() <= position) {
                // A completed cache that ends before position means the data is over.
                if (fileCache.isCompleted()) {
                    return -1;
                }
                if (released) {
                    throw new ProxyCacheException("Client of " + url + " is released");
                }
                if (!loading) {
                    // The count is per call: three loaders can be started while this byte is
                    // missing, and the fourth time none runs, it throws.
                    if (attempts++ >= MAX_LOAD_ATTEMPTS) {
                        throw new ProxyCacheException("Error reading source " + url);
                    }
                    // Set under wc before the thread starts so another reader can't start a second
                    // loader. loadSource clears it in its finally.
                    loading = true;
                    Thread loader = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadSource();
                        }
                    }, "Thread:SourceReader@index:" + index);
                    loader.start();
                }
                try {
                    // The loader, onCacheGrown and release all notify wc. The 1 s timeout
                    // re-checks the flags anyway.
                    wc.wait(1000);
                } catch (InterruptedException e) {
                    throw new ProxyCacheException("Waiting for source data was interrupted", e);
                }
            }
        }
        // Reads outside the lock, up to a buffer's worth starting at position.
        return fileCache.read(buffer, position, buffer.length);
    }

    private void responseWithoutCache(OutputStream out, long offset) throws IOException {
        HttpURLConnection connection = openConnection(offset);
        try {
            InputStream in = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
            // Some servers answer a Range with the whole file, so the leading bytes are skipped.
            skipIfRangeIgnored(connection, in, offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns false when a request-started loader already runs, so startPreload returns without
     * loading or reporting a load end.
     */
    private boolean beginLoading() {
        synchronized (wc) {
            if (loading) {
                return false;
            }
            loading = true;
            return true;
        }
    }

    /**
     * The loader: appends the source from what the cache holds to its end. loading is set. While
     * loading is paused and no request is open it lets the source go and waits, then goes on from
     * where the cache ends.
     */
    private void loadSource() {
        HttpURLConnection connection = null;
        try {
            SourceInfo info = fetchSourceInfo();
            FileCache fileCache = openCache();
            // Nothing to load when the cache is complete or already holds the known length.
            boolean reachedEnd = fileCache.isCompleted() || (info.length > 0 && fileCache.available() >= info.length);
            InputStream in = null;
            byte[] buffer = new byte[BUFFER_SIZE];
            while (!reachedEnd && !stopRequested()) {
                // Pausing applies only while no request waits, so a player stalled on data keeps
                // the loader running.
                if (isPausedWithoutRequest()) {
                    if (connection != null) {
                        // The source connection is dropped while paused and reopened at the cache
                        // end afterwards.
                        connection.disconnect();
                        connection = null;
                    }
                    waitWhilePaused();
                    continue;
                }
                if (connection == null) {
                    long offset = fileCache.available();
                    // Resumes at the cache end: with 3 MB cached it asks for "bytes=3145728-".
                    connection = openConnection(offset);
                    in = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
                    skipIfRangeIgnored(connection, in, offset);
                }
                int read = in.read(buffer);
                // End of stream ends loading even when the length is unknown.
                if (read == -1) {
                    reachedEnd = true;
                    break;
                }
                if (!append(fileCache, buffer, read)) {
                    // A failed write ends the loader without completing the cache. The finally
                    // still clears loading.
                    return;
                }
                onCacheGrown(fileCache.available(), info.length);
                reachedEnd = info.length > 0 && fileCache.available() >= info.length;
            }
            // A released client's cache is not completed.
            if (reachedEnd && !released && !fileCache.isCompleted()) {
                fileCache.complete();
                percentsAvailable = 100;
                LOG.info("cache complete index:%d %s", index, fileCache.getFile().getPath());
                for (CacheListener listener : listeners) {
                    listener.onCacheCompile(fileCache.getFile(), url, true);
                }
            }
        } catch (IOException e) {
            // Logged only. Readers then see loading cleared and may start another loader, within
            // their attempt limit.
            LOG.error("Error loading source " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (wc) {
                // Cleared and notified under wc so waiting readers re-check at once.
                loading = false;
                wc.notifyAll();
                // Closes the cache that release left open while this loader ran.
                if (released && cache != null) {
                    cache.close();
                }
            }
            // Sent at the end of every run, whatever ended it.
            notifyLoadEnd();
        }
    }

    private boolean isPausedWithoutRequest() {
        // The pause flag is server-wide and static, and open requests override it.
        return HttpProxyCacheServer.isPaused && connections.get() == 0;
    }

    private void waitWhilePaused() {
        synchronized (wc) {
            while (isPausedWithoutRequest() && !stopRequested()) {
                try {
                    // The timed wait notices a cleared pause flag within 200 ms even without a
                    // notify.
                    wc.wait(PAUSE_CHECK_INTERVAL);
                } catch (InterruptedException e) {
                    // Restoring the interrupt makes stopRequested true, so the loader stops.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private boolean append(FileCache fileCache, byte[] buffer, int length) {
        try {
            fileCache.append(buffer, length);
            return true;
        } catch (IOException e) {
            // Write errors after release aren't reported to listeners.
            if (!released) {
                LOG.error("Error writing cache of " + url, e);
                for (CacheListener listener : listeners) {
                    listener.onCacheFileError();
                }
            }
            return false;
        }
    }

    /** Preloading stops when released or cancelled; with a request open it goes on. */
    private boolean stopRequested() {
        // cancel alone doesn't stop loading while a request is open.
        return released || (cancelled && connections.get() == 0) || Thread.currentThread().isInterrupted();
    }

    private void onCacheGrown(long available, long sourceLength) {
        // An unknown source length counts as everything available.
        int percents = sourceLength <= 0 ? 100 : (int) (available * 100 / sourceLength);
        synchronized (wc) {
            // Wakes readers waiting in readCached for new bytes.
            wc.notifyAll();
        }
        // Listeners hear only a change of whole percent: 5 MB of 20 MB gives 25.
        if (percents != percentsAvailable) {
            percentsAvailable = percents;
            for (CacheListener listener : listeners) {
                listener.onCacheAvailable(sourceLength, url, percents);
            }
        }
    }

    private void notifyLoadEnd() {
        for (CacheListener listener : listeners) {
            listener.onCacheLoadEnd(url);
        }
    }

    private HttpURLConnection openConnection(long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        // The injected headers go on every connection, including range and direct ones.
        for (Map.Entry<String, String> header : config.headerInjector.addHeaders(url).entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        // Offset 0 sends no Range, so a plain 200 is expected.
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        int code = connection.getResponseCode();
        // Any status of 400 or above fails the caller: the info fetch, the loader or the direct
        // stream.
        if (code >= 400) {
            connection.disconnect();
            throw new IOException("Source " + url + " answered " + code);
        }
        return connection;
    }

    /** A source that ignores Range sends the whole file: the bytes before offset are dropped. */
    private static void skipIfRangeIgnored(HttpURLConnection connection, InputStream in, long offset) throws IOException {
        // A 200 answer to a Range request carries the whole file.
        if (offset > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            long left = offset;
            while (left > 0) {
                long skipped = in.skip(left);
                // skip can return less than asked, so the loop repeats. Zero means the stream
                // ended early.
                if (skipped <= 0) {
                    throw new IOException("Source ended before offset " + offset);
                }
                left -= skipped;
            }
        }
    }

    private static long parseTotalLength(String contentRange, long fallback) {
        if (contentRange != null) {
            int slash = contentRange.lastIndexOf('/');
            if (slash >= 0) {
                try {
                    // "bytes 0-99/5000" gives 5000. A "*" total fails to parse and falls back to
                    // the content length.
                    return Long.parseLong(contentRange.substring(slash + 1).trim());
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }
}
