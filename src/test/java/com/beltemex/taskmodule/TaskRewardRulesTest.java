package com.beltemex.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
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

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The server's reward rules as the video task meets them: a second finish within the task's read
 * time is refused (too frequent) and earns nothing, and a task whose daily times are used up is
 * refused (count limit) and the app marks it finished; each refusal's message shows on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRewardRulesTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private final List<String> tips = new ArrayList<>();

    private ITaskMonitorManagerDelegator login(String passId) throws InterruptedException {
        TaskServiceProxy.logoutUser();
        User user = TestUsers.signIn(passId);
        TaskServiceProxy.updateUserInfo(user);
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(3) != null);
        // the page's reward ring, as far as the tips it is handed
        ITaskMonitorManagerDelegator monitor = TaskServiceProxy.getTaskMonitorManager();
        monitor.setProgressViewManager((IProgressViewManagerDelegator) Proxy.newProxyInstance(
                IProgressViewManagerDelegator.class.getClassLoader(), new Class<?>[]{IProgressViewManagerDelegator.class},
                (proxy, method, args) -> {
                    if ("showGoldTip".equals(method.getName())) {
                        tips.add(String.valueOf(args[0]));
                    }
                    return null;
                }));
        return monitor;
    }

    private static JsonObject serverUser(String passId) {
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            if (passId.equals(element.getAsJsonObject().get("passid").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + passId);
    }

    private static int serverGold(String passId) {
        return serverUser(passId).getAsJsonObject("taskInfo").get("gold").getAsInt();
    }

    private static JsonObject serverTask(int taskId) {
        for (JsonElement element : ApiServer.data("tasks").getAsJsonObject().getAsJsonArray("taskList")) {
            if (element.getAsJsonObject().get("taskId").getAsInt() == taskId) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no task " + taskId);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void watch(ITaskMonitorManagerDelegator monitor, String videoId) {
        monitor.onLoadUrl(videoId, 2, 8, "media-video", true);
        monitor.onVideoStart(videoId);
        // the rule asks for 30 s of watching (the looper's clock; the server's runs on)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @Test
    public void aSecondFinishWithinTheReadTimeIsRefused() throws InterruptedException {
        ITaskMonitorManagerDelegator monitor = login("10001");
        int before = serverGold("10001");

        watch(monitor, "video-c");
        waitFor(() -> StarTaskDao.getInstance().getRewardTimes("video-c", 3) == 1);
        assertEquals(before + 15, serverGold("10001"));

        // the next video ends well within the server's 30 s since the last finish
        watch(monitor, "video-d");
        waitFor(() -> tips.contains("领取太频繁，请稍后再试"));

        assertTrue(tips.contains("领取太频繁，请稍后再试"));
        assertEquals(0, StarTaskDao.getInstance().getRewardTimes("video-d", 3));
        assertEquals(before + 15, serverGold("10001"));
    }

    @Test
    public void aTaskDoneForTheDayIsRefusedAndMarkedFinished() throws InterruptedException {
        ITaskMonitorManagerDelegator monitor = login("10004");
        int before = serverGold("10004");
        assertEquals(0, TaskListDataManager.getInstance().getTaskListModel(3).isFinished);
        // the day's times run out at the server after the app read its list (used up elsewhere)
        JsonObject task = serverTask(3);
        int maxTimes = task.get("maxTimes").getAsInt();
        task.addProperty("maxTimes", 0);
        try {
            watch(monitor, "video-e");
            waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(3).isFinished == 1);
        } finally {
            task.addProperty("maxTimes", maxTimes);
        }

        assertEquals(1, TaskListDataManager.getInstance().getTaskListModel(3).isFinished);
        assertTrue(tips.contains("今日任务已完成"));
        assertEquals(before, serverGold("10004"));
    }
}
