/*
 * Binds a small-video feed ad: title, source line, call-to-action text, ad logo, a close button
 * and a cover image drawn twice, once sharp and once under a blur mask. The blur mask is
 * configured once in the constructor; each bind picks a cover URL list and hands it to loadCover.
 * After the sharp cover finishes loading, a posted runnable compares the scaled image height with
 * the view height and stores the result in isFullCover. onAdClicked then reads that flag, so the
 * click event reports the layout the last measured cover produced.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.alneria.util.ThreadUtils;
import com.teltetec.news.list.model.INewsItemModel;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.List;

/**
 * @Description: 小视频信息流广告viewholder
 */
public class SmallVideoAdViewHolder extends AbstractAdViewHolder {
    /**
     * Divisor applied to the blur view's height: a cover counts as full once its scaled height
     * reaches half of that height.
     */
    private static final float scaleFactor = 2f;

    private ImageView blurCoverIv;
    private ImageView coverIv;
    private TextView titleTv;
    private TextView fromTv;
    private TextView checkTv;
    private View adLogoRoot;
    private ImageView adLogoIv;
    private View closeContainer;
    private View closeIv;


    /**
     * Written only inside the posted measure runnable and read by onAdClicked. It starts false and
     * keeps its earlier value when a later cover cannot be measured.
     */
    private boolean isFullCover;

    public SmallVideoAdViewHolder(View itemView) {
        super(itemView);
        blurCoverIv = (ImageView) itemView.findViewById(R.id.small_video_ad_blur_cover_iv);
        // Kept local because the blur view is only configured here and never touched again by the
        // holder.
        final BlurView blurView = (BlurView) itemView.findViewById(R.id.small_video_ad_blur_mask);
        coverIv = (ImageView) itemView.findViewById(R.id.small_video_ad_cover_iv);
        titleTv = (TextView) itemView.findViewById(R.id.small_video_ad_title_tv);
        fromTv = (TextView) itemView.findViewById(R.id.small_video_ad_from_tv);
        checkTv = (TextView) itemView.findViewById(R.id.small_video_ad_check_tv);
        adLogoRoot = itemView.findViewById(R.id.fl_ad_logo_root);
        adLogoIv = (ImageView) itemView.findViewById(R.id.iv_ad_logo);
        closeContainer = itemView.findViewById(R.id.small_video_ad_close_container_fl);
        closeIv = itemView.findViewById(R.id.small_video_ad_close_iv);
        // Passed to setupWith as the view whose drawing the mask blurs.
        final ViewGroup rootView = (ViewGroup) itemView.findViewById(R.id.small_video_ad_root_view);
        // Blur settings are applied through the UI thread. The mask is wired to rootView through
        // setupWith, with radius 15 and a fixed transformation matrix.
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                blurView.setupWith(rootView)
                        .setBlurRadius(15f)
                        .setBlurAlgorithm(new RenderScriptBlur(CommonUtil.getApplication()))
                        .setHasFixedTransformationMatrix(true);
            }
        });
    }

    /**
     * Only the first URL is used. An empty first URL paints both image views the placeholder grey,
     * while a null or empty list returns without touching either view.
     */
    private void loadCover(List<String> urls) {
        if (EmptyUtil.isCollectionEmpty(urls)) {
            return;
        }
        String url = urls.get(0);
        if (TextUtils.isEmpty(url)) {
            ImageLoader.loadColor(blurCoverIv.getContext(), blurCoverIv, R.color.news2345_dcdcdc);
            ImageLoader.loadColor(coverIv.getContext(), coverIv, R.color.news2345_dcdcdc);
        } else {
            ImageLoader.loadWithDefault(blurCoverIv.getContext(), blurCoverIv, url);
            // Both listener callbacks return false, so Glide still sets the drawable on the view
            // itself; the listener only observes the result.
            ImageLoader.loadWithColorPlaceholder(coverIv.getContext(), coverIv, url, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    if (drawable != null) {
                        // Posting defers the measurement until the view has been laid out, so
                        // getWidth and getHeight return real sizes rather than 0.
                        blurCoverIv.post(new Runnable() {
                            @Override
                            public void run() {
                                //异常场景
                                if (blurCoverIv == null) {
                                    return;
                                }
                                float parentWidth = blurCoverIv.getWidth();
                                float parentHeight = blurCoverIv.getHeight();
                                int drawableWidth = drawable.getIntrinsicWidth();
                                int drawableHeight = drawable.getIntrinsicHeight();
                                // Skips drawables that report no intrinsic size (non-positive
                                // width) and views not yet measured, which also avoids dividing by
                                // zero.
                                if (drawableWidth > 0 && parentWidth != 0) {
                                    float dwScale = parentWidth / (drawableWidth * 1f);
                                    float dwFinalHeight = drawableHeight * dwScale;
                                    // Example: view 300 by 600 and image 720 by 1280 give scale
                                    // 300/720 ≈ 0.417 and height ≈ 533, at least 600/2 = 300, so
                                    // full; a 1280 by 720 image scales to ≈ 169 and counts as
                                    // half.
                                    if (dwFinalHeight >= parentHeight / scaleFactor) {
                                        isFullCover = true;
                                        NewsAnalytics.onEvent("ad_smallvideo_show", "full");
                                    } else {
                                        isFullCover = false;
                                        NewsAnalytics.onEvent("ad_smallvideo_show", "half");
                                    }
                                }
                            }
                        });
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {
        if (model == null) {
            return;
        }
        CommonLogger.logDebugWithTag("adLogo", "ad =" + model.iGetTitle());

        // bindAdLogo comes from the superclass and receives the logo container, its image view and
        // the model's source logo drawable.
        bindAdLogo(adLogoRoot, adLogoIv, model.iGetAdSourceLogoDrawable());
        titleTv.setText(model.iGetTitle());
        // Each bind replaces the listener, so the click reports the current model and position,
        // with closeIv as the anchor view.
        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUnLikeClick(closeIv, model, position);
                }
            }
        });
        // The big-image list is preferred; the general image list is used only when that one is
        // null or empty.
        List<String> urls = model.iGetBigImageUrl();
        if (EmptyUtil.isCollectionEmpty(urls)) {
            urls = model.iGetImageUrlList();
        }
        if (!EmptyUtil.isCollectionEmpty(urls)) {
            loadCover(urls);
        } else {
            ImageLoader.loadColor(blurCoverIv.getContext(), blurCoverIv, R.color.news2345_dcdcdc);
            ImageLoader.loadColor(coverIv.getContext(), coverIv, R.color.news2345_dcdcdc);
        }
        // The source line is the ad label alone, or the label and the model's source joined by a
        // middle dot when a source exists.
        String adSource = ResourceUtils.getString(R.string.news2345_small_video_list_ad);
        if (!TextUtils.isEmpty(model.iGetSource())) {
            adSource = adSource + "·" + model.iGetSource();
        }
        fromTv.setText(adSource);
        // The button text depends only on whether the ad is a download ad.
        if (model.iIsDownloadAd()) {
            checkTv.setText(ResourceUtils.getString(R.string.news2345_ad_download));
        } else {
            checkTv.setText(ResourceUtils.getString(R.string.news2345_ad_check));
        }
    }

    @Override
    protected void onAdClicked(View v, INewsItemModel itemModel, int position) {
        super.onAdClicked(v, itemModel, position);
        // Runs after the superclass click handling and tags the event with the cover layout last
        // measured for this holder.
        NewsAnalytics.onEvent("ad_smallvideo_click", isFullCover ? "full" : "half");

    }
}
