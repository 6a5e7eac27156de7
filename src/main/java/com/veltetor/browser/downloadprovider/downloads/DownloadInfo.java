/*
 * Holds one download's row values in public fields and runs its transfer on a DownloadThread.
 * Factory.create copies a database row in; start launches the thread for a running download and
 * may take a slot in DownloadSlots' shared count; pause and stop set a flag the thread checks
 * between reads. The thread requests the url, resuming with a Range header when part of the file
 * is on disk, resolves the file's path and type, writes the body at the current offset and reports
 * through send, which first records currentBytes as downloadedBytes. At the end it stores size,
 * md5 and apk package name, or a paused or failed status, and clears thread.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.MD5;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One download as DownloadService runs it: the row's values, and the thread that fetches the url
 * into its file. The thread tells the service's worker handler (which stores the row and hands on
 * to the main thread) with DownloadService's codes: file info (14), progress (0), paused (3),
 * finished (1) or failed (2). Status values are the download provider's: 190 waiting, 192 running,
 * 193 paused, 200 done, 4xx/49x failed.
 */
public class DownloadInfo {
    public long id;
    public String url;
    /** The downloaded file's uri (file://), known once the answer names the file. */
    public String uri;
    public String filePath;
    public String title;
    public String description;
    public String mimeType;
    public String referer;
    public List<String> headers;
    public int status;
    public int control;
    public int flag;
    public int retryCount;
    /** The finished apk's package name (read from the file; null if it names none) and the file's md5. */
    public String packageName;
    public String md5;
    /**
     * Bytes in the file, advanced by the thread as it writes; reset to 0 when the server answers
     * 200 instead of 206.
     */
    public long currentBytes;
    /** The bytes downloaded as last told to the service. */
    public long downloadedBytes;
    /**
     * Bytes as of the last progress report or completion; Factory.create starts all three byte
     * counters at the row's current_bytes.
     */
    public long lastBytes;
    /**
     * Set to currentBytes plus the answer's length, e.g. resuming at 400 with 600 more sent gives
     * 1000; with no length it keeps the row's value, and completion fills it with currentBytes if
     * it is still 0 or less.
     */
    public long totalBytes;
    /**
     * Bytes per second over the last report window; zero once the thread finishes, pauses or
     * fails.
     */
    public long speed;
    public long lastModified;
    public boolean removed;
    /** Holds one of DownloadSlots' three running slots. */
    public boolean counted;
    /** The etag of the answer the partial file came from. */
    public String cachedResponse;

    public RequestInfo request = new RequestInfo();
    public ProgressInfo progress = new ProgressInfo();
    /**
     * Volatile because stop reads it from other threads; the thread sets it to null when it ends.
     */
    public volatile DownloadThread thread;

    /**
     * Set only by Factory.create; without it, send still updates downloadedBytes but posts
     * nothing.
     */
    private Handler workerHandler;

    /** What the request resolved to: the file it writes, its title and type. */
    public static class RequestInfo {
        public String uri;
        public String filePath;
        public String title;
        public String mimeType;
        public int method;
    }

    /** The last progress the thread reported. */
    public static class ProgressInfo {
        public String etag;
        public String totalBytes;
        public long currentBytes;
        public long lastModified;
    }

    public static class Factory {
        public static DownloadInfo create(BrowserDownloads row, Handler workerHandler) {
            DownloadInfo info = new DownloadInfo();
            info.workerHandler = workerHandler;
            // A row not yet given an id gets -1.
            info.id = row._id == null ? -1 : row._id;
            info.url = row.uri;
            info.filePath = row._data;
            info.title = row.title;
            info.description = row.description;
            info.mimeType = row.mimetype;
            info.referer = row.referer;
            info.headers = row.header_value;
            info.status = row.status;
            info.control = row.control;
            info.flag = row.flag;
            info.currentBytes = row.current_bytes;
            info.downloadedBytes = row.current_bytes;
            info.lastBytes = row.current_bytes;
            info.totalBytes = row.total_bytes;
            info.lastModified = row.lastmod;
            info.removed = row.deleted == 1;
            info.cachedResponse = row.etag;
            info.request.uri = row.uri;
            info.request.filePath = row._data;
            info.request.title = row.title;
            info.request.mimeType = row.mimetype;
            info.request.method = row.method;
            return info;
        }
    }

    /** Downloads may use mobile data (the user agreed, flag 1). */
    public boolean isMobileAllowed() {
        return flag == 1;
    }

