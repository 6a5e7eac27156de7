/*
 * Callbacks through which JsBridgeHandler lets page JavaScript drive the host: switching games,
 * back and close handling, refresh and loading state.
 */
package com.galdetix.gamezonesdk.game.js;

import com.galdetix.gamezonesdk.game.view.GameWebView;

public interface JSCallJavaAction {

    void onSwitchGame(String id, int type, String source, String stickType);

    boolean handleBack();

    boolean closeWindow();

    void setRefreshState(boolean useHeaderMargin, boolean show);

    void listenBackPress(boolean listen);

    boolean isValid();

    GameWebView getWebview();

    void onSeriesShow(boolean show);

    void hideLoading();
}
