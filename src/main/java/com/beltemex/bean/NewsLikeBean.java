package com.beltemex.bean;

/**
 * A news item users can like.
 */
public class NewsLikeBean extends BaseNewsBean {

    /** 0 neither, 1 liked, 2 disliked. */
    public int likeState;

    /** Like count shown beside the like button. */
    public int praise;

    /** Whether the user has liked the item (likeState 1). */
    public boolean isLike() {
        return likeState == 1;
    }

    public void setLike(boolean like) {
        likeState = like ? 1 : 0;
    }
}
