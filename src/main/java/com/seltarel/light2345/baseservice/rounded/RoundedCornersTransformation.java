/*
 * Glide transformation that crops a bitmap to the output aspect ratio, centered, and draws it with
 * rounded corners. transform works out the crop size from the source, scales the radius from
 * output pixels to crop pixels, and draws the crop through a shader into a pooled ARGB_8888
 * bitmap. It then squares every corner not enabled by setRoundedCorners. With all four flags left
 * false, every corner ends up square.
 */
package com.seltarel.light2345.baseservice.rounded;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * 自定义Glide库的圆角效果
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    /**
     * Corner radius in output pixels; transform rescales it to the crop size.
     */
    private float radius;

    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;

    /**
     * 圆角图片
     * @param context 上下文对象
     * @param radius 四个角的圆角半径
     */
    public RoundedCornersTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    /**
     * 设置四个角的形状，成员变量默认都是false
     * @param roundTopLeft 左上角为圆角
     * @param roundTopRight 右上角为圆角
     * @param roundBottomLeft 左下角为圆角
     * @param roundBottomRight 右下角为圆角
     */
    public void setRoundedCorners(boolean roundTopLeft,
                                  boolean roundTopRight,
                                  boolean roundBottomLeft,
                                  boolean roundBottomRight) {
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = roundBottomLeft;
        this.roundBottomRight = roundBottomRight;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int targetWidth = source.getWidth();
        int targetHeight = source.getHeight();
        // Wider output keeps the source width and cuts the height. Example: source 400x300, output
        // 200x100 gives a ratio of 0.5 and a 400x200 crop. The radius then scales by 200/100, so
        // 10 becomes 20.
        if (outWidth > outHeight) {
            float ssRatio = outHeight / (outWidth * 1f);
            targetHeight = (int) (targetWidth * ssRatio);

            // When the cut height would exceed the source, height is kept and width shrinks
            // instead. Example: source 400x100, output 200x100 gives a 200 height, so the crop
            // becomes 200x100.
            if (targetHeight > source.getHeight()) {
                targetHeight = source.getHeight();
                targetWidth = (int) (source.getHeight() * (outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            float ssRatio = outWidth / (outHeight * 1f);
            targetWidth = (int) (targetHeight * ssRatio);

            if (targetWidth > source.getWidth()) {
                targetWidth = source.getWidth();
                targetHeight = (int) (source.getWidth() * (outHeight / (float) outWidth));
            }
        } else {
            // Equal output sides give a square whose side is the shorter source side.
            targetWidth = targetHeight = Math.min(source.getWidth(), source.getHeight());
        }

        // 计算缩放后的圆角半径
        float radius = this.radius * (targetHeight / (float) outHeight);

        Bitmap result = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        // Falls back to a new bitmap when the pool returns null.
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        BitmapShader bitmapShader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        // Offsets that center the crop. In the 400x300 to 400x200 example, dy is 50, so the shader
        // is shifted up by 50 pixels.
        int dx = (source.getWidth() - targetWidth)/2;
        int dy = (source.getHeight() - targetHeight)/2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            bitmapShader.setLocalMatrix(matrix);
        }

        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Repaints a radius-sized square with the same shader over the rounded corner, turning
        // that corner back into a square corner of image pixels.
        if (!roundTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }

        if (!roundTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }

        if (!roundBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }

        if (!roundBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                    canvas.getWidth(), canvas.getHeight(), paint);
        }

        // Wraps the result with the pool so Glide can recycle it when the resource is released.
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
