package com.teltetec.news.list.adapter.viewholder;

import android.view.View;

import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.beltemex.widget.recycler.manager.ItemProvider;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * Row provider of the feed's jokes, joke ads and detail-feed rows: a tap on the row goes to
 * onItemClick.
 */
public abstract class NewsFeedItem extends ItemProvider<INewsItemModel> {

    @Override
    public void onBind(final BaseViewHolder<INewsItemModel> holder, final INewsItemModel item, final int position) {
        if (holder == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, item, position);
            }
        });
    }

    protected void onItemClick(BaseViewHolder<INewsItemModel> holder, INewsItemModel item, int position) {
    }
}
