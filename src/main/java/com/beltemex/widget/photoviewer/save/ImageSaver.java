/*
 * Saves a photo from its url into a folder under the public Pictures directory. saveImage starts a
 * thread that downloads the image with a shared OkHttp client and writes it to disk. The file is
 * then passed to the media scanner, and the outcome is posted back to the main thread for the
 * listener. download returns the file on success and null on any failure, and that null is what
 * selects onSaveFailed.
 */
package com.beltemex.widget.photoviewer.save;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beltemex.widget.photoviewer.ImageSaveListener;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a photo of the viewer into the public Pictures folder: fetched from its url off the main
 * thread, then handed to the media scanner; the listener hears the outcome on the main thread.
 */
public class ImageSaver {
    /**
     * Name of the sub-folder created under the public Pictures directory.
     */
    private static final String DIR_NAME = "news2345";
    /**
     * Created on first use by client(), whose synchronization keeps two save threads from each
     * creating one.
     */
    private static OkHttpClient client;

    public static void saveImage(Activity activity, final String url, final ImageSaveListener listener) {
        // An empty url returns without calling the listener at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks on the network and disk, which is why it runs on its own thread instead
                // of the caller's.
                final File file = download(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (file != null) {
                            listener.onSaveSuccess(file.getAbsolutePath());
                        } else {
                            listener.onSaveFailed();
                        }
                    }
                });
            }
        }, "photo-save").start();
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static File download(String url) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DIR_NAME);
        // If the folder is missing and cannot be created, the save fails before any request is
        // made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // try-with-resources closes the response on every path, including the early returns.
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            // The name is the url's MD5 plus its extension, so saving the same url again writes to
            // the same file.
            File file = new File(dir, MD5.getMd5(url) + extensionOf(url));
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The scan lets other apps list the new image. Both callbacks are null because the
            // result is not awaited.
            MediaScannerConnection.scanFile(CommonUtil.getApplication(), new String[]{file.getAbsolutePath()}, null, null);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The extension is taken from the url's last path segment, which excludes the query. For
     * photo.png the dot is at 5 and the length is 9; 9 minus 5 is 4, so ".png" is returned.
     * photo.jpeg gives 5 and is kept, while a segment with no dot, or a longer tail, falls back to
     * ".jpg".
     */
    private static String extensionOf(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot >= 0 && path.length() - dot <= 5 ? path.substring(dot) : ".jpg";
    }
}
