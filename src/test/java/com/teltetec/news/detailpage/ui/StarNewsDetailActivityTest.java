/*
 * Builds StarNewsDetailActivity from intents that carry a related search word, then reads the word
 * the search-word list was given from the fragment in its container. searchWordIntent makes the
 * same extras for both tests, and only the word changes. The second test sends a new intent to the
 * running page and expects the list to switch to the new word.
 */
package com.teltetec.news.detailpage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.beltemex.R;
import com.teltetec.news.detailpage.base.BaseDetailFragment;
import com.teltetec.news.list.ui.SearchWordsNewsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * A related search word of an article, with the extras the native page routes with
 * ("/activity/searchResult"), opens the search-word page with the news list of that word.
 */
@RunWith(RobolectricTestRunner.class)
public class StarNewsDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * The bare activity serves only as the intent's context. The bundle carries the word together
     * with the media id and the news id of the article it came from.
     */
    private static Intent searchWordIntent(Activity article, String word) {
        Bundle bundle = new Bundle();
        bundle.putString("media_id", "m1");
        bundle.putInt("detail_from", 5);
        bundle.putInt("detail_open_type", 4);
        bundle.putString("list_search_word", word);
        bundle.putString("detail_news_detail_id", "n1002");
        return new Intent(article, StarNewsDetailActivity.class).putExtras(bundle);
    }

    @Test
    public void relatedWordOpensItsNewsList() {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        StarNewsDetailActivity page = Robolectric.buildActivity(StarNewsDetailActivity.class,
                searchWordIntent(article, "图书馆")).setup().get();
        // Idles so the page's fragment transaction is committed before the container is read.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment list = page.getSupportFragmentManager().findFragmentById(R.id.news2345_container);
        assertTrue(list instanceof SearchWordsNewsListFragment);
        // The word is read back from the list's detail model, which shows the extras reached the
        // fragment.
        assertEquals("图书馆", ((BaseDetailFragment) list).getDetailModel().getSearchWord());
    }

    /** The page opened again with another word (a new intent to the same page) lists that word. */
    @Test
    public void aNewIntentListsItsOwnWord() {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        // Keeps the controller so a second intent can be sent to the same activity instance.
        ActivityController<StarNewsDetailActivity> controller = Robolectric.buildActivity(
                StarNewsDetailActivity.class, searchWordIntent(article, "图书馆")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // newIntent delivers the second intent to the running page instead of building a new one.
        controller.newIntent(searchWordIntent(article, "博物馆"));
        shadowOf(Looper.getMainLooper()).idle();

        Fragment list = controller.get().getSupportFragmentManager().findFragmentById(R.id.news2345_container);
        // The fragment is looked up afresh after the new intent, so the check sees whatever the
        // container holds now.
        assertEquals("博物馆", ((BaseDetailFragment) list).getDetailModel().getSearchWord());
    }
}
