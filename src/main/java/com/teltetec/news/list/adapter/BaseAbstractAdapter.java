/*
 * A generic RecyclerView adapter base that keeps an in-memory list and hands each position's item
 * to a BaseAbstractViewHolder through bindData. Subclasses supply onCreateViewHolder. The mutators
 * (clear, add, addAll, insert, insertAll) change the list first and then send the matching range
 * notification, so only the affected rows are updated. getItem returns null for positions outside
 * the list, so holders can receive null.
 */
package com.teltetec.news.list.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;

import com.zensanor.commonlib.CommonUtil;
import com.teltetec.news.list.adapter.viewholder.BaseAbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAbstractAdapter<T> extends RecyclerView.Adapter<BaseAbstractViewHolder<T>> {
    protected final Context context;
    protected final LayoutInflater inflater;

    /**
     * getItems returns this same list object, so changes made through it skip the notify calls
     * that the mutators below make.
     */
    protected List<T> items = new ArrayList<>();

    public BaseAbstractAdapter(Context context) {
        this.context = context;
        // The inflater uses the context from CommonUtil, not the one passed in.
        inflater = LayoutInflater.from(CommonUtil.getApplication());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAbstractViewHolder<T> holder, int position) {
        if (holder != null) {
            holder.bindData(getItem(position));
        }
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * get size of items: T
     */
    public final int getSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * get item: T , it's null if position out of bounds.
     */
    public T getItem(int position) {
        // Positions are checked against the current size: with 3 items, both 3 and -1 return null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public Context getContext() {
        return context;
    }

    public void clear() {
        // The size is read before clearing because it gives the removed range; after clear() it
        // would be 0 and nothing would be reported.
        int size = items.size();
        if (size > 0) {
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public void addAll(List<T> list) {
        insertAll(list, items.size());
    }

    public void add(T entity) {
        insert(entity, items.size());
    }

    @Override
    public int getItemCount() {
        return getSize();
    }

    public void insert(T entity, int position) {
        // A position equal to the size appends. A position outside 0..size is ignored with no
        // notification.
        if (position >= 0 && position <= items.size()) {
            items.add(position, entity);
            notifyItemInserted(position);
        }
    }

    public void insertAll(List<T> newItems, int position) {
        // Null or empty lists and bad positions are dropped, so a zero-length insert is never
        // reported.
        if (position >= 0 && position <= items.size() && newItems != null && newItems.size() > 0) {
            items.addAll(position, newItems);
            notifyItemRangeInserted(position, newItems.size());
        }
    }
}
