package com.seltarel.light2345.baseservice.view.dialog.callback;

import android.content.Context;

/**
 * A popup layer (a dialog or a window) that reports its showing and its going away.
 */
public interface IViewLayer {
    void showLayer();

    void dismissLayer();

    boolean isShowLayer();

    Context getViewContext();

    void setViewListener(IViewListener viewListener);
}
