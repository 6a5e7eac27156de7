package com.beltemex.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * A news item as a list answer carries it: its content is the item's own json.
 */
@NotProguard
public class NewsItemBean extends BaseNewsBean {

    @SerializedName("content")
    public String content;
}
