/*
 * Keeps references to the row's root layout and two divider views, looked up once in the
 * constructor so later binds reuse them without repeated findViewById calls.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.beltemex.R;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * The generic argument ties this holder to INewsItemModel rows, the same model type the other list
 * holders bind.
 */
public class ReadSignViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private RelativeLayout rootView;
    private View divider1;
    private View divider2;

    public ReadSignViewHolder(View itemView) {
        super(itemView);
        rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        divider1 = itemView.findViewById(R.id.divider1);
        divider2 = itemView.findViewById(R.id.divider2);
    }

    @Override
    public void bindData(final INewsItemModel item, int position) {

    }
}
