/*
 * Signs a user in, lets MainActivity fill the "key_home_top_scroll" cache with the headline strip,
 * and opens the second entry's link in WebViewActivity. It then calls the JavaScript interfaces
 * that page registers on its WebView. waitFor polls up to 200 times at 25 ms and then asserts the
 * condition. nextStarted polls the application's started-activity queue up to 80 times at 25 ms
 * and returns null if nothing starts, which the test uses to show the reward opens only once. The
 * queue is cleared before the web page opens, so each nextStarted sees only starts caused by the
 * bridge calls.
 */
package com.beltemex.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.user.User;
import com.beltemex.cmgame.cache.CmGameCache;
import com.beltemex.cmgame.js.CmGameJsBridge;
import com.beltemex.cmgame.js.RewardVideoJsBridge;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.bean.HomeTopScrollBean;
import com.beltemex.main.speed.SpeedUpTest;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.zalbevan.shell.activity.CloudDeepLinkActivity;
import com.beltemex.webview.WebViewActivity;
import com.zensanor.commonlib.CommonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * A game page (as the headline strip links it) in the web container asks "GameJs" for its token,
 * which the bridge fetches from the game backend, and reports a passed level, whose reward deeplink
 * the app opens once; its reward video opens through the ad SDK and tells the page when closed.
 */
@RunWith(RobolectricTestRunner.class)
public class CmGameBackendTest {
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = ApiServer.start();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // About 5 real seconds of polling; the final assertTrue fails the test if the condition
        // still does not hold.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    private static Intent nextStarted() throws Exception {
        Intent intent = null;
        // Gives up after about 2 seconds and returns null, so an absent start can be asserted.
        for (int i = 0; i < 80 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            intent = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void gameGetsItsTokenAndAPassedLevelOpensItsRewardOnce() throws Exception {
        User user = TestUsers.signIn("game-user-1");

        // the game as the headline strip the main screen loads links it
        PopNewsCacheUtil.putString("key_home_top_scroll", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !PopNewsCacheUtil.getDefaultString("key_home_top_scroll").isEmpty());
        String url = JsonUtils.fromJson(PopNewsCacheUtil.getDefaultString("key_home_top_scroll"),
                HomeTopScrollBean.class).list.get(1).linkUrl;
        // Drops starts queued by MainActivity, so nextStarted later sees only starts the bridges
        // cause.
        shadowOf(CommonUtil.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(CommonUtil.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_URL, url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CmGameJsBridge game = (CmGameJsBridge) shadowOf(activity.getWebViewFragment().getWebView())
                .getJavascriptInterface(CmGameJsBridge.GAME_JS_NAME);

        // The token is fetched in the background, so right after load the bridge returns "".
        assertEquals("", game.getGameToken());
        waitFor(() -> CmGameCache.INSTANCE.getGameToken().startsWith("gt_"));
        assertEquals(CmGameCache.INSTANCE.getGameToken(), game.getGameToken());
        // getUID returns the uid of the user signed in above.
        assertEquals("game-user-1", game.getUID());

        game.setGameData("{\"level\":3}");
        Intent reward = nextStarted();
        assertNotNull(reward);
        // The level may appear as "reward=3" in the deeplink's data or in its extras. The failure
        // message prints both.
        assertTrue(String.valueOf(reward.getData()) + reward.getExtras(),
                String.valueOf(reward.getExtras()).contains("reward=3") || String.valueOf(reward.getData()).contains("reward=3"));

        game.setGameData("{\"level\":3}");
        // Reporting the same level again must start nothing within nextStarted's wait.
        assertNull(nextStarted());

        // the game's reward video opens through the ad SDK; its close tells the game
        RewardVideoJsBridge video = (RewardVideoJsBridge) shadowOf(activity.getWebViewFragment().getWebView())
                .getJavascriptInterface(RewardVideoJsBridge.REWARD_VIDEO_NAME);
        video.startRewardVideo();
        Intent ad = nextStarted();
        assertNotNull(ad);
        // Building the started ad activity shows its dialog, which is then found as the latest
        // dialog.
        Robolectric.buildActivity(CloudDeepLinkActivity.class, ad).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        // SpeedUpTest.find looks up the close button by its text, and the click must lead to the
        // page being told.
        SpeedUpTest.find(shown.getWindow().getDecorView(), "关闭").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is told through JavaScript evaluated on its WebView, and the last script run
        // must name onAdShowSuccess.
        assertTrue(shadowOf(activity.getWebViewFragment().getWebView()).getLastEvaluatedJavascript()
                .contains("onAdShowSuccess"));
    }
}
