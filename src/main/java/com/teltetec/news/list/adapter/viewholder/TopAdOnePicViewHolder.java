/*
 * Binds an ad feed item into a row with one picture, a title, a tag, a source label, an ad logo
 * and an unlike button. The constructor caches the child views and styles the title once. bindData
 * then rewrites each of these views from the INewsItemModel, and does nothing when the item is
 * null.
 */
package com.teltetec.news.list.adapter.viewholder;

import com.alneria.util.CommonLogger;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

public class TopAdOnePicViewHolder extends AbstractAdViewHolder {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView sourceView;
    private ImageView picView;
    private TextView tagView;
    private ImageView unlikeView;
    private RelativeLayout unlikeLayout;
    private View adLogoRoot;
    private ImageView adLogoView;

    public TopAdOnePicViewHolder(View itemView) {
        super(itemView);

        rootLayout = itemView.findViewById(R.id.root_view);
        titleView = itemView.findViewById(R.id.tv_news_title);
        sourceView = itemView.findViewById(R.id.tv_news_from);
        picView = itemView.findViewById(R.id.img_one_pic);
        tagView = itemView.findViewById(R.id.tv_news_tag);
        unlikeView = itemView.findViewById(R.id.img_unlike);
        unlikeLayout = itemView.findViewById(R.id.rel_news_unlike);

        styleTitle(titleView);

        divider = itemView.findViewById(R.id.divider);
        adLogoRoot = itemView.findViewById(R.id.fl_ad_logo_root);
        adLogoView = itemView.findViewById(R.id.iv_ad_logo);
    }

    @Override
    public void bindData(final INewsItemModel item, final int position) {
        // Unlike the general feed holders, this one binds the ad logo for every non-null item
        // without checking isAdItem. The debug line logs the title under the adLogo tag.
        if (item != null) {
            CommonLogger.logDebugWithTag("adLogo", "ad =" + item.iGetTitle());
            bindAdLogo(adLogoRoot, adLogoView, item.iGetAdSourceLogoDrawable());

            // This listener is rebuilt on each bind with the current item and position. It checks
            // the listener field only when the click happens.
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

            // Only the URL at index 0 is used. A null or empty list gets the news2345_dcdcdc
            // color, so the picture slot is written on every bind.
            List<String> pics = item.iGetImageUrlList();
            if (pics != null && pics.size() > 0) {
                ImageLoader.loadWithDefault(picView.getContext(), picView, pics.get(0));
            } else {
                ImageLoader.loadColor(picView.getContext(), picView, R.color.news2345_dcdcdc);
            }

            // The tag color still follows isAdItem here: news2345_999999 for ads and
            // news2345_ff5040 otherwise. A null or empty tag hides the label.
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

            // The source label is hidden for a null or empty source, so text from a previous bind
            // is not left visible.
            if (!TextUtils.isEmpty(item.iGetSource())) {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(item.iGetSource());
            } else {
                sourceView.setVisibility(View.GONE);
            }
        }
    }
}
