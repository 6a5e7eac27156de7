package com.teltetec.detail.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltemex.main.daily.ui.item.ItemClickCallback;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.beltemex.widget.recycler.manager.ItemProvider;

/**
 * A list row of one view type drawn from a data-bound layout: the row is inflated with its binding,
 * and each bind hands the binding to onBindItem, then runs its bindings at once. A tap on the row
 * goes to the item callback with the row's item and position.
 */
public abstract class BaseBindingItem<T, B extends ViewDataBinding> extends ItemProvider<T> {

    protected ItemClickCallback<T> itemCallback;

    public BaseBindingItem(ItemClickCallback<T> itemCallback) {
        this.itemCallback = itemCallback;
    }

    public abstract int getLayoutId();

    @Override
    public View getLayoutView(ViewGroup parent) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getLayoutId(), parent, false);
        return binding.getRoot();
    }

    @Override
    public void onBind(BaseViewHolder<T> holder, T item, int position) {
        B binding = DataBindingUtil.getBinding(holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (itemCallback != null) {
                itemCallback.itemClickCallback(v, item, position);
            }
        });
        onBindItem(binding, item, holder, position);
        if (binding != null) {
            binding.executePendingBindings();
        }
    }

    protected abstract void onBindItem(B binding, T bean, BaseViewHolder<T> holder, int position);
}
