/*
 * Shows news models as rows that are all built as ModelHorizontalViewHolder from one layout.
 * replaceItems copies the given models into the adapter's own list and refreshes every row, while
 * removeItem deletes one entry and animates its removal. On each bind, the holder gets the shared
 * listener, a red-package guide image in the row gets the model if the row has one, and then the
 * holder binds a non-null model.
 */
package com.teltetec.news.list.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.widget.NewUserGuildImageView;
import com.teltetec.news.list.adapter.viewholder.AbstractNewsViewHolder;
import com.teltetec.news.list.adapter.viewholder.ModelHorizontalViewHolder;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.ArrayList;
import java.util.List;

public class ModelNewsHorizontalAdapter extends RecyclerView.Adapter<AbstractNewsViewHolder<INewsItemModel>>  {

    /**
     * Null until the first replaceItems, and getItemCount reports 0 until then.
     */
    private List<INewsItemModel> items;
    private OnNewsListListener<INewsItemModel> listener;

    public void setListener(OnNewsListListener listener) {
        this.listener = listener;
    }

    public void removeItem(int position) {
        // Positions at or past the list size are ignored.
        if (items != null && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are rebound so their holders get their new index. For
            // example, removing position 1 from 5 items leaves 4, and positions 1 through 3 are
            // rebound (4 - 1 = 3).
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractNewsViewHolder<INewsItemModel> viewHolder, int i) {
        if (viewHolder == null) return;
        // The listener is set before bindItem so the holder can use it while binding.
        viewHolder.setListener(listener);
        if (items != null) {
            INewsItemModel model = items.get(i);
            // The guide view is looked up by id and is absent from some layouts, in which case it
            // is skipped.
            NewUserGuildImageView guildView = (NewUserGuildImageView)viewHolder.getView(R.id.img_news_guid_red_pkg);
            if (guildView != null) guildView.bindModel(model);
            if(model != null) {
                viewHolder.bindItem(model, i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public AbstractNewsViewHolder<INewsItemModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(CommonUtil.getApplication());
        View view = inflater.inflate(R.layout.news2345_item_model_horizontal, parent, false);
        return new ModelHorizontalViewHolder(view);
    }

    public void replaceItems(List<? extends INewsItemModel> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The adapter's own list is cleared and refilled, so later changes to the caller's list do
        // not reach it.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
