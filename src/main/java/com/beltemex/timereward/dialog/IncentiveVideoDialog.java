/*
 * Shows the reward dialog that states the gold earned, with an optional more row leading to the
 * ad's link and a native express ad slot, and reports statistics for its display, clicks and
 * closing. onCreate inflates the layout, wires the close button, more row, cancel listener and
 * native ad in setupAdViews, fills the text in bindRewardText, then computes adStyle from the
 * entity's ad type and module switch. Statistics ids are chosen by adStyle, except for the
 * more-row click, and routed by rewardEntity.getFrom(): 0 goes to sendTaskEvent, 1 to
 * sendVideoEvent, any other value sends nothing. Clicks and closes carry "dj", display and ad-load
 * events "bg".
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

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.sdk.flow.NativeExpressListener;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.beltemex.timereward.statistics.TimeRewardStatistics;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.beltemex.R;
import com.beltemex.absservice.service.UserService;
import com.beltemex.timereward.bean.EarnedRewardEntity;
import com.beltemex.utils.MobileAdsHelper;

/**
 * 激励视频 dialog
 */
public class IncentiveVideoDialog extends RewardDialogBase implements IGoldRemindView {
    /**
     * Found in onCreate; setupAdViews and bindRewardText check these for null before using them.
     */
    protected ImageView closeImageView;
    protected ImageView videoIconView;
    protected LinearLayout moreLayout;
    protected TextView goldTextView;
    protected TextView moreTextView;

    // for ad
    protected LinearLayout adContainer;
    /**
     * Values of adStyle as set by resolveAdStyle, with 0 meaning no entity. Style 2 (type 1,
     * switch off) and 0 match none of the reporting branches, so those dialogs send no
     * adStyle-based statistics.
     */
    private static final int TYPE_AD_TYPE1_SWITCH_ON = 1;
    private static final int TYPE_AD_TYPE1_SWITCH_OFF = 2;
    private static final int TYPE_AD_TYPE2_SWITCH_ON = 3;
    private static final int TYPE_AD_TYPE2_SWITCH_OFF = 4;
    /**
     * Assigned in onCreate after the listeners are installed; the listeners read it when they
     * fire, not when they are created.
     */
    private int adStyle;

    public IncentiveVideoDialog(Context context, int themeResId, final EarnedRewardEntity earnedRewardEntity) {
        super(context, themeResId, earnedRewardEntity);
    }

    /**
     * Any ad type other than 2 is treated as type 1, and any switch value other than 1 counts as
     * off. For example adType 2 with switch 0 gives 4, and adType 0 with switch 1 gives 1.
     */
    private int resolveAdStyle(EarnedRewardEntity earnedRewardEntity) {
        if (earnedRewardEntity == null) {
            return 0;
        } else {
            if (earnedRewardEntity.getAdType() == 2) {
                if (earnedRewardEntity.getModuleAdSwitch() == 1) {
                    return TYPE_AD_TYPE2_SWITCH_ON;
                } else {
                    return TYPE_AD_TYPE2_SWITCH_OFF;
                }
            } else {
                if (earnedRewardEntity.getModuleAdSwitch() == 1) {
                    return TYPE_AD_TYPE1_SWITCH_ON;
                } else {
                    return TYPE_AD_TYPE1_SWITCH_OFF;
                }
            }
        }
    }

    /**
     * @param context            Context
     * @param earnedRewardEntity popup params
     * @return instance to be shown
     */
    public static IncentiveVideoDialog create(Context context,
                                              final EarnedRewardEntity earnedRewardEntity) {
        // Always uses the same dialog theme; the entity is passed through to RewardDialogBase.
        return new IncentiveVideoDialog(context, R.style.Common_CustomDialog_80_Transparent,
                earnedRewardEntity);
    }

