/*
 * Fills an ad row of the video feed from its INewsItemModel and passes every tap to the feed's
 * ItemBindCallback instead of handling it here. The base onBind runs first and puts a click
 * listener on the whole row, so a tap on the row reaches onItemClick and then the callback. The
 * check button and not-interested button get their own listeners on each bind. With a null
 * callback, taps do nothing.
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
 * An ad of the vertical video feed: its picture in video_feed_ad_container (where the feed puts
 * the ad's video), title, source, a button to the ad's page and not-interested.
 */
public class AdItemViewHolder extends NewsFeedItem {

    /**
     * Given by the feed adapter; each click handler checks it for null.
     */
    private final VideoFeedAdapter.ItemBindCallback callback;

    public AdItemViewHolder(VideoFeedAdapter.ItemBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getLayoutView(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.news2345_item_video_feed_ad);
    }

    @Override
    public void onBind(BaseViewHolder<INewsItemModel> holder, final INewsItemModel item, final int position) {
        // Runs before the null checks here, so the row click is wired whenever holder is non-null,
        // even for a null item.
        super.onBind(holder, item, position);
        if (holder == null || item == null) {
            return;
        }
        ((TextView) holder.getView(R.id.tv_video_feed_title)).setText(item.iGetTitle());
        ((TextView) holder.getView(R.id.tv_video_feed_author)).setText(item.iGetSource());
        ImageView cover = holder.getView(R.id.img_video_feed_cover);
        List<String> images = item.iGetBigImageUrl();
        // The first big image wins; with a null or empty list the plain image URL is used.
        // Example: [a, b] gives a, an empty list gives iGetImageUrl().
        String coverUrl = images != null && !images.isEmpty() ? images.get(0) : item.iGetImageUrl();
        ImageLoader.loadWithDefault(cover.getContext(), cover, coverUrl);
        TextView checkView = holder.getView(R.id.tv_video_feed_ad_check);
        // Download ads show the download label, all others the check label.
        checkView.setText(item.iIsDownloadAd() ? R.string.news2345_ad_download : R.string.news2345_ad_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The tapped button is handed over with the ad.
                    callback.onCheckAdDetail(item, v);
                }
            }
        });
        holder.getView(R.id.img_video_feed_unlike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // position is the one captured at bind time, not read again on the tap.
                    callback.onNotInterest(item, v, position);
                }
            }
        });
    }

    @Override
    protected void onItemClick(BaseViewHolder<INewsItemModel> holder, INewsItemModel item, int position) {
        if (callback != null) {
            callback.onItemClick(holder.itemView, item, position);
        }
    }
}
