/*
 * Image view that makes its height follow the drawable's aspect ratio at the given width, capped
 * at half the display height.
 */
package com.teltetec.news.list.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;

public class ResizeImageView extends AppCompatImageView {

    public ResizeImageView(Context context) {
        super(context);
    }

    public ResizeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int height = drawable.getIntrinsicHeight();
            int width = drawable.getIntrinsicWidth();
            if (size > 0 && width > 0 && height > 0) {
                // Height = width × intrinsic height ÷ intrinsic width, rounded up; a 1080 px width
                // with an 800×600 drawable gives ceil(1080 × 600 / 800) = 810.
                int ratingH = (int) Math.ceil((((float) size) * ((float) height) / ((float) width)));
                int screenHeight = PopNewsScreenUtil.getDisplayHeight(getContext()) / 2;
                // The cap applies only when half the display height is positive; on a 1920 px
                // display 810 stays, but a 400×1200 drawable at width 1080 gives 3240, cut to 960.
                if (ratingH > screenHeight && screenHeight > 0) {
                    setMeasuredDimension(size, screenHeight);
                } else {
                    setMeasuredDimension(size, ratingH);
                }
            } else {
                // Without a positive width or intrinsic size, the normal image view measuring
                // applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
