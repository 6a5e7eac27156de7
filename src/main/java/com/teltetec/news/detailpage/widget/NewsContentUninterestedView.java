/*
 * Shows a vertical list of not-interested reasons taken from the item's report tips and forwards
 * the one the user picks. The constructor wires a RecyclerView to an UninterestedItemAdapter,
 * makes the list visible and fills it. An item click hands the tip's item string to the
 * OnUninterestedClickListener. showWithAnimation and setContentVisibility act on the whole root
 * view.
 */
package com.teltetec.news.detailpage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.list.adapter.report.UninterestedItemAdapter;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * description ：详情页不感兴趣按钮视图
 */
public class NewsContentUninterestedView {
    /**
     * Receives the tapped tip's item value; it is not called when the tip or the listener is
     * missing.
     */
    public interface OnUninterestedClickListener {
        void onUninterestedClick(String tag);
    }

    private View rootView;
    private String reportTag;
    private String reportSource;
    private INewsItemModel newsItemModel;

    private RecyclerView recyclerView;
    private UninterestedItemAdapter adapter;
    private OnUninterestedClickListener uninterestedListener;
    private String pageId;
    private int position;

    /**
     * The model's report tips are read directly, so the model must not be null. The item click
     * listener is attached before the tips are loaded into the adapter.
     */
    public NewsContentUninterestedView(View rootView, OnUninterestedClickListener uninterestedListener,
            INewsItemModel model, int pos, String pageId, String reportType,
            String reportSource) {
        this.pageId = pageId;
        this.rootView = rootView;
        this.uninterestedListener = uninterestedListener;
        this.newsItemModel = model;
        this.position = pos;
        this.reportTag = reportType;
        this.reportSource = reportSource;
        recyclerView = rootView.findViewById(R.id.recycler_item);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new UninterestedItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<NewsListDataReportTipsModel>() {

            @Override
            public void onItemClick(BaseAdapter<NewsListDataReportTipsModel> adapter, View view,
                    int position) {
                // The position here is the adapter's click argument and shadows the outer position
                // field, so the tip is looked up by its row in this list.
                NewsListDataReportTipsModel model = adapter.getItem(position);
                if (model != null && null != NewsContentUninterestedView.this.uninterestedListener) {
                    NewsContentUninterestedView.this.uninterestedListener.onUninterestedClick(model.item);

                }
            }
        });
        recyclerView.setVisibility(View.VISIBLE);
        adapter.replaceData(model.iGetReportTips());
    }

    /**
     * Uses the same two-stage slide as the report panel: from 300dp below to 20dp above over 200
     * ms with deceleration, then to 0 over another 200 ms. Here it moves the root, and
     * getDimension supplies float sizes, so fractional pixels are kept.
     */
    public void showWithAnimation() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        ObjectAnimator dialogFadeOutObjectAnimator =
                ObjectAnimator.ofFloat(this.rootView, "translationY",
                        ResourceUtils.getDimension(R.dimen.news2345_dimen_300dp),
                        -ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp));
        dialogFadeOutObjectAnimator.setInterpolator(new DecelerateInterpolator());
        dialogFadeOutObjectAnimator.setDuration(200);
        ObjectAnimator dialogFadeOutObjectAnimator2 =
                ObjectAnimator.ofFloat(this.rootView, "translationY",
                        -ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp), 0);
        dialogFadeOutObjectAnimator2.setDuration(200);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(dialogFadeOutObjectAnimator).before(dialogFadeOutObjectAnimator2);
        mAnimatorSet.start();
    }

    /**
     * Unlike the report panel, this hides or shows the whole root.
     */
    public void setContentVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }
}
