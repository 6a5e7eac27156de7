/*
 * Gets HotNewsViewModel from Koin, records each list posted to its item LiveData, triggers one
 * refresh and checks the row types and counts of the single list posted.
 */
package com.beltemex.hotnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltemex.hotnews.bean.HotNewsItemBean;
import com.beltemex.hotnews.viewmodel.HotNewsViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HotNewsViewModelTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * A refresh loads the hot list into rows: per source a header, its first maxCount news and a
     * "more" row; the expandable (weibo) source packs its shown news into one row.
     */
    @Test
    public void refreshBuildsTheHotListRows() throws Exception {
        HotNewsViewModel viewModel = KoinJavaComponent.get(HotNewsViewModel.class);
        List<List<HotNewsItemBean>> posted = new ArrayList<>();
        // observeForever keeps the LiveData active without a lifecycle owner; each post is
        // appended, so a second post would fail the size check.
        viewModel.getItemListLive().observeForever(posted::add);

        viewModel.refresh("manual");
        // Polls up to 200 times, 25 ms apart, idling the main looper so the posted value is
        // delivered.
        for (int i = 0; i < 200 && posted.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(1, posted.size());
        List<Integer> types = new ArrayList<>();
        for (HotNewsItemBean item : posted.get(0)) {
            types.add(item.getViewType());
        }
        assertEquals(java.util.Arrays.asList(28, 22, 22, 22, 29, 28, 21, 30), types);
        assertEquals("热点榜", posted.get(0).get(0).getSourceName());
        assertEquals(2, posted.get(0).get(4).getExtraNews().size());
        assertEquals(2, posted.get(0).get(6).getExtraNews().size());
        // The second source's rows begin at index 5, after the five rows of the first, so
        // countItemsBefore(1) must be 5.
        assertEquals(5, viewModel.countItemsBefore(1));
        assertTrue(viewModel.isDataLoaded());
    }
}
