/*
 * Base for reward dialogs that keeps the EarnedRewardEntity for subclasses and stores the context
 * in a field inherited from BaseLayerDialog.
 */
package com.beltemex.timereward.dialog;

import android.content.Context;

import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.beltemex.timereward.bean.EarnedRewardEntity;

/**
 * base class of reward dialogs
 *
 */
public abstract class RewardDialogBase extends BaseLayerDialog {

    /**
     * Assigned by the public constructor and may be null, which subclasses check.
     */
    protected EarnedRewardEntity rewardEntity;

    private RewardDialogBase(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public RewardDialogBase(Context context, int themeResId, EarnedRewardEntity earnedRewardEntity) {
        this(context, themeResId);
        this.rewardEntity = earnedRewardEntity;
    }
}