    /** Starts the thread of a running (192) download that has none; it takes a slot unless flag -11. */
    public synchronized void start() {
        // Being synchronized with the alive check keeps two calls from starting two threads for
        // one download; any status but 192 does nothing.
        if (status != 192 || (thread != null && thread.isAlive())) {
            return;
        }
        // counted stays true until releaseSlot clears it, so restarting the same download adds to
        // the shared count at most once.
        if (flag != DownloadManager.ERROR_NEGATIVE_ELEVEN && !counted) {
            DownloadSlots.getInstance().activeCount.incrementAndGet();
            counted = true;
        }
        thread = new DownloadThread(flag);
        thread.start();
    }

    /** Pauses: the thread stops at its next read and the download becomes 193. */
    public void pause() {
        // With no thread running, only control changes; status is set to paused only by the
        // thread.
        control = DownloadManager.CONTROL_PAUSE;
        stop();
    }

    /** Stops the thread; the download becomes 193 (paused). */
    public void stop() {
        DownloadThread t = thread;
        if (t != null) {
            // The flag is seen only between reads or when the thread fails, since the connection
            // is not closed here; a blocked read ends on data or the 20 second read timeout.
            t.cancelled = true;
        }
    }

    /**
     * The message carries this object itself, so the handler reads the fields as they are when it
     * runs.
     */
    private void send(int what) {
        downloadedBytes = currentBytes;
        if (workerHandler != null) {
            workerHandler.obtainMessage(what, this).sendToTarget();
        }
    }

    public class DownloadThread extends Thread {
        volatile boolean cancelled;
        private volatile int threadFlag;

        DownloadThread(int flag) {
            super("BrowserDownload-" + id);
            threadFlag = flag;
        }

