/*
 * Reward popup that shows at once, with no image load, and then writes the reward title and its
 * text on two lines, plus the button text.
 */
package com.beltemex.popup.dialog;

import android.content.Context;

import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.main.bean.BoxRewardBean;

/**
 * The coins a finished box of the box task gave.
 */
public class BoxTaskRewardDialog extends ImagePopupDialog {

    private final BoxRewardBean bean;

    private BoxTaskRewardDialog(Context context, BoxRewardBean bean) {
        super(context);
        this.bean = bean;
    }

    public static BoxTaskRewardDialog create(Context context, BoxRewardBean bean) {
        return new BoxTaskRewardDialog(context, bean);
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (!ContextUtils.checkContext(context) || bean == null) {
            dispatchDismiss();
            return;
        }
        // The texts are set after super.show because the views are only looked up in onCreate.
        super.show();
        titleView.setText(bean.getRewardGoldTitle() + "\n" + bean.getRewardGoldText());
        confirmView.setText(bean.getButtonText());
    }
}
