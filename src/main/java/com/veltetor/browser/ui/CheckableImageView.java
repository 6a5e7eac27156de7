/*
 * An ImageView that keeps a checked flag, adds state_checked to its drawable state while the flag
 * is set so state-list drawables can show it, and calls an optional listener on each real change.
 */
package com.veltetor.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An icon with an on/off state (drawn through state_checked) that tells a listener when it changes.
 */
public class CheckableImageView extends ImageView implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    public interface OnCheckLister {
        void onCheck(boolean check);
    }

    private boolean checked;
    private OnCheckLister onCheckListener;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckListener(OnCheckLister listener) {
        onCheckListener = listener;
    }

    /**
     * Setting the value it already has returns early, so neither a drawable refresh nor the
     * listener call happens; refreshDrawableState leads back to onCreateDrawableState, which reads
     * the new flag.
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();
        if (onCheckListener != null) {
            onCheckListener.onCheck(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is asked for so that mergeDrawableStates has room to add state_checked to
        // the base states.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
