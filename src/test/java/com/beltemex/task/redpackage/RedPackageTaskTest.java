/*
 * Signs in user 10001, waits until the task list has its official red-package task, and attaches
 * RedPackageTaskController to a hand-built root holding only an icon and a status text. Two rings
 * are then finished at the server through the task API, and each result is passed to the home
 * service's red-package delegate. Each step checks the server's own gold and the root's child
 * count. The first ring adds 10 and no view; the second adds 15 plus the 50 opening reward and one
 * coin view. After 3 s of looper time the coin view is gone and the round counters have moved on.
 */
package com.beltemex.task.redpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.R;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.service.IHomeService;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;
import com.beltemex.absservice.user.User;
import com.beltemex.taskmodule.newstask.api.TaskService;
import com.beltemex.taskmodule.newstask.bean.dotask.ContentIdModel;
import com.beltemex.taskmodule.newstask.bean.dotask.DoTaskBean;
import com.beltemex.taskmodule.task.request.TaskRequestBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The official red package: shown on a page with the red package task of the user's task list;
 * each finished reading / video ring the task service reports turns it on, and the ring that
 * reaches its target opens it at the server (its coins once) and flies its coins up from the icon.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackageTaskTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Reads gold straight from the server's in-memory user data, so the check is what the server
     * credited, not what the app displays; a missing passid fails the test.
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
     * Polls up to 250 times, draining the main looper and sleeping 20 ms each round, about 5 s in
     * all; on timeout it returns quietly and leaves the failure to the next assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A ring finished at the server, its result handed to the home service's red package delegate. */
    private static DoTaskBean finishRing(String taskId, String contentId) {
        // blockingFirst waits on the test thread for the server's reply, so the delegate below is
        // given a finished result.
        DoTaskBean result = NewsApiCreator.getInstance().create(TaskService.class)
                .finishTask(TaskRequestBuilder.buildFinishTaskRequest(taskId, new ContentIdModel(contentId)))
                .blockingFirst();
        IHomeService home = (IHomeService) ARouter.getInstance().build("/app/service").navigation();
        home.getIOfficialRedPackManagerDelegtorIntance().notify(result.doTaskDataModel, 3);
        return result;
    }

    @Test
    public void theSecondRingOpensTheRedPackageOnce() throws InterruptedException {
        TaskServiceProxy.logoutUser();
        User user = TestUsers.signIn("10001");
        TaskServiceProxy.updateUserInfo(user);
        waitFor(() -> TaskServiceProxy.getTaskListDataManager().getListOfficialRedPacketTask() != null);
        TaskListDataModel redPackage = TaskServiceProxy.getTaskListDataManager().getListOfficialRedPacketTask();
        // waitFor does not fail by itself, so this catches a task list that never delivered the
        // red-package task.
        assertNotNull(redPackage);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        OfficialRedPackageView icon = new OfficialRedPackageView(activity);
        TextView status = new TextView(activity);
        // The root starts with exactly two children, icon and status, so any view the controller
        // adds shows as a third child.
        root.addView(icon, 100, 100);
        root.addView(status);
        activity.setContentView(root);
        RedPackageTaskController controller = new RedPackageTaskController();
        controller.attachView(root, true, icon, activity, status, true);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, status.getVisibility());
        // Taken after sign-in and attach, so only this test's rings are measured.
        int before = serverGold("10001");

        finishRing("1", "news-red-1");
        shadowOf(Looper.getMainLooper()).idle();
        // First ring: one roll counted, no view added, and the server credits 10.
        assertEquals(1, redPackage.rules.scrolledRolls);
        assertEquals(2, root.getChildCount());
        assertEquals(before + 10, serverGold("10001"));

        DoTaskBean opening = finishRing("3", "video-red-1");
        assertEquals(50, opening.doTaskDataModel.officialReward.goldCoin);
        // Second ring worked through: before + 10 (first ring) + 15 (this ring) + 50 (opening
        // reward) = before + 75.
        assertEquals(before + 10 + 15 + 50, serverGold("10001"));
        // the coins fly up from the icon, then the next round starts
        assertEquals(3, root.getChildCount());
        // The added third child is the flying coin view, and its label shows the 50 opening
        // reward.
        TextView coins = root.getChildAt(2).findViewById(R.id.gold_num);
        assertEquals("+50", coins.getText().toString());
        // Three seconds of looper time lets the coin view be removed and the next round begin:
        // rolls back to 0, one finish counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, root.getChildCount());
        assertEquals(0, redPackage.rules.scrolledRolls);
        assertEquals(1, redPackage.finishedTimes);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
