/*
 * Base for ad list rows. It turns on ad click handling, so the shared bindItem passes clicks to
 * bindItemClick instead of setting a plain row listener. When the model's ad click registration
 * calls back, the list listener is told first and then the onAdClicked hook runs.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;

import com.beltemex.ad.callback.IBusinessAdClickCallback;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * 广告viewholder
 */

public abstract class AbstractAdViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    public AbstractAdViewHolder(View view) {
        super(view);
    }

    @Override
    protected boolean isAdClickEnabled() {
        return true;
    }

    @Override
    void bindItemClick(final INewsItemModel model, final int position) {
        if (model == null) {
            return;
        }
        model.registerAdClickListener(itemView, getClickViews(), new IBusinessAdClickCallback() {

            @Override
            public void onClickAd() {
                if (listener != null) {
                    listener.onItemClick(itemView, model, position);
                }
                onAdClicked(itemView, model, position);

            }
        });
    }

    // 注册广告点击的视图，供子类扩展
    protected List<View> getClickViews() {
        return null;
    }

    // 广告回调

    protected void onAdClicked(View item, INewsItemModel model, int position) {

    }
}
