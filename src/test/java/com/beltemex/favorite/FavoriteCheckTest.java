/*
 * Checks that one tap on FavoriteCheckView marks an article as a favourite both locally, at once,
 * and on the server, later. The server's view is read by fetching the article's detail through the
 * news API and reading its favourite flag. Before the tap, both sides must report that the
 * signed-in user has not favourited it.
 */
package com.beltemex.favorite;

import android.app.Activity;
import android.os.Looper;

import com.alneria.http.BaseResponse;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.favorite.check.FavoriteCheckView;
import com.beltemex.favoritehelper.FavoriteHelper;
import com.teltetec.news.detailpage.api.NewsDetailService;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in reader taps the favourite toggle of an article: the app keeps it as a favourite and
 * the server stores it for that reader, so the article comes back marked as their favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteCheckTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Blocks the test thread on the first emission of the detail request, so each call is a full
     * round trip to ApiServer.
     */
    private static boolean serverSaysFavourite() {
        BaseResponse<NewsListDataModel> answer = NewsApiCreator.getInstance().create(NewsDetailService.class)
                .fetchNewsDetail(NewsRequestParams.buildNewsSceneParams("n1001", "push"))
                .blockingFirst();
        return answer.getData().iGetIsFav();
    }

    /**
     * Polls up to 100 rounds of 20 ms (about 2 s) while idling the main looper; it returns
     * silently on timeout and leaves the check to the caller.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aTapFavouritesTheArticleForTheReader() throws InterruptedException {
        TestUsers.signIn("20031");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NewsListDataModel article = new NewsListDataModel();
        article.newsId = "n1001";
        article.topic = "城市公园迎来赏花季";
        article.url = "https://news.example/detail/n1001.html";
        FavoriteCheckView favorite = new FavoriteCheckView(page).setActivity(page);
        // The article handed to the presenter has id "n1001", the same id serverSaysFavourite
        // queries.
        favorite.getFavoriteCheckPresenter().setNewsModel(article);
        assertFalse(favorite.isFavorite());
        assertFalse(serverSaysFavourite());

        // The local state flips synchronously and is asserted straight away, while the server
        // request completes later and is polled.
        favorite.performClick();

        assertTrue(favorite.isFavorite());
        assertTrue(FavoriteHelper.getInstance().isFavorite(article));
        waitFor(FavoriteCheckTest::serverSaysFavourite);
        assertTrue(serverSaysFavourite());
    }
}
