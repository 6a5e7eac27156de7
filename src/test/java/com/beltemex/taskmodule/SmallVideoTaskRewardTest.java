/*
 * Each test signs in a user, waits for task model 6, and starts the small-video manager by calling
 * setSupportTask, initSmallVideoTask and onResume in that order. Playing a video for 16 s of
 * looper time, past the 15 s rule, finishes the task at the server for 8 coins. The finish is
 * recorded in StarTaskDao under the video id and task 6. One test replays the same video and
 * checks the gold does not rise again. The other starts a second video while the finish is still
 * in flight and checks the reward is recorded against the first.
 */
package com.beltemex.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.task.nestask.interfaze.ISmallVideoTaskManagerDelegator;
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
 * A small-video page hands its play events to the task service's small-video manager; when the
 * wheel fills, the small-video task is finished at the server, once per video.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoTaskRewardTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Reads gold straight from the server's data for the passid, failing the test if the user is
     * absent.
     */
    private static int serverGold(String passId) {
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (passId.equals(user.get("passid").getAsString())) {
                return user.getAsJsonObject("taskInfo").get("gold").getAsInt();
            }
        }
        throw new AssertionError("no user " + passId);
    }

    /**
     * Up to 250 rounds of looper drain and 20 ms sleep; a timeout falls through to the assertions
     * instead of failing here.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs the user in, waits for the task list and starts the small-video task. */
    private static ISmallVideoTaskManagerDelegator startTaskFor(String passId) throws InterruptedException {
        // Each test goes through logout and sign-in, so the task list is the one loaded for this
        // passid.
        TaskServiceProxy.logoutUser();
        User user = TestUsers.signIn(passId);
        TaskServiceProxy.updateUserInfo(user);
        // The manager is started only after task model 6 is present, so it has the task to run.
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(6) != null);
        ISmallVideoTaskManagerDelegator manager = TaskServiceProxy.getSmallVideoTaskManager();
        assertNotNull(manager);
        manager.setSupportTask(true);
        manager.initSmallVideoTask();
        manager.onResume();
        return manager;
    }

    @Test
    public void watchingSmallVideosEarnsTheTaskCoinsOncePerVideo() throws InterruptedException {
        ISmallVideoTaskManagerDelegator manager = startTaskFor("10001");
        int before = serverGold("10001");
        manager.monitoringSmallVideoStartPlay("small-a");
        // the rule asks for 15 s of playing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Waits until the reply is recorded locally, since the server round trip happens off the
        // looper.
        waitFor(() -> StarTaskDao.getInstance().getRewardTimes("small-a", 6) == 1);

        assertEquals(1, StarTaskDao.getInstance().getRewardTimes("small-a", 6));
        assertEquals(before + 8, serverGold("10001"));
        // One finished time locally matches the one credit of 8 at the server.
        assertEquals(1, TaskListDataManager.getInstance().getTaskListModel(6).finishedTimes);

        // the same video again: its one reward is used, the wheel stays still
        manager.monitoringSmallVideoReplay("small-a");
        manager.monitoringSmallVideoStartPlay("small-a");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Never true, so this runs all 250 rounds, about 5 s, giving any second finish time to
        // reach the server before the gold is checked.
        waitFor(() -> false);
        assertEquals(before + 8, serverGold("10001"));
    }

    @Test
    public void aSwipeWhileTheFinishIsInFlightCreditsTheVideoThatEarnedIt() throws InterruptedException {
        ISmallVideoTaskManagerDelegator manager = startTaskFor("10003");
        int before = serverGold("10003");
        manager.monitoringSmallVideoStartPlay("small-c");
        // No wait follows the 16 s, so the finish request for small-c is still unanswered when
        // small-d starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // the wheel is full and its finish request is out; the user swipes on before the reply
        manager.monitoringSmallVideoStartPlay("small-d");
        // Waits on both the server credit and the local record, since the two arrive at different
        // times.
        waitFor(() -> serverGold("10003") == before + 8
                && StarTaskDao.getInstance().getRewardTimes("small-c", 6) == 1);

        assertEquals(before + 8, serverGold("10003"));
        assertEquals(1, StarTaskDao.getInstance().getRewardTimes("small-c", 6));
        // The video playing when the reply arrived gets nothing; the reward belongs to small-c.
        assertEquals(0, StarTaskDao.getInstance().getRewardTimes("small-d", 6));
    }
}
