package com.beltemex.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.taskmodule.newstask.view.ReadRewardView;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.ui.JokesFeedActivity;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.news.list.ui.NewsFeedTest;
import com.teltetec.news.list.ui.StarNewsListFragment;
import com.zensanor.commonlib.CommonUtil;
import org.robolectric.Robolectric;

import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.task.nestask.interfaze.ITaskListDataManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskMonitorManagerDelegator;
import com.beltemex.absservice.user.User;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.beltemex.taskmodule.task.database.StarTaskDao;
import com.google.gson.Gson;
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
 * Reading does the same for the read task: an article tapped in the headline feed and read
 * (scrolled) for the rule's time earns its coins, which the page's ring shows; so does the jokes
 * feed opened from the recommended feed's joke row for its task, and a video played on the native
 * video page for the small-video task.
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
        User user = TestUsers.signIn(passId);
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    private static StarNewsListFragment feedPage(MainActivity main) {
        NewsChannelFragment channels = NewsFeedTest.channelPage(main);
        StarNewsListFragment page = channels == null ? null : NewsFeedTest.shownPage(channels);
        return page == null || page.getView() == null ? null : page;
    }

    private static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readingAFeedArticleEarnsTheReadTaskCoinsOnce() throws Exception {
        login("10003");
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(1) != null);
        int before = serverGold("10003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> feedPage(main) != null);
        assertNotNull(feedPage(main));
        RecyclerView list = feedPage(main).getView().findViewById(R.id.recycler_news);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);

        // tap the first article (the big picture row, after the hot words, entries and ad slot):
        // its page opens
        shadowOf(CommonUtil.getApplication()).clearNextStartedActivities();
        Thread.sleep(300);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        list.findViewHolderForAdapterPosition(adapter.toAdapterPosition(3)).itemView.performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> opened[0] != null || (opened[0] = started(main)) != null);
        Activity article = Robolectric.buildActivity(
                Class.forName(opened[0].getComponent().getClassName()).asSubclass(Activity.class), opened[0]).setup().get();
        waitFor(() -> find(article.getWindow().getDecorView(), WebView.class) != null);
        WebView page = find(article.getWindow().getDecorView(), WebView.class);

        // the reader scrolls; the ring turns for the rule's 30 s
        page.scrollTo(0, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> serverGold("10003") == before + 10);
        assertEquals(before + 10, serverGold("10003"));
        ReadRewardView ring = find(article.getWindow().getDecorView(), ReadRewardView.class);
        assertNotNull(ring);
        waitFor(() -> "+10".equals(ring.rewardTextView.getText().toString()));
        assertEquals("+10", ring.rewardTextView.getText().toString());

        // one reward an article: reading on earns nothing more
        page.scrollTo(0, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 10, serverGold("10003"));
    }

    @Test
    public void readingTheJokesFeedEarnsItsTaskCoins() throws Exception {
        login("10003");
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(11) != null);
        int before = serverGold("10003");
        // the 推荐 feed's joke row opens the jokes feed with itself, as its tap does
        JsonObject row = null;
        for (JsonElement item : ApiServer.data("news_list").getAsJsonObject().getAsJsonObject("channels").getAsJsonArray("tuijian")) {
            row = "tuijian_style_8".equals(item.getAsJsonObject().get("rowkey").getAsString()) ? item.getAsJsonObject() : row;
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Thread.sleep(300); // past the click guard
        new Gson().fromJson(row, NewsListDataModel.class).iHandlerClick(host, null, "1", "tuijian", 1, 7, 1, 1, "", null);
        JokesFeedActivity jokes = Robolectric.buildActivity(JokesFeedActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = jokes.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);

        // the reader scrolls the jokes; the ring turns for the jokes task's 20 s
        list.scrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor(() -> serverGold("10003") == before + 5);
        assertEquals(before + 5, serverGold("10003"));
    }

    @Test
    public void aVideoPlayedOnTheNativeVideoPageEarnsTheSmallVideoTaskCoins() throws Exception {
        login("10003");
        waitFor(() -> TaskListDataManager.getInstance().getTaskListModel(6) != null);
        int before = serverGold("10003");
        // an item opened on the native video page (open type 6), as a novel item's tap does
        NewsListDataModel item = new Gson().fromJson(ApiServer.data("news_list").getAsJsonObject()
                .getAsJsonObject("channels").getAsJsonArray("tuijian").get(0), NewsListDataModel.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Thread.sleep(600); // past the click throttle
        NewsDetailActivity.start(host, new DetailModelBuilder().setCurrentItemModel(item).setOriginItemModel(item)
                .setMediaId("m1").setOpenType(6).setTaskFrom(1).setPageFrom(1));
        Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> false);

        // its page's video plays for the small-video rule's 15 s
        TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoStartPlay(item.url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        waitFor(() -> serverGold("10003") == before + 8);
        assertEquals(before + 8, serverGold("10003"));
    }
}
