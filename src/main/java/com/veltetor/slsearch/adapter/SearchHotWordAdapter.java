/*
 * Shows hot words in a RecyclerView from a private copy of HotWordsEntity items, each row a single
 * title text. setData replaces the copy and redraws all rows; onBindViewHolder sets the title and
 * a click handler that passes the entity and the holder's current position to the listener given
 * at construction, which may be null.
 */
package com.veltetor.slsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.browser.R;
import com.veltetor.slsearch.bean.HotWordsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words on the url-entry page; a tap goes to the listener with the word and its position.
 */
public class SearchHotWordAdapter extends RecyclerView.Adapter<SearchHotWordAdapter.Holder> {
    private final Context context;
    private final OnHotWordClickListener listener;
    private final List<HotWordsEntity> data = new ArrayList<>();

    public SearchHotWordAdapter(Context context, OnHotWordClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the list, so the caller may reuse its own; the full notify rebinds every row.
     */
    public void setData(List<HotWordsEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_hot_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final HotWordsEntity entity = data.get(position);
        holder.title.setText(entity.title);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time rather than bind time, so it matches where
                // the holder is when tapped; it is RecyclerView.NO_POSITION (-1) if the holder is
                // being removed.
                listener.onClickHotWord(entity, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_hot_word);
        }
    }

    public interface OnHotWordClickListener {
        void onClickHotWord(HotWordsEntity entity, int position);
    }
}
