package com.veltetor.slsearch.bean;

/**
 * The app or site behind a recommendation row: its icon and kind (novel, video, app ...).
 */
public class AssociationItem {
    public String iconUrl;
    public String recomType;
}
