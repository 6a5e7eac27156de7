/*
 * Checks the like button in the bottom bar of a web article for a signed-in reader. The test reads
 * the article's like count from the server's data and taps like. It expects the page's count to
 * rise by one at once, then waits for the server's record to rise as well.
 */
package com.teltetec.news.detailpage.detailbottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltemex.R;
import com.beltemex.absservice.service.TestUsers;
import com.google.gson.JsonObject;
import com.teltetec.news.detailpage.DetailPageTestSupport;
import com.teltetec.news.detailpage.ui.NormalDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The bottom bar of an article: a signed-in reader's like shows at once (count up by one) and
 * reaches the server, which counts it for the article.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailBottomViewTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void aLikeCountsOnThePageAndOnTheServer() throws Exception {
        // The reader signs in before the page opens, so the page is built for a signed-in user.
        TestUsers.signIn("30041");
        Fragment page = DetailPageTestSupport.openArticle("n1003");
        assertTrue(page instanceof NormalDetailFragment);
        JsonObject article = ApiServer.data("news_detail").getAsJsonObject()
                .getAsJsonObject("articles").getAsJsonObject("n1003");
        // This is the base for both checks: with a stored count of 5, the page should show 6 and
        // the server should hold 6.
        long before = article.get("likeCnt").getAsLong();

        assertEquals("点赞", page.getView().findViewById(R.id.iv_like).getContentDescription().toString());
        assertEquals("收藏", page.getView().findViewById(R.id.news2345_favorite_img).getContentDescription().toString());
        page.getView().findViewById(R.id.iv_like).performClick();

        TextView count = page.getView().findViewById(R.id.tv_like_amount);
        // Read right after the click with no idling, so the count has to change before any server
        // reply.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // waitFor gives up silently, so the next line does the assert.
        DetailPageTestSupport.waitFor(() -> article.get("likeCnt").getAsLong() == before + 1);
        assertEquals(before + 1, article.get("likeCnt").getAsLong());
    }
}
