/*
 * Writes a 40x30 red JPEG to the cache dir, loads it with GlideUtil.loadFileImage into a 100x100
 * ImageView, and waits for a BitmapDrawable to be set. The native graphics mode makes bitmap
 * encoding and decoding work on real pixels, which the size and colour checks at the end rely on.
 */
package com.seltarel.light2345.baseservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A JPEG file on disk is decoded by Glide (started with the app), its orientation read through
 * ExifInterface, and shown in an ImageView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideUtilTest {

    @Test
    public void localJpegFileLoadsIntoImageView() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "red.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout root = new FrameLayout(activity);
        root.addView(imageView, new FrameLayout.LayoutParams(100, 100));
        // The image view is 100x100 inside a 200x200 root, and the size check below expects the
        // load to be scaled to that 100 px.
        activity.setContentView(root, new ViewGroup.LayoutParams(200, 200));

        GlideUtil.loadFileImage(activity, file, imageView);

        // The load is delivered later, so the test polls for up to 10 s and idles the looper every
        // 20 ms so the result can be set on the view.
        long deadline = System.currentTimeMillis() + 10000;
        while (!(imageView.getDrawable() instanceof BitmapDrawable)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Drawable drawable = imageView.getDrawable();
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        // the 40x30 file, scaled by Glide to the 100px view
        assertEquals(100, shown.getHeight());
        assertEquals(133, shown.getWidth());
        // The centre pixel must still be mostly red; the loose bounds allow for the colour loss of
        // JPEG.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }
}
