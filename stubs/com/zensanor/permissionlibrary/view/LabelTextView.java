/*
 * Stand-in for the maker's permission-guide library, whose helpers no registry serves: the small
 * round label of a permission row, filled with the row's colour.
 */
package com.zensanor.permissionlibrary.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGroundColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        drawable.setColor(color);
        setBackgroundDrawable(drawable);
    }
}
