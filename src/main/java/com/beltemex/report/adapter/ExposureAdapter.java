package com.beltemex.report.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.model.ExposureItem;
import com.beltemex.widget.recycler.adapter.BaseMultipleAdapter;
import com.beltemex.widget.recycler.manager.IMultipleType;

import java.util.ArrayList;

/**
 * Multi-type list adapter that reports its items as they come into view. An item counts as seen
 * when at least half of its row is on screen and the check callback accepts it; the seen items of
 * one pass go to the exposure callback together. A pass runs when the list comes to rest and when
 * a layout changes the rows on screen (the list then calls onScrolled with 0, 0), through
 * getExposureScrollListener(), which the page adds to its list.
 */
public abstract class ExposureAdapter<T extends IMultipleType> extends BaseMultipleAdapter<T> {

    private static final int MIN_VISIBLE_PERCENT = 50;

    private ExposureExpCallback<T> exposureCallback;
    private ExposureCheckCallback<T> checkCallback;

    /**
     * Told of the items seen in one pass.
     */
    public interface ExposureExpCallback<T> {
        void invoke(ArrayList<ExposureItem<T>> expList);
    }

    /**
     * Whether a seen item is to be reported (for example, not yet reported).
     */
    public interface ExposureCheckCallback<T> {
        boolean invoke(ExposureItem<T> expItem);
    }

    private final RecyclerView.OnScrollListener exposureScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            onScrollChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            ExposureAdapter.this.onScrolled(recyclerView, dx, dy);
        }
    };

    public void setExposureCallbacks(ExposureExpCallback<T> exposureCallback, ExposureCheckCallback<T> checkCallback) {
        this.exposureCallback = exposureCallback;
        this.checkCallback = checkCallback;
    }

    public RecyclerView.OnScrollListener getExposureScrollListener() {
        return exposureScrollListener;
    }

    /**
     * Shows this adapter's items in the given list.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    protected void onScrollChanged(RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            checkExposure(recyclerView);
        }
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx == 0 && dy == 0 && recyclerView != null
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            checkExposure(recyclerView);
        }
    }

    /**
     * Hands the items of the rows now on screen that the check accepts to the exposure callback.
     */
    public void checkExposure(RecyclerView recyclerView) {
        if (recyclerView == null || exposureCallback == null) {
            return;
        }
        ArrayList<ExposureItem<T>> expList = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            int position = holder.getAdapterPosition() - getHeaderCount();
            T item = getItem(position);
            if (item == null || NewsReportUtils.getVisiblePercent(child) < MIN_VISIBLE_PERCENT) {
                continue;
            }
            ExposureItem<T> expItem = new ExposureItem<>(item, position);
            if (checkCallback == null || checkCallback.invoke(expItem)) {
                expList.add(expItem);
            }
        }
        if (!expList.isEmpty()) {
            exposureCallback.invoke(expList);
        }
    }
}
