package com.beltemex.main.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.fragment.TaskWebViewFragment;
import com.beltemex.main.task.dialog.TaskTabQuitStayDialog;
import com.beltemex.widget.ScrollerWebView;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Method;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * The task centre tab of the main screen: its pager's task page from the server, the back key
 * the page asked for, and the quit-stay dialog (allowed by the main page config) when leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTabTest {
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = ApiServer.start();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void taskTabShowsTheTaskPageAndLeavingItAsksToStay() throws Exception {
        PopNewsCacheUtil.remove(TaskTabQuitStayDialog.CAN_SHOW_KEY);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = main.findViewById(R.id.ll_tab_group);
        waitFor(() -> tabs.findViewWithTag("task") != null);
        // the main page config allows the dialog, the window config gives its text and link
        waitFor(() -> PopNewsCacheUtil.getBoolean(TaskTabQuitStayDialog.CAN_SHOW_KEY, false));
        waitFor(() -> PopNewsCacheUtil.getDefaultString("guide_window_data").contains("taskToStay"));
        tabs.findViewWithTag("task").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment task = main.getSupportFragmentManager().findFragmentByTag("task");
        assertTrue(task instanceof TaskFragment);
        TaskWebViewFragment page = (TaskWebViewFragment) task.getChildFragmentManager().getFragments().get(0);
        assertTrue(page.getWebView() instanceof ScrollerWebView);
        assertEquals(base + "h5/task/center", shadowOf(page.getWebView()).getLastLoadedUrl());

        // the page asks for the back key (through its bridge): the key goes to the page, the app stays
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("JsBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "listenBackEvent", "{\"enable\":true}", "");
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertTrue(shadowOf(page.getWebView()).getLastEvaluatedJavascript().contains("backHandle"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(TaskTabQuitStayDialog.TAG));

        // leaving the tab first asks to stay; closing the dialog goes on to the tab tapped
        tabs.findViewWithTag("tou_tiao").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("task", main.getCurTabTag());
        TaskTabQuitStayDialog dialog = (TaskTabQuitStayDialog) main.getSupportFragmentManager()
                .findFragmentByTag(TaskTabQuitStayDialog.TAG);
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tou_tiao", main.getCurTabTag());
        assertTrue(task.isHidden());

        // once the page lets the back key go, back on the task centre asks to stay: 去领取 opens the
        // link's page and the app stays, 残忍离开 leaves
        tabs.findViewWithTag("task").performClick();
        send.invoke(bridge, "listenBackEvent", "{\"enable\":false}", "");
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TaskTabQuitStayDialog onBack = (TaskTabQuitStayDialog) main.getSupportFragmentManager()
                .findFragmentByTag(TaskTabQuitStayDialog.TAG);
        assertEquals("去领取", ((TextView) onBack.getView().findViewById(R.id.tv_jump)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        onBack.getView().findViewById(R.id.tv_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(base + "h5/task/center", shadowOf(main).getNextStartedActivity().getStringExtra("webview_url"));
        assertFalse(main.isFinishing());
        assertEquals("task", main.getCurTabTag());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        onBack = (TaskTabQuitStayDialog) main.getSupportFragmentManager().findFragmentByTag(TaskTabQuitStayDialog.TAG);
        onBack.getView().findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
