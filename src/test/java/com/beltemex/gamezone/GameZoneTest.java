/*
 * Opens the game screen through GameZoneManager for a signed-in user with a cookie. It then
 * checks, in order, the URL loaded into the shown game's WebView, a switch to another game from
 * the series list the server returns, and the exit confirmation on back. shownGame finds the
 * visible GameFragment, which changes after a series click, so every URL check goes through it.
 */
package com.beltemex.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.User;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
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
 * The game screen the game zone opens: the game page with the user's cookie, the series switcher
 * from the server, a switch to another game of the series, and the exit dialog on back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameZoneTest {
    /**
     * Base URL returned by ApiServer.start, to which the game zone path is appended.
     */
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = ApiServer.start();
    }

    /**
     * Up to 200 polls 25 ms apart (about 5 s), idling the main looper between them; the final
     * assert makes a timeout fail the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /**
     * Returns the last non-hidden GameFragment among the activity's fragments, or null if there is
     * none.
     */
    private static GameFragment shownGame(GameActivity activity) {
        GameFragment shown = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameFragment && !fragment.isHidden()) {
                shown = (GameFragment) fragment;
            }
        }
        return shown;
    }

    @Test
    public void gameScreenLoadsTheGameSwitchesInItsSeriesAndAsksBeforeExit() throws Exception {
        User user = TestUsers.signIn("zone-user-1");
        UserService.getInstance().setCookie("I=zone-user-1");

        GameZoneManager.openNewPage(CommonUtil.getApplication(), base + "h5/game/zone?gameCode=2345zy_farm", true);
        Intent started = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Uri loaded = Uri.parse(shadowOf(shownGame(activity).getWebView()).getLastLoadedUrl());
        assertEquals("2345zy_farm", loaded.getQueryParameter("gameCode"));
        assertEquals("I=zone-user-1", new String(Base64.decode(loaded.getQueryParameter("I"), Base64.URL_SAFE)));
        assertEquals("1", loaded.getQueryParameter("isSeriesGame"));

        RecyclerView series = activity.findViewById(R.id.rv_game_list);
        waitFor(() -> series.getAdapter() != null && series.getAdapter().getItemCount() == 3);
        // RecyclerView creates item views only during layout, which Robolectric does not run by
        // itself; without measure and layout, getChildAt(1) would be null.
        series.measure(0, 0);
        series.layout(0, 0, 1000, 200);
        series.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2345zy_aquafarm", shownGame(activity).gameCode);
        Uri switched = Uri.parse(shadowOf(shownGame(activity).getWebView()).getLastLoadedUrl());
        assertEquals("2345zy_aquafarm", switched.getQueryParameter("gameCode"));
        // The switched game keeps the same encoded cookie as the first one.
        assertEquals(loaded.getQueryParameter("I"), switched.getQueryParameter("I"));

        // Back shows the exit dialog first; only confirming it finishes the activity.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        exit.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
