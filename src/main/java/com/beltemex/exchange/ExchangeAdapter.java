/*
 * Grid adapter of withdrawal amounts whose selection state lives in the isSelected flag of the
 * caller's beans. Each cell shows the amount through a string resource, the property detail, and
 * the bean's selected state. A click clears every flag, sets the clicked one, redraws the whole
 * list and then reports the position. Binding the selected item pushes its hint into the optional
 * tips view.
 */
package com.beltemex.exchange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.exchange.bean.ExchangeItemBean;
import com.beltemex.exchange.view.ExchangeSpecialTipsView;

import java.util.List;

/**
 * 提现面额宫格：点选一项后，该项选中，提示区显示该项的说明
 */
public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Shared with the caller; clicks write selection into these beans. A null list only gives a
     * count of 0.
     */
    private final List<ExchangeItemBean> items;
    private final OnItemClickListener listener;
    /**
     * Optional; while it is null, no tips are shown.
     */
    private ExchangeSpecialTipsView tipsView;

    public ExchangeAdapter(List<ExchangeItemBean> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setTipsView(ExchangeSpecialTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_value, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExchangeItemBean item = items.get(position);
        holder.valueView.setText(holder.itemView.getContext().getString(R.string.exchange_item_value, item.getValue()));
        holder.propertyView.setText(item.getPropertyDetail());
        // Taken from the bean each time, so a recycled cell shows the right state.
        holder.itemView.setSelected(item.isSelected);
        // Tips change only when a selected item is bound; with no item selected, the tips view
        // keeps its last state.
        if (item.isSelected) {
            showTips(item);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the bound position can be stale; it is
            // NO_POSITION while the holder is being removed.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            for (ExchangeItemBean bean : items) {
                bean.isSelected = false;
            }
            items.get(adapterPosition).isSelected = true;
            // A full refresh is needed, since the previously selected cell may be anywhere and
            // must redraw unselected.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(adapterPosition);
            }
        });
    }

    private void showTips(ExchangeItemBean item) {
        if (tipsView == null) {
            return;
        }
        // Hidden only when both are null; if one is null, that null is passed to setTips.
        if (item.getHintTitle() == null && item.getHintDetail() == null) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setTips(item.getHintTitle(), item.getHintDetail());
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView valueView;
        final TextView propertyView;

        ViewHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.tv_exchange_item_value);
            propertyView = itemView.findViewById(R.id.tv_exchange_item_property);
        }
    }
}
