/*
 * Shifts a text view's drawing right so that the left compound drawable, the drawable padding and
 * the text width are centered together as one block. Without a left drawable it draws as the base
 * class does.
 */
package com.beltemex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @decription 带Drawable的文本，文本和Drawable居中显示
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getCompoundDrawables returns left, top, right, bottom, so index 0 is the left drawable.
        final Drawable[] drawableStart = getCompoundDrawables();
        if (drawableStart != null && drawableStart[0] != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int padding = getCompoundDrawablePadding();
            int drawableWidth = drawableStart[0].getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + padding;
            // Moves the canvas by half the leftover width. For example, width 300, text 100,
            // drawable 40 and padding 10 give a body of 150 and a shift of 75.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
