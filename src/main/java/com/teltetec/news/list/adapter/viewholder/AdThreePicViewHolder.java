/*
 * Binds a three-image feed item into a list row: ad logo, dislike button, icon, title, three image
 * slots, tag, source and download badge. Child views are found once in the constructor, and
 * bindData rewrites each of them from the INewsItemModel on every bind so recycled rows show
 * nothing from their previous item. Image slots map one-to-one to the first three URLs in the
 * model's image list, and missing URLs fall back to a flat color resource. A null model skips
 * binding entirely.
 */
package com.teltetec.news.list.adapter.viewholder;

import com.alneria.util.CommonLogger;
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

import java.util.List;

/**
 * 新闻列表页三视图广告卡片
 */
public class AdThreePicViewHolder extends AbstractAdViewHolder {

    private static final int IMAGE_COUNT = 2;

    /**
     * 根布局
     */
    private LinearLayout rootView;
    /**
     * 广告标题
     */
    private TextView titleView;
    /**
     * 广告第一张图片
     */
    private ImageView image1;
    /**
     * 广告第二张图片
     */
    private ImageView image2;
    /**
     * 广告第三张图片
     */
    private ImageView image3;
    /**
     * 广告标签
     */
    private TextView tagView;
    /**
     * 广告来源
     */
    private TextView sourceView;

    /**
     * 新闻"不喜欢"按钮的容器
     */
    private RelativeLayout unlikeLayout;
    /**
     * 新闻"不喜欢"按钮
     */
    private ImageView unlikeIcon;



    /**
     * 下载类广告标识布局
     */
    private LinearLayout downloadLayout;
    // 广告来源Logo
    private View adLogoRoot;
    private ImageView adLogoView;
    /**
     * Every view is looked up here once; the casts require the layout to use these view types for
     * these ids or construction fails with ClassCastException.
     */
    public AdThreePicViewHolder(View itemView) {
        super(itemView);
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        image1 = (ImageView) itemView.findViewById(R.id.img_item1);
        image2 = (ImageView) itemView.findViewById(R.id.img_item2);
        image3 = (ImageView) itemView.findViewById(R.id.img_item3);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        unlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike);
        downloadLayout = (LinearLayout) itemView.findViewById(R.id.rel_download);
        styleTitle(titleView);
        divider = itemView.findViewById(R.id.divider);
        adLogoRoot = itemView.findViewById(R.id.fl_ad_logo_root);
        adLogoView = itemView.findViewById(R.id.iv_ad_logo);
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {

        // A null model binds nothing, leaving the views as the previous bind left them.
        if (model != null) {
            // The logo is bound only for ad items; other items hide its root explicitly, since the
            // holder may have shown an ad before.
            if (FeedItemTypeHelper.isAdItem(model)) {
                // 广告Logo
                CommonLogger.logDebugWithTag("adLogo","ad ="+model.iGetTitle());
                bindAdLogo(adLogoRoot, adLogoView, model.iGetAdSourceLogoDrawable());
            } else {
                adLogoRoot.setVisibility(View.GONE);
            }
            // A fresh handler per bind captures the current model and position; listener is looked
            // up when clicked, so a missing listener just ignores the tap.
            unlikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnLikeClick(unlikeIcon, model, position);
                    }
                }
            });
            FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeIcon, model);

            // 图标
            loadNewsIcon(model.iGetNewsIcon());
            // 标题
            FeedItemTypeHelper.bindTitle(titleView, model);

            // 图片
            List<String> images = model.iGetImageUrlList();
            // Example: one URL loads into image1 while image2 and image3 get the color; a null
            // list sets all three to the color.
            if (images != null) {
                if (images.size() > 0) {
                    String image_item1_url = images.get(0);
                    ImageLoader.loadWithDefault(image1.getContext(), image1, image_item1_url);
                } else {
                    ImageLoader.loadColor(image1.getContext(), image1, R.color.news2345_dcdcdc);
                }

                if (images.size() > 1) {
                    String image_item2_url = images.get(1);
                    ImageLoader.loadWithDefault(image2.getContext(), image2, image_item2_url);
                } else {
                    ImageLoader.loadColor(image2.getContext(), image2, R.color.news2345_dcdcdc);
                }

                if (images.size() > 2) {
                    String image_item3_url = images.get(2);
                    ImageLoader.loadWithDefault(image3.getContext(), image3, image_item3_url);
                } else {
                    ImageLoader.loadColor(image3.getContext(), image3, R.color.news2345_dcdcdc);
                }
            } else {
                ImageLoader.loadColor(image1.getContext(), image1, R.color.news2345_dcdcdc);
                ImageLoader.loadColor(image2.getContext(), image2, R.color.news2345_dcdcdc);
                ImageLoader.loadColor(image3.getContext(), image3, R.color.news2345_dcdcdc);
            }
            // 广告标签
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
            // 广告描述、新闻来源
            if (!TextUtils.isEmpty(model.iGetSource())) {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(model.iGetSource());
            } else {
                sourceView.setVisibility(View.GONE);
            }
            // 是不是下载类新闻
            if (model.iIsDownloadAd()) {
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.GONE);
            }
        }
    }

}
