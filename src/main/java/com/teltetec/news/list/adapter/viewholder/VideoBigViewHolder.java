/*
 * Binds a video feed item into a row with a large cover image, title, author, duration label, tag
 * and unlike button. The constructor caches the child views and styles the title once. bindData
 * attaches the unlike handler and unlike state before it checks the item. After that check it
 * fills the cover from iGetBigImageUrl and shows author and duration only when they have values.
 * The tag is always colored news2345_ff5040.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alneria.util.TimeUtils;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

public class VideoBigViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private LinearLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    private TextView timeView;
    private RelativeLayout unlikeLayout;
    private ImageView unlikeView;
    private TextView tagView;

    /**
     * No source or ad-logo views exist in this layout. divider is the inherited field, filled from
     * R.id.divider.
     */
    public VideoBigViewHolder(View itemView) {
        super(itemView);

        rootLayout = itemView.findViewById(R.id.root_view);
        coverView = itemView.findViewById(R.id.img_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        authorView = itemView.findViewById(R.id.tv_author);
        timeView = itemView.findViewById(R.id.tv_time);
        unlikeLayout = itemView.findViewById(R.id.rel_news_unlike);
        unlikeView = itemView.findViewById(R.id.img_unlike);
        tagView = itemView.findViewById(R.id.tv_news_tag);

        styleTitle(titleView);

        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bindData(final INewsItemModel item, final int position) {
        // The listener and unlike state are set outside the null check, so they run on every call
        // with whatever item and position were passed in.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeView, item, position);
                }
            }
        });

        FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeView, item);

        if (item != null) {
            loadNewsIcon(item.iGetNewsIcon());
            FeedItemTypeHelper.bindTitle(titleView, item);

            // The first entry is taken as a String, so any other element type throws
            // ClassCastException. A null or empty list shows the placeholder color.
            if (item.iGetBigImageUrl() != null && item.iGetBigImageUrl().size() > 0) {
                ImageLoader.loadWithDefault(coverView.getContext(), coverView, item.iGetBigImageUrl().get(0));
            } else {
                ImageLoader.loadColor(coverView.getContext(), coverView, R.color.news2345_dcdcdc);
            }

            // A null or empty author hides the label. Otherwise the text is set and the label is
            // made visible.
            if (!TextUtils.isEmpty(item.iGetAuthor())) {
                authorView.setText(item.iGetAuthor());
                authorView.setVisibility(View.VISIBLE);
            } else {
                authorView.setVisibility(View.GONE);
            }

            // A video time of zero or less hides the label. A positive value is narrowed to int
            // and passed to TimeUtils.formatDuration, and the result becomes the label text.
            if (item.iGetVideoTime() > 0) {
                String durationText = TimeUtils.formatDuration((int) item.iGetVideoTime());
                timeView.setText(durationText);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }

            // The tag color here is always news2345_ff5040, with no isAdItem check as in the other
            // holders. A null or empty tag hides the label.
            if (!TextUtils.isEmpty(item.iGetTag())) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(item.iGetTag());
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff5040));
            } else {
                tagView.setVisibility(View.GONE);
            }
        }
    }
}
