/*
 * Builds a popup window whose content is a vertical LinearLayout on a rounded, tinted
 * GradientDrawable, holding text rows that take the text size and colour in force when each row is
 * created. The setters only store position and timing. showAtAnchor and showAsDropDown place the
 * window against an anchor that must already be attached, then schedule an optional auto-close on
 * the container's message queue. dismiss cancels that pending close, so a manual close and a later
 * auto-close never overlap.
 */
package com.beltemex.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble shown next to a view: text (set directly or as added text rows) on a rounded
 * background, above or below its anchor, closing by itself after a delay when one is set.
 */
public class AbstractNewsPopup extends PopupWindow {

    /** Shown below the anchor. */
    public static final int DIRECTION_BELOW = 0;
    /** Shown above the anchor. */
    public static final int DIRECTION_ABOVE = 1;

    private final Context context;
    private final LinearLayout container;
    /**
     * One drawable serves the container for its whole life, so the colour and radius setters
     * change the shown background in place.
     */
    private final GradientDrawable background = new GradientDrawable();
    private TextView textView;
    /**
     * These defaults apply to rows created later; setTextSize and setTextColor also update the
     * setText row, but not rows already made by addTextView.
     */
    private float textSize = 14;
    private int textColor = Color.WHITE;
    private int showDirection = DIRECTION_BELOW;
    private int offsetX;
    private int offsetY;
    private long autoDismissDelay;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against closing a window that is no longer showing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public AbstractNewsPopup(Context context) {
        super(context);
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The default fill is semi-transparent black with alpha 0xCC; setBackgroundColor replaces
        // it.
        background.setColor(0xCC000000);
        container.setBackground(background);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the rounded container visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTextSize(float sizeSp) {
        textSize = sizeSp;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setText(CharSequence text) {
        // The first call creates the single text row; later calls only change its text.
        if (textView == null) {
            textView = addTextView(null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        textView.setText(text);
    }

    /**
     * A text row of the bubble in its text size and colour.
     */
    public TextView addTextView(CharSequence text, int width, int height) {
        TextView row = new TextView(context);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        row.setTextColor(textColor);
        if (text != null) {
            row.setText(text);
        }
        // Rows stack vertically in the order they are added, below any earlier row, including the
        // setText one.
        container.addView(row, new LinearLayout.LayoutParams(width, height));
        return row;
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setCornerRadius(float radiusPx) {
        background.setCornerRadius(radiusPx);
    }

    public void setPaddingVertical(float paddingPx) {
        // The casts truncate, so 7.9 px becomes 7; the left and right padding are kept.
        container.setPadding(container.getPaddingLeft(), (int) paddingPx, container.getPaddingRight(), (int) paddingPx);
    }

    public void setPaddingHorizontal(float paddingPx) {
        container.setPadding((int) paddingPx, container.getPaddingTop(), (int) paddingPx, container.getPaddingBottom());
    }

    /**
     * @param direction {@link #DIRECTION_BELOW} or {@link #DIRECTION_ABOVE}
     */
    public void setShowDirection(int direction) {
        showDirection = direction;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Closes the bubble this many milliseconds after it shows; 0 keeps it open.
     */
    public void setAutoDismissDelay(long delayMs) {
        autoDismissDelay = delayMs;
    }

    /**
     * Shows the bubble centred on the anchor, above or below it as set.
     */
    public void showAtAnchor(View anchor) {
        // An anchor without a window token is not attached and the window cannot be shown on it,
        // so nothing happens and no close is scheduled.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // UNSPECIFIED measuring gives the content's natural size before the window exists, which
        // the centring below needs.
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Worked example: an anchor 300 px wide, a bubble 200 px wide and offsetX 0 give x = 50,
        // so the two centres line up.
        int x = (anchor.getWidth() - container.getMeasuredWidth()) / 2 + offsetX;
        // The drop-down y is measured from the anchor's bottom, so showing above moves up by the
        // anchor's height plus the bubble's height; offsetY moves the bubble further from the
        // anchor in both directions.
        int y = showDirection == DIRECTION_ABOVE
                ? -(anchor.getHeight() + container.getMeasuredHeight()) - offsetY
                : offsetY;
        super.showAsDropDown(anchor, x, y, Gravity.START);
        scheduleDismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // Unlike showAtAnchor, this applies no centring and no direction; the offsets are used as
        // given.
        super.showAsDropDown(anchor, offsetX, offsetY);
        scheduleDismiss();
    }

    @Override
    public void dismiss() {
        // Cancels the pending auto-close so it cannot fire against a later showing.
        container.removeCallbacks(dismissRunnable);
        super.dismiss();
    }

    private void scheduleDismiss() {
        // Removing first means showing again restarts the delay instead of stacking two closes.
        container.removeCallbacks(dismissRunnable);
        if (autoDismissDelay > 0) {
            container.postDelayed(dismissRunnable, autoDismissDelay);
        }
    }
}
