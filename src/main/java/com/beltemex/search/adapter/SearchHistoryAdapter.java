/*
 * Lists past search words in a RecyclerView, with a close button on each row. setData, removeAt
 * and clear manage the word list. Binding sets the row text and wires two callbacks on the
 * OnSearchHistoryClickCallback given at construction: a tap on the row passes the word, and a tap
 * on the close button passes the word with its bound index.
 */
package com.beltemex.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录
 *
 */

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; setData keeps the caller's own list, so removeAt and clear change that list.
     */
    private List<String> historyWords;

    private OnSearchHistoryClickCallback clickCallback;

    private LayoutInflater inflater;

    public SearchHistoryAdapter(OnSearchHistoryClickCallback clickCallback) {
        historyWords = new ArrayList<>();
        this.clickCallback = clickCallback;
        // The inflater comes from the application context, not from the parent view.
        inflater = LayoutInflater.from(CommonUtil.getApplication());
    }

    /**
     * Negative or out-of-range indices are ignored; only the list itself changes.
     */
    public void removeAt(int index) {
        if (historyWords != null && index >= 0 && index < historyWords.size()) {
            historyWords.remove(index);
        }
    }

    @Override
    public int getItemCount() {
        return historyWords != null ? historyWords.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (position < 0) {
            return;
        }
        if (historyWords != null && position < historyWords.size()) {
            if (viewHolder instanceof HistoryViewHolder) {
                final String item = historyWords.get(position);
                ((HistoryViewHolder) viewHolder).bind(item, position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.news2345_item_search_history, viewGroup, false);
        return new HistoryViewHolder(view);
    }


    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView closeButton;
        private View rootView;
        private View divider;
        private ImageView icon;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_search_history_text);
            closeButton = itemView.findViewById(R.id.iv_search_history_close);
            rootView = itemView.findViewById(R.id.ll_search_history_root);
            divider = itemView.findViewById(R.id.v_search_history_line);
            icon = itemView.findViewById(R.id.iv_search_history_icon);
        }

        /**
         * The index is fixed when the row is bound; removing earlier items does not update it
         * until the row is bound again.
         */
        public void bind(final String text, final int index) {
            // Empty text clears the text and both listeners.
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickCallback != null) {
                            // The same word and index pair can be handed back to removeAt by the
                            // receiver.
                            clickCallback.onClickHistoryClose(text, index);
                        }
                    }
                });

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickCallback != null) {
                            clickCallback.onClickHistory(text);
                        }
                    }
                });
            } else {
                textView.setText(text);
                closeButton.setOnClickListener(null);
                rootView.setOnClickListener(null);
            }
        }
    }

    public interface OnSearchHistoryClickCallback {
        void onClickHistory(String keyword);

        void onClickHistoryClose(String keyword, int index);
    }

    public void clear() {
        if (historyWords != null) {
            historyWords.clear();
        }
    }

    /**
     * Stores the reference without copying it; a null list gives zero items and makes clear and
     * removeAt do nothing.
     */
    public void setData(List<String> source) {
        historyWords = source;
    }
}
