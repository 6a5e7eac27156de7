/*
 * Image popup that shows only after the entity's popup image has loaded. It then fills the title
 * with the next box's title and time left, and the button with the entity's text. A missing
 * context, entity or image dismisses at once, so the popup queue can move on.
 */
package com.beltemex.popup.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.main.bean.BoxRemindEntity;

/**
 * Reminds of the next box of the box task and the time left to it.
 */
public class BoxTaskRemindDialog extends ImagePopupDialog {

    private final BoxRemindEntity bean;

    private BoxTaskRemindDialog(Context context, BoxRemindEntity bean) {
        super(context);
        this.bean = bean;
    }

    public static BoxTaskRemindDialog create(Context context, BoxRemindEntity bean) {
        return new BoxTaskRemindDialog(context, bean);
    }

    /**
     * Sets the inherited listener that receives the confirm and cancel taps.
     */
    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        final String image = bean == null ? null : bean.getPopupImage();
        if (!ContextUtils.checkContext(context) || bean == null || TextUtils.isEmpty(image)) {
            dispatchDismiss();
            return;
        }
        showWithImage(image);
    }

    @Override
    protected void onImageShown() {
        // The time parts are joined with colons: parts 01, 25 and 30 give the title followed by "
        // 01:25:30".
        titleView.setText(bean.getNextBoxTitle() + " " + TextUtils.join(":", bean.getNextBoxLeft()));
        confirmView.setText(bean.getButtonText());
    }
}
