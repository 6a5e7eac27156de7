package com.teltetec.news.list.dialog;

import com.teltetec.news.list.model.INewsItemModel;

/**
 * A feed tap held back by the mobile-data tip, with what is needed to carry it out after the
 * user agrees.
 */
public class NewsListClickModel {
    public INewsItemModel item;
    public String taskKey;
    public String channelType;
    public int pageNum;
    public int position;
    public int pageFrom;
    public int taskFrom;
    public String channelCityName;
}
