/*
 * Carries the data for one news detail page's tracking events: ids, channel, title, source, like
 * and collect state, images, url, page config and video length. Most members are plain getters and
 * setters. setCoverImage and setSource instead derive their value from an INewsItemModel, and they
 * return this, as setVideoAllTime does, so those three calls can be chained. Only likeCnt carries
 * a @SerializedName key, likeCount.
 */
package com.teltetec.news.detailpage.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.teltetec.news.list.bean.news.NewsListDataImageModel;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * 埋点数据
 */
@NotProguard
public class DetailEventModel {

    /**
     * pageOpenType
     */
    private int pageOpenType;

    /**
     * channelType
     */
    private String channelType;

    /**
     * newsType
     */
    private int newsType;
    /**
     * newsId
     */
    private String newsId;
    /**
     * dataBox
     */
    private String dataBox;

    /**
     * sdkDataBox
     */
    private String sdkDataBox;
    /**
     * title
     */
    private String title;

    /**
     * source
     */
    private String source;

    /**
     * likeCntStr
     */
    private String likeCntStr;
    /**
     * likeCnt
     */
    @SerializedName("likeCount")
    private long likeCnt;

    /**
     * isLike
     */
    private int isLike;

    /**
     * isCollect
     */
    private int isCollect;


    /**
     * taskPageFrom
     */
    private int taskPageFrom;

    /**
     * mediaId
     */
    private String mediaId;

    /**
     * coverImage
     */
    private String coverImage;

    /**
     * miniImageModels
     */
    private List<NewsListDataImageModel> miniImageModels;
    /**
     * bigImageModels
     */
    private List<NewsListDataImageModel> bigImageModels;

    /**
     * url
     */
    private String url;

    /**
     * 配置信息
     */
    private PageConfigModel pageConfigModel;

    /**
     * videoAllTime
     */
    private long videoAllTime;

    /**
     * Getters hand back the stored references as they are, so a returned list is the same object
     * this model holds.
     */
    public List<NewsListDataImageModel> getBigImageModels() {
        return bigImageModels;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDataBox() {
        return dataBox;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * The numeric count is kept apart from likeCntStr, and setting one never updates the other.
     */
    public long getLikeCnt() {
        return likeCnt;
    }

    public String getLikeCntStr() {
        return likeCntStr;
    }

    public String getMediaId() {
        return mediaId;
    }

    public List<NewsListDataImageModel> getMiniImageModels() {
        return miniImageModels;
    }

    public String getNewsId() {
        return newsId;
    }

    public int getNewsType() {
        return newsType;
    }

    public PageConfigModel getPageConfigModel() {
        return pageConfigModel;
    }

    public int getPageOpenType() {
        return pageOpenType;
    }

    public String getSdkDataBox() {
        return sdkDataBox;
    }

    public String getSource() {
        return source;
    }

    public int getTaskPageFrom() {
        return taskPageFrom;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getVideoAllTime() {
        return videoAllTime;
    }

    public void setBigImageModels(List<NewsListDataImageModel> bigImageModels) {
        this.bigImageModels = bigImageModels;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * Picks the first non-empty URL from the big image list, falling back to the first non-empty
     * URL from the mini list. For example, big ["", null] and mini ["a.jpg"] give coverImage
     * "a.jpg". If neither list has a usable URL, coverImage keeps its previous value.
     */
    public DetailEventModel setCoverImage(INewsItemModel iNewsItemModel) {
        // A null item changes nothing but still returns this, so a chained call goes on.
        if (iNewsItemModel == null) {
            return this;
        }

        List<String> bigImageList = iNewsItemModel.iGetBigImageUrl();
        List<String> miniImageList = iNewsItemModel.iGetImageUrlList();

        if (bigImageList != null && bigImageList.size() > 0) {
            for (String imageUrl : bigImageList) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Returning here skips the mini-list pass, so a usable big image is never
                    // replaced by a mini one.
                    coverImage = imageUrl;
                    return this;
                }
            }
        }

        // Reached only when the big list was null, empty, or held only null or empty strings.
        if (miniImageList != null && miniImageList.size() > 0) {
            for (String imageUrl : miniImageList) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    coverImage = imageUrl;
                    return this;
                }
            }
        }
        // No usable URL was found, so coverImage stays as it was, which on a fresh object is null.
        return this;
    }

    public void setDataBox(String dataBox) {
        this.dataBox = dataBox;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeCnt(long likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setLikeCntStr(String likeCntStr) {
        this.likeCntStr = likeCntStr;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMiniImageModels(List<NewsListDataImageModel> miniImageModels) {
        this.miniImageModels = miniImageModels;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setPageConfigModel(PageConfigModel pageConfigModel) {
        this.pageConfigModel = pageConfigModel;
    }

    public void setPageOpenType(int pageOpenType) {
        this.pageOpenType = pageOpenType;
    }

    public void setSdkDataBox(String sdkDataBox) {
        this.sdkDataBox = sdkDataBox;
    }

    /**
     * Stores the item's source, or its author when the source is null or empty. For example,
     * source "" and author "writer" store "writer". If both are empty, the empty or null author is
     * stored as is.
     */
    public DetailEventModel setSource(INewsItemModel iNewsItemModel) {
        // A null item leaves source untouched and keeps the chain going.
        if (iNewsItemModel == null) {
            return this;
        }

        String source = iNewsItemModel.iGetSource();
        String author = iNewsItemModel.iGetAuthor();

        this.source = TextUtils.isEmpty(source) ? author : source;

        return this;
    }

    public void setTaskPageFrom(int taskPageFrom) {
        this.taskPageFrom = taskPageFrom;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Like setCoverImage and setSource, this returns this for chaining, while every other setter
     * here returns void.
     */
    public DetailEventModel setVideoAllTime(long videoAllTime) {
        this.videoAllTime = videoAllTime;
        return this;
    }
}
