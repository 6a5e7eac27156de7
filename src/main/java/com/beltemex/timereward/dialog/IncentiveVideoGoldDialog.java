/*
 * Shows a dialog telling the user how much gold an EarnedRewardEntity granted, with a close icon
 * and a button leading to the entity's ad link. onCreate inflates the layout, binds views, wires
 * the click and cancel listeners, then fills in the texts and applies the current theme. Showing,
 * closing, tapping and cancelling each send a statistics event tagged with the current user id.
 */
package com.beltemex.timereward.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltarel.light2345.baseservice.arouter.RouteRequest;
import com.seltarel.light2345.baseservice.service.AccountService;
import com.seltarel.light2345.baseservice.theme.manager.ThemeManager;
import com.beltemex.R;
import com.beltemex.main.router.RouterHelper;
import com.beltemex.timereward.bean.EarnedRewardEntity;
import com.beltemex.timereward.statistics.TimeRewardStatistics;

public class IncentiveVideoGoldDialog extends BaseRewardDialog implements ThemeApplicable {

    @BindView(R.id.incentive_video_close_img)
    protected ImageView mClose;

    @BindView(R.id.incentive_video_gold_tv)
    protected TextView mGold;

    @BindView(R.id.incentive_video_more_ll)
    protected LinearLayout mGetMore;

    @BindView(R.id.incentive_video_more_tv)
    protected TextView mContent;

    @BindView(R.id.iv_video_icon)
    protected ImageView mIvVideoIcon;


    public IncentiveVideoGoldDialog(Context context, int themeResId,EarnedRewardEntity entity) {
        super(context, themeResId,entity);
    }

    /**
     * Fixes the style to IncentiveVideoDialogStyle, so callers only supply the context and the
     * entity.
     */
    public static IncentiveVideoGoldDialog newInstance(Context context, EarnedRewardEntity entity) {
        return new IncentiveVideoGoldDialog(context, R.style.IncentiveVideoDialogStyle,entity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time_reward_incentive_video,null);
        setContentView(mRootView, createLayoutParams());
        // Must come after setContentView, because binding looks up views in the content just set,
        // and the listener and content steps below check those fields.
        ButterKnife.bind(this);
        this.bindClickListeners();
        refreshContent();
        // Records that the dialog was shown.
        TimeRewardStatistics.onEvent("",AccountService.getInstance().getUserId(),"");
    }

    private void bindClickListeners() {
        if (null != mClose) {
            mClose.setOnClickListener(view -> {
                dismiss();
                TimeRewardStatistics.onEvent("",AccountService.getInstance().getUserId(),"");
            });
        }
        if (null != mGetMore) {
            // Dismisses first, then routes to the ad's link URL only when the entity, its ad and a
            // non-empty link are all present; otherwise the tap only closes the dialog.
            mGetMore.setOnClickListener(view -> {
                dismiss();
                TimeRewardStatistics.onEvent("",AccountService.getInstance().getUserId(),"");
                if (mEntity != null && mEntity.getAd() != null){
                    if (!TextUtils.isEmpty(mEntity.getAd().getLinkUrl())) {
                        RouterHelper.navigate(RouteRequest.builder()
                                .setContext(mContext)
                                .setUrl(mEntity.getAd().getLinkUrl())
                                .build());
                    }
                }
            });
        }

        // Cancelling with the back key or an outside touch skips the close icon's listener, so it
        // sends its own statistics event.
        this.setOnCancelListener(dialog -> {
            TimeRewardStatistics.onEvent("",AccountService.getInstance().getUserId(),"");
        });
    }

    /**
     * 刷新弹框View默认值
     */
    private void refreshContent() {
        if (mEntity !=null) {
            if (mContext != null && mGold != null) {
                int goldAmount = mEntity.getGoldAmount();
                // Negative amounts are clamped to zero, so -5 is shown as 0 in the
                // time_reward_add_gold format.
                goldAmount = goldAmount < 0 ? 0 : goldAmount;
                mGold.setText(String.format(mContext.getResources().getString(R.string.time_reward_add_gold),goldAmount));
            }

            // Replaces the layout's default button text only when the ad supplies a non-empty link
            // text.
            if (mEntity.getAd()!=null && !TextUtils.isEmpty(mEntity.getAd().getLinkText()) && mContent !=null ) {
                mContent.setText(mEntity.getAd().getLinkText());
            }
        }
        // Runs even when mEntity is null, so the theme is applied whatever the content.
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void applyTheme(com.seltarel.light2345.baseservice.theme.bean.ThemeStyle theme) {
        // The base dialog applies its theme first; then the highlight, title, content, button,
        // close and background views are styled. A null theme leaves them unchanged.
        super.applyTheme(theme);
        if (theme != null) {
            theme.applyHighlightText(mGold);
            theme.applyHighlightText((TextView)findViewById(R.id.tv_coin));
            theme.applyTitleText((TextView)findViewById(R.id.incentive_video_title_tv));
            theme.applyContentText(mContent);
            theme.applyButtonBackground(mGetMore, mContext.getResources().getDimension(R.dimen.common_22dp));
            theme.applyCloseIcon(mClose);
            theme.applyDialogBackground(findViewById(R.id.rl_bg), mContext.getResources().getDimension(R.dimen.common_10dp));
        }
    }
}
