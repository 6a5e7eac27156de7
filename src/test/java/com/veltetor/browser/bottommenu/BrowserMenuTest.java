/*
 * Seeds one search-history entry, opens a browser page from the test server and drives its bottom
 * menu twice. The first pass turns no-trace mode on; the second clears traces through the confirm
 * dialog. The asserts read the singletons InputHistoryManager and BrowserSettings before and after
 * each step. idle() advances the main looper so the menu's and dialog's posted work runs between
 * clicks.
 */
package com.veltetor.browser.bottommenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.beltemex.absservice.service.BrowserLauncher;
import com.veltetor.browser.R;
import com.veltetor.browser.webframe.BrowserSettings;
import com.veltetor.browser.webpage.BrowserWebActivity;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.helper.InputHistoryManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

/**
 * The browser page's bottom menu: the menu button opens it over the page; no-trace switches the
 * browser's no-trace mode on (with its toast) and closes the menu; "clear traces" asks, and on
 * confirming clears the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserMenuTest {
    /**
     * The test server's base url, set once before the test and used to build the page address.
     */
    private static String baseUrl;

    @BeforeClass
    public static void startServer() {
        baseUrl = ApiServer.start();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void noTraceAndClearTraces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A saved entry gives the clear step something to remove; the assert after saving confirms
        // the history starts out non-empty.
        UrlInput typed = new UrlInput();
        typed.title = "weather";
        typed.url = "weather";
        typed.type = 3;
        InputHistoryManager.getInstance().save(typed);
        assertFalse(InputHistoryManager.getInstance().getAll().isEmpty());
        assertFalse(BrowserSettings.getInstance().isNoTraceMode());

        // showWeb only starts an activity, and Robolectric records the intent instead of launching
        // it, so the activity is built here from that recorded intent.
        BrowserLauncher.showWeb(app, baseUrl + "browser/page/news");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<BrowserWebActivity> controller =
                Robolectric.buildActivity(BrowserWebActivity.class, intent).setup();
        BrowserWebActivity activity = controller.get();
        ViewGroup menuContainer = activity.findViewById(R.id.popup_menu_container);

        activity.findViewById(R.id.bottom_bar_menu).performClick();
        idle(500);
        // The opened menu is the container's only child; it is removed again once no-trace is
        // chosen.
        assertEquals(1, menuContainer.getChildCount());
        activity.findViewById(R.id.menu_no_trace_mode).performClick();
        idle(100);
        assertTrue(BrowserSettings.getInstance().isNoTraceMode());
        assertEquals(app.getString(R.string.no_trace_browse_open), ShadowToast.getTextOfLatestToast());
        assertEquals(0, menuContainer.getChildCount());

        Thread.sleep(200);
        activity.findViewById(R.id.bottom_bar_menu).performClick();
        idle(500);
        activity.findViewById(R.id.menu_clean_trace).performClick();
        idle(100);
        // The clear-traces item shows a confirmation dialog, picked up here as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.wipe_positive).performClick();
        // Polls for up to 5 s, sleeping in real time and running the main looper, because the
        // history may be cleared on another thread and reported back through the looper.
        long deadline = System.currentTimeMillis() + 5000;
        while (!InputHistoryManager.getInstance().getAll().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle(10);
        }
        idle(100);
        assertTrue(InputHistoryManager.getInstance().getAll().isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.clear_record_text), ShadowToast.getTextOfLatestToast());
        // Runs the rest of the lifecycle so the activity is torn down at the end.
        controller.pause().stop().destroy();
    }
}
