/*
 * Gson-mapped news image whose JSON keys src, imgwidth and imgheight map to url, width and height.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class NewsListDataImageModel implements Serializable {

    @SerializedName("src")
    public String url;
    @SerializedName("imgwidth")
    public int width;
    @SerializedName("imgheight")
    public int height;
}
