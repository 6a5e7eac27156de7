package com.beltemex.bean;

/**
 * A news item users can like.
 */
public class NewsLikeBean extends BaseNewsBean {
}
