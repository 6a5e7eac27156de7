package com.beltemex.main.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.daily.binding.DailyNewsViewModel;
import com.beltemex.main.daily.binding.HeadsetStateHolder;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.list.ui.JokesFeedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The daily report page on the main screen of the app's start (the test hosts the page: nothing in
 * the app creates it yet): the list it loads from the server's news/dailyReport, the headset state
 * its receiver follows, and its rule of asking again only after half an hour.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyNewsFragmentTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    static DailyNewsFragment showDailyPage(MainActivity main) {
        DailyNewsFragment page = DailyNewsFragment.Companion.newInstance("daily");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "daily").commitNow();
        return page;
    }

    static RecyclerView laidOutList(DailyNewsFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.ry_main_home);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    @Test
    public void dailyPageLoadsTheReportAndShowsItsRows() throws Exception {
        PopNewsCacheUtil.putString("key_daily_news_history", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DailyNewsFragment page = showDailyPage(main);

        RecyclerView list = page.requireView().findViewById(R.id.ry_main_home);
        // the five entries the page knows (the server's unknown type is left out) and the footer
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        laidOutList(page);

        TextView firstTitle = list.getChildAt(0).findViewById(R.id.tv_news_title);
        assertEquals("日报新闻第1条", firstTitle.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_cover_1).getVisibility());
        TextView videoTime = list.getChildAt(1).findViewById(R.id.tv_time);
        assertEquals("01:35", videoTime.getText().toString());
        assertTrue(list.getChildAt(4).findViewById(R.id.carousel_pager) != null);
        assertTrue(PopNewsCacheUtil.getString("key_daily_news_history", "").contains("daily_1"));
    }

    /**
     * A tapped news row opens its article (the page's tap guard and the feed's keep their own
     * times), and a tapped joke row opens the jokes page.
     */
    @Test
    public void tappedRowsOpenTheirPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DailyNewsFragment page = showDailyPage(main);
        RecyclerView list = page.requireView().findViewById(R.id.ry_main_home);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        laidOutList(page);

        list.getChildAt(0).performClick();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // past the page's one-second guard
        Thread.sleep(1100);
        list.getChildAt(3).performClick();
        assertEquals(JokesFeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void broadcast(MainActivity main, Intent intent) {
        main.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyPageFollowsWiredAndBluetoothHeadsets() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showDailyPage(main);
        shadowOf(Looper.getMainLooper()).idle();
        HeadsetStateHolder holder = HeadsetStateHolder.getInstance();
        assertFalse(holder.getSwitchState().get());

        broadcast(main, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(holder.getSwitchState().get());
        broadcast(main, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(holder.getSwitchState().get());

        shadowOf(BluetoothAdapter.getDefaultAdapter())
                .setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        broadcast(main, new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        assertTrue(holder.getSwitchState().get());
    }

    /** The view model's clock is the test's (its package instrumented), so half an hour can pass. */
    @Test
    @Config(instrumentedPackages = "com.beltemex.main.daily.binding")
    public void dailyPageAsksAgainOnlyAfterHalfAnHour() throws Exception {
        // the test clock starts near 0; a device's wall clock is far past the first half hour
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DailyNewsFragment page = showDailyPage(main);
        DailyNewsViewModel model = new ViewModelProvider(main).get(DailyNewsViewModel.class);
        int[] answers = new int[1];
        model.getNewsList().observeForever(answer -> answers[0]++);
        waitFor(() -> answers[0] == 1 && !((com.beltemex.widget.refresh.NewsRefreshLayout) page.requireView()).isRefreshing());

        // shown again ten minutes later: the report is not asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        main.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, answers[0]);

        // shown again past half an hour after the request: asked for and shown again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        main.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        waitFor(() -> answers[0] == 2);
    }
}
