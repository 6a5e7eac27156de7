/*
 * Shows a labelled two-column grid of hot words from the model. A hot word tap is reported to the
 * listener as a click on the whole model.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.news.list.adapter.HotWordAdapter;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.model.INewsItemModel;

public class HotWordViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private LinearLayout rootView;

    private TextView topSpaceView;
    private TextView labelView;
    private RecyclerView hotWordList;
    private HotWordAdapter adapter;

    private Context context;

    /**
     * The context passed in is used for the grid layout manager and the adapter, not the item
     * view's context.
     */
    public HotWordViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        topSpaceView = (TextView) itemView.findViewById(R.id.tv_top_space);
        divider = itemView.findViewById(R.id.tv_bottom_space);
        labelView = (TextView) itemView.findViewById(R.id.tv_hot_label);
        hotWordList = (RecyclerView) itemView.findViewById(R.id.news2345_rec_hot_word);
        labelView.getPaint().setFakeBoldText(true);
    }

    /**
     * Only bindData runs; bindItemClick is not called for this row.
     */
    @Override
    public void bindItem(final INewsItemModel model, final int position) {
        bindData(model, position);
    }

    @Override
    public void bindData(final INewsItemModel model, int position) {

        // A new layout manager and a new adapter are created on every bind, replacing the ones
        // from the previous bind.
        hotWordList.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new HotWordAdapter(context);
        adapter.setOnItemClickListener(new HotWordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, HotWordModel hotWord, int position) {
                // The position passed here is the hot word's position within the grid, which
                // shadows the outer row position.
                listener.onItemClick(view, model, position);
            }
        });
        hotWordList.setAdapter(adapter);
        hotWordList.setFocusableInTouchMode(false);
        hotWordList.requestFocus();
        // If the model is null, the grid stays empty after the clear.
        adapter.clear();
        if (model != null) {
            adapter.addAll(model.iGetHotWords());
        }
    }
}
