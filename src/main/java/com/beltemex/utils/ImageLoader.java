/*
 * Wraps Glide: each method builds RequestOptions (a placeholder and error drawable, rounded
 * corners, decode format or cache rules) and starts an asynchronous load into an ImageView.
 * Wrapper methods swap a missing drawable for a fixed color resource or a drawable resource, then
 * pass the work to core loaders such as loadWithDrawable, loadDrawable,
 * loadImageWithCacheStrategy, loadAsBitmap and loadWithDefault. Each core loader checks its own
 * arguments again, so a null view, drawable or listener ends in a silent no-op. getCachedFile is
 * the one call that blocks and returns a value.
 */
package com.beltemex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.alneria.util.ResourceUtils;
import com.beltemex.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Static image helpers. Most entry points replace a null context with the application context and
 * return without loading when ContextUtils.checkContext rejects it. Exceptions inside the load
 * blocks are printed and swallowed.
 */
public class ImageLoader {

    /**
     * Nothing at all is loaded unless defaultId is positive. A zero id leaves the view showing
     * whatever it had, and the URL is never requested.
     */
    public static void loadWithPlaceholderId(
        Context context, ImageView imageView, String url, int defaultId) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (defaultId > 0) {
            // The resource drawable is used as both placeholder and error image through
            // loadWithDrawable, which also skips the load if the resource lookup gives null.
            ImageLoader.loadWithDrawable(context, imageView, url,
                ResourceUtils.getDrawable(defaultId));
        }
    }


    /**
     * Loads an already built Drawable as the Glide model, with the shared color resource as
     * placeholder and error. A null view or drawable means no request.
     */
    public static void loadDrawable(Context context, ImageView imageView, Drawable defaultDrawable) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (imageView != null && defaultDrawable != null) {
            try {
                RequestOptions option = RequestOptions
                    .placeholderOf(R.color.news2345_dcdcdc)
                    .error(R.color.news2345_dcdcdc);
                com.bumptech.glide.Glide.with(context)
                    .load(defaultDrawable).apply(option).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadWithDrawableAndListener(Context context,
        final ImageView imageView,
        String url, Drawable defaultDrawable,
        RequestListener<Drawable> requestListener) {
        // Passes cacheResource false, so Glide's default caching applies. The downstream call
        // needs a non-null view, drawable and listener, or nothing loads.
        loadImageWithCacheStrategy(context, imageView, url, defaultDrawable, requestListener,
            false);
    }


    public static void loadWithDefaultAndListener(Context context, final ImageView imageView,
        String url, Drawable defaultDrawable, RequestListener<Drawable> requestListener) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // A new ColorDrawable is built on every call, even when defaultDrawable is supplied and
        // this one goes unused.
        Drawable placholder = new ColorDrawable(ResourceUtils.getColor(R.color.news2345_dcdcdc));
        loadWithDrawableAndListener(context, imageView, url,
            defaultDrawable == null ? placholder : defaultDrawable, requestListener);
    }

    /**
     * 加载图片，占位图为空时使用默认颜色
     *
     * @param context 上下文
     * @param url image url
     * @param imageView image view to bind
     * @param defaultDrawable placeholder
     * @param requestListener listener for success or failure
     */
    public static void loadGif(Context context, final ImageView imageView, String url,
        Drawable defaultDrawable, RequestListener<Drawable> requestListener) {
        // Same path as loadWithDefaultAndListener except cacheResource is true, which turns on the
        // special cache settings below.
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        Drawable placholder = new ColorDrawable(ResourceUtils.getColor(R.color.news2345_dcdcdc));
        loadImageWithCacheStrategy(context, imageView, url,
            defaultDrawable == null ? placholder : defaultDrawable, requestListener, true);
    }

    /**
     * 根据缓存策略加载图片
     *
     * @param context 上下文
     * @param url image url
     * @param imageView image view to bind
     * @param defaultDrawable placeholder
     * @param requestListener listener for success or failure
     * @param cacheResource whether cache source resource
     */
    public static void loadImageWithCacheStrategy(Context context, final ImageView imageView,
        String url,
        Drawable defaultDrawable, RequestListener<Drawable> requestListener,
        boolean cacheResource) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // All three must be non-null. In particular, a missing listener cancels the whole load,
        // not just the callbacks.
        if (imageView != null && defaultDrawable != null && requestListener != null) {
            try {
                RequestOptions options = RequestOptions.placeholderOf(defaultDrawable)
                    .error(defaultDrawable);

                if (cacheResource) {
                    // skipMemoryCache(true) keeps the result out of Glide's memory cache, and
                    // DiskCacheStrategy.RESOURCE writes only the decoded resource to disk, not the
                    // original download.
                    options = options.skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
                }

                com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(requestListener).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadActivityImageIfReady(Activity activity, final ImageView imageView,
        String url, Drawable defaultDrawable,
        RequestListener<Drawable> requestListener) {
        // Uses the activity directly with no null-to-application fallback, and loads only when a
        // placeholder drawable is given.
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        if (defaultDrawable != null) {
            loadActivityImage(activity, imageView, url, defaultDrawable, requestListener);
        }
    }


    public static void loadActivityImage(Activity activity, final ImageView imageView, String url,
        Drawable defaultDrawable, RequestListener<Drawable> requestListener) {
        // Argument checks come before the context check, so a null view or listener returns
        // without touching the activity.
        if (imageView != null
            && defaultDrawable != null
            && requestListener != null) {
            if (!ContextUtils.checkContext(activity)) {
                return;
            }
            try {
                RequestOptions options = RequestOptions
                    .placeholderOf(defaultDrawable)
                    .error(defaultDrawable);
                // Glide.with(activity) ties the request to that activity's lifecycle, so Glide
                // stops it when the activity is destroyed.
                com.bumptech.glide.Glide.with(activity)
                    .load(url)
                    .apply(options)
                    .listener(requestListener).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadCornersWithListener(Context context,
        final ImageView imageView, String url, int corner,
        RequestListener<Drawable> requestListener) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // A radius of 0 or less skips the load. Glide's RoundedCorners takes the radius in pixels,
        // and no placeholder or error image is set here.
        if (imageView != null && corner > 0 && requestListener != null) {
            try {
                RequestOptions options =
                    RequestOptions.bitmapTransform(new RoundedCorners(corner));
                com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .listener(requestListener)
                    .apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadRoundedCorners(Context context,
        final ImageView imageView, String url, int corner) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Same corner guard as loadCornersWithListener, but it uses a transformation that is built
        // with the context and radius, and it has no listener.
        if (imageView != null && corner > 0) {
            try {
                RequestOptions options = RequestOptions
                    .bitmapTransform(new com.seltarel.light2345.baseservice.rounded.RoundedCornersTransformation(context, corner));
                com.bumptech.glide.Glide.with(context)
                    .load(url).apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadAsBitmapWithDefault(Context context,
        final ImageView imageView, String url, Drawable defaultDrawable) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // A null defaultDrawable is replaced by the shared color, so loadAsBitmap's non-null check
        // always passes from this entry point.
        Drawable placholder = new ColorDrawable(ResourceUtils.getColor(R.color.news2345_dcdcdc));
        loadAsBitmap(context, imageView, url,
                defaultDrawable == null ? placholder : defaultDrawable);
    }

    /**
     * 加载图片
     *
     * @param context 上下文
     * @param mContext image view to bind
     * @param url image url
     * @param requestListener listener for success or failure
     */
    public static void preloadImage(Context context,
        final ImageView mContext, String url,
        RequestListener<Drawable> requestListener) {
        // Empty URL, null view or null listener returns before the context is even resolved.
        if (TextUtils.isEmpty(url) || mContext == null || requestListener == null) {
            return;
        }
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        try {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is decoded at its
            // source size instead of the view's measured size, then shown in the given view.
            com.bumptech.glide.Glide.with(context)
                .load(url)
                .listener(requestListener)
                .override(Integer.MIN_VALUE).into(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadWithDrawable(Context context, ImageView imageView, String url,
        Drawable defaultDrawable) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // The core loader for most URL wrappers. The same drawable serves as placeholder and error
        // image, and a null view or drawable skips the request.
        if (imageView != null && defaultDrawable != null) {
            try {
                RequestOptions options =
                        RequestOptions.placeholderOf(defaultDrawable).error(defaultDrawable);
                com.bumptech.glide.Glide.with(context)
                        .load(url).apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadDrawableRes(Context context, ImageView imageView,
                                  @DrawableRes int drawableRes) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // The drawable resource is resolved and sent to loadDrawable, which quietly skips the load
        // if the lookup gives null.
        if (imageView == null) {
            return;
        }
        loadDrawable(context, imageView, ResourceUtils.getDrawable(drawableRes));
    }


    public static void loadDrawablesWithListener(Context context,
        ImageView imageView, Drawable url,
        Drawable defaultDrawable,
        RequestListener<Drawable> requestListener) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Here the parameter named url is a Drawable and is the Glide model itself. All four
        // values must be non-null.
        if (imageView != null
            && url != null
            && defaultDrawable != null
            && requestListener != null) {
            try {
                RequestOptions options = RequestOptions
                    .placeholderOf(defaultDrawable)
                    .error(defaultDrawable);
                com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(requestListener).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadDrawableWithPlaceholder(Context context,
        ImageView imageView, Drawable url,
        Drawable defaultDrawable) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Like loadDrawablesWithListener, but with no listener.
        if (imageView != null && url != null && defaultDrawable != null) {
            try {
                RequestOptions options = RequestOptions
                    .placeholderOf(defaultDrawable)
                    .error(defaultDrawable);
                com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadWithPlaceholderListener(Context context,
        final ImageView imageView, String url,
        Drawable defaultDrawable, RequestListener<Drawable> requestListener) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Unlike loadWithDefaultAndListener, a null drawable is not swapped for the shared color
        // here; the call simply does nothing.
        if (defaultDrawable != null) {
            loadWithDrawableAndListener(context, imageView, url, defaultDrawable, requestListener);
        }
    }


    public static void loadWithRequestListener(Context context, final ImageView imageView,
        String url, RequestListener<Drawable> requestListener) {
        // No placeholder or error image is set. View and listener are checked before the context
        // is resolved.
        if (imageView != null && requestListener != null) {
            context = resolveContext(context);
            if (!ContextUtils.checkContext(context)) {
                return;
            }
            try {
                com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .listener(requestListener).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadWithFallback(Context context,
        ImageView imageView, String placeholderUrl,
        Drawable drawable) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // A null drawable falls back to loadWithDefault, so the shared color becomes the
        // placeholder instead of no load happening.
        if (drawable != null) {
            loadWithDrawable(context, imageView, placeholderUrl, drawable);
        } else {
            loadWithDefault(context, imageView, placeholderUrl);
        }
    }


    public static void loadWithResFallback(Context context,
        ImageView imageView, String placeholderUrl,
        int drawableRes) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Any id of 0 or below counts as no resource and uses the color fallback. For example, 0
        // goes to loadWithDefault, while a positive id is looked up and loaded through
        // loadWithDrawable.
        if (drawableRes > 0) {
            loadWithDrawable(context, imageView, placeholderUrl,
                ResourceUtils.getDrawable(drawableRes));
        } else {
            loadWithDefault(context, imageView, placeholderUrl);
        }
    }


    public static void loadWithOptionalDrawable(Context context,
        ImageView imageView, String placeholderUrl,
        Drawable drawable) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // With no drawable this does nothing; the fallback variant is loadWithFallback.
        if (drawable != null) {
            loadWithDrawable(context, imageView, placeholderUrl, drawable);
        }
    }


    public static void loadWithDefault(Context context, ImageView imageView, String placeholderUrl) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // The URL is not checked here. Only the view must be non-null, and the shared color
        // resource is both placeholder and error.
        if (imageView == null) {
            return;
        }
        try {
            RequestOptions options = RequestOptions
                    .placeholderOf(R.color.news2345_dcdcdc)
                    .error(R.color.news2345_dcdcdc);
            com.bumptech.glide.Glide.with(context)
                    .load(placeholderUrl).apply(options).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadWithColorPlaceholder(Context context,
            ImageView imageView, String placeholderUrl, RequestListener<Drawable> requestListener) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // An empty URL or missing view returns before any drawable is built.
        if (TextUtils.isEmpty(placeholderUrl) || imageView == null) {
            return;
        }
        try {
            ColorDrawable placeholder = new ColorDrawable(ResourceUtils.getColor(
                R.color.news2345_dcdcdc));
            // With a listener, the load goes through the default-cache listener path. Without one,
            // it tries the RGB_565 loader first and calls loadWithDrawable if that call throws.
            if (requestListener != null) {
                loadWithDrawableAndListener(context, imageView, placeholderUrl, placeholder,
                        requestListener);
            } else {
                try {
                    loadWithDecodeFormat(context, imageView, placeholderUrl, placeholder);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    loadWithDrawable(context, imageView, placeholderUrl, placeholder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadWithDecodeFormat(Context context, ImageView imageView, String url,
            Drawable defaultDrawable) {
        if (imageView == null || defaultDrawable == null) {
            return;
        }
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        try {
            // PREFER_RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000 by 1000
            // image takes about 2 MB instead of 4 MB, with no alpha channel. dontAnimate asks for
            // a static result.
            RequestOptions options = RequestOptions
                .placeholderOf(defaultDrawable)
                .error(defaultDrawable)
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate();

            com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(options).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void loadAsBitmapWithPlaceholder(Context context,
        ImageView imageView, Drawable url,
        Drawable defaultDrawable) {
        // Loads a Drawable model through asBitmap, so Glide delivers a Bitmap rather than the
        // Drawable.
        if (imageView != null && url != null && defaultDrawable != null) {
            context = resolveContext(context);
            if (!ContextUtils.checkContext(context)) {
                return;
            }
            try {
                RequestOptions options = RequestOptions
                    .placeholderOf(defaultDrawable)
                    .error(defaultDrawable);

                com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static void loadAsBitmap(Context context, ImageView imageView, String url,
        Drawable defaultDrawable) {
        // asBitmap decodes a still image, so an animated GIF shows only its first frame. The null
        // checks come before the context check.
        if (imageView != null && defaultDrawable != null) {
            context = resolveContext(context);
            if (!ContextUtils.checkContext(context)) {
                return;
            }
            try {
                RequestOptions options = RequestOptions
                    .placeholderOf(defaultDrawable)
                    .error(defaultDrawable);
                com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 传入的context为空时使用应用上下文
     */
    private static Context resolveContext(Context context) {
        // Falling back to the application context ties Glide requests to the application's
        // lifecycle instead of a screen's, so they are not stopped when a screen closes.
        return context == null ? CommonUtil.getApplication() : context;
    }


    public static void loadColor(Context context, ImageView imageView, @ColorRes int colorRes) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        try {
            // The color becomes the Glide model itself through loadDrawable. A null view still
            // builds the drawable, and loadDrawable then skips the load.
            Drawable drawable = new ColorDrawable(ResourceUtils.getColor(colorRes));
            loadDrawable(context, imageView, drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static File getCachedFile(Context context, String url, long timeoutMillis) {
        // Returns the file Glide downloads to its disk cache for the URL, or null for an empty
        // URL, a rejected context, a timeout or any load failure.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return null;
        }
        com.bumptech.glide.request.FutureTarget<File> target = null;
        try {
            target = com.bumptech.glide.Glide.with(context).downloadOnly()
                .load(url)
                .submit();
            // get blocks the calling thread for up to timeoutMillis, so callers should run this
            // off the main thread. For example, with 3000, a download still running after 3 s
            // throws TimeoutException, which is caught and gives null.
            return target.get(
                    timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            if (target != null) {
                // target is null only if submit itself threw. Otherwise the pending download is
                // cancelled so it does not keep running after null is returned.
                target.cancel(true);
            }
        }
        return null;
    }


    public static void loadWithCrossFade(Context context, ImageView imageView, String url,
        Drawable defaultDrawable) {
        context = resolveContext(context);
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        try {
            // centerCrop is applied. The placeholder and error drawable may be null here, unlike
            // in loadWithDrawable, so a null drawable still loads the URL without a placeholder.
            RequestOptions options = RequestOptions.centerCropTransform()
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable);
            com.bumptech.glide.Glide.with(context).load(url)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static boolean isGifDrawable(Drawable resource) {
        // A null resource gives false. Otherwise the result is true only for Glide's GifDrawable,
        // so a GIF decoded through asBitmap or loadWithDecodeFormat reports false.
        if (resource == null) {
            return false;
        }
        try {
            return resource instanceof GifDrawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
