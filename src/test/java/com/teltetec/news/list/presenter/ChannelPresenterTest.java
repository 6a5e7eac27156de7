/*
 * Drives a channel presenter for media id news against a recording view and the local test server.
 * Fetched channels reach the view asynchronously, so the test alternates sleeps with main-looper
 * idles until they arrive. It then polls the store on its own. A second presenter over a fresh
 * view then loads from the store without any fetch.
 */
package com.teltetec.news.list.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.db.NewsChannelDao;
import com.teltetec.news.list.local.LocalChannelHelper;
import com.teltetec.news.list.view.INewsChannelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * With nothing stored, the channel page shows loading, then the server's default channels; the
 * whole list is stored, so the next page start shows the stored channels at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPresenterTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void fetchedChannelsAreShownAndStored() throws Exception {
        View view = new View();
        ChannelPresenter presenter = new ChannelPresenter("news", view);
        presenter.loadChannels();
        assertTrue(view.loading);
        presenter.fetchChannels();
        // Up to 100 rounds of a 50 ms sleep plus an idle, about 5 s in all; a slow response fails
        // the size check instead of hanging.
        for (int i = 0; i < 100 && view.shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five channels are shown but eight are stored: the view gets only part of what is stored,
        // with tuijian first.
        assertEquals(5, view.shown.size());
        assertEquals("tuijian", view.shown.get(0).type);

        List<ChannelNewsDataModel> stored = new ArrayList<>();
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = NewsChannelDao.getInstance().queryChannelsByMediaId("news");
        }
        assertEquals(8, stored.size());

        View next = new View();
        // The stored channels arrive inside loadChannels itself, with no wait, and the loading
        // flag is never set.
        new ChannelPresenter("news", next).loadChannels();
        assertEquals(5, next.shown.size());
        assertTrue(!next.loading);
    }

    /**
     * Keeps only what the checks need: delivered channels accumulate, and loading follows the last
     * show or hide call; the other callbacks do nothing.
     */
    private static class View implements INewsChannelView {
        final LocalChannelHelper helper = new LocalChannelHelper();
        final List<ChannelNewsDataModel> shown = new ArrayList<>();
        boolean loading;

        @Override public void updateChannelUi(List<ChannelNewsDataModel> channelData) { }
        @Override public void onShowLoadingPage() { loading = true; }
        @Override public void onHideLoadingPage() { loading = false; }
        @Override public void onShowErrorPage() { }
        @Override public void onHideErrorPage() { }
        @Override public void updateCurChannelCity(CityInfoModel cityInfoModel) { }
        @Override public void onLoadDataSuccess(List<ChannelNewsDataModel> channelNewsData) { shown.addAll(channelNewsData); }
        @Override public LocalChannelHelper getLocalChannelHelper() { return helper; }
    }
}
