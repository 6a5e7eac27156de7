package com.beltemex.widget.photoviewer.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

/**
 * What the viewer shows: the photos ("imageList"), the one to start at and the news they belong to.
 */
@NotProguard
public class PhotoViewerBean {
    @SerializedName("imageList")
    public List<PhotoBean> photoList;
    @SerializedName("position")
    public int position;
    @SerializedName("newsId")
    public String newsId;
    public String databox;
    public String sdkDatabox;
}
