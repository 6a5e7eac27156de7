/*
 * Dialog base class that fulfils the IViewLayer contract by forwarding showLayer and dismissLayer
 * to show and dismiss. Both are guarded by ContextUtils.checkContext, and show and dismiss are
 * reported to a single IViewListener. The listener is cleared after its first dismiss callback, so
 * it must be set again before the dialog is reused.
 */
package com.seltarel.light2345.baseservice.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.UIUtils;
import com.seltarel.light2345.baseservice.view.dialog.callback.IViewLayer;
import com.seltarel.light2345.baseservice.view.dialog.callback.IViewListener;

public class BaseLayerDialog extends Dialog implements IViewLayer {

    protected Context context;

    /** 展示/消失回调 */
    private IViewListener viewListener;

    public BaseLayerDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Clears the listener after notifying, so each listener set receives onDismiss at most once,
     * even if dismiss is called again.
     */
    public void dispatchDismiss() {
        if (viewListener != null) {
            viewListener.onDismiss(this);
            viewListener = null;
        }
    }

    @Override
    public void dismiss() {
        try {
            // Nothing happens, including no onDismiss, when the dialog is not showing or the
            // context fails the check. If super.dismiss throws, the listener is still told.
            if (isShowing() && ContextUtils.checkContext(context)) {
                super.dismiss();
                dispatchDismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dispatchDismiss();
        }

    }

    @Override
    public void dismissLayer() {
        dismiss();
    }

    protected Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;

    }

    @Override
    public Context getViewContext() {
        return context;
    }

    /**
     * 该View是否正在展示
     *
     * @return 正在展示
     */
    @Override
    public boolean isShowLayer() {
        if (ContextUtils.checkContext(context)) {
            return isShowing();
        } else {
            return false;
        }
    }

    /**
     * 生命周期回调
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建布局大小, 具体尺寸还需自己定
     */
    protected ViewGroup.LayoutParams createLayoutParams() {
        // Width is the screen width minus the pixels dip2px gives for 80dp. For example, if dip2px
        // returns 240, a 1080 px screen gives 840. Height wraps content.
        int width = UIUtils.getScreenWidth() - UIUtils.dip2px(getContext(), 80.0F);
        return new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置展示/消失回调
     *
     * @param viewListener 回调
     */
    @Override
    public void setViewListener(IViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public void show() {
        try {
            // If the context fails the check, the dialog is not shown and no callback fires. If
            // showing throws, the listener gets onDismiss instead of onShow and is cleared.
            if (ContextUtils.checkContext(context)) {
                super.show();
                dispatchShow();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dispatchDismiss();
        }

    }

    @Override
    public void showLayer() {
        show();
    }

    /**
     * Unlike dispatchDismiss, this keeps the listener, so onShow fires on every successful show.
     */
    public void dispatchShow() {
        if (viewListener != null) {
            viewListener.onShow(this);
        }
    }
}
