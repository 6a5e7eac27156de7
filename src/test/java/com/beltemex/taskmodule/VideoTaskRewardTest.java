package com.beltemex.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.task.nestask.interfaze.ITaskListDataManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskMonitorManagerDelegator;
import com.beltemex.absservice.user.User;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.beltemex.taskmodule.task.database.StarTaskDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Watching a video on a task page runs the video task's timer through the task service; when the
 * rule's time is reached the task is finished at the server, which adds the coins to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTaskRewardTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private static User login(String passId) {
        // a user switch goes through logout, which drops the previous user's task state
        TaskServiceProxy.logoutUser();
        User user = new User();
        user.uid = passId;
        user.passid = passId;
        UserService.getInstance().setUser(user);
        TaskServiceProxy.updateUserInfo(user);
        return user;
    }

    private static int serverGold(String passId) {
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (passId.equals(user.get("passid").getAsString())) {
                return user.getAsJsonObject("taskInfo").get("gold").getAsInt();
            }
        }
        throw new AssertionError("no user " + passId);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void watch(String videoId) throws InterruptedException {
        ITaskMonitorManagerDelegator monitor = TaskServiceProxy.getTaskMonitorManager();
        assertNotNull(monitor);
        monitor.onLoadUrl(videoId, 2, 8, "media-video", true);
        monitor.onVideoStart(videoId);
        // the rule asks for 30 s of watching
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @Test
    public void watchingAVideoEarnsTheTaskCoinsOncePerVideo() throws InterruptedException {
        login("10001");
        ITaskListDataManagerDelegator tasks = TaskServiceProxy.getTaskListDataManager();
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(3) != null);
        assertNotNull(tasks.getContinueReadTask());
        int before = serverGold("10001");

        watch("video-a");
        waitFor(() -> StarTaskDao.getInstance().getRewardTimes("video-a", 3) == 1);

        assertEquals(before + 15, serverGold("10001"));
        assertEquals(1, TaskListDataManager.getInstance().getTaskListModel(3).finishedTimes);

        // one reward per video (rule maxTimes 1): watching on earns nothing more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> false);
        assertEquals(before + 15, serverGold("10001"));
    }

    @Test
    public void aFrozenUserEarnsNothing() throws InterruptedException {
        login("10002");
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(3) != null);
        int before = serverGold("10002");

        watch("video-b");
        waitFor(() -> TaskServiceProxy.getTaskListDataManager().getUserFreeze() == 2);

        assertEquals(2, TaskServiceProxy.getTaskListDataManager().getUserFreeze());
        assertEquals(before, serverGold("10002"));
    }
}
