/*
 * download() makes a call through DownloadServiceHolder, runs it on a shared daemon pool, streams
 * the body into a .tmp file and renames that to the requested name; cancel(url) finds the running
 * call in the calls map. Events reach the main looper in order: start, onResponse once a response
 * arrives, progress, then complete or error.
 */
package com.seltarel.light2345.baseservice.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Downloads a file by url into the configured folder under the given name (DownloadApiService), off
 * the main thread. The listener set at the time of each event hears it on the main thread, so one
 * cleared before a cancel hears nothing more.
 */
public class FileDownloader {

    public interface FileDownloadListener {
        void start();

        void progress(long currentLength, long totalLength);

        void error();

        void complete(String savePath);

        void onResponse(Response<ResponseBody> response);
    }

    public static class Config {
        private String saveDir;

        public Config setSaveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }
    }

    /**
     * A cached pool runs downloads side by side and reuses idle threads; daemon threads don't hold
     * the process open.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "file-downloader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Config config = new Config();
    /**
     * volatile because any thread may replace it while posted events read it on the main thread.
     */
    private volatile FileDownloadListener listener;
    /**
     * Keyed by url, so a second download of one url replaces the first entry and cancel(url)
     * reaches only the newer call.
     */
    private final Map<String, Call<ResponseBody>> calls = new ConcurrentHashMap<>();

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setDownloadListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public void download(String url, String fileName) {
        // Captured now, so a later setConfig does not move a download already under way.
        final String saveDir = config.saveDir;
        DownloadApiService service = (DownloadApiService) DownloadServiceHolder.getInstance()
                .createService(DownloadApiService.class);
        final Call<ResponseBody> call = service.downloadFile(url);
        calls.put(url, call);
        notifyListener(l -> l.start());
        EXECUTOR.execute(() -> {
            try {
                Response<ResponseBody> response = call.execute();
                notifyListener(l -> l.onResponse(response));
                ResponseBody body = response.body();
                // A missing folder also ends in error; the body is closed to release its
                // connection.
                if (!response.isSuccessful() || body == null || saveDir == null) {
                    if (body != null) {
                        body.close();
                    }
                    notifyListener(FileDownloadListener::error);
                    return;
                }
                File dir = new File(saveDir);
                dir.mkdirs();
                // Partial data stays under the .tmp name until the copy ends, never under the
                // final name.
                File part = new File(dir, fileName + ".tmp");
                File file = new File(dir, fileName);
                long total = body.contentLength();
                long current = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long done = current;
                        // One event per read of up to 8192 bytes; total is -1 when the server
                        // sends no length.
                        notifyListener(l -> l.progress(done, total));
                    }
                }
                // A cancel, or a failed rename with no file under the final name, deletes the
                // partial file and reports error; a failed rename with a file already there counts
                // as complete.
                if (call.isCanceled() || (!part.renameTo(file) && !file.exists())) {
                    part.delete();
                    notifyListener(FileDownloadListener::error);
                    return;
                }
                notifyListener(l -> l.complete(file.getAbsolutePath()));
            } catch (Exception e) {
                notifyListener(FileDownloadListener::error);
            } finally {
                // The two-argument remove drops the entry only while it maps to this call, so a
                // newer download of the same url keeps its own.
                calls.remove(url, call);
            }
        });
    }

    public void cancel(String url) {
        Call<ResponseBody> call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private interface Event {
        void on(FileDownloadListener listener);
    }

    private void notifyListener(Event event) {
        // The listener is read when this runs, not when it was posted.
        MAIN.post(() -> {
            FileDownloadListener current = listener;
            if (current != null) {
                event.on(current);
            }
        });
    }
}
