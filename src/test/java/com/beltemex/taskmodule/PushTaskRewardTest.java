/*
 * Signs in user 10004 and waits for task model 5. A detail-page fragment is then driven through
 * the push manager: start, scroll, web progress and 4 s of looper time. The first article must
 * raise the server's gold by 20 and put a "+20金币" tip into the page's tips container. Next, the
 * finishTask route is replaced by one that counts calls and answers with an unparsable body. Two
 * more articles must each still send a request and earn nothing. The finally block puts the route
 * back by calling TaskRoutes' own handler.
 */
package com.beltemex.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.task.nestask.interfaze.IPushManagerDelegator;
import com.beltemex.absservice.user.User;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.TaskRoutes;

/**
 * Reading a pushed article: the task service's push manager times the read from the page's start
 * and, once the page is read far enough and three seconds have passed, finishes the push-read
 * task at the server, which adds its coins; the page shows the coins earned. A failed request
 * doesn't keep the next article from being rewarded.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTaskRewardTest {

    /** A detail page as the task module sees it, with its container for the reward tip. */
    public static class PushPage extends Fragment implements IBaseDetailFragment {
        /**
         * Container handed out by getDotaskTipsView; openPage sets it before the fragment is
         * added, and the tests look for the reward tip inside it.
         */
        FrameLayout tips;

        @Override
        public MotionEventMonitor getMotionEventMonitor() {
            return null;
        }

        @Override
        public void isPayCoin() {
        }

        @Override
        public ViewGroup getDotaskTipsView() {
            return tips;
        }
    }

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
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

    private static PushPage openPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PushPage page = new PushPage();
        page.tips = new FrameLayout(activity);
        activity.setContentView(page.tips);
        // commitNow attaches the fragment at once, so it is added to its activity before the push
        // manager is given it.
        activity.getSupportFragmentManager().beginTransaction().add(page, "push").commitNow();
        return page;
    }

    private static void read(IPushManagerDelegator push, PushPage page, String url) {
        push.onStartTask(url, page);
        push.onScroll(1200);
        push.onWebProgressChange(page, 1000);
        // Four seconds of looper time goes past the three-second minimum, after the scroll and
        // progress calls have already been made for this url.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void readingAPushedArticleEarnsItsCoins() throws InterruptedException {
        TaskServiceProxy.logoutUser();
        User user = TestUsers.signIn("10004");
        TaskServiceProxy.updateUserInfo(user);
        // Waits until the task list holds model 5; without it the push manager would be driven
        // before the app knows the task.
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(5) != null);
        int before = serverGold("10004");

        IPushManagerDelegator push = TaskServiceProxy.getPushManager();
        assertNotNull(push);
        PushPage page = openPage();
        read(push, page, "https://example.org/push/1.html");
        // The tip is added only after the server's reply is handled, hence waiting on the
        // container's child count.
        waitFor(() -> page.tips.getChildCount() > 0);

        assertEquals(before + 20, serverGold("10004"));
        TextView gold = page.tips.findViewById(com.beltemex.taskmodule.R.id.news2345_red_packet_task_tips_gold);
        assertEquals("+20金币", gold.getText().toString());

        // the finish fails at the server: the next article still sends its request
        AtomicInteger calls = new AtomicInteger();
        // Answers every finish with "{", a body that cannot be parsed as JSON, and counts each
        // request that arrives.
        ApiServer.route("/v1/apiTask/finishTask", request -> {
            calls.incrementAndGet();
            return "{";
        });
        try {
            read(push, page, "https://example.org/push/2.html");
            waitFor(() -> calls.get() == 1);
            // The extra sleep and idle let the failed reply be handled before the next article
            // starts, so the next request shows whether that failure left the manager stuck.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            read(push, page, "https://example.org/push/3.html");
            waitFor(() -> calls.get() == 2);
            assertEquals(2, calls.get());
        } finally {
            Method finish = getFinishTask();
            // Restored in finally so later tests get the real handler even if an assertion above
            // fails; invoke with a null receiver calls the static handler.
            ApiServer.route("/v1/apiTask/finishTask", request -> (String) finish.invoke(null, request));
        }
        // Neither failed finish was credited, so the gold is still the first article's total.
        assertEquals(before + 20, serverGold("10004"));
    }

    private static Method getFinishTask() {
        try {
            // getDeclaredMethod also finds a private method, and setAccessible lets invoke call
            // it; if no such method exists, the test fails with an AssertionError.
            Method finish = TaskRoutes.class.getDeclaredMethod("finishTask", ApiServer.Request.class);
            finish.setAccessible(true);
            return finish;
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }
}
