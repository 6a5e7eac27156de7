/*
 * Handles the outcome of one image load for a jokes grid cell, created by the adapter's bind with
 * the cell's position and load start time. On failure it logs, records an event and, if the cell
 * still shows this URL, marks the image view failed and passes the play turn to the next cell. On
 * success it sets the drawable and records load time. A GIF drawable for a GIF model gets a label
 * and one-shot playback whose end chains onward; a long-image model gets its own label. State is
 * shared with the adapter through view tags and its firstDrawable and gifFound fields.
 */
package com.teltetec.news.list.adapter;

import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alneria.util.CommonLogger;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.utils.GifUtil;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.bean.news.JokesImageModel;

/**
 * @Description glide图片加载库见图片load回调
 */
class GlideImageListener implements RequestListener<Drawable> {
    final JokesFeedImageItemAdapter adapter;
    final JokesImageModel model;
    final BaseViewHolder holder;
    final ImageView view;
    final int position;
    /**
     * Wall-clock milliseconds taken when bind started the load, used to measure load time.
     */
    final long startTime;

    GlideImageListener(JokesFeedImageItemAdapter apt, JokesImageModel mdl, BaseViewHolder hdr, ImageView v, int pos, long t) {
        adapter = apt;
        model = mdl;
        holder = hdr;
        view = v;
        position = pos;
        startTime = t;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e,
                                Object model,
                                Target<Drawable> target,
                                boolean isFirstResource) {
        //统计
        NewsAnalytics.onEvent("gif_download_fail");

        //控制台日志
        CommonLogger.logErrorWithTag("Jokes", "宫格图加载失败：" + this.model.imgUrl);

        // The flag view's tag holds the URL the cell was last bound to; if the cell was rebound
        // for another image, the URLs differ and this stale result changes no tags.
        String urlFlag = (String) ((TextView) holder.getView(R.id.image_flag)).getTag();
        if (!TextUtils.isEmpty(this.model.imgUrl) && this.model.imgUrl.equals(urlFlag)) {
            // If this cell was waiting to play, clearing need_play and setting load_fail makes
            // preloadNext skip it later, and the turn moves to the next cell so the GIF chain does
            // not stall here.
            boolean needPlay = (Boolean) view.getTag(R.id.news2345_tag_jokes_need_play);
            view.setTag(R.id.news2345_tag_jokes_need_play, false);
            view.setTag(R.id.news2345_tag_jokes_load_fail, true);
            if (needPlay) {
                adapter.preloadNext(position);
            }
        }
        // Returning false leaves Glide's own failure handling for the target in place.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource,
                                   Object model,
                                   Target<Drawable> target,
                                   DataSource dataSource,
                                   boolean isFirstResource) {
        if(resource != null) {
            // Load time in milliseconds; the event carries whole seconds by integer division, so
            // 2500 ms is sent as "2".
            long duration = System.currentTimeMillis() - startTime;
            NewsAnalytics.onEvent("gif_download_success", String.valueOf((duration) / 1000));
            CommonLogger.logDebugWithTag(
                    "Jokes",
                    "宫格图加载时间：" + duration + ", " + "图片地址：" + this.model.imgUrl);
            // The first cell's drawable is kept on the adapter and handed out by getFirstDrawable.
            if (position == 0) {
                adapter.firstDrawable = resource;
            }
            // Since this method returns true, Glide does not put the resource on the target
            // itself, so the drawable is set here.
            view.setImageDrawable(resource);
            String urlFlag = (String) ((TextView) holder.getView(R.id.image_flag)).getTag();
            boolean isNetGif = this.model.isGif();
            boolean isGifDrawable = ImageLoader.isGifDrawable(resource);
            // The model says static image but the decoded data is animated, so a type mismatch is
            // recorded.
            if (!isNetGif && isGifDrawable) {
                NewsAnalytics.onEvent("duanzi_image_type_error");
            }
            if(isNetGif && isGifDrawable) {
                adapter.gifFound = true;
                GifDrawable gif = (GifDrawable) resource;
                if (!TextUtils.isEmpty(this.model.imgUrl) && this.model.imgUrl.equals(urlFlag)) {
                    ((TextView) holder.getView(R.id.image_flag)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.image_flag)).setText(ResourceUtils.getString(R.string.news2345_jokes_feed_gif));
                    // With loadDirectly set, bind uses a plain bitmap load, so this branch only
                    // runs for GIF loads.
                    if (!adapter.loadDirectly) {
                        // One loop makes the GIF end and fire onAnimationEnd, which continues the
                        // chain; clearing earlier callbacks leaves only this cell's listener
                        // attached.
                        gif.setLoopCount(1);
                        gif.clearAnimationCallbacks();
                        gif.registerAnimationCallback(new GifAnimationListener(this));
                        view.setTag(R.id.news2345_tag_jokes_load_fail, false);
                        // need_play was set by preloadNext when this cell's turn came before its
                        // GIF had loaded; it is reset before playing so the GIF starts once.
                        if ((Boolean) view.getTag(R.id.news2345_tag_jokes_need_play)) {
                            view.setTag(R.id.news2345_tag_jokes_need_play, false);
                            GifUtil.play(gif);
                        }
                    }
                }
            } else {
                // Not a GIF, or a GIF model whose data is not animated: a long-image model gets
                // the long-image label instead.
                if (this.model.isPiiic()) {
                    if (!TextUtils.isEmpty(this.model.imgUrl) && this.model.imgUrl.equals(urlFlag)) {
                        this.model.setPiiic(true);
                        ((TextView) holder.getView(R.id.image_flag)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.image_flag)).setText(ResourceUtils.getString(R.string.news2345_jokes_feed_piiic));
                    }
                }
            }
        }
        return true;
    }
}
