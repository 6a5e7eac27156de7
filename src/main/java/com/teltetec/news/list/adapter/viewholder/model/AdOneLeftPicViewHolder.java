/*
 * Binds one ad item into views that are found once in the constructor. Each bind sets or resets
 * every view, because a recycled holder would otherwise still show content from its earlier item.
 */
package com.teltetec.news.list.adapter.viewholder.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.beltemex.widget.fontsize.textview.NormalScalableTextView;
import com.teltetec.news.list.adapter.viewholder.AbstractAdViewHolder;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * 单图广告ViewHolder：标题、来源、图片及下载标识
 */

public class AdOneLeftPicViewHolder extends AbstractAdViewHolder {

    private NormalScalableTextView titleView;
    private TextView sourceView;
    private LinearLayout downloadLayout;
    private ImageView picView;

    public AdOneLeftPicViewHolder(View itemView) {
        super(itemView);
        titleView = (NormalScalableTextView) itemView.findViewById(R.id.tv_news_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_from);
        downloadLayout = (LinearLayout) itemView.findViewById(R.id.rel_download);
        picView = (ImageView) itemView.findViewById(R.id.img_one_pic);
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {
        // With a null model the views keep whatever the last bind set.
        if (model == null) {
            return;
        }
        // With an empty title the view is cleared, so no text from an earlier bind remains.
        if (!TextUtils.isEmpty(model.iGetTitle())) {
            titleView.setText(model.iGetTitle());
        } else {
            titleView.setText("");
        }
        // Only the first image URL is used; with no URLs the picture is filled with a solid
        // placeholder color.
        List<String> urlList = model.iGetBigImageUrl();
        if (urlList != null && urlList.size() > 0) {
            ImageLoader.loadWithDefault(picView.getContext(), picView, urlList.get(0));
        } else {
            ImageLoader.loadColor(picView.getContext(), picView, R.color.news2345_dcdcdc);
        }
        // The source row is hidden when there is no source, so the empty view takes no space.
        if (!TextUtils.isEmpty(model.iGetSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(model.iGetSource());
        } else {
            sourceView.setVisibility(View.GONE);
        }
        // The download badge follows iIsDownloadAd on every bind, so a recycled holder does not
        // keep it from a download ad.
        if (model.iIsDownloadAd()) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }
}
