/*
 * Tests the search pieces without the search screen. It covers SearchView's marquee against the
 * hot words stored in SearchWordDao, HotWordManager's rotation, suggestions from
 * SearchAssociatePresenter, and the history written by saveSearchWord and read through
 * SearchMainPresenter. HomeView and MainView are minimal view implementations that record what the
 * presenters push into them, so the tests can assert on it.
 */
package com.beltemex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.search.bean.HotWord;
import com.beltemex.search.bean.SearchAssociateEntity;
import com.beltemex.search.cache.SearchWordDao;
import com.beltemex.search.presenter.SearchAssociatePresenter;
import com.beltemex.search.presenter.SearchMainPresenter;
import com.beltemex.search.view.SearchView;
import com.beltemex.widget.marqueeview.MarqueeView;
import com.beltemex.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Up to 200 rounds of idle plus a 25 ms sleep, then a final assert that fails the test if the
     * condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /** The home search bar fetches the hot words into the store and rotates them. */
    @Test
    public void searchBarShowsHotWordsFromTheStore() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchView searchView = new SearchView(activity);
        activity.setContentView(searchView);
        MarqueeView marquee = searchView.findViewById(R.id.marquee_view);

        // Five marquee messages shows the hot words were fetched and handed to the view.
        waitFor(() -> marquee.getMessages().size() == 5);
        List<String> stored = new ArrayList<>();
        for (HotWord word : SearchWordDao.getInstance().getHotWords()) {
            stored.add(word.hotWord);
        }
        assertTrue(stored.contains("天气预报"));
        // Every stored word must appear in the marquee.
        assertTrue(marquee.getMessages().containsAll(stored));

        // the rotation goes on after the word last shown, also when it was shown with its keyword
        HotWordManager.getInstance().saveLastShownWord(stored.get(1) + " | 热点");
        assertEquals(stored.get(2), HotWordManager.getInstance().rotateHotWords().get(0).hotWord);
    }

    /** Typing asks the stand-in for suggestions; those starting with the words come first, 20 at most. */
    @Test
    public void typingShowsSuggestions() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // HomeView reports the same text that is requested, so the edit box content and the
        // request agree.
        HomeView view = new HomeView(activity, "天");
        new SearchAssociatePresenter(view).requestAssociate("天");

        // shown stays null until updateSearchAssociate delivers the data.
        waitFor(() -> view.shown != null);
        assertTrue(view.visible);
        // The list is capped at 20 entries; the first must be the word checked below, which starts
        // with the typed text.
        assertEquals(20, view.shown.size());
        assertEquals("天气预报", view.shown.get(0).suggestWord);
        for (SearchAssociateEntity entity : view.shown) {
            assertTrue(entity.suggestWord.contains("天"));
        }
    }

    /** A search goes to the history, newest first, the newest 20 kept; clear-all empties it. */
    @Test
    public void searchIsKeptInHistoryAndClearAllEmptiesIt() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The HomeView text is empty because only saveSearchWord is used from this presenter.
        SearchAssociatePresenter searchPresenter = new SearchAssociatePresenter(new HomeView(activity, ""));
        MainView mainView = new MainView();
        SearchMainPresenter mainPresenter = new SearchMainPresenter(mainView);

        searchPresenter.saveSearchWord("天气");
        searchPresenter.saveSearchWord("高考");
        mainPresenter.refreshSearchHistory();
        assertEquals(2, mainView.history.size());
        assertEquals("高考", mainView.history.get(0));

        // the store keeps the newest 20
        for (int i = 1; i <= 20; i++) {
            // Advances the looper clock 5 ms before each save, so the saves are not all at the
            // same clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            searchPresenter.saveSearchWord("词" + i);
        }
        mainPresenter.refreshSearchHistory();
        assertEquals(20, mainView.history.size());
        assertEquals("词20", mainView.history.get(0));
        assertEquals("词1", mainView.history.get(19));

        mainPresenter.clearSearchHistory();
        mainPresenter.refreshSearchHistory();
        assertTrue(mainView.history.isEmpty());
    }

    /**
     * Records what SearchAssociatePresenter pushes: the suggestions shown and whether the
     * suggestion area is visible.
     */
    private static class HomeView implements ISearchHomeView {
        final Activity activity;
        final String text;
        /**
         * Null until updateSearchAssociate delivers data; clearSearchAssociate resets it to null.
         */
        List<SearchAssociateEntity> shown;
        boolean visible;

        HomeView(Activity activity, String text) {
            this.activity = activity;
            this.text = text;
        }

        @Override public void showSearchAssociate() { visible = true; }
        @Override public void hideSearchAssociate() { visible = false; }
        @Override public void clearSearchAssociate() { shown = null; }
        @Override public void updateSearchAssociate(String keyword, List<SearchAssociateEntity> data) { shown = data; }
        @Override public String getCurEditTextContent() { return text; }
        @Override public void handleClickSearchWordLogic(String searchWord, int from) { }
        @Override public Activity getBaseActivity() { return activity; }
        @Override public boolean isJumpScene() { return false; }
    }

    /**
     * history starts as an empty list and is replaced whole on each updateSearchHistory.
     */
    private static class MainView implements ISearchMainView {
        List<String> history = new ArrayList<>();

        @Override public void updateHotSearch(List<HotWord> hotWords) { }
        @Override public void updateSearchHistory(List<String> data) { history = data; }
    }
}
