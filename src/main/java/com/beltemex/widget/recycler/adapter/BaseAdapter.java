package com.beltemex.widget.recycler.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.beltemex.widget.recycler.manager.IMultipleType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a list of items, with header views, an empty view and a load-more footer.
 * Adapter positions run: headers, then the items (or the empty view when there are none), then
 * the footer. Positions handed to the hooks and listeners are item positions (without headers).
 * Subclasses make the rows in onCreateItemViewHolder and fill them in bindItemData.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** First view type of the header views; header i has TYPE_HEADER + i. */
    public static final int TYPE_HEADER = 10100;

    public static final int TYPE_FOOTER = 10200;
    /** View type of the load-more footer. */
    public static final int TYPE_LOAD_MORE = 10002;
    /** View type of the empty view. */
    public static final int TYPE_EMPTY = 10003;

    public static final int LOAD_STATE_IDLE = 0;
    public static final int LOAD_STATE_LOADING = 1;
    public static final int LOAD_STATE_FAIL = 2;
    public static final int LOAD_STATE_END = 3;

    protected final List<T> mData = new ArrayList<>();
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View emptyView;

    private LoadMoreView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private int loadState = LOAD_STATE_IDLE;
    private String loadEndText;
    private int preLoadNumber = 1;

    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecoration;
    private OnBindDataListener<T> onBindDataListener;
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapter() {
    }

    public BaseAdapter(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Told of each item bind, after the row is filled.
     */
    public interface OnBindDataListener<T> {
        void onBindViewHolder(T model, int position);
    }

    /**
     * Asked for the next page when the list nears its end.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseAdapter<T> adapter, View view, int position);
    }

    /**
     * The footer row: makes its view and shows the load state in it.
     */
    public abstract static class LoadMoreView {

        public abstract View createView(ViewGroup parent);

        /**
         * @param endText the text given with setLoadMoreEndText, may be null
         */
        public abstract void update(View view, int loadState, String endText);
    }

    /**
     * One line of text: loading, failed (tap to retry), or the end text.
     */
    public static class DefaultLoadMoreView extends LoadMoreView {

        @Override
        public View createView(ViewGroup parent) {
            FrameLayout root = new FrameLayout(parent.getContext());
            int height = (int) (48 * parent.getResources().getDisplayMetrics().density);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            TextView textView = new TextView(parent.getContext());
            textView.setId(R.id.news2345_load_more_text);
            textView.setTextSize(13);
            textView.setTextColor(parent.getResources().getColor(R.color.news2345_999999));
            root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return root;
        }

        @Override
        public void update(View view, int loadState, String endText) {
            TextView textView = view.findViewById(R.id.news2345_load_more_text);
            if (loadState == LOAD_STATE_FAIL) {
                textView.setText(R.string.news2345_load_more_fail);
            } else if (loadState == LOAD_STATE_END) {
                textView.setText(endText != null ? endText
                        : view.getContext().getString(R.string.news2345_list_load_more_no_data));
            } else {
                textView.setText(R.string.news2345_loading_page_tip);
            }
        }
    }

    protected abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemData(@NonNull BaseViewHolder<T> holder, T item, int position);

    /**
     * True when items give their own view type (IMultipleType); else every item has type 0.
     */
    protected boolean isMultipleItemType() {
        return false;
    }

    /**
     * View type of the item at this item position.
     */
    protected int getItemType(int position) {
        T item = getItem(position);
        if (isMultipleItemType() && item instanceof IMultipleType) {
            return ((IMultipleType) item).getItemViewType();
        }
        return 0;
    }

    // ---- data ----

    /**
     * The list showing this adapter, once attached.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public List<T> getDataList() {
        return mData;
    }

    /**
     * The item at this item position, or null when there is none.
     */
    public T getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        loadState = LOAD_STATE_IDLE;
        notifyDataSetChanged();
    }

    /**
     * Appends a page; a page with no items after the first ends the list (as setLoadMoreEndText).
     */
    public void addData(@NonNull Collection<? extends T> data) {
        int start = mData.size();
        if (data.isEmpty() && start > 0) {
            setLoadMoreEndText(loadEndText);
            return;
        }
        mData.addAll(data);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderCount() + start, data.size());
        }
    }

    public void addData(T item) {
        int start = mData.size();
        mData.add(item);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getHeaderCount() + start);
        }
    }

    public void insertItem(int position, T item) {
        if (position < 0 || position > mData.size()) {
            return;
        }
        mData.add(position, item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getHeaderCount() + position);
            // the rows below move down: they are bound again with their new positions
            notifyItemRangeChanged(getHeaderCount() + position + 1, mData.size() - position - 1);
        }
    }

    public void updateItem(int position, T item) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.set(position, item);
        notifyItemChanged(getHeaderCount() + position);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(getHeaderCount() + position);
            // the rows below move up: they are bound again with their new positions
            notifyItemRangeChanged(getHeaderCount() + position, mData.size() - position);
        }
    }

    /**
     * The view with this id in the row of the item at this item position, or null when that row
     * is not on screen.
     */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(getHeaderCount() + position);
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    /**
     * Adapter position of the item at this item position.
     */
    public int toAdapterPosition(int position) {
        return getHeaderCount() + position;
    }

    // ---- header, empty view ----

    public void addHeaderView(View header) {
        if (header == null || headerViews.contains(header)) {
            return;
        }
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * A row shown after the items (before the load-more row), while there are items.
     */
    public void addFooterView(View footer) {
        if (footer == null || footerViews.contains(footer)) {
            return;
        }
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Item position of the row at this adapter position.
     */
    public int getRealPosition(int position) {
        return position - getHeaderCount();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
        }
        loadState = LOAD_STATE_IDLE;
    }

    /**
     * How many rows before the end the next page is asked for.
     */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 0) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    /**
     * The page asked for has come: the next one may be asked for.
     */
    public void loadMoreComplete() {
        loadState = LOAD_STATE_IDLE;
        notifyLoadMoreRow();
    }

    /**
     * No more pages: the footer shows the given text and no page is asked for.
     */
    public void setLoadMoreEndText(String text) {
        loadEndText = text;
        loadState = LOAD_STATE_END;
        notifyLoadMoreRow();
    }

    /**
     * A next page has been asked for and has not come yet.
     */
    public boolean isLoading() {
        return loadState == LOAD_STATE_LOADING;
    }

    /**
     * The page asked for failed: the footer offers a retry.
     */
    public void showLoadError(String errorMsg) {
        loadState = LOAD_STATE_FAIL;
        notifyLoadMoreRow();
    }

    private boolean hasLoadMoreRow() {
        return loadMoreListener != null && !mData.isEmpty();
    }

    private int getLoadMorePosition() {
        return getHeaderCount() + mData.size() + footerViews.size();
    }

    private void notifyLoadMoreRow() {
        if (hasLoadMoreRow()) {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    private void autoLoadMore(int position) {
        if (!hasLoadMoreRow() || loadState != LOAD_STATE_IDLE) {
            return;
        }
        if (position < getItemCount() - 1 - preLoadNumber) {
            return;
        }
        requestLoadMore();
    }

    private void requestLoadMore() {
        loadState = LOAD_STATE_LOADING;
        final RequestLoadMoreListener listener = loadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMoreRequested();
                }
            }
        };
        // A list may not change while it binds, so the request runs after this pass.
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    // ---- listeners ----

    public void setOnBindDataListener(OnBindDataListener<T> onBindDataListener) {
        this.onBindDataListener = onBindDataListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Added to the list this adapter is set on.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView != null && this.itemDecoration != null) {
            recyclerView.removeItemDecoration(this.itemDecoration);
        }
        this.itemDecoration = itemDecoration;
        if (recyclerView != null && itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public int getItemCount() {
        int count = getHeaderCount();
        if (mData.isEmpty()) {
            return emptyView != null ? count + 1 : count;
        }
        count += mData.size() + footerViews.size();
        if (hasLoadMoreRow()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return TYPE_HEADER + position;
        }
        int dataPosition = position - headerCount;
        if (mData.isEmpty()) {
            return TYPE_EMPTY;
        }
        if (dataPosition >= mData.size() + footerViews.size()) {
            return TYPE_LOAD_MORE;
        }
        if (dataPosition >= mData.size()) {
            return TYPE_FOOTER + dataPosition - mData.size();
        }
        return getItemType(dataPosition);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new BaseViewHolder<T>(detach(emptyView));
        }
        if (viewType == TYPE_LOAD_MORE) {
            if (loadMoreView == null) {
                loadMoreView = new DefaultLoadMoreView();
            }
            return new BaseViewHolder<T>(loadMoreView.createView(parent));
        }
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            View header = detach(headerViews.get(viewType - TYPE_HEADER));
            // A header inflated without a parent has no layout params: it takes the list's width.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder<T>(header);
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new BaseViewHolder<T>(detach(footerViews.get(viewType - TYPE_FOOTER)));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY || (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size())
                || (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size())) {
            return;
        }
        if (viewType == TYPE_LOAD_MORE) {
            loadMoreView.update(holder.itemView, loadState, loadEndText);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadState == LOAD_STATE_FAIL) {
                        requestLoadMore();
                        notifyLoadMoreRow();
                    }
                }
            });
            autoLoadMore(position);
            return;
        }
        final int dataPosition = position - getHeaderCount();
        T item = mData.get(dataPosition);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(BaseAdapter.this, v, dataPosition);
                }
            });
        }
        bindData(holder, item, dataPosition);
        if (onBindDataListener != null) {
            onBindDataListener.onBindViewHolder(item, dataPosition);
        }
        autoLoadMore(position);
    }

    /**
     * Fills an item row; multi-type adapters hand provider rows to their provider.
     */
    @SuppressWarnings("unchecked")
    protected void bindData(@NonNull BaseViewHolder holder, T item, int position) {
        bindItemData(holder, item, position);
    }

    /**
     * Off: no further page is asked for (the footer shows its end text); on: pages are asked for
     * again.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled) {
            loadMoreComplete();
        } else {
            setLoadMoreEndText(loadEndText);
        }
    }
}
