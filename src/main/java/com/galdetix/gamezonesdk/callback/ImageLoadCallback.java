/*
 * Contract for image load results: a failed or empty load, or a ready Drawable.
 */
package com.galdetix.gamezonesdk.callback;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {

    /**
     * 图片资源为空，或者请求处理图片出错时回调
     */
    boolean onLoadFailed();

    /**
     * @param resource 请求到的图片资源
     */
    boolean onResourceReady(Drawable resource);
}
