/*
 * Binds a video feed item into a compact row with one picture, a title, a source label, a tag, a
 * duration label and an unlike button. Child views are found once in the constructor, which also
 * styles the title. bindData writes all of them from the INewsItemModel, setting both visible and
 * hidden states so values from a previous bind are not left behind. A null item skips everything,
 * including the click handler.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alneria.util.TimeUtils;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

public class VideoMiniViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView sourceView;
    private ImageView picView;
    private TextView tagView;
    private ImageView unlikeView;
    private RelativeLayout unlikeLayout;
    private TextView durationView;

    /**
     * The duration label comes from R.id.tv_time. The inherited divider field is filled from
     * R.id.divider after the title is styled.
     */
    public VideoMiniViewHolder(View itemView) {
        super(itemView);

        rootLayout = itemView.findViewById(R.id.root_view);
        titleView = itemView.findViewById(R.id.tv_news_title);
        sourceView = itemView.findViewById(R.id.tv_news_from);
        picView = itemView.findViewById(R.id.img_one_pic);
        tagView = itemView.findViewById(R.id.tv_news_tag);
        unlikeView = itemView.findViewById(R.id.img_unlike);
        unlikeLayout = itemView.findViewById(R.id.rel_news_unlike);
        durationView = itemView.findViewById(R.id.tv_time);

        styleTitle(titleView);

        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bindData(final INewsItemModel item, final int position) {
        if (item != null) {
            // Each bind installs a new listener holding this call's item and position. A null
            // listener field at click time makes the click a no-op.
            unlikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnLikeClick(unlikeView, item, position);
                    }
                }
            });

            FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeView, item);

            loadNewsIcon(item.iGetNewsIcon());
            FeedItemTypeHelper.bindTitle(titleView, item);

            // The picture comes from the general image list, not the big-image list. Index 0 is
            // loaded, and a null or empty list falls back to the news2345_dcdcdc color.
            List<String> pics = item.iGetImageUrlList();
            if (pics != null && pics.size() > 0) {
                ImageLoader.loadWithDefault(picView.getContext(), picView, pics.get(0));
            } else {
                ImageLoader.loadColor(picView.getContext(), picView, R.color.news2345_dcdcdc);
            }

            // Ad items get a news2345_999999 tag and other items news2345_ff5040. A null or empty
            // tag hides the label entirely.
            if (!TextUtils.isEmpty(item.iGetTag())) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(item.iGetTag());
                if (FeedItemTypeHelper.isAdItem(item)) {
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
                } else {
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff5040));
                }
            } else {
                tagView.setVisibility(View.GONE);
            }

            // The source label is shown only for a non-empty source, and hidden otherwise.
            if (!TextUtils.isEmpty(item.iGetSource())) {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(item.iGetSource());
            } else {
                sourceView.setVisibility(View.GONE);
            }

            // Zero or a negative time hides the duration. A positive time is cast to int and
            // formatted by TimeUtils.formatDuration before being shown.
            if (item.iGetVideoTime() > 0) {
                String durationText = TimeUtils.formatDuration((int) item.iGetVideoTime());
                durationView.setText(durationText);
                durationView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.GONE);
            }
        }
    }
}
