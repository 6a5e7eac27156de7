/*
 * Reacts to one grid cell's GIF playback events. When the animation starts it hides the cell's
 * flag label, and when it stops or ends it shows the label again; each time, only if the label's
 * tag still equals the model's image URL, so a recycled cell showing another image is left alone.
 * On end it also asks the adapter to play the next GIF after this position, chaining playback
 * through the grid.
 */
package com.teltetec.news.list.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.news.list.adapter.viewholder.callback.GifAnimationCallback;

/**
* @Description: 动图动画播放监听
*/
class GifAnimationListener extends GifAnimationCallback {
    /**
     * Load listener that owns this callback; its adapter, holder, model and position are read on
     * every event.
     */
    final GlideImageListener glideListener;

    GifAnimationListener(GlideImageListener listener) {
        glideListener = listener;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        glideListener.adapter.preloadNext(glideListener.position);
        TextView flagView = (TextView) glideListener.holder.getView(R.id.image_flag);
        if (flagView != null) {
            String tag = (String) flagView.getTag();
            if (!TextUtils.isEmpty(glideListener.model.imgUrl) && glideListener.model.imgUrl.equals(tag)) {
                flagView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
        TextView flagView = (TextView) glideListener.holder.getView(R.id.image_flag);
        if (flagView != null) {
            String tag = (String) flagView.getTag();
            if (!TextUtils.isEmpty(glideListener.model.imgUrl) && glideListener.model.imgUrl.equals(tag)) {
                flagView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationStop(Drawable drawable) {
        TextView flagView = (TextView) glideListener.holder.getView(R.id.image_flag);
        if (flagView != null) {
            String tag = (String) flagView.getTag();
            if (!TextUtils.isEmpty(glideListener.model.imgUrl) && glideListener.model.imgUrl.equals(tag)) {
                flagView.setVisibility(View.VISIBLE);
            }
        }
    }
}
