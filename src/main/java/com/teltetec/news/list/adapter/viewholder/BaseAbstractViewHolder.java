/*
 * A RecyclerView holder base whose subclasses fill their views from one data object of type T.
 */
package com.teltetec.news.list.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public abstract class BaseAbstractViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseAbstractViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
