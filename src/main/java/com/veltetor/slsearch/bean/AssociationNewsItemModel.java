package com.veltetor.slsearch.bean;

/**
 * A news article shown under the suggestion rows.
 */
public class AssociationNewsItemModel {
    public String title;
    public String url;
    public String imageUrl;
}
