/*
 * Drives NewsListAdapter inside a real RecyclerView on a bare activity. Two rows parsed from JSON,
 * an article and a joke with four pictures, are bound and laid out. The test then checks their
 * view types, the bound texts, the joke's picture grid and its GIF flag, and that the load-more
 * listener fired once. It also checks that marking the article read greys its title after a
 * rebind. The layout helper measures, lays out and idles, and that step creates the view holders
 * the checks read.
 */
package com.teltetec.news.list.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.ReadStatusRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The feed's list: a text article and a joke with four pictures (one a GIF) become their rows,
 * a read article's title turns grey, and reaching the end of the list asks for the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {

    /**
     * A text row with itemStyle 4, a title, a source and informationType 1, keyed a1 so that
     * markRead can target it later.
     */
    private static final String ARTICLE = "{\"rowkey\":\"a1\",\"topic\":\"第一条新闻\",\"itemStyle\":4,"
            + "\"informationType\":1,\"source\":\"稿源\"}";
    /**
     * A joke row with itemStyle 16, a nickname and four pictures of 300 by 300; imgType marks the
     * second one as a GIF.
     */
    private static final String JOKE = "{\"rowkey\":\"j1\",\"topic\":\"笑话\",\"itemStyle\":16,\"nickname\":\"作者\","
            + "\"jokeInfo\":{\"content\":\"一个笑话\",\"imgList\":["
            + "{\"imgUrl\":\"https://img.example/1.jpg\",\"imgWidth\":300,\"imgHeigth\":300},"
            + "{\"imgUrl\":\"https://img.example/2.gif\",\"imgWidth\":300,\"imgHeigth\":300,\"imgType\":\"gif\"},"
            + "{\"imgUrl\":\"https://img.example/3.jpg\",\"imgWidth\":300,\"imgHeigth\":300},"
            + "{\"imgUrl\":\"https://img.example/4.jpg\",\"imgWidth\":300,\"imgHeigth\":300}]}}";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void articleAndJokeRowsBindAndTheEndAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        NewsListAdapter adapter = new NewsListAdapter();
        adapter.setActivity(activity);
        // An array holds the counter because the anonymous listener can only capture effectively
        // final locals.
        final int[] pagesAsked = {0};
        // This gives the list the footer row that is counted below as the third item.
        adapter.setLoadMoreView(new BaseAdapter.DefaultLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pagesAsked[0]++;
            }
        }, list);
        list.setAdapter(adapter);

        List<INewsItemModel> page = new ArrayList<>();
        page.add(JsonUtils.fromJson(ARTICLE, NewsListDataModel.class));
        page.add(JsonUtils.fromJson(JOKE, NewsListDataModel.class));
        adapter.replaceData(page);
        // A height of 4000 pixels leaves room for both rows and the footer, so all three get view
        // holders and the footer comes into view.
        layout(list);

        // the text article (style 4) and the joke with four pictures, then the footer
        assertEquals(3, adapter.getItemCount());
        // The raw view type numbers of the two rows are pinned, so any change in how styles map to
        // types fails here.
        assertEquals(1005, adapter.getItemViewType(0));
        assertEquals(1019, adapter.getItemViewType(1));
        assertEquals(BaseAdapter.TYPE_LOAD_MORE, adapter.getItemViewType(2));

        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_news_title);
        assertEquals("第一条新闻", title.getText().toString());
        // The title of an unread row has the darker colour #333333.
        assertEquals(Color.parseColor("#333333"), title.getCurrentTextColor());

        View jokeRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("作者", ((TextView) jokeRow.findViewById(R.id.jokes_user_name)).getText().toString());
        RecyclerView grid = jokeRow.findViewById(R.id.jokes_images);
        // Four pictures fill a grid of two columns, which makes two rows of two.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Position 1 holds the second picture, the one whose imgType is gif.
        TextView gifFlag = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_flag);
        assertNotNull(gifFlag);
        assertEquals(View.VISIBLE, gifFlag.getVisibility());
        assertEquals("动图", gifFlag.getText().toString());

        // the footer came into view: the next page was asked for once
        assertEquals(1, pagesAsked[0]);

        // once opened, the article's title is grey
        ReadStatusRepository.getInstance().markRead("a1");
        adapter.notifyItemChanged(0);
        layout(list);
        title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_news_title);
        assertEquals(Color.parseColor("#999999"), title.getCurrentTextColor());
    }

    /**
     * Measures at exactly 480 by 4000 pixels, then idles so work posted by binding or by the
     * load-more check runs before the asserts.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
