/*
 * Fills a video row of the video feed from its INewsItemModel and passes every tap to the feed's
 * ItemBindCallback. The base onBind puts a click listener on the whole row first, so a row tap
 * reaches onItemClick and then the callback's onItemClick. The share and not-interested buttons
 * get fresh listeners on each bind, tied to the item and position of that bind.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alneria.util.ViewUtils;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.adapter.VideoFeedAdapter;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * A video of the vertical video feed: cover (the player is put in news2345_player_container),
 * title and author, share and not-interested buttons.
 */
public class VideoItemViewHolder extends NewsFeedItem {

    /**
     * Given by the feed adapter; each click handler checks it for null, so a null callback makes
     * every tap do nothing.
     */
    private final VideoFeedAdapter.ItemBindCallback callback;

    public VideoItemViewHolder(VideoFeedAdapter.ItemBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getLayoutView(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.news2345_item_video_feed);
    }

    @Override
    public void onBind(BaseViewHolder<INewsItemModel> holder, final INewsItemModel item, final int position) {
        // Runs before the null checks here, so the row click is wired whenever holder is non-null.
        super.onBind(holder, item, position);
        if (holder == null || item == null) {
            return;
        }
        ((TextView) holder.getView(R.id.tv_video_feed_title)).setText(item.iGetTitle());
        ((TextView) holder.getView(R.id.tv_video_feed_author)).setText(item.iGetAuthor());
        ImageView cover = holder.getView(R.id.img_video_feed_cover);
        List<String> images = item.iGetBigImageUrl();
        // The first big image is the cover, or iGetImageUrl() when the list is null or empty.
        String coverUrl = images != null && !images.isEmpty() ? images.get(0) : item.iGetImageUrl();
        ImageLoader.loadWithDefault(cover.getContext(), cover, coverUrl);
        holder.getView(R.id.img_video_feed_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Share gets only the item, not the tapped view or position.
                    callback.onShare(item);
                }
            }
        });
        holder.getView(R.id.img_video_feed_unlike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // position is the one captured at bind time.
                    callback.onNotInterest(item, v, position);
                }
            }
        });
    }

    @Override
    protected void onItemClick(BaseViewHolder<INewsItemModel> holder, INewsItemModel item, int position) {
        // The row view is passed on, not the view the click listener received.
        if (callback != null) {
            callback.onItemClick(holder.itemView, item, position);
        }
    }
}
