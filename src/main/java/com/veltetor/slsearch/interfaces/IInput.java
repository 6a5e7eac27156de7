package com.veltetor.slsearch.interfaces;

/**
 * One row of the address bar's suggestion list: a typed input, a history record or a suggestion.
 * type 7 is a recommendation with its own button and open rule.
 */
public interface IInput {
    String getId();

    int getType();

    String getTitle();

    String getUrl();

    String getTag();

    String getConfirmBtn();

    String getRecomType();

    long getRecomId();

    String getRecomBtnOpenRule();

    String getAssociationUrl();

    String getRecomUrlByClickType();

    String getSuggestionTitle();

    String getSuggestionUrl();
}
