/*
 * Builds a RecyclerView whose NewsListAdapter holds a news row and an ad slot, both parsed from
 * JSON. It fetches one ad for the slot's main and child positions with request id 1, then polls
 * until the listener stores it. The request id comes back in onFetchSuccess and is used as the
 * adapter position to update, so it must equal the slot's index. The list is then measured and
 * laid out so the ad row's views can be read.
 */
package com.beltemex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.helper.OneAdFetchHelper;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.model.INewsItemModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * An ad slot of the feed asks the ad network for one ad and the ad takes the slot's place: a
 * one-picture ad row with the ad's title and source.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so the ad request has a server to answer it.
        ApiServer.start();
    }

    @Test
    public void adSlotIsFilledWithTheFetchedAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        NewsListAdapter adapter = new NewsListAdapter();
        list.setAdapter(adapter);
        List<INewsItemModel> page = new ArrayList<>();
        // Row 0 is a plain news item. Row 1 is marked isAd, and its adPosition fields supply the
        // slot's main and child positions used below.
        page.add(JsonUtils.fromJson("{\"rowkey\":\"a1\",\"topic\":\"新闻\",\"itemStyle\":4}", NewsListDataModel.class));
        page.add(JsonUtils.fromJson("{\"rowkey\":\"ad\",\"itemStyle\":1,\"isAd\":true,"
                + "\"adPosition\":{\"mainPosition\":\"feed_main\",\"childrenPosition\":\"feed_ad_1\"}}", NewsListDataModel.class));
        adapter.replaceData(page);

        final NewsListAdModel[] fetched = new NewsListAdModel[1];
        // Starts at -1, so it shows whether onFetchSuccess ever ran.
        final int[] slot = {-1};
        INewsItemModel adSlot = adapter.getItem(1);
        new OneAdFetchHelper().fetchOneAd(activity, 1, adSlot.iGetAdMainPosition(), adSlot.iGetAdChildPosition(),
                "tuijian", 0, new OneAdFetchHelper.OneAdFetchListener() {
                    @Override
                    public void onFetchSuccess(int requestId, NewsListAdModel adModel) {
                        slot[0] = requestId;
                        fetched[0] = adModel;
                    }

                    @Override
                    public void onFetchFail(int requestId, Throwable e) {
                    }

                    @Override
                    public void onNoAdId() {
                    }
                });
        // Polls at most 100 times with a 20 ms sleep, about 2 real seconds, idling the main looper
        // so deliveries posted there run.
        for (int i = 0; i < 100 && fetched[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(fetched[0]);
        assertEquals(1, slot[0]);

        // Swaps the slot at position 1 for the fetched ad model.
        adapter.updateItem(slot[0], fetched[0]);
        // A manual 480×2000 px measure and layout makes the RecyclerView bind its rows. Without
        // it, findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();

        // Once the ad is in place, the row's view type must be 2001.
        assertEquals(2001, adapter.getItemViewType(1));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The one-picture row shows the fetched ad's title and source text.
        assertEquals("广告", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("占位广告", ((TextView) row.findViewById(R.id.tv_news_from)).getText().toString());
    }
}
