package com.beltemex.widget.recycler.manager;

import android.view.View;
import android.view.ViewGroup;

import com.beltemex.widget.recycler.holder.BaseViewHolder;

/**
 * Builds and binds the rows of one view type for a BaseMultipleAdapter
 * (registered with addItemType).
 */
public abstract class ItemProvider<T> {

    /**
     * The row view, made for the given parent and not attached to it.
     */
    public abstract View getLayoutView(ViewGroup parent);

    /**
     * Runs before onBind on every bind.
     */
    public void preOnBind(BaseViewHolder<T> holder, T item, int position) {
    }

    public abstract void onBind(BaseViewHolder<T> holder, T item, int position);
}
