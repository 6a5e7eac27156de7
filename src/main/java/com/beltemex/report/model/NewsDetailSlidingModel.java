package com.beltemex.report.model;

/**
 * One slide on a detail page, as the page-close report carries it: its direction, how long it
 * took (ms) and how far the page and the finger went (px).
 */
public class NewsDetailSlidingModel {
    public int direction;
    public long slideTime;
    public long slidePageDistance;
    public long slideFingerDistance;
}
