/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * loads the series' game list for a game page from the series list endpoint (on the host the
 * app's API host setting names) and hands it to the game screen.
 */
package com.galdetix.gamezonesdk.game.presenter;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galdetix.gamezonesdk.Constants;
import com.galdetix.gamezonesdk.bean.SeriesInfo;
import com.galdetix.gamezonesdk.game.IBaseGameView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.seltarel.light2345.baseservice.config.ApiHost;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SeriesGameLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final WeakReference<IBaseGameView> viewRef;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SeriesGameLoader(IBaseGameView view) {
        viewRef = new WeakReference<>(view);
    }

    public void load(String pageUrl) {
        IBaseGameView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.hideSeriesGameListError();
        view.showSeriesGameListWait();
        String url = Uri.parse(ApiHost.Holder.getHost() + Uri.parse(Constants.Url.SERIES_GAME_LIST_URL).getPath())
                .buildUpon().appendQueryParameter("pageUrl", pageUrl == null ? "" : pageUrl).build().toString();
        new Thread(() -> {
            List<SeriesInfo> games = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (answer.has("data") && answer.get("data").isJsonArray()) {
                        games = new Gson().fromJson(answer.get("data"), new TypeToken<List<SeriesInfo>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<SeriesInfo> result = games;
            mainHandler.post(() -> {
                IBaseGameView target = viewRef.get();
                if (target == null) {
                    return;
                }
                target.hideSeriesGameListWait();
                if (result == null) {
                    target.showSeriesGameListError();
                } else {
                    target.updateUiForServer(result);
                }
            });
        }, "series-game-list").start();
    }
}
