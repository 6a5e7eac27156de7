/*
 * A horizontal row, centred vertically, whose only child is a text view showing the android:text
 * value from the layout attributes.
 */
package com.beltemex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置页的一行：标题（取自 android:text）
 */
public class ItemView extends LinearLayout {

    private final TextView titleView;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        // Reads that single attribute into a typed array, which is recycled as soon as the text is
        // copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(typedArray.getText(0));
        typedArray.recycle();
        addView(titleView);
    }
}
