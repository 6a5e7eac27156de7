/*
 * Holds the load-more row shown inside an embedded short-video list. It looks up the root, title
 * and arrow views once at construction and keeps them as fields. Binding leaves these views
 * unchanged.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * 列表内嵌短视频的加载更多样式
 */
public class MixedInsertSmallVideoLoadMoreViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private ViewGroup rootView;
    private TextView titleView;
    private ImageView arrowView;

    public MixedInsertSmallVideoLoadMoreViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        titleView = itemView.findViewById(R.id.title_tv);
        arrowView = itemView.findViewById(R.id.arrow_iv);
    }

    @Override
    public void bindData(INewsItemModel item, int position) {

    }
}