    /**
     * Installs the handlers and starts the native ad load; called from onCreate once the views are
     * found, since adContainer is used without a null check whenever rewardEntity is set.
     */
    private void setupAdViews() {
        if (closeImageView != null) {
            // The close button calls dismiss rather than cancel, so the cancel listener below does
            // not also fire and a close is reported once.
            closeImageView.setOnClickListener(v -> {
                dismiss();
                if (adStyle == TYPE_AD_TYPE1_SWITCH_ON) {
                    if (rewardEntity.getFrom() == 0) {
                        TimeRewardStatistics
                                .sendTaskEvent("sdjlmrpzmbggtcgban", UserService.getInstance().getUserId(), "dj");
                    } else if (rewardEntity.getFrom() == 1) {
                        TimeRewardStatistics
                                .sendVideoEvent("sdjlmrpzmbggtcgban", UserService.getInstance().getUserId(), "dj");
                    }
                } else if (adStyle == TYPE_AD_TYPE2_SWITCH_ON || adStyle == TYPE_AD_TYPE2_SWITCH_OFF) {
                    if (rewardEntity.getFrom() == 0) {
                        TimeRewardStatistics
                                .sendTaskEvent("sdjlpzjlspgb", UserService.getInstance().getUserId(), "dj");
                    } else if (rewardEntity.getFrom() == 1) {
                        TimeRewardStatistics
                                .sendVideoEvent("sdjlpzjlspgb", UserService.getInstance().getUserId(), "dj");
                    }
                }
            });
        }
        if (moreLayout != null) {
            // The more row is shown only for ad type 2. Its click dismisses the dialog, reports,
            // and routes to the ad's link through ARouterNavigator when that link is non-empty.
            moreLayout.setVisibility(rewardEntity != null
                    && rewardEntity.getAdType() == 2 ? View.VISIBLE : View.GONE);
            moreLayout.setOnClickListener(v -> {
                dismiss();
                if (rewardEntity.getFrom() == 0) {
                    TimeRewardStatistics
                            .sendTaskEvent("sdjlrqpzjlspbf", UserService.getInstance().getUserId(), "dj");
                } else if (rewardEntity.getFrom() == 1) {
                    TimeRewardStatistics
                            .sendVideoEvent("sdjlrqpzjlspbf", UserService.getInstance().getUserId(), "dj");
                }
                if (rewardEntity != null && rewardEntity.getAd() != null
                        && !TextUtils.isEmpty(rewardEntity.getAd().getLinkUrl())) {
                    ARouterNavigator.getInstance().route(RouterRequest.builder()
                            .context(context)
                            .path(rewardEntity.getAd().getLinkUrl())
                            .build());
                }
            });
        }

        // Cancelling, for example by the back key, reports the same ids as the close button.
        setOnCancelListener(dialog -> {
            if (adStyle == TYPE_AD_TYPE1_SWITCH_ON) {
                if (rewardEntity.getFrom() == 0) {
                    TimeRewardStatistics
                            .sendTaskEvent("sdjlmrpzmbggtcgban", UserService.getInstance().getUserId(), "dj");
                } else if (rewardEntity.getFrom() == 1) {
                    TimeRewardStatistics
                            .sendVideoEvent("sdjlmrpzmbggtcgban", UserService.getInstance().getUserId(), "dj");
                }
            } else if (adStyle == TYPE_AD_TYPE2_SWITCH_ON || adStyle == TYPE_AD_TYPE2_SWITCH_OFF) {
                if (rewardEntity.getFrom() == 0) {
                    TimeRewardStatistics
                            .sendTaskEvent("sdjlpzjlspgb", UserService.getInstance().getUserId(), "dj");
                } else if (rewardEntity.getFrom() == 1) {
                    TimeRewardStatistics
                            .sendVideoEvent("sdjlpzjlspgb", UserService.getInstance().getUserId(), "dj");
                }
            }
        });

        // The ad is requested with the module ad id whenever there is an entity; the switch only
        // decides whether the container is visible.
        if (rewardEntity != null) {
            adContainer.setVisibility(rewardEntity.getModuleAdSwitch() == 1 ? View.VISIBLE : View.GONE);
            MobileAdsHelper.loadNativeExpressAd(getActivity(), rewardEntity.getModuleAdId(), adContainer, new NativeExpressListener() {
                @Override
                public void onClick(boolean b) {
                    // Ad clicks are reported only for styles 1 and 3, where the module switch is
                    // on; style 4 reports nothing here, and its container is hidden.
                    if (adStyle == TYPE_AD_TYPE1_SWITCH_ON) {
                        if (rewardEntity.getFrom() == 0) {
                            TimeRewardStatistics
                                    .sendTaskEvent("sdjlmrpzmbggtcmbgg", UserService.getInstance().getUserId(), "dj");
                        } else if (rewardEntity.getFrom() == 1) {
                            TimeRewardStatistics
                                    .sendVideoEvent("sdjlmrpzmbggtcmbgg", UserService.getInstance().getUserId(), "dj");
                        }
                    } else if (adStyle == TYPE_AD_TYPE2_SWITCH_ON) {
                        if (rewardEntity.getFrom() == 0) {
                            TimeRewardStatistics
                                    .sendTaskEvent("sdjlpzjlsppzmbggtcmbgg", UserService.getInstance().getUserId(), "dj");
                        } else if (rewardEntity.getFrom() == 1) {
                            TimeRewardStatistics
                                    .sendVideoEvent("sdjlpzjlsppzmbggtcmbgg", UserService.getInstance().getUserId(), "dj");
                        }
                    }
                }

                @Override
                public void onClose() {

                }

                // A load error leaves the container as it is and reports nothing.
                @Override
                public void onError(CloudError cloudError) {

                }

                @Override
                public void onLoaded(View view) {
                    // Sends the same ids as onClick, with "bg" in place of "dj".
                    if (adStyle == TYPE_AD_TYPE1_SWITCH_ON) {
                        if (rewardEntity.getFrom() == 0) {
                            TimeRewardStatistics
                                    .sendTaskEvent("sdjlmrpzmbggtcmbgg", UserService.getInstance().getUserId(), "bg");
                        } else if (rewardEntity.getFrom() == 1) {
                            TimeRewardStatistics
                                    .sendVideoEvent("sdjlmrpzmbggtcmbgg", UserService.getInstance().getUserId(), "bg");
                        }
                    } else if (adStyle == TYPE_AD_TYPE2_SWITCH_ON) {
                        if (rewardEntity.getFrom() == 0) {
                            TimeRewardStatistics
                                    .sendTaskEvent("sdjlpzjlsppzmbggtcmbgg", UserService.getInstance().getUserId(), "bg");
                        } else if (rewardEntity.getFrom() == 1) {
                            TimeRewardStatistics
                                    .sendVideoEvent("sdjlpzjlsppzmbggtcmbgg", UserService.getInstance().getUserId(), "bg");
                        }
                    }
                }

                @Override
                public void onShow() {

                }
            });
        } else {
            // Without an entity no ad is requested and the slot stays hidden.
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the gold line and the more-row label; with a null entity nothing is set and the
     * layout's own text remains.
     */
    private void bindRewardText() {
        if (rewardEntity != null) {
            if (context != null && goldTextView != null) {
                int goldAmount = rewardEntity.getGoldAmount();
                // Negative amounts are shown as 0 before being formatted into the
                // time_reward_add_gold string; for example -5 becomes 0 while 120 stays 120.
                if (goldAmount < 0) {
                    goldAmount = 0;
                }
                goldTextView.setText(String.format(context.getResources().getString(R.string.time_reward_add_gold), goldAmount));
            }

            // An absent or empty link text leaves moreTextView unchanged.
            if (rewardEntity.getAd() != null
                    && !TextUtils.isEmpty(rewardEntity.getAd().getLinkText()) && moreTextView != null) {
                moreTextView.setText(rewardEntity.getAd().getLinkText());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout params come from createLayoutParams
        // via setContentView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time_reward_incentive_video, null);
        setContentView(view, createLayoutParams());
        closeImageView = view.findViewById(R.id.incentive_video_close_img);
        goldTextView = view.findViewById(R.id.incentive_video_gold_tv);
        moreLayout = view.findViewById(R.id.incentive_video_more_ll);
        moreTextView = view.findViewById(R.id.incentive_video_more_tv);
        videoIconView = view.findViewById(R.id.iv_video_icon);
        adContainer = view.findViewById(R.id.vg_ad_container);
        // Handlers are installed before adStyle is computed below. A native-ad callback that ran
        // before that assignment would see 0 and report nothing.
        setupAdViews();
        bindRewardText();
        adStyle = resolveAdStyle(rewardEntity);
        // Display event for the dialog itself, sent once per onCreate.
        if (adStyle == TYPE_AD_TYPE1_SWITCH_ON) {
            if (rewardEntity.getFrom() == 0) {
                TimeRewardStatistics
                        .sendTaskEvent("sdjlmrpzmbggtc", UserService.getInstance().getUserId(), "bg");
            } else if (rewardEntity.getFrom() == 1) {
                TimeRewardStatistics
                        .sendVideoEvent("sdjlmrpzmbggtc", UserService.getInstance().getUserId(), "bg");
            }
        } else if (adStyle == TYPE_AD_TYPE2_SWITCH_ON || adStyle == TYPE_AD_TYPE2_SWITCH_OFF) {
            if (rewardEntity.getFrom() == 0) {
                TimeRewardStatistics
                        .sendTaskEvent("sdjlpzjlsptc", UserService.getInstance().getUserId(), "bg");
            } else if (rewardEntity.getFrom() == 1) {
                TimeRewardStatistics
                        .sendVideoEvent("sdjlpzjlsptc", UserService.getInstance().getUserId(), "bg");
            }
        }
    }

    /**
     * Both dimensions wrap the content; onCreate passes these params to setContentView.
     */
    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
