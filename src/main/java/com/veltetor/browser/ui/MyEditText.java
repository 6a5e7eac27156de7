/*
 * An EditText that shows a clear icon in its end compound-drawable slot while it holds text and
 * the icon is enabled. Each text change recomputes the icon, and a touch released over the icon
 * empties the field, which in turn removes the icon.
 */
package com.veltetor.browser.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear icon at its end (while it holds text) that empties it; the icon can be
 * switched off.
 */
public class MyEditText extends EditText {
    private boolean clearIconEnabled = true;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    public void setClearIconEnabled(boolean enabled) {
        clearIconEnabled = enabled;
        updateClearIcon();
    }

    /**
     * The start, top and bottom drawables are kept as they are; only the end slot is replaced,
     * with null when the icon is disabled or the field is empty.
     */
    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable clear = clearIconEnabled && length() > 0
                ? getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null;
        if (clear != null) {
            clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        }
        setCompoundDrawablesRelative(drawables[0], drawables[1], clear, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative drawables is the end slot that updateClearIcon fills.
        Drawable clear = getCompoundDrawablesRelative()[2];
        // Only a release counts, measured from the end edge (the left in right-to-left layouts,
        // else the right); e.g. width 600, right padding 20 and an icon 48 wide give a hit at x of
        // 532 or more.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && (getLayoutDirection() == LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingLeft() + clear.getIntrinsicWidth()
                        : event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth())) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
