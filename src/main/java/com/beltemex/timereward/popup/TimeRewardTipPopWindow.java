/*
 * Shows a time-reward tip just below the right edge of an anchor view. The popup fades in and out
 * over 2.5 seconds, then dismisses itself. The position is worked out by measuring the content at
 * its natural size and aligning its right edge with the anchor's, then nudged by 8 dp right and 4
 * dp down. After showing, a statistics event is sent according to fromType.
 */
package com.beltemex.timereward.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.UIUtils;
import android.widget.PopupWindow;
import com.beltemex.R;
import com.beltemex.absservice.service.UserService;
import com.beltemex.timereward.statistics.TimeRewardStatistics;

/**
 * @Description 时间奖励信息提醒弹窗
 */
public class TimeRewardTipPopWindow extends PopupWindow {

    private static final String TAG = "TimeRewardPopWindow";
    private Context context;
    private View contentView;
    private int fromType;

    public TimeRewardTipPopWindow(Context context, int fromType) {
        this.context = context;
        this.fromType = fromType;
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        setupView();
    }

    /**
     * 计算PopupWindow在屏幕中的位置
     *
     * @return 0：x，1：y
     */
    private int[] computeLocation(View anchorView, View contentView) {
        // Both arrays start zero-filled; on null input the popup is dismissed and {0, 0} is
        // returned.
        int[] popupWindowPos = new int[2];
        int[] anchorViewPos = new int[2];

        if (anchorView == null || contentView == null) {
            dismiss();
            return popupWindowPos;
        }

        // Screen coordinates, so the result is absolute on screen.
        anchorView.getLocationOnScreen(anchorViewPos);

        //获取锚点控件的宽度和高度
        int anchorViewWidth = anchorView.getWidth();
        int anchorViewHeight = anchorView.getHeight();

        //测量PopupWindow的宽度和高度
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the content report its natural width; it is not yet attached to a
        // window.
        int popupViewWidth = contentView.getMeasuredWidth();

        //x与锚点控件右边对齐
        popupWindowPos[0] = anchorViewPos[0] + anchorViewWidth - popupViewWidth;
        //y设置在锚点控件下方
        popupWindowPos[1] = anchorViewPos[1] + anchorViewHeight;

        // For example, an anchor at x=900 with width 60 and a popup 200 wide gives x=760; an
        // anchor at y=100 with height 50 gives y=150.
        return popupWindowPos;
    }

    /**
     * Kept so dismiss can cancel the fade.
     */
    private ValueAnimator tipAnimator;

    private void setupView() {
        this.contentView = LayoutInflater.from(context)
                .inflate(R.layout.popwindow_time_reward_tip, null);
        this.setContentView(contentView);
    }

    public void showAtAnchor(View anchorView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // With a null anchor, computeLocation has already dismissed the popup, and the check below
        // returns before anything is shown.
        int[] popupWindowPos = computeLocation(anchorView, this.contentView);
        if (anchorView == null) {
            return;
        }
        // These shifts are applied after the alignment: 8 dp right and 4 dp down, converted to
        // pixels with dip2px.
        popupWindowPos[0] += UIUtils.dip2px(context, 8f);
        popupWindowPos[1] += UIUtils.dip2px(context, 4f);

        // The anchor supplies only the window token here; the LEFT|TOP gravity places the popup at
        // the computed offsets.
        showAtLocation(anchorView,
                Gravity.LEFT | Gravity.TOP,
                popupWindowPos[0], popupWindowPos[1]);


        // 淡入、停留、淡出
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe("alpha"
            , Keyframe.ofFloat(0f, 0f)
            , Keyframe.ofFloat(0.056f, 1f)
            , Keyframe.ofFloat(0.944f, 1f)
            , Keyframe.ofFloat(1f, 0f));

        // Same timing as the gold popup: about 140 ms of fade-in, a hold until 2360 ms, and a 140
        // ms fade-out.
        tipAnimator = ObjectAnimator.ofPropertyValuesHolder(contentView, alpha);
        tipAnimator.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                  dismiss();
              }
        });
        tipAnimator.setDuration(2500);
        tipAnimator.start();
        // 0 sends the task event and 1 the video event; other values send nothing. The event is
        // sent only after the popup has been shown.
        if (fromType == 0) {
            TimeRewardStatistics.sendTaskEvent("sdjlylqtips",
                    UserService.getInstance().getUserId(),
                    "bg");
        } else if (fromType == 1) {
            TimeRewardStatistics.sendVideoEvent("sdjlylqtips",
                    UserService.getInstance().getUserId(),
                    "bg");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CommonLogger.logDebugWithTag(TAG, "dismiss");
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        if (contentView != null) {
            contentView.clearAnimation();
        }
    }
}
