package com.veltetor.slsearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The url-entry page's root, whose visible frame tells the keyboard's height.
 */
public class UrlEnterRelativeLayout extends RelativeLayout {
    public UrlEnterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
