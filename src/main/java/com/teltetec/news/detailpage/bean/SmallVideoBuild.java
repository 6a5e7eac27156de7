package com.teltetec.news.detailpage.bean;

import com.zensanor.commonlib.annotation.NotProguard;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import java.io.Serializable;

/**
 * 小视频页面参数
 */
@NotProguard
public class SmallVideoBuild implements Serializable {

    /**
     * position
     */
    public int position;
    /**
     * model
     */
    public NewsListDataModel model;
    /**
     * pageNum
     */
    public int pageNum;

    /**
     * 用于区分从那个页面跳转过来的，以做相应的操作
     */
    public int pageFrom;

    /**
     * channelType
     */
    public String channelType;

    /**
     * openType
     */
    public int openType;

    /**
     * taskPageFrom
     */
    public int taskPageFrom;

    /**
     * newsIdFrom
     */
    public String newsIdFrom;
    /**
     * mediaId
     */
    public String mediaId;

    /**
     * setPosition
     *
     * @param position integer
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setPosition(int position) {
        // Every setter here returns this so the page parameters can be built in one chained
        // expression.
        this.position = position;
        return this;
    }

    /**
     * setModel
     *
     * @param model model
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setModel(NewsListDataModel model) {
        // Stores the reference, not a copy, so later changes to the model are seen through this
        // object.
        this.model = model;
        return this;
    }

    /**
     * setPageNum
     *
     * @param pageNum pageNum
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    /**
     * setPageFrom
     *
     * @param pageFrom pageFrom
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setPageFrom(int pageFrom) {
        // Only stored here. The value is read by whichever page receives this object.
        this.pageFrom = pageFrom;
        return this;
    }

    /**
     * setChannelType
     *
     * @param channelType channelType
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setChannelType(String channelType) {
        this.channelType = channelType;
        return this;
    }

    /**
     * setOpenType
     *
     * @param openType openType
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setOpenType(int openType) {
        this.openType = openType;
        return this;
    }

    /**
     * setTaskPageFrom
     *
     * @param taskPageFrom taskPageFrom
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setTaskPageFrom(int taskPageFrom) {
        this.taskPageFrom = taskPageFrom;
        return this;
    }

    /**
     * setNewsIdFrom
     *
     * @param newsIdFrom newsIdFrom
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setNewsIdFrom(String newsIdFrom) {
        this.newsIdFrom = newsIdFrom;
        return this;
    }

    /**
     * setMediaId
     *
     * @param mediaId mediaId
     * @return SmallVideoBuild
     */
    public SmallVideoBuild setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }
}
