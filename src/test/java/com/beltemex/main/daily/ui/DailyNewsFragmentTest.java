package com.beltemex.main.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The daily report page on the main screen of the app's start (the test hosts the page: nothing in
 * the app creates it yet): the list it loads from the server's news/dailyReport.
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
}
