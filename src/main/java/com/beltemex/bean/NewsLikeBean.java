package com.beltemex.bean;

/**
 * A news item users can like.
 */
public class NewsLikeBean extends BaseNewsBean {

    /** Whether the user has liked the item. */
    public boolean isLike;
}
