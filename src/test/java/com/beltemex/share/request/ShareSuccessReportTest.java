/*
 * Calls ShareCallback.onShareSuccess directly with a builder that carries only the article, then
 * polls ShareRoutes for up to five seconds until the server has counted one share for "n1002".
 */
package com.beltemex.share.request;

import static org.junit.Assert.assertEquals;

import com.beltemex.share.ShareBuilder;
import com.beltemex.share.callback.ShareCallback;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.ShareRoutes;

/**
 * A share that succeeded is reported for its article (news/share/report), where the server
 * counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSuccessReportTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void aSuccessfulShareIsCountedForItsArticle() throws Exception {
        NewsListDataModel article = new NewsListDataModel();
        article.newsId = "n1002";
        ShareBuilder builder = new ShareBuilder().setNewsItemModel(article);

        // No activity or panel is needed; the callback gets only the builder holding the article.
        new ShareCallback().onShareSuccess(1, builder);

        long deadline = System.currentTimeMillis() + 5000;
        while (ShareRoutes.shares("n1002") == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Exactly one share: this article id appears nowhere else in the shown tests, so any other
        // count means a missing or repeated report.
        assertEquals(1, ShareRoutes.shares("n1002"));
    }
}
