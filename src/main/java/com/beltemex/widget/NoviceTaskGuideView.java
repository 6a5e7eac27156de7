package com.beltemex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The full-screen novice guide: the guide image standing just above the task tab it points at.
 */
public class NoviceTaskGuideView extends FrameLayout {
    private final ImageView imageView;

    public NoviceTaskGuideView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    /**
     * tabRect: where the task tab shows on the window; null puts the image at the bottom centre.
     */
    public void setGuideImage(Drawable image, Rect tabRect) {
        imageView.setImageDrawable(image);
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        if (tabRect != null) {
            int width = image != null ? image.getIntrinsicWidth() : 0;
            params.leftMargin = Math.max(0, tabRect.centerX() - width / 2);
            params.bottomMargin = Math.max(0, getResources().getDisplayMetrics().heightPixels - tabRect.top);
            params.gravity = Gravity.BOTTOM | Gravity.START;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        imageView.setLayoutParams(params);
    }
}
