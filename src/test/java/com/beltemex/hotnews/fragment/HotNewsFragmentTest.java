package com.beltemex.hotnews.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;


import com.beltemex.R;
import com.beltemex.databinding.FragmentHotNewsBinding;
import com.beltemex.hotnews.adapter.HotNewsAdapter;
import com.beltemex.hotnews.bean.HotNewsItemBean;
import com.beltemex.hotnews.viewmodel.HotNewsViewModel;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.webview.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The hot list page's classes are instrumented so that their wall clock is the test's clock. The
 * hot list page on the main screen, from the app's start with the server stand-in: nothing in
 * the app creates the page yet, so the test puts it in the main screen's content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.beltemex.hotnews.fragment"})
public class HotNewsFragmentTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    private static HotNewsFragment openHotList(MainActivity main) throws Exception {
        HotNewsFragment hot = HotNewsFragment.FACTORY.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, hot, "hot").commitNow();
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return hot;
    }

    private static List<Integer> rowTypes(HotNewsAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (HotNewsItemBean item : adapter.getDataList()) {
            types.add(item.getViewType());
        }
        return types;
    }

    /**
     * The page loads the hot list from the server: a tab per source, its groups (the news on screen
     * reported as shown) with a "more" row
     * that opens and closes the held-back news; a tap on a news opens its page.
     */
    @Test
    public void hotListLoadsGroupsAndOpensANews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HotNewsFragment hot = openHotList(main);
        FragmentHotNewsBinding binding = DataBindingUtil.getBinding(hot.getView());
        RecyclerView list = binding.recyclerView;
        HotNewsAdapter adapter = (HotNewsAdapter) list.getAdapter();

        assertEquals(2, binding.tabLayout.getTabCount());
        assertEquals("热点榜", ((TextView) binding.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_name)).getText().toString());
        assertEquals(Arrays.asList(28, 22, 22, 22, 29, 28, 21, 30), rowTypes(adapter));
        // the news rows on screen have been reported as shown
        waitFor(() -> adapter.getItem(1).iIsReport());

        // the "more" row of the first source opens its two held-back news after it, and closes them
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitFor(() -> adapter.getDataList().size() == 10);
        assertEquals(Arrays.asList(28, 22, 22, 22, 29, 22, 22, 28, 21, 30), rowTypes(adapter));
        assertEquals("春运车票开售", adapter.getItem(6).title);
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitFor(() -> adapter.getDataList().size() == 8);

        // a tap on the first news opens its page in the app's web page
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        HotNewsItemBean first = adapter.getItem(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            if (started[0] == null) {
                started[0] = shadowOf(main).getNextStartedActivity();
            }
            if (started[0] == null) {
                started[0] = shadowOf(app).getNextStartedActivity();
            }
            return started[0] != null;
        });
        assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(first.newsUrl, started[0].getStringExtra(WebViewActivity.KEY_URL));
        assertTrue(first.newsUrl.endsWith("/browser/page/news?id=hot_list_1"));
    }

    /**
     * Coming back to the page refreshes the list only when the last refresh is more than 30 minutes
     * old.
     */
    @Test
    public void listRefreshesOnReturnAfterThirtyMinutes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HotNewsFragment hot = openHotList(main);
        FragmentHotNewsBinding binding = DataBindingUtil.getBinding(hot.getView());
        HotNewsViewModel viewModel = binding.getViewModel();
        waitFor(viewModel::isDataLoaded);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        main.getSupportFragmentManager().beginTransaction().hide(hot).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(hot).commitNow();
        assertTrue(viewModel.isDataLoaded());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        main.getSupportFragmentManager().beginTransaction().hide(hot).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(hot).commitNow();
        assertFalse(viewModel.isDataLoaded());
        waitFor(viewModel::isDataLoaded);
    }

    /**
     * A news whose label comes with no colour shows its label in the layout's colour.
     */
    @Test
    public void aLabelWithNoColourTakesTheLayoutColour() throws Exception {
        JsonArray news = server.ApiServer.data("search").getAsJsonObject().getAsJsonArray("hotList")
                .get(0).getAsJsonObject().getAsJsonArray("news");
        JsonElement title = news.get(0);
        JsonObject labelled = new JsonObject();
        labelled.add("title", title);
        labelled.addProperty("hotIconText", "热");
        news.set(0, labelled);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HotNewsFragment hot = openHotList(main);
            RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
            waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
            TextView label = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hot_news_hot_icon);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals("热", label.getText().toString());
            assertEquals(main.getResources().getColor(R.color.news2345_ff7272), label.getCurrentTextColor());
        } finally {
            news.set(0, title);
        }
    }
}
