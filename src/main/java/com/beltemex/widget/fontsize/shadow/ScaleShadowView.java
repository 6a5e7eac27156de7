/*
 * Sets its own layout height from the current font size level and a normal or tall shadow type.
 * The level is read from FontSizeManager at construction and applied when the view is attached.
 * While the view is registered, between attach and detach, change notifications update the level.
 * The shadow type comes from an XML attribute or from setShadowHeightType, and it picks which of
 * two heights is used for each level.
 */
package com.beltemex.widget.fontsize.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;
import com.beltemex.widget.fontsize.FontSizeChangeListener;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.beltemex.widget.fontsize.FontSizeScale;

/**
 * 随字体大小调整高度的阴影视图
 */
public class ScaleShadowView extends View implements FontSizeChangeListener {

    public static final int SHADOW_TYPE_NORMAL = 1;
    public static final int SHADOW_TYPE_TALL = 2;
    /**
     * The last level seen, from construction or from the most recent notification.
     */
    private int fontLevel;
    /**
     * SHADOW_TYPE_NORMAL selects the shorter height; any other value selects the taller one.
     */
    private int shadowHeightType = SHADOW_TYPE_NORMAL;

    public ScaleShadowView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    private void readAttributes(TypedArray ta) {
        if (ta == null) {
            return;
        }
        // Falls back to SHADOW_TYPE_NORMAL when the attribute is absent from the XML.
        shadowHeightType = ta.getColor(R.styleable.ScaleShadowView_news2345_shadow_height_type, SHADOW_TYPE_NORMAL);
    }

    /**
     * Maps a level to pixels: SMALL gives the 60dp or 80dp dimen, BIG gives 75dp or 98dp, LARGE
     * and VERY_LARGE give 85dp or 106dp, and any other level, STANDARD included, gives 65dp or
     * 90dp. For example, a tall shadow at BIG is 98dp.
     */
    private int heightForFontLevel(int level) {
        int h;
        if (level == FontSizeScale.SMALL.getFontLevel()) {
            if (shadowHeightType == SHADOW_TYPE_NORMAL) {
                h = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_60dp);
            } else {
                h = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_80dp);
            }

        } else if (level == FontSizeScale.BIG.getFontLevel()) {
            if (shadowHeightType == SHADOW_TYPE_NORMAL) {
                h = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_75dp);
            } else {
                h = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_98dp);
            }
        } else if (level == FontSizeScale.LARGE.getFontLevel() || level == FontSizeScale.VERY_LARGE.getFontLevel()) {
            if (shadowHeightType == SHADOW_TYPE_NORMAL) {
                h = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_85dp);
            } else {
                h = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_106dp);
            }
        } else {
            if (shadowHeightType == SHADOW_TYPE_NORMAL) {
                h = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_65dp);
            } else {
                h = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_90dp);
            }
        }
        return h;
    }

    public ScaleShadowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ScaleShadowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        fontLevel = FontSizeManager.getInstance().getFontLevel();
        if (context != null) {
            // Attributes are read only when the context is non-null; a null AttributeSet still
            // yields an array, so views created in code get the default type.
            TypedArray foodsAttrs = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.ScaleShadowView, defStyle, 0);
            if (foodsAttrs != null) {
                readAttributes(foodsAttrs);
                // Recycling returns the TypedArray for reuse, so it must come after reading.
                foodsAttrs.recycle();
            }
        }
    }

    private void applyHeight(int fontLevel) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int height = heightForFontLevel(fontLevel);
        // Does nothing before the view has layout params, and skips setLayoutParams when the
        // height already matches, which avoids a needless layout pass.
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    public ScaleShadowView setShadowHeightType(int shadowHeightType) {
        // The type is only stored here; it takes effect at the next attach or font change.
        this.shadowHeightType = shadowHeightType;
        return this;
    }

    public int getShadowHeightType() {
        return shadowHeightType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyHeight(this.fontLevel);
        // Registering here and removing on detach keeps the manager's listener list from holding
        // detached views.
        FontSizeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FontSizeManager.getInstance().removeListener(this);
    }

    @Override
    public void onFontSizeLevelChange(int newFontLevel) {
        // FontSizeManager calls this synchronously from applyFontLevel, on the caller's thread.
        this.fontLevel = newFontLevel;
        applyHeight(this.fontLevel);
    }
}
