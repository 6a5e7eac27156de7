package com.beltemex.widget.fontsize.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.beltemex.widget.fontsize.FontSizeChangeListener;
import com.beltemex.widget.fontsize.FontSizeManager;

/**
 * Text view whose text size follows the app's font-size level: the size given in the layout is
 * the standard one, and it is scaled by the level's scale while the view is attached.
 */
public class NormalScalableTextView extends AppCompatTextView implements FontSizeChangeListener {

    private final float baseTextSize;

    public NormalScalableTextView(Context context) {
        this(context, null);
    }

    public NormalScalableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NormalScalableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseTextSize = getTextSize();
        applyScale(FontSizeManager.getInstance().getFontScale());
    }

    private void applyScale(float scale) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scale);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FontSizeManager.getInstance().addListener(this);
        applyScale(FontSizeManager.getInstance().getFontScale());
    }

    @Override
    protected void onDetachedFromWindow() {
        FontSizeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFontSizeLevelChange(int newFontLevel) {
        applyScale(FontSizeManager.getInstance().scaleForLevel(newFontLevel));
    }
}
