package com.veltetor.slsearch.interfaces;

import com.veltetor.slsearch.bean.UrlInput;

/**
 * Taps in the suggestion list: the copy arrow of a row, its confirm button, the row itself.
 */
public interface CompletionListener {
    void onSearch(String search);

    void onClickConfirmBtn(UrlInput urlInput);

    void onSelect(UrlInput urlInput);
}
