package com.veltetor.slsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.beltemex.absservice.utils.ColorUtil;
import com.veltetor.browser.R;

/**
 * The tab strip over the url-entry pager; in night mode it takes the dark background.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNightModel(boolean nightMode) {
        setBackgroundColor(ColorUtil.getColor(nightMode ? R.color.B040 : R.color.B010));
    }
}
