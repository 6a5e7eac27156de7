package com.beltemex.popup.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.popup.bean.GuideWindow;

/**
 * The operator popup of a bottom tab: its image, tapping it opens the guide's link.
 * It shows only once its image has loaded; otherwise it gives up and the popup queue moves on.
 */
public class OperatorDialog extends ImagePopupDialog {

    private final GuideWindow bean;

    private OperatorDialog(Context context, GuideWindow bean) {
        super(context);
        this.bean = bean;
    }

    public static OperatorDialog newInstance(Context context, GuideWindow bean) {
        return new OperatorDialog(context, bean);
    }

    public OperatorDialog setClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        final String image = bean == null ? null : bean.getGuideBackground();
        if (!ContextUtils.checkContext(context) || bean == null || TextUtils.isEmpty(image)) {
            dispatchDismiss();
            return;
        }
        showWithImage(image);
    }

    @Override
    protected void onImageShown() {
        titleView.setText("");
        confirmView.setText("");
    }
}
