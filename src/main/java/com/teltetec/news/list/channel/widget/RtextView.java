/*
 * A single GradientDrawable made per view is the background, so the colour setters change it in
 * place without building a new drawable.
 */
package com.teltetec.news.list.channel.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button on a rounded background whose fill and border colours are set from code.
 */
public class RtextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public RtextView(Context context) {
        this(context, null);
    }

    public RtextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius and stroke width are in pixels, so both scale by density: 12dp corners and a
        // stroke of at least 1px.
        background.setCornerRadius(12 * density);
        // The stroke starts with colour 0, which is fully transparent, until setStrokeColor gives
        // it one.
        background.setStroke(Math.max(1, (int) density), 0);
        setBackground(background);
    }

    public void setSolidColor(int color) {
        background.setColor(color);
    }

    public void setStrokeColor(int color) {
        // setStroke sets width and colour together, so the width is computed again here.
        background.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
    }
}
