/*
 * Builds MainActivity, waits for the on-screen headline list to hold ten items, and then reads
 * what reached ReportRoutes. It waits until a signed batch holds an exposure report titled like
 * the first item, with the package name in its header. It then taps the fourth data item and waits
 * until a plain batch holds a click report titled like that item. waitFor both advances the looper
 * clock and sleeps in real time, so looper-delayed work and work on other threads can each finish.
 * shownFeed walks three levels of child fragments to find the visible list.
 */
package com.beltemex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.news.list.ui.StarNewsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;
import server.ReportRoutes;

/**
 * The headline feed's reports from the app's start: the items shown go up in the signed batch
 * upload, a tapped item in the click batch, both to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedReportUploadTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Up to 200 rounds of a 100 ms looper advance plus a 25 ms real sleep, so about 20 s of looper
     * time and 5 s of wall time. The final assert fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /**
     * Returns null until the "tou_tiao" fragment is added and a user-visible StarNewsListFragment
     * with a created view sits inside a NewsChannelFragment. Callers therefore poll it rather than
     * call it once.
     */
    private static StarNewsListFragment shownFeed(MainActivity main) {
        Fragment headline = main.getSupportFragmentManager().findFragmentByTag("tou_tiao");
        if (headline == null || !headline.isAdded()) {
            return null;
        }
        for (Fragment container : headline.getChildFragmentManager().getFragments()) {
            for (Fragment channels : container.getChildFragmentManager().getFragments()) {
                if (channels instanceof NewsChannelFragment) {
                    for (Fragment f : channels.getChildFragmentManager().getFragments()) {
                        // The visible hint picks the list currently on screen; the view check
                        // keeps the later getView() call from returning null.
                        if (f instanceof StarNewsListFragment && f.getUserVisibleHint() && f.getView() != null) {
                            return (StarNewsListFragment) f;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Whether any batch holds an item of the given report type and title. */
    private static boolean holds(List<JsonObject> batches, int type, String title) {
        for (JsonObject batch : batches) {
            for (JsonElement item : batch.getAsJsonArray("datas")) {
                JsonObject data = item.getAsJsonObject();
                if (data.get("type").getAsInt() == type && data.has("title")
                        && title.equals(data.get("title").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void shownAndTappedFeedItemsReachTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shownFeed(main) != null);
        RecyclerView list = shownFeed(main).getView().findViewById(R.id.recycler_news);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        // Ten items marks the first page as loaded; titles are read only after that.
        waitFor(() -> adapter.getDataList().size() == 10);
        String first = adapter.getDataList().get(0).iGetTitle();

        // the rows on screen are reported shown, in the signed upload
        waitFor(() -> holds(ReportRoutes.signedBatches(), NewsReportUtils.TYPE_EXPOSURE, first));
        // Only the header of the first signed batch is checked.
        JsonObject header = ReportRoutes.signedBatches().get(0).getAsJsonObject("header");
        assertEquals("com.beltemex", header.get("packageName").getAsString());

        // a tap on a news row (the big picture one, after the hot words, entries and ad slot) is
        // reported as a click
        String tapped = adapter.getDataList().get(3).iGetTitle();
        // Robolectric does no real layout, so the list is measured and laid out at 1080x1920
        // first. Without view holders created, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(adapter.toAdapterPosition(3)).itemView.performClick();
        waitFor(() -> holds(ReportRoutes.batches(), NewsReportUtils.TYPE_CLICK, tapped));
    }
}
