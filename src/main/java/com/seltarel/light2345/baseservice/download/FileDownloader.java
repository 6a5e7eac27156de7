package com.seltarel.light2345.baseservice.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads files by url (DownloadApiService) into the configured save dir under the name given,
 * one call per url. The listener hears start, progress, complete with the file's path, or error
 * on the main thread; onResponse gets the answer on the download thread before its body is
 * written.
 */
public class FileDownloader {

    public interface FileDownloadListener {
        void onResponse(Response<ResponseBody> response);

        void progress(long currentLength, long totalLength);

        void start();

        void complete(String filePath);

        void error();
    }

    public static class Config {
        private String saveDir;

        public Config setSaveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Call<ResponseBody>> calls = new ConcurrentHashMap<>();
    private Config config = new Config();
    private volatile FileDownloadListener listener;

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setDownloadListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public void download(final String url, final String name) {
        final File target = new File(config.saveDir, name);
        DownloadApiService service = (DownloadApiService) DownloadServiceHolder.getInstance()
                .createService(DownloadApiService.class);
        Call<ResponseBody> call = service.downloadFile(url);
        calls.put(url, call);
        post(FileDownloadListener::start);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                new Thread(() -> save(url, response, target)).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                calls.remove(url);
                post(FileDownloadListener::error);
            }
        });
    }

    public void cancel(String url) {
        Call<ResponseBody> call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private void save(String url, Response<ResponseBody> response, File target) {
        FileDownloadListener current = listener;
        if (current != null) {
            current.onResponse(response);
        }
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            calls.remove(url);
            post(FileDownloadListener::error);
            return;
        }
        File part = new File(target.getPath() + ".part");
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            final long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long length = done;
                    post(l -> l.progress(length, total));
                }
            }
            if (!calls.containsKey(url) || !part.renameTo(target)) {
                part.delete();
                calls.remove(url);
                post(FileDownloadListener::error);
                return;
            }
            calls.remove(url);
            post(l -> l.complete(target.getPath()));
        } catch (Exception e) {
            part.delete();
            calls.remove(url);
            post(FileDownloadListener::error);
        }
    }

    private interface Step {
        void run(FileDownloadListener listener);
    }

    private void post(final Step step) {
        mainHandler.post(() -> {
            FileDownloadListener current = listener;
            if (current != null) {
                step.run(current);
            }
        });
    }
}
