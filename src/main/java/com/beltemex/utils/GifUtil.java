package com.beltemex.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Starts and stops GIF drawables that Glide decoded.
 */
public class GifUtil {

    private GifUtil() {
    }

    /**
     * Plays the GIF from its first frame; other drawables are left alone.
     */
    public static void play(Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).startFromFirstFrame();
        }
    }

    public static void stop(Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }
}
