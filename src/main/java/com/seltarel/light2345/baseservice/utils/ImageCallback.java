/*
 * Receives an image load's outcome: the drawable once ready, or the error drawable on failure.
 */
package com.seltarel.light2345.baseservice.utils;

import android.graphics.drawable.Drawable;

/**
 * 图片获取结果回调, 由GlideUtil.fetchDrawable / preloadDrawable调用
 */
public interface ImageCallback {

    void onResourceReady(Drawable resource);

    void onLoadFailed(Drawable errorDrawable);
}
