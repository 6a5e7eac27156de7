/*
 * Shows search suggestions in a RecyclerView and colors the first occurrence of the typed keyword
 * inside each suggestion. setKeyword sets the keyword that binding reads, and setData and clear
 * manage the suggestion list. A tap on a row passes the suggestion text to the
 * OnSearchAssociateClickCallback given at construction.
 */
package com.beltemex.search.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.search.bean.SearchAssociateEntity;
import com.alneria.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想
 *
 */

public class SearchAssociateAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; setData stores the caller's own list, so clear empties that list too.
     */
    private List<SearchAssociateEntity> entities;

    private OnSearchAssociateClickCallback clickCallback;

    private LayoutInflater inflater;

    private String highlightKeyword;

    public SearchAssociateAdapter(OnSearchAssociateClickCallback clickCallback) {
        entities = new ArrayList<>();
        this.clickCallback = clickCallback;
        // The inflater comes from the application context, not from the parent view.
        inflater = LayoutInflater.from(CommonUtil.getApplication());
    }

    /**
     * Null or empty keywords are ignored, so the previous highlight keyword stays in use.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            this.highlightKeyword = keyword;
        }
    }

    public void clear() {
        if (entities != null) {
            entities.clear();
        }
    }

    @Override
    public int getItemCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (position < 0) {
            return;
        }
        if (entities != null && position < entities.size()) {
            if (viewHolder instanceof AssociateViewHolder) {
                final SearchAssociateEntity item = entities.get(position);
                ((AssociateViewHolder) viewHolder).bind(item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.news2345_item_search_associate, viewGroup, false);
        return new AssociateViewHolder(view);
    }


    class AssociateViewHolder extends RecyclerView.ViewHolder {
        private TextView wordView;
        private View rootView;
        private View divider;
        private ImageView icon;

        public AssociateViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.tv_associate_word);
            rootView = itemView.findViewById(R.id.ll_associate_root);
            divider = itemView.findViewById(R.id.v_associate_line);
            icon = itemView.findViewById(R.id.iv_associate_icon);
        }

        public void bind(final SearchAssociateEntity entity) {
            // A null entity or empty suggestion clears the text and the click listener.
            if (entity != null && !TextUtils.isEmpty(entity.suggestWord)) {
                SpannableString span = new SpannableString(entity.suggestWord);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.news2345_search_hot_index_color));
                try {
                    if (!TextUtils.isEmpty(highlightKeyword)) {
                        // Only the first occurrence is colored; for example, keyword "ab" in
                        // "xaby" gives index 1 and colors characters 1 to 2. If the keyword is
                        // absent, indexOf returns -1, setSpan throws, the exception is caught, and
                        // the suggestion shows without color.
                        int index = entity.suggestWord.indexOf(highlightKeyword);
                        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of the span
                        // take the color, but not text added at its end.
                        span.setSpan(foregroundColorSpan, index, index + highlightKeyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wordView.setText(span);


                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickCallback != null) {
                            // Passes the full suggestion text, not the typed keyword.
                            clickCallback.onClickSearchAssociate(entity.suggestWord);
                        }
                    }
                });
            } else {
                wordView.setText(null);
                rootView.setOnClickListener(null);
            }
        }
    }

    public interface OnSearchAssociateClickCallback {
        void onClickSearchAssociate(String keyword);
    }

    /**
     * Stores the reference without copying it; a null list gives zero items and makes clear do
     * nothing.
     */
    public void setData(List<SearchAssociateEntity> source) {
        entities = source;
    }
}
