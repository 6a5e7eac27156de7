/*
 * Drives a report panel for one news item. The constructor finds four report option buttons and a
 * title in the given root, picks video or article wording for the title, and makes itself the
 * click listener of all four buttons. A click sends a content report with the chosen option's text
 * and the item's identifiers, logs an analytics event, then tells the OnReportClickListener so the
 * host can react. showWithAnimation and setContentVisibility act on the inner content view, not on
 * the root.
 */
package com.teltetec.news.detailpage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.alneria.util.ClickGuard;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * description ：详情页举报按钮视图
 */
public class NewsContentReportView implements View.OnClickListener {
    /**
     * Called after a report has been sent, once for each click the guard accepts.
     */
    public interface OnReportClickListener {
        void onReportClick();
    }

    private View rootView;
    /**
     * Passed through unchanged as the report tag of every report this panel sends.
     */
    private String reportTag;
    private String reportSource;
    private INewsItemModel newsItemModel;

    TextView lowButton;
    TextView errorButton;
    TextView illegalButton;
    TextView plagiarismButton;
    View contentView;
    TextView titleView;
    View divider;
    View divider1;
    View divider2;
    View divider3;
    private OnReportClickListener reportListener;
    private String pageId;
    private int position;

    /**
     * The root must contain the four option buttons and the title view, because they are used
     * without null checks. onClick tolerates a null model, but the constructor hands the model to
     * FeedItemTypeHelper as given.
     */
    public NewsContentReportView(View rootView, OnReportClickListener reportListener,
            INewsItemModel model, int pos, String pageId, String reportType,
            String reportSource) {
        this.pageId = pageId;
        this.rootView = rootView;
        this.reportListener = reportListener;
        this.newsItemModel = model;
        this.position = pos;
        this.reportTag = reportType;
        this.reportSource = reportSource;
        lowButton = rootView.findViewById(R.id.news2345_report_low);
        errorButton = this.rootView.findViewById(R.id.news2345_report_error);
        illegalButton = this.rootView.findViewById(R.id.news2345_report_illegal);
        plagiarismButton = this.rootView.findViewById(R.id.news2345_report_plagiarism);
        contentView = this.rootView.findViewById(R.id.news2345_report_content);
        titleView = this.rootView.findViewById(R.id.news2345_report_title);
        // Both ordinary videos and small videos get the video wording.
        boolean isVideo = FeedItemTypeHelper.isVideoItem(newsItemModel)
                || FeedItemTypeHelper.isSmallVideoItem(newsItemModel);
        if (isVideo) {
            titleView.setText(R.string.news2345_tv_report_video_title_descp);
        } else {
            titleView.setText(R.string.news2345_tv_report_title_descp);
        }
        divider = this.rootView.findViewById(R.id.divider);
        divider1 = this.rootView.findViewById(R.id.news2345_divider1);
        divider2 = this.rootView.findViewById(R.id.news2345_divider2);
        divider3 = this.rootView.findViewById(R.id.news2345_divider3);

        lowButton.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        illegalButton.setOnClickListener(this);
        plagiarismButton.setOnClickListener(this);
    }

    public void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        // A click that ClickGuard.isFastClickWithin(200L) flags is dropped with no report and no
        // callback.
        if (view == null || ClickGuard.isFastClickWithin(200L)) {
            //防重点
            return;
        }
        // Stays empty if the view id matches none of the four buttons, and the report is still
        // sent in that case.
        String errorType = "";
        int viewId = view.getId();
        // The report carries the button's displayed text, not its id, so the reported type follows
        // whatever wording the button shows.
        if (viewId == R.id.news2345_report_low) {
            errorType = lowButton.getText().toString();
        } else if (viewId == R.id.news2345_report_illegal) {
            errorType = illegalButton.getText().toString();
        } else if (viewId == R.id.news2345_report_error) {
            errorType = errorButton.getText().toString();
        } else if (viewId == R.id.news2345_report_plagiarism) {
            errorType = plagiarismButton.getText().toString();
        }
        String pageIdValue = pageId;
        String reportTagValue = reportTag;
        String reportSourceValue = reportSource;
        // Each item field falls back to an empty string when there is no model.
        String newsIdValue = newsItemModel != null ? newsItemModel.iGetNewsId() : "";
        String sdkDataBoxValue =
                newsItemModel != null ? newsItemModel.iGetSdkDataBox() : "";
        String dataBoxValue = newsItemModel != null ? newsItemModel.iGetDataBox() : "";
        String channelTypeValue =
                newsItemModel != null ? newsItemModel.iGetChannelType() : "";
        NewsReportUtils.reportContent(
                pageIdValue,
                errorType,
                reportTagValue,
                reportSourceValue,
                newsIdValue,
                sdkDataBoxValue,
                dataBoxValue,
                channelTypeValue);
        // The same analytics event is sent whichever option was chosen.
        NewsAnalytics.onEvent("report_click", "page");
        if (reportListener != null) {
            reportListener.onReportClick();
        }
    }

    /**
     * Slides the content up from 300dp below its place to 20dp above it, decelerating over 200 ms,
     * then back to 0 over another 200 ms. AnimatorSet.before makes the second move start only
     * after the first ends. getDimensionPixelSize supplies the distances as whole pixels.
     */
    public void showWithAnimation() {
        if (contentView == null) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        ObjectAnimator dialogFadeOutObjectAnimator = ObjectAnimator.ofFloat(this.contentView,
                "translationY",
                ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_300dp),
                -ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_20dp));
        dialogFadeOutObjectAnimator.setInterpolator(new DecelerateInterpolator());
        dialogFadeOutObjectAnimator.setDuration(200);
        ObjectAnimator dialogFadeOutObjectAnimator2 =
                ObjectAnimator.ofFloat(this.contentView, "translationY",
                        -ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_20dp), 0);
        dialogFadeOutObjectAnimator2.setDuration(200);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(dialogFadeOutObjectAnimator).before(dialogFadeOutObjectAnimator2);
        mAnimatorSet.start();
    }
}
