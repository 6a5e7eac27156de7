package com.teltetec.news.list.weight;

import com.beltemex.widget.recycler.manager.ItemProvider;
import com.teltetec.news.list.adapter.VideoFeedAdapter;
import com.teltetec.news.list.adapter.viewholder.AdItemViewHolder;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * Makes the rows of the video feed's ads: the view type an ad row has and its holder.
 */
public class AdViewHolderFactory {

    public int getItemType() {
        return 2003;
    }

    public ItemProvider<INewsItemModel> create(VideoFeedAdapter.ItemBindCallback callback) {
        return new AdItemViewHolder(callback);
    }
}
