package com.beltemex.search;

import com.beltemex.search.bean.HotWord;

import java.util.List;

/**
 * The search landing page: hot words and history.
 */
public interface ISearchMainView {

    void updateHotSearch(List<HotWord> hotWords);

    void updateSearchHistory(List<String> data);
}
