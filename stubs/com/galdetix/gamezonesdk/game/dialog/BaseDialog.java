/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the base of the SDK's dialogs: no title, a 280dp wide card.
 */
package com.galdetix.gamezonesdk.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

public class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected ViewGroup.LayoutParams getDialogLayoutParams() {
        int width = (int) (280 * getContext().getResources().getDisplayMetrics().density);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
