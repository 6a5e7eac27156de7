package com.beltemex.widget.recycler.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.beltemex.widget.recycler.manager.IMultipleType;
import com.beltemex.widget.recycler.manager.ItemProvider;

/**
 * Adapter whose items give their view type (IMultipleType). A view type registered with
 * addItemType is made and bound by its ItemProvider; the other types go to
 * onCreateItemViewHolder and bindItemData.
 */
public abstract class BaseMultipleAdapter<T extends IMultipleType> extends BaseAdapter<T> {

    private final SparseArray<ItemProvider<T>> providers = new SparseArray<>();

    public void addItemType(int viewType, ItemProvider<T> provider) {
        providers.put(viewType, provider);
    }

    @Override
    protected boolean isMultipleItemType() {
        return true;
    }

    /**
     * Holder of a row made by a provider.
     */
    protected BaseViewHolder createDefaultViewHolder(View view) {
        return new BaseViewHolder<T>(view);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemProvider<T> provider = providers.get(viewType);
        if (provider != null) {
            return createDefaultViewHolder(provider.getLayoutView(parent));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData(@NonNull BaseViewHolder holder, T item, int position) {
        ItemProvider<T> provider = providers.get(holder.getItemViewType());
        if (provider != null) {
            provider.preOnBind(holder, item, position);
            provider.onBind(holder, item, position);
        } else {
            bindItemData(holder, item, position);
        }
    }
}
