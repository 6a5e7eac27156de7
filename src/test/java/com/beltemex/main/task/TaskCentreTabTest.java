package com.beltemex.main.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.fragment.TaskWebViewFragment;
import com.beltemex.main.task.dialog.TaskTabQuitStayDialog;
import com.beltemex.widget.ScrollerWebView;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * The task centre tab of the main screen: its pager's task page from the server, and the
 * quit-stay dialog when leaving it.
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
        PopNewsCacheUtil.putString("guide_window_data",
                "{\"taskToStay\":{\"config\":{\"desc\":\"还有奖励没领\",\"buttonDesc\":\"去领取\"}}}");
        PopNewsCacheUtil.putBoolean(TaskTabQuitStayDialog.CAN_SHOW_KEY, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = main.findViewById(R.id.ll_tab_group);
        waitFor(() -> tabs.findViewWithTag("task") != null);
        tabs.findViewWithTag("task").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment task = main.getSupportFragmentManager().findFragmentByTag("task");
        assertTrue(task instanceof TaskFragment);
        TaskWebViewFragment page = (TaskWebViewFragment) task.getChildFragmentManager().getFragments().get(0);
        assertTrue(page.getWebView() instanceof ScrollerWebView);
        assertEquals(base + "h5/task/center", shadowOf(page.getWebView()).getLastLoadedUrl());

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
    }
}
