/*
 * Starts the main activity against the test server, walks its fragments down to the headline's
 * channel pager, switches to the third channel and waits for its list to hold ten items. It then
 * opens the more dialog from the first row and switches it to the dislike reasons. After picking
 * the second reason, it checks that the dialog closed, a toast showed and the first item changed.
 * All waiting goes through waitFor, because the data comes from the server off the main thread.
 */
package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.widget.dialog.ShareDialog;
import com.teltetec.news.list.adapter.NewsListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The more window of a video in the headline's video channel: "not interested" lists the video's
 * reasons, and the one picked drops the video from the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedMoreDislikeTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    /**
     * Up to 200 rounds, each moving the main looper's clock 100 ms and sleeping 25 ms of real
     * time, about 20 s of looper time in all; the last assert fails the test if the condition
     * never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /**
     * Returns the child page whose user-visible hint is set, or null until the pager has marked
     * one.
     */
    private static StarNewsListFragment shownPage(NewsChannelFragment channels) {
        for (Fragment f : channels.getChildFragmentManager().getFragments()) {
            if (f instanceof StarNewsListFragment && f.getUserVisibleHint()) {
                return (StarNewsListFragment) f;
            }
        }
        return null;
    }

    private static NewsChannelFragment channelPage(MainActivity main) {
        // Returns null until the tab tagged tou_tiao is added, which keeps waitFor polling.
        Fragment headline = main.getSupportFragmentManager().findFragmentByTag("tou_tiao");
        if (headline == null || !headline.isAdded()) {
            return null;
        }
        // The channel fragment is searched for among the children of each of the headline's child
        // fragments.
        for (Fragment container : headline.getChildFragmentManager().getFragments()) {
            for (Fragment f : container.getChildFragmentManager().getFragments()) {
                if (f instanceof NewsChannelFragment) {
                    return (NewsChannelFragment) f;
                }
            }
        }
        return null;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The height is the measured one but never zero, so the view gets bounds even when it
        // measures empty.
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
    }

    @Test
    public void notInterestedReasonDropsTheVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> channelPage(main) != null);
        NewsChannelFragment channels = channelPage(main);
        ViewPager pager = channels.getView().findViewById(R.id.view_pager);
        // Five channels are expected before switching, so index 2 exists.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // the video channel, third of the headline's channels
        pager.setCurrentItem(2);
        waitFor(() -> shownPage(channels) != null && shownPage(channels).getView() != null
                && ((RecyclerView) shownPage(channels).getView().findViewById(R.id.recycler_news)).getAdapter() != null
                && ((NewsListAdapter) ((RecyclerView) shownPage(channels).getView().findViewById(R.id.recycler_news))
                .getAdapter()).getDataList().size() == 10);
        RecyclerView list = shownPage(channels).getView().findViewById(R.id.recycler_news);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        assertEquals("shipin_1", adapter.getDataList().get(0).iGetNewsId());
        // An exact 1080 by 1920 layout gives the list bounds, so its first rows are bound and can
        // be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The data index is mapped through toAdapterPosition rather than used as the position.
        list.findViewHolderForAdapterPosition(adapter.toAdapterPosition(0)).itemView
                .findViewById(R.id.ll_more_icon).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof ShareDialog);
        more.findViewById(R.id.news2345_share_dislike).performClick();
        // Dislike switches the same dialog to its reasons instead of closing it.
        assertTrue(more.isShowing());
        assertEquals(View.VISIBLE, more.findViewById(R.id.news2345_share_uninterested).getVisibility());
        RecyclerView reasons = more.findViewById(R.id.recycler_item);
        layout(reasons);
        assertEquals(2, reasons.getAdapter().getItemCount());
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertFalse(more.isShowing());
        assertEquals(main.getString(R.string.news2345_dislike_toast), ShadowToast.getTextOfLatestToast());
        // Only checked to differ, since whichever item follows may take the first slot.
        assertFalse("shipin_1".equals(adapter.getDataList().get(0).iGetNewsId()));
    }
}
