/*
 * Contract the search screen offers its presenters: SearchAssociatePresenter fills, shows and
 * hides the suggestion list through it, and checks the input before showing any answer.
 */
package com.beltemex.search;

import android.app.Activity;

import com.beltemex.search.bean.SearchAssociateEntity;

import java.util.List;

/**
 * The search screen: input, suggestions and the switch to results.
 */
public interface ISearchHomeView {

    void showSearchAssociate();

    void hideSearchAssociate();

    void clearSearchAssociate();

    void updateSearchAssociate(String keyword, List<SearchAssociateEntity> data);

    String getCurEditTextContent();

    void handleClickSearchWordLogic(String searchWord, int from);

    Activity getBaseActivity();

    /**
     * While this returns true, SearchAssociatePresenter drops suggestion answers that arrive late.
     */
    boolean isJumpScene();
}
