/*
 * Builds one holder type, OperateGateItemViewHolder from a single layout, for every view type.
 * Each bind gives the holder the adapter's listener before binding a non-null model.
 */
package com.teltetec.news.list.adapter;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.widget.recycler.adapter.BaseMultipleAdapter;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.adapter.viewholder.AbstractNewsViewHolder;
import com.teltetec.news.list.adapter.viewholder.OperateGateItemViewHolder;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.model.INewsItemModel;

public class OperateGateAdapter extends BaseMultipleAdapter<INewsItemModel> {


    /**
     * Null until setListener. Holders get whatever listener is current when they are bound.
     */
    private OnNewsListListener<INewsItemModel> listener;

    public void setListener(OnNewsListListener listener) {
        this.listener = listener;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(CommonUtil.getApplication());
        View view = inflater.inflate(R.layout.news2345_item_operate_gate_item, parent, false);
        return new OperateGateItemViewHolder(view);
    }

    @Override
    public void bindItemData(@NonNull BaseViewHolder holder, INewsItemModel model, int position) {

        if(holder == null) {
            return;
        }
        if (holder instanceof AbstractNewsViewHolder) {
            AbstractNewsViewHolder operateGateViewHolder = (AbstractNewsViewHolder)holder;
            operateGateViewHolder.setListener(this.listener);

            if(model != null) {
                operateGateViewHolder.bindItem(model, position);
            }
        }
    }
}
