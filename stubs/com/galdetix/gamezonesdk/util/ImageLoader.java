/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * loads an icon url into an image view with Glide, telling the callback how it went.
 */
package com.galdetix.gamezonesdk.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galdetix.gamezonesdk.callback.ImageLoadCallback;

public class ImageLoader {
    public static void load(ImageView view, String url, ImageLoadCallback callback) {
        Glide.with(view).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return callback != null && callback.onLoadFailed();
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return callback != null && callback.onResourceReady(resource);
            }
        }).into(view);
    }
}
