package com.teltetec.media.render;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

/**
 * The view a player draws its picture on. Its scale type says how the video fills it: as the
 * view's own size (none), or cropped to fill the view with the video's aspect kept (centre crop).
 */
public class RenderTextureView extends TextureView {

    public enum TextureViewScaleType {
        NO_SCALE_TYPE,
        CENTER_CROP
    }

    private TextureViewScaleType scaleType = TextureViewScaleType.NO_SCALE_TYPE;
    private int videoWidth;
    private int videoHeight;

    public RenderTextureView(Context context) {
        super(context);
    }

    public void setScaleType(TextureViewScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public void setRenderOpaque(boolean opaque) {
        setOpaque(opaque);
    }

    /** The decoded video's size, once known. */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        applyScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    private void applyScale() {
        int width = getWidth();
        int height = getHeight();
        Matrix matrix = new Matrix();
        if (scaleType == TextureViewScaleType.CENTER_CROP && width > 0 && height > 0
                && videoWidth > 0 && videoHeight > 0) {
            // The picture is stretched to the view first; scaling both axes back up to the larger
            // of the two ratios keeps the video's aspect and crops the overflow around the centre.
            float scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
            float sx = scale * videoWidth / width;
            float sy = scale * videoHeight / height;
            matrix.setScale(sx, sy, width / 2f, height / 2f);
        }
        setTransform(matrix);
    }
}
