package com.teltetec.news.list.bean.channel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.io.Serializable;

/**
 * One channel tab: its type (the key pages and caches go by), title, list url, title icon and
 * whether it is among the shown channels (defaultChannel == 1). channelType tells what the
 * channel's page is.
 */
@NotProguard
public class ChannelNewsDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int CHANNEL_TYPE_NORMAL = 0;
    /** The local channel: its list goes by the chosen city, its title is the city's name. */
    public static final int CHANNEL_TYPE_LOCAL = 1;
    /** An operate channel: its page is a web page (CpcFragment). */
    public static final int CHANNEL_TYPE_OPERATE = 2;
    public static final int CHANNEL_TYPE_SHORT_VIDEO = 3;
    public static final int CHANNEL_TYPE_SMALL_VIDEO = 4;

    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("titleUrl")
    public String titleUrl;
    @SerializedName("defaultChannel")
    public int defaultChannel;
    @SerializedName("channelType")
    public int channelType;
    @SerializedName("supportTask")
    public int supportTask;

    public boolean isLocalChannel() {
        return channelType == CHANNEL_TYPE_LOCAL;
    }

    public boolean isOperateChannel() {
        return channelType == CHANNEL_TYPE_OPERATE;
    }

    public boolean isShortVideo() {
        return channelType == CHANNEL_TYPE_SHORT_VIDEO;
    }

    public boolean isSmallVideo() {
        return channelType == CHANNEL_TYPE_SMALL_VIDEO;
    }

    public boolean isSupportTask() {
        return supportTask == 1;
    }

    /**
     * The same channel as shown: same type, title, url, icon and kind.
     */
    public boolean isSameChannel(ChannelNewsDataModel other) {
        return other != null && TextUtils.equals(type, other.type) && TextUtils.equals(title, other.title)
                && TextUtils.equals(url, other.url) && TextUtils.equals(titleUrl, other.titleUrl)
                && channelType == other.channelType && supportTask == other.supportTask;
    }

    /** What the channel's items are: 2 for video. */
    @SerializedName("contentType")
    public int contentType;
}
