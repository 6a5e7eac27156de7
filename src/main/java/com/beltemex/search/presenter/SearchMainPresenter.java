/*
 * Connects the main search screen to its stored data. Hot words come from HotWordManager, and
 * search history is read, saved and deleted through SearchWordDao. Only the two refresh methods
 * check for a null view.
 */
package com.beltemex.search.presenter;

import android.text.TextUtils;

import com.beltemex.search.ISearchMainView;
import com.beltemex.search.HotWordManager;
import com.beltemex.search.bean.HotWord;
import com.beltemex.search.cache.SearchWordDao;

import java.util.ArrayList;
import java.util.List;

public class SearchMainPresenter {
    private ISearchMainView view;

    public SearchMainPresenter(ISearchMainView view) {
        this.view = view;
    }

    /***
     * 热搜词
     */
    public void refreshHotSearch() {
        // Copies the words into a new list, so the view always receives a non-null list, empty
        // when HotWordManager returns null.
        if (view != null) {
            List<HotWord> data = new ArrayList<>();
            List<HotWord> networkData = HotWordManager.getInstance().getTopHotWords();
            if (networkData != null) {
                data.addAll(networkData);
            }
            view.updateHotSearch(data);
        }
    }

    /**
     * 清空搜索历史
     */
    public void clearSearchHistory() {
        SearchWordDao.getInstance().clearSearchHistory();
    }

    /***
     * 保存搜索历史
     */
    public void saveSearchHistory(String searchWord) {
        // Null or empty words are never stored.
        if (!TextUtils.isEmpty(searchWord)) {
            SearchWordDao.getInstance().saveSearchHistory(searchWord);
        }
    }

    /**
     * Removes one word from the stored search history.
     */
    public void removeSearchHistory(String searchWord) {
        // Unlike saveSearchHistory, this passes the word on without checking it.
        SearchWordDao.getInstance().deleteSearchHistory(searchWord);
    }

    /***
     * 搜索历史
     */
    public void refreshSearchHistory() {
        if (view != null) {
            view.updateSearchHistory(SearchWordDao.getInstance().getSearchHistory());
        }
    }

}
