// Stand-in for the analytics SDK's upload requests (com.pelvivia, an outside analytics-upload SDK).
// The upload address comes from the system property "wlb.upload.url" (a server on this machine);
// with none set there is no upload and the events stay in memory.
package com.pelvivia.internal;

import android.text.TextUtils;

import com.pelvivia.internal.bean.BodySelfDefined;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequestHelper {

    private static final String TAG = "HttpRequestHelper";

    public static final String PROP_UPLOAD_URL = "wlb.upload.url";

    public static String getUploadUrl() {
        return System.getProperty(PROP_UPLOAD_URL, "");
    }

    /**
     * Posts the body as JSON; null when there is no address or the request fails.
     */
    public static SendDataResponse postBodySelfDfined(IClientImpl client, BodySelfDefined body) {
        String url = getUploadUrl();
        if (TextUtils.isEmpty(url) || body == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("appKey", client.getAppKey());
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new SendDataResponse(code, read(in));
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "post error");
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
