/*
 * Pager tab title that scales and recolours as the pager scrolls. The indicator calls onSelected
 * and onDeselected for settled tabs, and onEnter and onLeave with a fraction while scrolling. Each
 * call sets the text colour by blending normalColor and selectedColor, and sets the scale between
 * MIN_SCALE and 1, so a title moves smoothly between its two end states.
 */
package com.beltemex.main.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title of the multi-tab strip: the selected title is drawn in selectedColor and at full
 * size, the others in normalColor and scaled down; while the pager scrolls, colour and size follow.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private static final float MIN_SCALE = 0.8f;

    /**
     * Both colours start at 0, which is fully transparent, until their setters are called.
     */
    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Side padding of 10 dp converted to pixels; with density 3 that is 30 px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        // Size in sp, the unit setTextSize(float) takes.
        setTextSize(18);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScale(MIN_SCALE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0.5 the colour is halfway to normalColor and the scale is 1 + (0.8 - 1)
        // * 0.5 = 0.9.
        setTextColor(blend(selectedColor, normalColor, leavePercent));
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(normalColor, selectedColor, enterPercent));
        // Mirror of onLeave: enterPercent 0.5 gives scale 0.8 + 0.2 * 0.5 = 0.9, and at 1 the
        // title has the full selected look.
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Mixes each of the four 8-bit channels linearly and truncates toward zero; a channel going
     * from 0 to 255 at fraction 0.5 gives 127. Every channel is masked to 0..255 before mixing, so
     * the sign of the packed int does not leak in.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
