/*
 * Shows hot search words as a ranked RecyclerView list that uses one layout for every item. Words
 * come from setData or addWord, and removeAt can remove them. Each holder shows the word, its
 * 1-based rank, a divider on odd ranks and an optional tag image loaded with Glide. Taps go to the
 * OnHotSearchClickCallback given at construction, together with the position the item had when it
 * was bound.
 */
package com.beltemex.search.adapter;

import android.graphics.drawable.ColorDrawable;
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
import com.beltemex.search.bean.HotWord;
import com.bumptech.glide.Glide;
import com.alneria.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜列表
 *
 */

public class HotSearchAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; setData replaces it with the caller's own list, so removeAt and addWord then
     * change that list.
     */
    private List<HotWord> hotWords;

    private OnHotSearchClickCallback clickCallback;

    private LayoutInflater inflater;

    public HotSearchAdapter(OnHotSearchClickCallback clickCallback) {
        hotWords = new ArrayList<>();
        this.clickCallback = clickCallback;
        // The inflater comes from the application context, not from the parent view.
        inflater = LayoutInflater.from(CommonUtil.getApplication());
    }

    private static final int VIEW_TYPE_HOT = 2;
    private static final int VIEW_TYPE_TAG = 2;

    /**
     * Negative or out-of-range indices are ignored; only the backing list changes.
     */
    public void removeAt(int index) {
        if (hotWords != null && index >= 0 && index < hotWords.size()) {
            hotWords.remove(index);
        }
    }

    @Override
    public int getItemCount() {
        return hotWords != null ? hotWords.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (position < 0) {
            return;
        }
        if (hotWords != null && position < hotWords.size()) {
            if (viewHolder instanceof HotSearchViewHolder) {
                // Holders are kept out of recycling; bind sets bold text and the highlight color
                // for ranks 1 and 2 but never resets them, so a reused holder would carry that
                // styling to other ranks.
                viewHolder.setIsRecyclable(false);
                final HotWord item = hotWords.get(position);
                ((HotSearchViewHolder) viewHolder).bind(item, position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.news2345_item_search_hot_search, viewGroup, false);
        return new HotSearchViewHolder(view);
    }


    public void addWord(HotWord word) {
        if (hotWords != null && word != null) {
            hotWords.add(word);
        }
    }

    class HotSearchViewHolder extends RecyclerView.ViewHolder {
        private TextView wordView;
        private View rootView;
        private TextView indexView;
        private ImageView tagIcon;
        private View divider;

        public HotSearchViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.tv_search_hot_word);
            rootView = itemView.findViewById(R.id.ll_search_hot_root);
            indexView = itemView.findViewById(R.id.tv_search_hot_index);
            tagIcon = itemView.findViewById(R.id.iv_search_hot_tag);
            divider = itemView.findViewById(R.id.v_search_hot_line);
        }

        public void bind(final HotWord word, final int position) {
            if (word == null) {
                return;
            }
            // An empty word leaves the text and the click listener as they were.
            if (!TextUtils.isEmpty(word.hotWord)) {
                wordView.setText(word.hotWord);

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickCallback != null) {
                            // Passes the position captured when the row was bound.
                            clickCallback.onClickHotSearch(word, position);
                        }
                    }
                });
            }
            // The rank shown is the position plus one: positions 0 and 1 give ranks 1 and 2, which
            // get bold text and the highlight color.
            int realIndex = position + 1;
            indexView.setText(realIndex + "");
            if (realIndex <= 2) {
                indexView.getPaint().setFakeBoldText(true);
                indexView.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.news2345_search_hot_index_color));
            }
            // Position 0 gives rank 1, so its divider is shown; position 1 gives rank 2, so its
            // divider is hidden.
            if (realIndex % 2 == 1) { //奇数
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(word.hintImg)) {
                tagIcon.setVisibility(View.VISIBLE);
                // The same white drawable is shown while the image loads and if loading fails.
                ColorDrawable errorDrawable = new ColorDrawable(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.news2345_ffffff));
                Glide.with(tagIcon.getContext()).load(word.hintImg).placeholder(errorDrawable).error(errorDrawable).into(tagIcon);
            } else {
                tagIcon.setVisibility(View.GONE);
            }

        }
    }

    public interface OnHotSearchClickCallback {
        void onClickHotSearch(HotWord word, int position);
    }

    /**
     * Keeps the reference without copying it; a null list makes getItemCount return 0 and binding
     * skip every item.
     */
    public void setData(List<HotWord> source) {
        hotWords = source;
    }
}
