/*
 * Binds a news row with one picture: a title, tag, source, news icon, an unlike button, an ad logo
 * for ad items and a download bar for download ads. bindData sets or hides each of these for every
 * item. As a result, a recycled row never keeps the previous item's picture, logo, tag, source or
 * download bar.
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
 * 垂直列表 - 一张图样式
 */
public class OnePicViewHolder extends AbstractNewsViewHolder<INewsItemModel> {
    private RelativeLayout rootView;
    private TextView titleView;
    private TextView sourceView;
    private TextView tagView;
    private ImageView onePicImg;
    private ImageView unlikeIcon;
    private RelativeLayout unlikeLayout;
    private LinearLayout downloadLayout;
    private View adLogoRoot;
    private ImageView adLogoImg;

    public OnePicViewHolder(View view) {
        super(view);
        rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        titleView = (TextView) view.findViewById(R.id.tv_news_title);
        sourceView = (TextView) view.findViewById(R.id.tv_news_from);
        onePicImg = (ImageView) view.findViewById(R.id.img_one_pic);
        tagView = (TextView) view.findViewById(R.id.tv_news_tag);
        unlikeIcon = (ImageView) view.findViewById(R.id.img_unlike);
        unlikeLayout = (RelativeLayout) view.findViewById(R.id.rel_news_unlike);
        downloadLayout = (LinearLayout) view.findViewById(R.id.rel_download);
        styleTitle(titleView);
        divider = view.findViewById(R.id.divider);

        adLogoRoot = view.findViewById(R.id.fl_ad_logo_root);
        adLogoImg = (ImageView) view.findViewById(R.id.iv_ad_logo);
    }

    @Override
    public void bindData(final INewsItemModel item, int position) {
        if (item == null) {
            return;
        }
        // Ad items get their source logo drawable through bindAdLogo, plus a debug log line tagged
        // adLogo that carries the title. For any other item the logo area is hidden.
        if (FeedItemTypeHelper.isAdItem(item)) {
            CommonLogger.logDebugWithTag("adLogo", "ad =" + item.iGetTitle());
            bindAdLogo(adLogoRoot, adLogoImg, item.iGetAdSourceLogoDrawable());
        } else {
            adLogoRoot.setVisibility(View.GONE);
        }
        // The handler is replaced on every bind so that it captures the current item and position;
        // the unlike icon is passed as the view argument.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeIcon, item, position);
                }
            }
        });
        FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeIcon, item);
        loadNewsIcon(item.iGetNewsIcon());

        FeedItemTypeHelper.bindTitle(titleView, item);

        // Only the first URL in the list is used. With a null or empty list, a plain colour is
        // loaded into the image instead, which also replaces any picture left from the previous
        // item bound to this row.
        List<String> imgsList = item.iGetImageUrlList();
        if (imgsList != null && imgsList.size() > 0) {
            String imgUrl = imgsList.get(0);
            ImageLoader.loadWithDefault(onePicImg.getContext(), onePicImg, imgUrl);
        } else {
            ImageLoader.loadColor(onePicImg.getContext(), onePicImg, R.color.news2345_dcdcdc);
        }

        // Tag colours differ by kind: ads get news2345_999999 and other items get news2345_ff5040,
        // and the tag is hidden when its text is empty.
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

        // The source line is hidden when empty, so a recycled row does not keep the previous
        // source.
        if (!TextUtils.isEmpty(item.iGetSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(item.iGetSource());
        } else {
            sourceView.setVisibility(View.GONE);
        }

        //下载view
        if (item.iIsDownloadAd()) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }
}
