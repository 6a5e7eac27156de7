/*
 * Signs in user 10003, waits for task model 3, and builds a page with nothing but an empty
 * FrameLayout. The page asks the task service for a progress view manager for "media-video", gives
 * it the activity, initializes it and hands it to the task monitor. Loading and starting a video
 * then puts a visible ReadRewardView on the root within one second. After a further 30 s of looper
 * time, StarTaskDao records one reward for the video, and the ring's reward text reads "+15".
 */
package com.beltemex.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskMonitorManagerDelegator;
import com.beltemex.absservice.user.User;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.beltemex.taskmodule.newstask.view.ReadRewardView;
import com.beltemex.taskmodule.task.database.StarTaskDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * A page asks the task service for its reward ring and hands it to the task monitor: the ring
 * floats on the page while the video plays and shows the coins the finished task earned.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadRewardRingTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Polls up to 250 rounds of looper drain plus 20 ms sleep; a timeout is reported by the
     * assertion that follows.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Only direct children of the root are searched, and the first ReadRewardView wins; null means
     * the ring was never added to the page.
     */
    private static ReadRewardView ringOn(FrameLayout root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ReadRewardView) {
                return (ReadRewardView) root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theRingShowsOnThePageAndTheCoinsEarned() throws InterruptedException {
        TaskServiceProxy.logoutUser();
        User user = TestUsers.signIn("10003");
        TaskServiceProxy.updateUserInfo(user);
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(3) != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        IProgressViewManagerDelegator ring = TaskServiceProxy.getProgressViewManager(root, false, "media-video");
        assertNotNull(ring);
        // The activity and initial state are set before the monitor is wired, so the ring is fully
        // prepared when video events arrive.
        ring.setActivityWeak(activity);
        ring.initProgressView(2);
        ITaskMonitorManagerDelegator monitor = TaskServiceProxy.getTaskMonitorManager();
        monitor.setProgressViewManager(ring);

        monitor.onLoadUrl("video-ring", 2, 8, "media-video", true);
        monitor.onVideoStart("video-ring");
        // One second of looper time is enough for the ring to be added and shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ReadRewardView view = ringOn(root);
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.getVisibility());

        // Together with the second above, this gives 31 s of play time on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The reward count for this video under task 3 reaches 1 only after the finish reply is
        // recorded locally.
        waitFor(() -> StarTaskDao.getInstance().getRewardTimes("video-ring", 3) == 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The ring shows the 15 coins the finished video task earned.
        assertEquals("+15", view.rewardTextView.getText().toString());
    }
}
