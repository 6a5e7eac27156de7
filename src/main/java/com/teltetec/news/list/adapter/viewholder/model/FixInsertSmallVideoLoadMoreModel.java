/*
 * Item for a fixed "load more" entry of inserted small videos. It reports 5002 as both its item
 * type and its view type, and carries a channel-type list.
 */
package com.teltetec.news.list.adapter.viewholder.model;

import com.teltetec.news.list.model.EmptyNewsItemModelImpl;

import java.util.List;

/**
 * 固定插入小视频加载更多model
 */

public class FixInsertSmallVideoLoadMoreModel extends EmptyNewsItemModelImpl {

    /**
     * Null until setToChannelType is called; the getter returns the same list that was set.
     */
    private List<String> toChannelType;

    @Override
    public int getItemViewType() {
        return iGetItemType();
    }

    @Override
    public List<String> getToChannelType() {
        return toChannelType;
    }

    public void setToChannelType(List<String> toChannelType) {
        this.toChannelType = toChannelType;
    }

    @Override
    public int iGetItemType() {
        return 5002;
    }
}
