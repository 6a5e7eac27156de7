package com.beltemex.widget.photoviewer.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * One photo of the viewer.
 */
@NotProguard
public class PhotoBean {
    public String imageUrl;
    public boolean isGif;
    public boolean isLongPic;
}
