/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the SDK's game screen over BaseGameActivity. It opens on a game link (KEY_URL) or on a deeplink
 * game://<package>/deeplink?gameCode=..., whose game page the SDK finds on the host the app's API
 * host setting names; a logged-in user gets the series switcher and the exit dialog.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.R;
import com.seltarel.light2345.baseservice.config.ApiHost;

public class GameActivity extends BaseGameActivity {
    public static final String KEY_URL = "game_url";
    private static final String GAME_PAGE_PATH = "/h5/game/zone";

    private String gameCode = "";

    @Override
    protected void initGameSdk() {
        requireLogin = true;
        fullScreen = false;
        showTitleBar = true;
        immersiveStatusBar = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_sdk_activity_game;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        Uri deepLink = getIntent().getData();
        if (deepLink != null && "game".equals(deepLink.getScheme())) {
            gameCode = TextUtils.isEmpty(deepLink.getQueryParameter("gameCode")) ? "" : deepLink.getQueryParameter("gameCode");
            pageUrl = Uri.parse(ApiHost.Holder.getHost() + GAME_PAGE_PATH).buildUpon()
                    .appendQueryParameter("gameCode", gameCode).build().toString();
        } else {
            pageUrl = getIntent().getStringExtra(KEY_URL);
            gameCode = TextUtils.isEmpty(pageUrl) ? "" : Uri.parse(pageUrl).getQueryParameter("gameCode");
        }
        if (pageUrl == null) {
            pageUrl = "";
        }
        if (gameCode == null) {
            gameCode = "";
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        loadGameFragment(buildGameUrl(pageUrl), gameCode);
        layoutSeriesList();
    }
}
