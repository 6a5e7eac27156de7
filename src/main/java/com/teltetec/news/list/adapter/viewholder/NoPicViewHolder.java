/*
 * Binds a text-only news row: a title, an optional tag and source, a news icon and an unlike
 * button whose taps go to the inherited listener. Each call to bindData shows or hides the tag and
 * source depending on whether their text is empty.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * 垂直列表 - 无图样式
 */
public class NoPicViewHolder extends AbstractNewsViewHolder<INewsItemModel> {
    private LinearLayout rootView;
    private TextView titleView;
    private TextView sourceView;
    private TextView tagView;
    private ImageView unlikeIcon;
    private RelativeLayout unlikeLayout;

    public NoPicViewHolder(View view) {
        super(view);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        titleView = (TextView) view.findViewById(R.id.tv_news_title);
        tagView = (TextView) view.findViewById(R.id.tv_news_tag);
        unlikeLayout = (RelativeLayout) view.findViewById(R.id.rel_news_unlike);
        sourceView = (TextView) view.findViewById(R.id.tv_news_from);
        unlikeIcon = (ImageView) view.findViewById(R.id.img_unlike);
        styleTitle(titleView);
        divider = view.findViewById(R.id.divider);
    }

    @Override
    public void bindData(final INewsItemModel item, final int position) {
        if (item == null) {
            return;
        }
        loadNewsIcon(item.iGetNewsIcon());
        FeedItemTypeHelper.bindTitle(titleView, item);
        // A new click handler is created on each bind, capturing this bind's item and position so
        // that an unlike tap reports the item now shown. The icon view, not the layout, is passed
        // as the view argument.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeIcon, item, position);
                }
            }
        });
        FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeIcon, item);

        // The tag is shown only for non-empty text. Ads get the colour news2345_999999 and other
        // items get news2345_ff5040; the colour is set every time because a recycled row may have
        // held the other kind of item.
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

        // The source is hidden when its text is empty, so a recycled row does not show a previous
        // item's source.
        if (!TextUtils.isEmpty(item.iGetSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(item.iGetSource());
        } else {
            sourceView.setVisibility(View.GONE);
        }
    }
}
