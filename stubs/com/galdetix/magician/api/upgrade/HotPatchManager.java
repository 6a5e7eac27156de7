/*
 * Stand-in for the hot-patch SDK's patch manager (outside code, not served): asks the given
 * check URL whether a patch exists and downloads it. A JVM host cannot load a patch's code, so
 * installPatch only records the patch's version.
 */
package com.galdetix.magician.api.upgrade;

import com.galdetix.magician.loader.api.MagicianCompat;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * In this stub, a check sends the channel and the installed patch version code as query parameters
 * and parses the JSON body with Gson. An unparsable URL or an I/O failure gives ERROR_NETWORK with
 * HTTP code 0, and a non-2xx answer gives ERROR_HTTP with its code.
 */
public class HotPatchManager {

    public interface HotPatchCallback<T> {
        void onStart();

        void onSuccess(T result);

        void onFail(int errCode, int httpCode);

        void onFinish();
    }

    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_HTTP = -2;

    private static final OkHttpClient client = new OkHttpClient();

    public static void requestAndCheckPatch(String channel, String url, HotPatchCallback<HotCheckBean> callback,
                                            boolean async, boolean wifiOnly) {
        Runnable check = () -> {
            callback.onStart();
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                callback.onFail(ERROR_NETWORK, 0);
                callback.onFinish();
                return;
            }
            httpUrl = httpUrl.newBuilder()
                    .addQueryParameter("channel", channel)
                    .addQueryParameter("patchVersionCode", String.valueOf(MagicianCompat.getHotPatchVersionCode()))
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFail(ERROR_HTTP, response.code());
                } else {
                    callback.onSuccess(new Gson().fromJson(response.body().string(), HotCheckBean.class));
                }
            } catch (IOException e) {
                callback.onFail(ERROR_NETWORK, 0);
            }
            callback.onFinish();
        };
        if (async) {
            new Thread(check, "hot-patch-check").start();
        } else {
            check.run();
        }
    }

    public static void downloadHotPatch(HotCheckModel model, HotPatchCallback<File> callback) {
        callback.onStart();
        // Downloads go to the JVM temp directory and are named by patch version code, so
        // downloading the same version twice overwrites the earlier file.
        File file = new File(System.getProperty("java.io.tmpdir"), "patch_" + model.patchVersionCode + ".apk");
        try (Response response = client.newCall(new Request.Builder().url(model.patchUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                callback.onFail(ERROR_HTTP, response.code());
            } else {
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                callback.onSuccess(file);
            }
        } catch (IOException | IllegalArgumentException e) {
            callback.onFail(ERROR_NETWORK, 0);
        }
        callback.onFinish();
    }

    public static void installPatch(File file, HotCheckModel model) {
        if (file != null && file.exists()) {
            MagicianCompat.setHotPatchVersion(model.patchVersionCode, model.patchVersionName);
        }
    }
}
