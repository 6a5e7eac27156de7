/*
 * Process-wide cache that renders a drawable resource into bitmaps once per resource id and
 * returns the same Frames on every later call. load is synchronized, so concurrent first calls for
 * one id render it only once. Frames built by load hold at most one bitmap: the drawable drawn at
 * its intrinsic size.
 */
package com.teltetec.news.list.weight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.zensanor.commonlib.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the images of an animation (PraiseView's particle) from a drawable resource once and keeps
 * them by resource id, so later passes draw without loading again.
 */
public class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();
    private final SparseArray<Frames> cache = new SparseArray<>();

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    public synchronized Frames load(int resId) {
        Frames frames = cache.get(resId);
        if (frames == null) {
            List<Bitmap> bitmaps = new ArrayList<>();
            Drawable drawable = CommonUtil.getApplication().getResources().getDrawable(resId);
            if (drawable != null) {
                // A drawable with no intrinsic size reports -1; clamping to 1 still gives a 1×1
                // bitmap, because createBitmap rejects sizes of zero or less.
                int width = Math.max(drawable.getIntrinsicWidth(), 1);
                int height = Math.max(drawable.getIntrinsicHeight(), 1);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(new Canvas(bitmap));
                bitmaps.add(bitmap);
            }
            frames = new Frames(bitmaps);
            // A null drawable is cached as an empty Frames, so it is not looked up again.
            cache.put(resId, frames);
        }
        return frames;
    }

    public static class Frames {
        private final List<Bitmap> bitmaps;

        Frames(List<Bitmap> bitmaps) {
            // Wrapped read-only, so callers cannot change the shared cache entry.
            this.bitmaps = Collections.unmodifiableList(bitmaps);
        }

        public List<Bitmap> getBitmaps() {
            return bitmaps;
        }
    }
}
