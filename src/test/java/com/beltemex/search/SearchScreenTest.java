/*
 * Opens SearchActivity the way the search bar does: SearchView is clicked inside a bare
 * FragmentActivity, and the activity is built from the intent it started. One test types a word
 * and taps search, then expects 25 results that all contain the word, with the word at the head of
 * SearchWordDao's history. The other checks the section labels, then taps the first hot word and
 * expects every result to contain it. waitFor polls with looper idles and real sleeps; resultList
 * waits for the results fragment's list to fill.
 */
package com.beltemex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.search.cache.SearchWordDao;
import com.beltemex.search.ui.SearchActivity;
import com.beltemex.search.view.SearchView;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.ui.SearchWordsNewsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Up to 200 rounds of idle plus a 25 ms sleep, about five seconds of wall time, then a final
     * assert.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /**
     * The search bar opens the search screen; a typed search there shows the stand-in's results
     * for the words and is kept in history.
     */
    @Test
    public void searchFromTheSearchBarShowsResultsAndKeepsHistory() throws Exception {
        SearchActivity activity = openSearchScreen();
        ((EditText) activity.findViewById(R.id.et_search)).setText("科技");
        Thread.sleep(1000); // past the click throttle, whose last click time is shared (static)
        activity.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = resultList(activity);
        // 25 is the number of results the server returns for this word.
        assertEquals(25, list.getAdapter().getItemCount());
        for (INewsItemModel item : ((com.teltetec.news.list.adapter.NewsListAdapter) list.getAdapter()).getDataList()) {
            assertTrue(item.iGetTitle().contains("科技"));
        }
        // Index 0 of the history is the newest search.
        assertEquals("科技", SearchWordDao.getInstance().getSearchHistory().get(0));
    }

    /**
     * The search screen names its sections (history with its clear button, hot searches), and a
     * tapped hot word finds the articles that name it.
     */
    @Test
    public void searchScreenNamesItsSectionsAndAHotWordFindsArticles() throws Exception {
        SearchActivity activity = openSearchScreen();
        assertEquals("搜索历史", ((TextView) activity.findViewById(R.id.tv_history_title)).getText().toString());
        assertEquals("清空", ((TextView) activity.findViewById(R.id.tv_history_delete_desc)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_history_delete_icon)).getDrawable());
        assertEquals("返回", activity.findViewById(R.id.iv_search_back).getContentDescription().toString());
        assertEquals("热门搜索", ((TextView) activity.findViewById(R.id.tv_hot_search_title)).getText().toString());

        RecyclerView hot = activity.findViewById(R.id.rv_search_main_hot_search);
        // Hot words load asynchronously, so the test waits for at least one row to be attached
        // before reading it.
        waitFor(() -> hot.getChildCount() > 0);
        String word = ((TextView) hot.getChildAt(0).findViewById(R.id.tv_search_hot_word)).getText().toString();
        // The click goes to the row's root view, not to the word's text view.
        hot.getChildAt(0).findViewById(R.id.ll_search_hot_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // resultList has already waited for at least one item, so the check below cannot pass on
        // an empty list.
        for (INewsItemModel item : ((com.teltetec.news.list.adapter.NewsListAdapter) resultList(activity).getAdapter()).getDataList()) {
            assertTrue(item.iGetTitle().contains(word));
        }
    }

    /** The search screen, opened as the search bar opens it. */
    private static SearchActivity openSearchScreen() throws Exception {
        // A bare FragmentActivity is enough to host SearchView and catch the activity it starts.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchView searchView = new SearchView(home);
        // Gives the view the activity it starts the search screen from; the start is then recorded
        // on home's shadow.
        searchView.setActivity(home);
        home.setContentView(searchView);
        searchView.findViewById(R.id.search_view_root).performClick();
        // The start may be posted rather than immediate, so the test waits for it before taking
        // it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        // Building from the captured intent delivers whatever extras the search bar set.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The result list of the search just made, once it shows articles. */
    private static RecyclerView resultList(SearchActivity activity) throws Exception {
        // Looked up by SearchActivity's tag; the cast fails the test if another fragment holds it.
        SearchWordsNewsListFragment results = (SearchWordsNewsListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SearchActivity.SEARCH_RESULT_FRAGMENT_TAG);
        assertNotNull(results);
        RecyclerView list = results.getRootView().findViewById(R.id.searchword_rv);
        // The adapter may be attached after the fragment, so both the adapter and its count are
        // polled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }
}
