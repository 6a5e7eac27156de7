/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: loads a picture from a
 * URL into an image view (with Glide).
 */
package com.zendevan.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
