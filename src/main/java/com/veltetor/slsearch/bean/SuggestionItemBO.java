package com.veltetor.slsearch.bean;

/**
 * A suggestion row from the engine's suggestion service; a recommendation (type 7) carries the
 * app or site behind it and a second line of text.
 */
public class SuggestionItemBO extends UrlInput {
    public AssociationItem associationItem;
    public String contentTwo;

    public AssociationItem getAssociationItem() {
        return associationItem;
    }

    public String getContentTwo() {
        return contentTwo;
    }
}
