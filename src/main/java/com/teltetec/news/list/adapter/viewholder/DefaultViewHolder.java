/*
 * A placeholder row that shows no content and collapses its height to zero, or to one pixel at
 * position 0.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;

import com.teltetec.news.list.model.INewsItemModel;

public class DefaultViewHolder extends AbstractNewsViewHolder<INewsItemModel> {
    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(INewsItemModel model, int position) {
        // The height is changed directly on the existing layout params. If the item view or its
        // params are null, the row is left unchanged.
        if(itemView != null && itemView.getLayoutParams() != null){
            if(position == 0){
                itemView.getLayoutParams().height = 1;
            }else{
                itemView.getLayoutParams().height = 0;
            }
        }
    }
}
