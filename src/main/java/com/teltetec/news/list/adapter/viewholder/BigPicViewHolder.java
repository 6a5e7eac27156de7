/*
 * Binds a feed item shown as one large cover image, with title, tag, source, an unlike button and
 * an optional download area. It fills each part from the model's fields and hides parts whose data
 * is empty.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

public class BigPicViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private LinearLayout rootView;

    private TextView titleView;
    private ImageView coverImage;
    private TextView tagView;
    private RelativeLayout unlikeLayout;
    private TextView sourceView;
    private ImageView unlikeIcon;
    private LinearLayout downloadLayout;

    /**
     * All views are resolved once and the title is styled here. divider is a superclass field that
     * this constructor assigns.
     */
    public BigPicViewHolder(View itemView) {
        super(itemView);
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        coverImage = (ImageView) itemView.findViewById(R.id.img_item_big_img);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);

        unlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike);
        downloadLayout = (LinearLayout) itemView.findViewById(R.id.rel_download);

        styleTitle(titleView);

        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {
        if (model == null) {
            return;
        }

        // The click reports this bind's model and position to the listener; if the listener is
        // null, nothing happens.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeIcon, model, position);
                }
            }
        });
        FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeIcon, model);

        // loadNewsIcon comes from the superclass and is given the model's news icon.
        loadNewsIcon(model.iGetNewsIcon());

        FeedItemTypeHelper.bindTitle(titleView, model);

        // Only element 0 is used. A null or empty list loads a solid light-grey color instead, so
        // a recycled row never keeps the previous item's image.
        if (model.iGetBigImageUrl() != null && model.iGetBigImageUrl().size() > 0) {
            // 仅第1张图
            String firstImg = model.iGetBigImageUrl().get(0);
            ImageLoader.loadWithDefault(coverImage.getContext(), coverImage, firstImg);
        } else {
            ImageLoader.loadColor(coverImage.getContext(), coverImage, R.color.news2345_dcdcdc);
        }

        // Ad items get a grey tag and other items a red one; an empty tag hides the view.
        if (!TextUtils.isEmpty(model.iGetTag())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(model.iGetTag());
            if (FeedItemTypeHelper.isAdItem(model)) {
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            } else {
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff5040));
            }
        } else {
            tagView.setVisibility(View.GONE);
        }

        // Each optional view is explicitly set to VISIBLE or GONE, because a recycled holder may
        // carry the previous item's visibility.
        if (!TextUtils.isEmpty(model.iGetSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(model.iGetSource());
        } else {
            sourceView.setVisibility(View.GONE);
        }

        if (model.iIsDownloadAd()) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }
}
