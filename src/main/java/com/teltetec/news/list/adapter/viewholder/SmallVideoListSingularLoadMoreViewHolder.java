/*
 * Looks up the root view and the tips text view of a load-more row once, at construction, and
 * stores them in fields for use by the holder.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.news.list.model.INewsItemModel;

public class SmallVideoListSingularLoadMoreViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private View rootView;
    private TextView tipsTv;

    public SmallVideoListSingularLoadMoreViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.fr_root);
        tipsTv = (TextView) itemView.findViewById(R.id.tv_tips);
    }

    @Override
    public void bindData(final INewsItemModel item, int position) {

    }
}
