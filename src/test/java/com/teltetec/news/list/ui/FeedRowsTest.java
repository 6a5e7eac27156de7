package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.teltetec.news.list.ui.NewsFeedTest.channelPage;
import static com.teltetec.news.list.ui.NewsFeedTest.shownPage;
import static com.teltetec.news.list.ui.NewsFeedTest.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.player.NewsPlayer;
import com.beltemex.widget.InfoFlowContainer;
import com.seltarel.light2345.baseservice.config.ApiHost;
import com.teltetec.detail.ui.DetailVideoActivity;
import com.teltetec.news.list.adapter.NewsListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ReportRoutes;
import server.VideoFileRoutes;

/**
 * The recommended feed from the app's start with a row of each style the feed adapter registers
 * (its own class: the feed's repeat filter is process-wide, so a second start in one process would
 * get no rows): every row binds, the ad slot shows the ad SDK's placeholder ad, which reports its
 * show and click, a tap on a joke's text opens its page, a video row plays in place after the
 * mobile-data tip and its title opens the native video page, the mini-video row plays in place, and
 * the dislike popup's reasons drop the row and go to the server (and, next, the row below it).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRowsTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** A finger's tap on the target, given to the list that holds it. */
    private static void tap(View list, View target) {
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row of the first item of this view type, laid out. */
    private static View row(RecyclerView list, NewsListAdapter adapter, int viewType) {
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (adapter.getDataList().get(i).iGetItemType() == viewType) {
                return list.findViewHolderForAdapterPosition(adapter.toAdapterPosition(i)).itemView;
            }
        }
        return null;
    }

    @Test
    public void everyStyleShowsAndActsFromTheStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> channelPage(main) != null);
        NewsChannelFragment channels = channelPage(main);
        waitFor(() -> shownPage(channels) != null && shownPage(channels).getView() != null);
        RecyclerView list = shownPage(channels).getView().findViewById(R.id.recycler_news);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        waitFor(() -> adapter.getDataList().size() == 10);

        // all rows on screen: each style binds, the end asks for the next page, the ad slot gets
        // the SDK's placeholder ad, which reports its show
        waitFor(() -> {
            layout(list, 20000);
            return adapter.getDataList().size() > 20 && row(list, adapter, 2001) != null
                    && row(list, adapter, 2001).findViewById(R.id.tv_news_from) != null
                    && ShadowLog.getLogsForTag("CloudShell").toString().contains("action=show");
        });
        for (int type : new int[]{1010, 1016, 2001, 1001, 1003, 1006, 2003, 1017, 1007, 1008, 2005, 2107, 1012, 1009}) {
            assertNotNull("row " + type, row(list, adapter, type));
        }
        assertEquals("占位广告", ((TextView) row(list, adapter, 2001).findViewById(R.id.tv_news_from)).getText().toString());
        assertEquals("详情流条目的正文", ((TextView) row(list, adapter, 2107).findViewById(R.id.jokes_content)).getText().toString());

        // a tap on the ad is the SDK's click
        ((InfoFlowContainer) row(list, adapter, 2001)).getContainer().performClick();
        assertTrue(ShadowLog.getLogsForTag("CloudShell").toString().contains("action=click"));

        // a tap on a joke's text, which has nothing to expand, opens the joke's page
        Thread.sleep(1000);
        tap(list, row(list, adapter, 1017).findViewById(R.id.jokes_content));
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        assertEquals(JokesFeedActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        layout(list, 20000);

        // a video row plays the server's video in place once the mobile-data tip is agreed to
        String url = adapter.getDataList().get(5).iGetUrl();
        assertEquals(ApiHost.Holder.getHost() + VideoFileRoutes.PATH + "?id=tuijian_style_6", url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 100));
        View video = row(list, adapter, 1006);
        video.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.news2345_feed_video_mobile_data_tips),
                ((TextView) tip.findViewById(R.id.tv_mobile_data_tips)).getText().toString());
        tip.findViewById(R.id.tv_mobile_data_confirm).performClick();
        waitFor(() -> NewsPlayer.getInstance().isPlaying());
        assertSame(video.findViewById(R.id.news2345_player_container), NewsPlayer.getInstance().getPlayerView().getParent());
        assertEquals(View.GONE, video.findViewById(R.id.news2345_info_container).getVisibility());

        // so does the mini-video row
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adapter.getDataList().get(13).iGetUrl()),
                new ShadowMediaPlayer.MediaInfo(60000, 100));
        layout(list, 20000);
        View mini = row(list, adapter, 1009);
        Thread.sleep(1000);
        mini.performClick();
        waitFor(() -> mini.findViewById(R.id.news2345_player_container) == NewsPlayer.getInstance().getPlayerView().getParent()
                && NewsPlayer.getInstance().isPlaying());
        layout(list, 20000);
        assertEquals(View.GONE, mini.findViewById(R.id.news2345_info_container).getVisibility());

        // its title sits in the title bar, whose tap opens the native video page
        View title = video.findViewById(R.id.tv_title);
        assertSame(video.findViewById(R.id.ll_title_layout), title.getParent());
        Thread.sleep(1000); // past the click throttle, whose last click time is shared (static)
        ((View) title.getParent()).performClick();
        waitFor(() -> {
            Intent next = shadowOf(main.getApplication()).peekNextStartedActivity();
            return next != null && DetailVideoActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // "not interested": a reason with sub-reasons lists them, the one picked drops the row and
        // goes to the server
        layout(list, 20000);
        row(list, adapter, 1001).findViewById(R.id.rel_news_unlike).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView reasons = popup.getContentView().findViewById(R.id.recycler_item);
        layout(reasons, 600);
        assertEquals(2, reasons.getAdapter().getItemCount());
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView subReasons = popup.getContentView().findViewById(R.id.recycler_content);
        assertTrue(subReasons.isShown());
        layout(subReasons, 600);
        subReasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(popup.isShowing());
        assertNull(row(list, adapter, 1001));
        waitFor(() -> ReportRoutes.batches().toString().contains("标题夸张"));

        // the row that moved up into its place is the one a second dislike drops
        layout(list, 20000);
        row(list, adapter, 1003).findViewById(R.id.rel_news_unlike).performClick();
        popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        reasons = popup.getContentView().findViewById(R.id.recycler_item);
        layout(reasons, 600);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(row(list, adapter, 1003));
        assertEquals(1006, adapter.getDataList().get(3).iGetItemType());
    }
}
