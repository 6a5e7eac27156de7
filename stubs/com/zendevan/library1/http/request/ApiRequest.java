/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: one request to the user
 * centre's server, sent with OkHttp; the answer reaches its callback on the main thread.
 */
package com.zendevan.library1.http.request;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendevan.library1.http.callback.ApiCallback;
import com.zendevan.library1.http.callback.ResponseCallback;
import com.zendevan.library1.model.ApiResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final Request.Builder builder;
    private final ImageView imageView;

    public ApiRequest(OkHttpClient client, Request.Builder builder, ImageView imageView) {
        this.client = client;
        this.builder = builder;
        this.imageView = imageView;
    }

    /** The image view an image request loads into, else null. */
    public ImageView getImageView() {
        return imageView;
    }

    public ApiRequest tag(String tag) {
        builder.tag(tag);
        return this;
    }

    /**
     * Sends the request to a callback of the ApiCallback form: onStart first, onRequest when it
     * is sent, onResponse with every answer, onSuccess with a code-200 answer, onFailure on a
     * network error.
     */
    public void execute(final ApiCallback<ApiResponse> callback) {
        callback.onStart();
        execute(new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                callback.onRequest(request);
            }

            @Override
            public void onSuccess(Object response) {
                callback.onResponse((ApiResponse) response);
                callback.onSuccess((ApiResponse) response);
            }

            @Override
            public void onFailure(Object response) {
                callback.onResponse((ApiResponse) response);
            }

            @Override
            public void onError(Exception exception) {
                callback.onFailure(exception);
            }
        });
    }

    public void execute(final ResponseCallback callback) {
        final Request request = builder.build();
        callback.attach(this);
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    callback.onError(e);
                    callback.onAfter();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (imageView != null) {
                        byte[] bytes = response.body().bytes();
                        Object bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        MAIN.post(() -> {
                            callback.onSuccess(bitmap);
                            callback.onAfter();
                        });
                        return;
                    }
                    ApiResponse answer = parse(response.body().string());
                    MAIN.post(() -> {
                        if (answer.code == 200) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFailure(answer);
                        }
                        callback.onAfter();
                    });
                } catch (RuntimeException e) {
                    MAIN.post(() -> {
                        callback.onError(e);
                        callback.onAfter();
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static ApiResponse parse(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        ApiResponse answer = new ApiResponse();
        answer.code = json.has("code") ? json.get("code").getAsInt() : 0;
        answer.message = text(json, "msg");
        answer.token = text(json, "token");
        answer.cookie = text(json, "cookie");
        JsonElement data = json.get("data");
        answer.data = data == null || data.isJsonNull() ? null
                : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        return answer;
    }

    private static String text(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
