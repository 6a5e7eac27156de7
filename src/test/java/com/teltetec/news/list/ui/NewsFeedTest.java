package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.utils.KsSdkHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The headline tab's feed: the channels from the server over a pager, the first channel's first
 * page of items, and its next page when the list reaches its end (a list still, with a small video
 * among its rows); the H5 and Kuaishou channels' pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    public static StarNewsListFragment shownPage(NewsChannelFragment channels) {
        for (Fragment f : channels.getChildFragmentManager().getFragments()) {
            if (f instanceof StarNewsListFragment && f.getUserVisibleHint()) {
                return (StarNewsListFragment) f;
            }
        }
        return null;
    }

    private static <T extends Fragment> T shown(NewsChannelFragment channels, Class<T> type) {
        for (Fragment f : channels.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The headline page's channel page, inside its news container. */
    public static NewsChannelFragment channelPage(MainActivity main) {
        Fragment headline = main.getSupportFragmentManager().findFragmentByTag("tou_tiao");
        if (headline == null || !headline.isAdded()) {
            return null;
        }
        for (Fragment container : headline.getChildFragmentManager().getFragments()) {
            for (Fragment f : container.getChildFragmentManager().getFragments()) {
                if (f instanceof NewsChannelFragment) {
                    return (NewsChannelFragment) f;
                }
            }
        }
        return null;
    }

    @Test
    public void feedShowsServerPagesAndLoadsTheNextOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> channelPage(main) != null);
        NewsChannelFragment channels = channelPage(main);

        // the shown channels of the server's list (recommended, local, video, H5, Kuaishou)
        ViewPager pager = channels.getView().findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);

        waitFor(() -> shownPage(channels) != null);
        StarNewsListFragment page = shownPage(channels);
        RecyclerView list = page.getView().findViewById(R.id.recycler_news);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        waitFor(() -> adapter.getDataList().size() == 10);
        assertEquals("推荐热词", adapter.getDataList().get(0).iGetTitle());

        // reaching the end of the list asks for the next page, which is appended
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getDataList().size() == 20);
        assertEquals("推荐下载广告", adapter.getDataList().get(10).iGetTitle());
        assertEquals("推荐新闻第1条", adapter.getDataList().get(14).iGetTitle());
        // its small video is a row of the mixed feed (1012), which stays one list
        assertEquals(1012, adapter.getDataList().get(12).iGetItemType());
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        // the H5 channel's page loads its url; the Kuaishou channel's page shows the SDK's content
        // for the channel's position (the page starts the SDK's init on a background thread and
        // shows nothing if it hasn't ended, so it is started and awaited first)
        KsSdkHelper.initKsSDK(main);
        waitFor(() -> KsAdSDK.getLoadManager() != null);
        pager.setCurrentItem(3);
        waitFor(() -> shown(channels, CpcFragment.class) != null);
        FrameLayout web = shown(channels, CpcFragment.class).getView().findViewById(R.id.news2345_webview_container);
        assertEquals("https://h5.example/channel.html", shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
        pager.setCurrentItem(4);
        waitFor(() -> shown(channels, KsContainerFragment.class) != null && shown(channels, KsContainerFragment.class)
                .getChildFragmentManager().findFragmentById(R.id.layout_container) != null);
        Fragment content = shown(channels, KsContainerFragment.class).getChildFragmentManager().findFragmentById(R.id.layout_container);
        assertEquals("ks_90009_0", ((TextView) ((ViewGroup) content.getView()).getChildAt(0)).getText().toString());
    }
}
