/*
 * Drives the main screen under Robolectric against the local API server to check how the task
 * centre builds its pages from the tab indication config. The first test writes that config
 * straight into the cache with one game tab (type 1) linked to the server, selects it and expects
 * a resumed GameFragment loading that link. The second test edits the server's stored main page
 * config so the app fetches a game tab with an empty link and a type 3 tab. It then checks the
 * pager, and restores the config in a finally block.
 */
package com.beltemex.main.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * A game tab of the task centre (indicator type 1) opens the game zone's page through
 * GameZoneManager.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskGameZoneTest {
    /**
     * Root URL returned by the local server, prefixed to the relative paths the web view
     * assertions compare against.
     */
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = ApiServer.start();
    }

    /**
     * Polls up to 200 times, draining the main looper and sleeping 25 ms between checks, so work
     * posted back to the main thread can run; after about five seconds it asserts the condition
     * once more and fails if it still does not hold.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void gameTabOfTheTaskCentreOpensTheGamePage() throws Exception {
        // The config is in the cache before MainActivity is built; labelTag is the key selectTab
        // uses below.
        PopNewsCacheUtil.putString("tab_indication_config", "{\"tabIndicatorList\":[{\"title\":\"游戏\","
                + "\"labelTag\":\"t_game\",\"linkUrl\":\"" + base + "h5/game/zone\",\"type\":1}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = main.findViewById(R.id.ll_tab_group);
        waitFor(() -> tabs.findViewWithTag("task") != null);
        tabs.findViewWithTag("task").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TaskFragment task = (TaskFragment) main.getSupportFragmentManager().findFragmentByTag("task");
        // selectTab picks the page by labelTag; idling lets the fragment work finish.
        task.selectTab("t_game");
        shadowOf(Looper.getMainLooper()).idle();
        GameFragment game = null;
        // Child fragments are scanned, not indexed, because the task centre can hold several
        // pages.
        for (Fragment page : task.getChildFragmentManager().getFragments()) {
            if (page instanceof GameFragment) {
                game = (GameFragment) page;
            }
        }
        // Fails both when no game page exists and when it was created but not resumed.
        assertTrue(game != null && game.isResumed());
        assertEquals(base + "h5/game/zone", shadowOf(game.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tabsWithNoGamePageOrOfAnUnknownTypeShowEmptyPages() throws Exception {
        // the server's config gives a game tab without a link and a tab of a type this app doesn't know
        JsonObject config = ApiServer.data("main_page_config").getAsJsonObject();
        JsonElement given = config.get("tabIndication");
        // The original element is kept in given so the finally block can put it back.
        config.add("tabIndication", JsonParser.parseString("{\"tabIndicatorList\":["
                + "{\"title\":\"游戏\",\"labelTag\":\"t_game\",\"linkUrl\":\"\",\"type\":1},"
                + "{\"title\":\"活动\",\"labelTag\":\"t_more\",\"linkUrl\":\"{host}/h5/game/zone\",\"type\":3}]}"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tabs = main.findViewById(R.id.ll_tab_group);
            // t_more appears only in the edited list, so this confirms the server's copy reached
            // the cache.
            waitFor(() -> PopNewsCacheUtil.getString("tab_indication_config", "").contains("t_more"));
            waitFor(() -> tabs.findViewWithTag("task") != null);
            Thread.sleep(1000);
            tabs.findViewWithTag("task").performClick();
            shadowOf(Looper.getMainLooper()).idle();

            TaskFragment task = (TaskFragment) main.getSupportFragmentManager().findFragmentByTag("task");
            task.selectTab("t_more");
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = task.getView().findViewById(R.id.task_vp);
            // Three pages, with t_more selected as the last one (index 2), and the main tab still
            // task.
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals(2, pager.getCurrentItem());
            assertEquals(3, task.getChildFragmentManager().getFragments().size());
            assertEquals("task", main.getCurTabTag());
        } finally {
            // Puts back the original list so later tests reading the same server data see it
            // unchanged.
            config.add("tabIndication", given);
        }
    }
}
