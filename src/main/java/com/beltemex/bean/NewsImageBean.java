package com.beltemex.bean;

import java.io.Serializable;

/**
 * A picture of a news item: address and size (px), and whether it is a GIF or a long picture.
 */
public class NewsImageBean implements Serializable {
    public String url;
    public int width;
    public int height;
    public boolean isGif;
    public boolean isLongPic;
}
