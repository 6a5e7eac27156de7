/*
 * A check box whose setChecked can be handed to a listener instead of changing state, and which by
 * default saves no instance state. When interception is on and a listener is set, setChecked only
 * reports the requested value, and the listener decides whether to apply it through
 * setCheckedInternal, which always reaches the base class. Returning null from onSaveInstanceState
 * means the checked state is not restored by the framework after recreation unless
 * setDiscardState(false) is called.
 */
package com.beltemex.views;

import android.content.Context;
import android.os.Parcelable;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * 自定义选择框，支持拦截选中.
 */
public class CustomCheckBox extends AppCompatCheckBox {
    /**
     * 不将视图状态注册到父View.
     */
    private boolean discardState = true;

    /**
     * Defaults to false, so setChecked changes state normally until setInterceptChecked(true) is
     * called.
     */
    private boolean interceptChecked;

    private InterceptCheckedListener interceptCheckedListener;

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 如果需要处理设置选中切互动中切换，在{@link #interceptCheckedListener} 回调处理.
     * 如果仅仅在互动中不需要回调处理，直接调用{@link #setCheckedInternal(boolean)}
     */
    @Override
    public void setChecked(boolean checked) {
        // Both the flag and a listener are needed; with the flag on but no listener the value is
        // applied directly. When intercepted, the state stays unchanged until the listener calls
        // setCheckedInternal.
        if (interceptChecked && null != interceptCheckedListener) {
            interceptCheckedListener.onCheckIntercepted(checked);
        } else {
            setCheckedInternal(checked);
        }
    }

    /**
     * 请直接使用该方法设置选中，使用{@link #setChecked(boolean)}
     * 在互动视图会回调{@link #interceptCheckedListener}
     */
    public void setCheckedInternal(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (discardState) {
            // The base call is still made because Android requires every View subclass to call
            // super.onSaveInstanceState; only its result is dropped.
            super.onSaveInstanceState();
            return null;
        }
        return super.onSaveInstanceState();
    }

    /**
     * 是否丢弃视图状态不注册到父View 默认丢弃.
     */
    public void setDiscardState(boolean discard) {
        discardState = discard;
    }

    /**
     * 是否需要拦截选中状态，互动视图需要设置true.
     */
    public void setInterceptChecked(boolean intercept) {
        interceptChecked = intercept;
    }

    /**
     * 拦截选中状态回调接口，在 互动视图选中切换的时候会回调.
     */
    public void setInterceptCheckedListener(InterceptCheckedListener listener) {
        interceptCheckedListener = listener;
    }

    /**
     * 在{@link #setChecked(boolean)} 调用是否需要拦截{@link #interceptChecked}
     * true的时候调用.
     */
    public interface InterceptCheckedListener {
        public void onCheckIntercepted(boolean checked);
    }
}
