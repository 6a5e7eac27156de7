package com.beltemex.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.news.list.ui.SingleChannelContainerFragment;
import com.teltetec.news.list.ui.StarNewsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The video tab from the main screen's tab bar: its two sub-tabs from the server's tab config, the
 * video channels (sub-tab type 2) on the first page and the small-video single channel (type 5)
 * with its small videos on the second, a tap on one opening its page; the small-video tab opened after it
 * lists small videos too.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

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

    private static Fragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void videoTabShowsItsSubTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the server's tab config (with the video tab's sub-tabs) has been taken in
        waitFor(() -> {
            String config = PopNewsCacheUtil.getString("main_tab_config", "");
            return config != null && config.contains("childLabel");
        });
        LinearLayout tabs = main.findViewById(R.id.ll_tab_group);
        waitFor(() -> tabs.findViewWithTag("video") != null);
        View videoTab = tabs.findViewWithTag("video");
        videoTab.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("video") instanceof VideoFragment);
        VideoFragment video = (VideoFragment) main.getSupportFragmentManager().findFragmentByTag("video");

        ViewPager pager = video.getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());

        // sub-tab type 2: the video media's channels
        waitFor(() -> child(video, NewsChannelFragment.class) != null);
        assertEquals("video_channel", video.getSelectedTag());
        NewsChannelFragment channels = (NewsChannelFragment) child(video, NewsChannelFragment.class);
        ViewPager channelPager = channels.getView().findViewById(R.id.view_pager);
        waitFor(() -> channelPager.getAdapter() != null && channelPager.getAdapter().getCount() == 2);

        // sub-tab type 5: the small-video single channel and its list
        assertListsSmallVideos(smallVideoSubTab(main));

        // the small-video tab, opened second, lists small videos of its own
        tabs.findViewWithTag("small_video").performClick();
        assertListsSmallVideos((SingleChannelContainerFragment) main.getSupportFragmentManager().findFragmentByTag("small_video"));
    }

    /** The video tab's small-video sub-tab, shown by tapping the video tab and paging to it. */
    public static SingleChannelContainerFragment smallVideoSubTab(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_tab_group).findViewWithTag("video").performClick();
        VideoFragment video = (VideoFragment) main.getSupportFragmentManager().findFragmentByTag("video");
        ((ViewPager) video.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> child(video, SingleChannelContainerFragment.class) != null);
        assertEquals("small_video_channel", video.getSelectedTag());
        return (SingleChannelContainerFragment) child(video, SingleChannelContainerFragment.class);
    }

    /** The single channel shows the small-video media's list: a page of small videos, two a row. */
    public static void assertListsSmallVideos(SingleChannelContainerFragment single) throws Exception {
        waitFor(() -> child(single, StarNewsListFragment.class) != null);
        assertTrue(!single.isKuaiShouFragment());
        StarNewsListFragment list = (StarNewsListFragment) child(single, StarNewsListFragment.class);
        waitFor(() -> list.getView() != null && list.isSmallVideo()
                && ((RecyclerView) list.getView().findViewById(R.id.recycler_news)).getAdapter() != null
                && ((NewsListAdapter) ((RecyclerView) list.getView().findViewById(R.id.recycler_news))
                .getAdapter()).getDataList().size() >= 10);
        List<INewsItemModel> items = ((NewsListAdapter) ((RecyclerView) list.getView().findViewById(R.id.recycler_news))
                .getAdapter()).getDataList();
        for (INewsItemModel item : items) {
            assertTrue(FeedItemTypeHelper.isSmallVideoItem(item));
        }

        // a small video tapped opens its page
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_news);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        Thread.sleep(1000); // past the click throttle, whose last click time is shared (static)
        recycler.findViewHolderForAdapterPosition(((NewsListAdapter) recycler.getAdapter()).toAdapterPosition(0))
                .itemView.performClick();
        Intent started = shadowOf(single.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        // the list, laid out, pages on; a page opened after it goes on after its pages (callbackPara)
        waitFor(() -> ((NewsListAdapter) recycler.getAdapter()).getDataList().size() >= 20);
    }
}
