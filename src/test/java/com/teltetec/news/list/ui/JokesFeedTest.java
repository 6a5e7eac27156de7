/*
 * Resolves the jokes feed route, opens its activity with a news id and a media id, and follows the
 * list as pages come from the test server. Each scroll to the last position brings the next page.
 * After each page the test waits on the list size: at least 5, then 10, then 14. A final load
 * leaves the no-more-data text in the last row. The ids and counts checked are those the test
 * server returns for dz003.
 */
package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.R;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.list.model.INewsItemModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The jokes feed ("/detail/jokesfeed"): the jokes after the one it was opened from, page by page
 * from v2/apiNews/getRecomDuanZi, to the end of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class JokesFeedTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    /**
     * Waits at most about 5 s of real sleep and 20 s of main-looper time before the final assert.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void feedPagesTheJokesAfterTheOpenedOne() throws Exception {
        Postcard postcard = ARouter.getInstance().build("/detail/jokesfeed");
        LogisticsCenter.completion(postcard);
        assertEquals(JokesFeedActivity.class, postcard.getDestination());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokesFeedActivity.class)
                .putExtra("newsId", "dz003").putExtra("mediaId", "1");
        JokesFeedActivity activity = Robolectric.buildActivity(JokesFeedActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseAdapter<INewsItemModel> adapter = (BaseAdapter<INewsItemModel>) list.getAdapter();
        // At least five, since the first page's exact size is not checked.
        waitFor(() -> adapter.getDataList().size() >= 5);
        List<INewsItemModel> jokes = adapter.getDataList();
        assertEquals("dz001", jokes.get(0).iGetNewsId());
        assertEquals("dz004", jokes.get(2).iGetNewsId());
        assertTrue(jokes.get(0).iGetJokesInfo().content.startsWith("老师问"));

        // the end of the (short) list is on screen, which brings the next page
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getDataList().size() == 10);
        assertEquals("dz007", adapter.getDataList().get(5).iGetNewsId());

        // after the last (short) page an empty one: the list's last row shows its end
        list.scrollToPosition(adapter.getItemCount() - 1);
        // This page is short, four items, taking the size from 10 to 14.
        waitFor(() -> adapter.getDataList().size() == 14);
        // One more scroll asks for a page after the short one.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Polls until the last position's row is laid out and its load-more text is the
        // no-more-data string; a null holder means it is not laid out yet.
        waitFor(() -> {
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            return last != null && activity.getString(R.string.news2345_list_load_more_no_data).equals(
                    ((TextView) last.itemView.findViewById(R.id.news2345_load_more_text)).getText().toString());
        });
    }
}
