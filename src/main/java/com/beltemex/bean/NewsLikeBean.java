package com.beltemex.bean;

/**
 * A news item users can like.
 */
public class NewsLikeBean extends BaseNewsBean {

    /** 0 neither, 1 liked, 2 disliked. */
    public int likeState;

    /** Like count shown beside the like button. */
    public int praise;
}
