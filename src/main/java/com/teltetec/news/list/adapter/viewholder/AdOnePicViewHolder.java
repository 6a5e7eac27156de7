/*
 * Binds a single-picture ad row. The constructor looks up the title, source, picture, tag, unlike,
 * download and ad logo views once and styles the title. Each bindData call fills these views from
 * the model. It shows the ad source logo only for items FeedItemTypeHelper treats as ads and hides
 * optional views whose values are missing. The unlike button reports to the base listener, and row
 * clicks take the base class's ad click path.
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
 * ad one pic view holder
 */


public class AdOnePicViewHolder extends AbstractAdViewHolder {

    private RelativeLayout rootView;
    private TextView titleText;
    private TextView sourceText;
    private ImageView pictureImage;
    private TextView tagText;
    private ImageView  unlikeIcon;
    private RelativeLayout unlikeLayout;
    private LinearLayout downloadLayout;
    private View adLogoRoot;
    private ImageView adLogo;


    public AdOnePicViewHolder(View view) {
        super(view);
        rootView = view.findViewById(R.id.root_view);
        titleText = view.findViewById(R.id.tv_news_title);
        sourceText = view.findViewById(R.id.tv_news_from);
        pictureImage = view.findViewById(R.id.img_one_pic);
        tagText = view.findViewById(R.id.tv_news_tag);
        unlikeIcon = view.findViewById(R.id.img_unlike);
        unlikeLayout = view.findViewById(R.id.rel_news_unlike);
        downloadLayout = view.findViewById(R.id.rel_download);
        styleTitle(titleText);
        // Sets the shared divider so that hideDivider can act on it.
        divider = view.findViewById(R.id.divider);
        adLogoRoot = view.findViewById(R.id.fl_ad_logo_root);
        adLogo = view.findViewById(R.id.iv_ad_logo);
    }


    @Override
    public void bindData(final INewsItemModel model, final int position) {
        if (model == null) {
            return;
        }
        // Non-ad items hide the logo container. No null check is made here, so the layout must
        // contain fl_ad_logo_root.
        if (FeedItemTypeHelper.isAdItem(model)) {
            CommonLogger.logDebugWithTag("adLogo", "ad =" + model.iGetTitle());
            bindAdLogo(adLogoRoot, adLogo, model.iGetAdSourceLogoDrawable());
        } else {
            adLogoRoot.setVisibility(View.GONE);
        }

        // Replaced on every bind and captures this bind's model and position.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeIcon, model, position);
                }
            }
        });
        FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeIcon, model);
        // A null or empty icon URL hides the news icon.
        loadNewsIcon(model.iGetNewsIcon());

        FeedItemTypeHelper.bindTitle(titleText, model);

        // Uses the first entry of the general image list, not the big image list. With no URLs,
        // the picture is filled with the dcdcdc color.
        List<String> imageUrls = model.iGetImageUrlList();
        if (imageUrls != null && imageUrls.size() > 0) {
            String imgUrl = imageUrls.get(0);
            ImageLoader.loadWithDefault(pictureImage.getContext(), pictureImage, imgUrl);
        }else {
            ImageLoader.loadColor(pictureImage.getContext(), pictureImage, R.color.news2345_dcdcdc);
        }
        // The tag is hidden when it is empty. Otherwise its color depends on whether the item is
        // an ad, following the same rule as the big-picture holder.
        if (!TextUtils.isEmpty(model.iGetTag())) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(model.iGetTag());
            if (FeedItemTypeHelper.isAdItem(model)) {
                tagText.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            }else {
                tagText.setTextColor(ResourceUtils.getColor(R.color.news2345_ff5040));
            }
        } else {
            tagText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.iGetSource())) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(model.iGetSource());
        }else {
            sourceText.setVisibility(View.GONE);
        }
        // The download group is shown only for download ads.
        if (model.iIsDownloadAd()) {
            downloadLayout.setVisibility(View.VISIBLE);
        }else {
            downloadLayout.setVisibility(View.GONE);
        }
    }
}