        public void setFlag(int flag) {
            threadFlag = flag;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                // Connect times out after 15 seconds and each read after 20; either throws and
                // ends in status 495.
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(20000);
                connection.setRequestProperty("User-Agent", DownloadConstants.AGENT_NAME);
                if (!TextUtils.isEmpty(referer) && referer.startsWith("http")) {
                    connection.setRequestProperty("Referer", referer);
                }
                if (headers != null) {
                    for (String header : headers) {
                        // Each header is a name=value string split at the first '=', e.g.
                        // "Accept=text/html" sets Accept; entries with nothing before the '=' are
                        // skipped.
                        int eq = header.indexOf('=');
                        if (eq > 0) {
                            connection.setRequestProperty(header.substring(0, eq), header.substring(eq + 1));
                        }
                    }
                }
                addCookie(connection);
                // Resumes only when bytes were counted and the file is still on disk; If-Range
                // with the stored etag lets the server send the whole file as 200 when it changed,
                // which restarts below.
                boolean resume = currentBytes > 0 && !TextUtils.isEmpty(filePath) && new File(filePath).exists();
                if (resume) {
                    connection.setRequestProperty("Range", "bytes=" + currentBytes + "-");
                    if (!TextUtils.isEmpty(cachedResponse)) {
                        connection.setRequestProperty("If-Range", cachedResponse);
                    }
                }
                int code = connection.getResponseCode();
                // Any code but 200 and 206 ends the download: 400 to 599 are kept as the status,
                // and any other code, e.g. 304, becomes 494.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    finishWithError(code >= 400 && code < 600 ? code : 494);
                    return;
                }
                // A 200 answer carries the whole body, so writing restarts at offset 0 even when a
                // Range was sent.
                if (code == HttpURLConnection.HTTP_OK) {
                    currentBytes = 0;
                }
                resolveFile(connection);
                long length = connection.getContentLength();
                if (length > 0) {
                    // Without a positive content length totalBytes keeps its earlier value here.
                    totalBytes = currentBytes + length;
                }
                progress.totalBytes = String.valueOf(totalBytes);
                progress.etag = connection.getHeaderField("ETag");
                // The new etag replaces the stored one for the next resume; an answer without ETag
                // clears it, and then no If-Range is sent.
                cachedResponse = progress.etag;
                // Sent before the body is read so the row gets the path, title and total first.
                send(DownloadService.MSG_UPDATE_INFO);
                transfer(connection.getInputStream());
            } catch (IOException e) {
                // Any I/O failure, including a timeout or a failed file-path choice, becomes 495,
                // or paused if stop was called.
                finishWithError(495);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void addCookie(HttpURLConnection connection) {
            try {
                // CookieManager can throw when the WebView is unavailable; then the request simply
                // goes without cookies.
                String cookie = CookieManager.getInstance().getCookie(url);
                if (!TextUtils.isEmpty(cookie)) {
                    connection.setRequestProperty("Cookie", cookie);
                }
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

        /** The file the answer goes to, and its type when the row has none. */
        private void resolveFile(HttpURLConnection connection) throws IOException {
            // Parameters are cut off, e.g. "text/html; charset=utf-8" becomes "text/html".
            if (TextUtils.isEmpty(mimeType)) {
                String type = connection.getContentType();
                if (!TextUtils.isEmpty(type)) {
                    int semicolon = type.indexOf(';');
                    mimeType = (semicolon > 0 ? type.substring(0, semicolon) : type).trim();
                }
            }
            if (TextUtils.isEmpty(filePath)) {
                try {
                    // A path is chosen only when the row has none; a failure turns into an
                    // IOException, so run ends with 495.
                    filePath = DownloadHelpers.getDownloadFilePath(CommonUtil.getApplication(), url, mimeType,
                            connection.getContentLength(), title, id);
                } catch (DownloadHelpers.GenerateSaveFileError e) {
                    throw new IOException(e.mMessage);
                }
            }
            if (TextUtils.isEmpty(title)) {
                // Without a title the download takes the file's name.
                title = new File(filePath).getName();
            }
            request.filePath = filePath;
            uri = Uri.fromFile(new File(filePath)).toString();
            request.title = title;
            request.mimeType = mimeType;
            // Missing folders are made before transfer opens the file for writing.
            File parent = new File(filePath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }

        private void transfer(InputStream in) throws IOException {
            RandomAccessFile out = new RandomAccessFile(filePath, "rw");
            try {
                // setLength cuts off any bytes past currentBytes, so writing appends right after
                // the counted part; after a 200 answer it empties the file.
                out.setLength(currentBytes);
                out.seek(currentBytes);
                byte[] buffer = new byte[DownloadConstants.BUFFER_SIZE];
                long lastReport = System.currentTimeMillis();
                long bytesAtReport = currentBytes;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after a read but before writing it, so that read's bytes are dropped
                    // and currentBytes still matches the file.
                    if (cancelled) {
                        finishPaused();
                        return;
                    }
                    out.write(buffer, 0, read);
                    currentBytes += read;
                    long now = System.currentTimeMillis();
                    // For example 512000 bytes over 1000 ms gives 512000 bytes per second;
                    // Math.max keeps the divisor at least 1.
                    if (now - lastReport >= DownloadConstants.PROGRESS_INTERVAL_MS) {
                        speed = (currentBytes - bytesAtReport) * 1000 / Math.max(1, now - lastReport);
                        lastReport = now;
                        bytesAtReport = currentBytes;
                        reportProgress(now);
                    }
                }
            } finally {
                // Both streams are closed whether the loop ends, pauses or throws.
                out.close();
                in.close();
            }
            // A stop that lands during the last read, after the loop ends normally, still counts
            // as a pause.
            if (cancelled) {
                finishPaused();
                return;
            }
            // With no length given, the total is the bytes received.
            if (totalBytes <= 0) {
                totalBytes = currentBytes;
            }
            lastBytes = currentBytes;
            lastModified = System.currentTimeMillis();
            // md5 and the package name are read from the finished file on this thread;
            // getPackageArchiveInfo gives null for a file that is not an apk.
            md5 = MD5.getMd5(new File(filePath));
            PackageInfo apk = CommonUtil.getApplication().getPackageManager().getPackageArchiveInfo(filePath, 0);
            packageName = apk == null ? null : apk.packageName;
            status = DownloadConstants.STATUS_SUCCESS;
            speed = 0;
            // thread is cleared before the message so the handler sees the download without a
            // running thread.
            thread = null;
            send(DownloadService.MSG_COMPLETE);
        }

        private void reportProgress(long now) {
            lastBytes = currentBytes;
            lastModified = now;
            progress.currentBytes = currentBytes;
            progress.lastModified = now;
            send(DownloadService.MSG_PROGRESS);
        }

        private void finishPaused() {
            status = DownloadConstants.STATUS_PAUSED;
            control = DownloadManager.CONTROL_PAUSE;
            speed = 0;
            lastModified = System.currentTimeMillis();
            releaseSlot();
            thread = null;
            send(DownloadService.MSG_STATUS);
        }

        private void finishWithError(int errorStatus) {
            // A stop that makes the request fail is reported as a pause, not an error.
            if (cancelled) {
                finishPaused();
                return;
            }
            status = errorStatus;
            speed = 0;
            thread = null;
            send(DownloadService.MSG_ERROR);
        }

        private void releaseSlot() {
            // The counted check makes a second release do nothing.
            if (counted) {
                counted = false;
                DownloadSlots.getInstance().activeCount.decrementAndGet();
            }
        }
    }
}
