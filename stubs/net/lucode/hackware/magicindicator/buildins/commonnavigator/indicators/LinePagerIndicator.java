// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
// members the app calls, written from its callers (the video tab's strip).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A line under the selected title; it keeps its look and the page it stands at. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;
    private Integer[] colors;
    private int position;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public float getRoundRadius() { return roundRadius; }

    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }

    public Interpolator getStartInterpolator() { return startInterpolator; }

    public void setStartInterpolator(Interpolator startInterpolator) { this.startInterpolator = startInterpolator; }

    public Interpolator getEndInterpolator() { return endInterpolator; }

    public void setEndInterpolator(Interpolator endInterpolator) { this.endInterpolator = endInterpolator; }

    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    /**
     * The library's indicator works out the line's position and width here from the offset and the
     * titles' positions; this stub only keeps the page index and invalidates, and with no onDraw
     * it never paints a line.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
