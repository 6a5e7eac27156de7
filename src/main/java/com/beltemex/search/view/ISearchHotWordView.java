package com.beltemex.search.view;

import java.util.List;

/**
 * A view that shows hot words, or the default hint when there are none.
 */
public interface ISearchHotWordView {

    void showHotWord(List<String> data);

    void showNoData();
}
