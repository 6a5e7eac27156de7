/*
 * Wraps Glide image loading for views, custom targets, preloads and blocking downloads. Most
 * loaders first return early on a null view or options, or when ContextUtils.checkContext rejects
 * the context. They then build one request with Glide.with(...).load(...), optionally apply
 * RequestOptions from buildRequestOptions and its wrappers, and start it with into or preload.
 * Several URL loaders switch to cache-only loading when NetworkUtils reports no Wi-Fi, and pass
 * Glide's listener results on to ImageLoadCallback. Blocking downloads return null on failure, and
 * fetchDrawable runs its blocking fetch on an io thread and reports on the main thread.
 */
package com.seltarel.light2345.baseservice.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.R;
import com.seltarel.light2345.baseservice.config.AppConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Holds no fields and every method is static, so calls share nothing but Glide's own singleton and
 * caches.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GlideUtil {

    /**
     * 初始化Glide
     */
    public static void initGlide(Application context) {
        // Glide.get builds Glide's process-wide instance on its first call, so calling it at
        // startup moves that setup ahead of the first image load.
        Glide.get(context);
    }

    /**
     * 根据提供的参数，创建RequestOptions
     *
     * @param loadingResourceId 占位资源
     * @param errResourceId     失败资源
     */
    public static RequestOptions buildRequestOptions(boolean useDefaultIfZeroRes, final int loadingResourceId,
            final int errResourceId) {
        // The flag only picks the starting options: centerCropTransform() when true, a new RequestOptions
        // otherwise. Zero ids are skipped below either way.
        RequestOptions options =
                useDefaultIfZeroRes ? RequestOptions.centerCropTransform() : new RequestOptions();

        // Ids of zero or below leave placeholder and error unset, which is how createEmptyOptions gets no
        // resources by passing -1.
        if (loadingResourceId > 0) {
            options = options.placeholder(loadingResourceId);
        }

        if (errResourceId > 0) {
            options = options.error(errResourceId);
        }

        // Memory caching stays on, and DiskCacheStrategy.ALL keeps both the fetched data and the
        // decoded, transformed result on disk, so repeat loads of the same URL at the same size
        // can skip the network.
        options = options.skipMemoryCache(false);
        options = options.diskCacheStrategy(DiskCacheStrategy.ALL);

        return options;
    }

    /**
     * 创建默认RequestOptions
     */
    public static RequestOptions createDefaultOptions() {
        // Same drawables as createPlaceholderOptions. The only difference is the true flag, which
        // starts from centerCropTransform().
        return buildRequestOptions(true, R.drawable.base_image_normal, R.drawable.base_image_broken);
    }

    /**
     * 根据占位和失败资源创建RequestOptions
     */
    public static RequestOptions createRequestOptions(int loadingResourceId, int errResourceId) {
        // createPlaceholderOptions and createEmptyOptions both come through here, so they get
        // options without centerCrop plus the shared cache settings from buildRequestOptions.
        return buildRequestOptions(false, loadingResourceId, errResourceId);
    }

    /**
     * 使用默认占位与失败图片创建RequestOptions
     */
    public static RequestOptions createPlaceholderOptions() {
        return createRequestOptions(R.drawable.base_image_normal, R.drawable.base_image_broken);
    }

    /**
     * 创建空的RequestOptions
     */
    public static RequestOptions createEmptyOptions() {
        // -1 fails both > 0 checks, so only the skipMemoryCache and disk cache settings remain.
        return createRequestOptions(-1, -1);
    }

    /**
     * 创建附加变换的RequestOptions
     *
     * @param radius            大于0时附加变换
     * @param loadingResourceId 占位资源
     * @param errResourceId     失败资源
     */
    public static RequestOptions createRoundedOptions(int radius, final int loadingResourceId, final int errResourceId) {
        // Starts from options without centerCrop; with radius 8, for example, the loaded image
        // gets 8-pixel rounded corners alongside the given placeholder and error drawables.
        RequestOptions options = buildRequestOptions(false, loadingResourceId, errResourceId);
        // A radius of zero or below returns the options with no RoundedCorners added.
        if (radius > 0) {
            options.transform(new RoundedCorners(radius));
        }

        return options;
    }

    /**
     * 通知Glide低内存
     */
    public static void onLowMemory2(Application application) {
        // A null application is ignored, and any exception from Glide is printed and swallowed so
        // it does not reach the caller's memory callback.
        if (application == null) {
            return;
        }
        try {
            Glide.get(application).onLowMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The framework trim level is passed through unchanged; Glide decides from it how much of its
    // memory cache and bitmap pool to release.
    public static void onTrimMemory2(Application application, int level) {
        if (application == null) {
            return;
        }
        try {
            Glide.get(application).onTrimMemory(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片, 使用默认占位颜色
     */
    public static void loadImageWithErrorHolder(Context context, ImageView imageView, String uri) {
        // A null view or a context rejected by ContextUtils.checkContext ends the call before any
        // request is built, and exceptions from building or starting the request are printed, not
        // thrown.
        if (imageView == null) {
            return;
        }
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        try {
            // The same colour resource is given to placeholderOf and error, so loading and failure look
            // alike.
            RequestOptions options = RequestOptions
                    .placeholderOf(R.color.base_default_holder_color)
                    .error(R.color.base_default_holder_color);
            Glide.with(context)
                    .load(uri)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以指定资源对应的Drawable构建参数加载图片
     */
    public static void loadImageWithHolderRes(Context context, ImageView imageView, String uri, int holderResId) {
        // Ids of zero or below skip the load. The drawable is resolved from the application's
        // resources, not from the passed context, before loadImageWithHolderDrawable receives it.
        if (holderResId <= 0) {
            return;
        }
        loadImageWithHolderDrawable(context, imageView, uri,
                CommonUtil.getApplication().getResources().getDrawable(holderResId));
    }

    /**
     * 以指定Drawable构建参数加载图片
     */
    public static void loadImageWithHolderDrawable(Context context, ImageView imageView, String uri, Drawable holder) {
        // A null holder skips the load entirely; the same holder goes to both placeholderOf and error.
        if (imageView == null || holder == null) {
            return;
        }
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        try {
            RequestOptions options = RequestOptions
                    .placeholderOf(holder)
                    .error(holder);
            Glide.with(context)
                    .load(uri)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载指定资源到ImageView
     *
     * @param placeholderResId 占位资源
     */
    public static void loadResourceWithHolderColor(Context context, int drawableResId, ImageView iv, int placeholderResId) {
        // Unlike most loaders, this checks the context only for null, and a resource id of zero or
        // below skips the load. PREFER_RGB_565 asks for 2 bytes per pixel instead of ARGB_8888's
        // 4, so a 100x100 bitmap takes about 20,000 bytes rather than 40,000, with no alpha
        // channel.
        if (context == null || iv == null || drawableResId <= 0) {
            return;
        }
        Glide.with(context)
                .load(drawableResId)
                .placeholder(placeholderResId)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(iv);
    }

    /**
     * 加载指定资源到ImageView, 使用默认RequestOptions
     */
    public static void loadImageWithDefaultPlaceholder(Context context, String url, ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // createDefaultOptions builds a new centerCrop options object on each call, so nothing is
        // shared between loads.
        Glide.with(context)
                .load(url)
                .apply(createDefaultOptions())
                .into(imageView);
    }

    /**
     * 加载指定资源到ImageView, 使用默认占位与失败图片
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // Unlike loadImageWithDefaultPlaceholder, these options carry no centerCrop transform.
        Glide.with(context)
                .load(url)
                .apply(createPlaceholderOptions())
                .into(imageView);
    }

    /**
     * 加载指定资源到ImageView
     */
    public static void loadImageWithOptions(Context context, String url,
            ImageView imageView, RequestOptions placeOptions) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // A null url is not rejected here; it reaches Glide, which treats it as a failed load and
        // shows a drawable from the options instead.
        if (imageView == null || placeOptions == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(placeOptions)
                .into(imageView);
    }

    /**
     * 按指定参数和监听加载图片到ImageView
     */
    public static void loadImageWithOptionsAndListener(Context context, String url,
            ImageView imageView, RequestOptions placeOptions, RequestListener glideListener) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // The listener is required: if the view, the options or the listener is null, the request
        // never starts and the listener gets no callback.
        if (imageView == null || placeOptions == null || glideListener == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(placeOptions)
                .listener(glideListener)
                .into(imageView);
    }

    public static void loadImageWithListener(Context context, String url, ImageView imageView, RequestListener glideListener) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // This variant also rejects an empty url, and glideListener is not called for it. No
        // RequestOptions are applied, so Glide's defaults hold.
        if (TextUtils.isEmpty(url) || imageView == null || glideListener == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .listener(glideListener)
                .into(imageView);
    }

    /**
     * 加载指定资源到ImageView
     *
     * @param drawableResId 资源文件
     */
    public static void loadResourceWithOptions(Context context, int drawableResId,
            ImageView imageView, RequestOptions placeOptions) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        // drawableResId is not range-checked here, unlike in loadResourceWithHolderColor; it goes
        // straight to Glide's resource loading.
        if (imageView == null || placeOptions == null) {
            return;
        }
        Glide.with(context)
                .load(drawableResId)
                .apply(placeOptions)
                .into(imageView);
    }

    /**
     * 加载指定资源到ImageView
     *
     * @param placeholderId 占位资源
     */
    public static void loadImageWithOverrideCallback(final Context context, String url,
            ImageView imageView, int placeholderId, final ImageLoadCallback callback) {
        // Only a null context stops the call here; ContextUtils.checkContext is not consulted. An
        // empty url or a null view returns without calling callback at all.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        // Returning false lets Glide go on with its normal failure handling on the
                        // view; the callback only observes the outcome.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Returning false lets Glide set the drawable on the view as usual after
                        // callback.onSuccess has run.
                        return false;
                    }
                })
                .placeholder(placeholderId)
                .format(DecodeFormat.PREFER_RGB_565);

        // onlyRetrieveFromCache(true) is added only when NetworkUtils reports no Wi-Fi connection. The returned
        // builder is assigned back so the added setting is the one loaded.
        if (!NetworkUtils.isWifiConnected(context)) {
            request = request.onlyRetrieveFromCache(true);
        }

        // Off Wi-Fi, an image missing from Glide's caches is not downloaded, so the load fails and
        // callback.onError runs.
        request.into(imageView);
    }

    /**
     * 加载指定资源到ImageView
     */
    public static void loadImageWithCallback(final Context context, String url,
            ImageView imageView, final ImageLoadCallback callback) {
        // Same flow as loadImageWithOverrideCallback, but no placeholder is set, and only a null
        // context, an empty url or a null view stop it.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .format(DecodeFormat.PREFER_RGB_565);

        // As in loadImageWithOverrideCallback, no Wi-Fi means cache-only, so an uncached URL
        // reaches callback.onError without a network request.
        if (!NetworkUtils.isWifiConnected(context)) {
            request = request.onlyRetrieveFromCache(true);
        }

        request.into(imageView);
    }

    /**
     * 加载指定Drawable到ImageView
     *
     * @param drawable 资源文件
     */
    public static void loadDrawableWithOptions(Context context, Drawable drawable,
            ImageView imageView, RequestOptions placeOptions) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        // The drawable itself is the model here, so Glide wraps the given drawable instead of
        // decoding a source, and then applies placeOptions to it.
        if (drawable == null || imageView == null || placeOptions == null) {
            return;
        }
        Glide.with(context)
                .load(drawable)
                .apply(placeOptions)
                .into(imageView);
    }

    /**
     * 加载指定Drawable到ImageView
     *
     * @param drawable 资源文件
     */
    public static void loadDrawable(Context context, Drawable drawable,
            ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        // Same as loadDrawableWithOptions without options, so Glide's defaults apply to the given
        // drawable.
        if (drawable == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(drawable)
                .into(imageView);
    }

    /**
     * 加载指定资源到ImageView
     */
    public static void loadResourceImage(Context context, int drawableResId, ImageView iv) {
        // drawableResId is passed through unchecked, unlike in loadResourceWithHolderColor.
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (iv == null) {
            return;
        }
        Glide.with(context)
                .load(drawableResId)
                .into(iv);
    }

    /**
     * 加载指定资源到ImageView, 加载默认图片暂时使用一样图片
     */
    public static void loadFragmentImageWithPlaceholder(Fragment fragment, String url, ImageView imageView) {
        // A null fragment throws only when AppConfig.IS_DEBUG is set. Otherwise the load falls
        // back to the application context, so the request follows the application's lifetime
        // rather than a screen's.
        if (fragment == null) {
            if (AppConfig.IS_DEBUG) {
                throw new NullPointerException("Glide loadImage, fragment is null.");
            }
            if (imageView != null) {
                Glide.with(CommonUtil.getApplication())
                        .load(url)
                        .apply(createPlaceholderOptions())
                        .into(imageView);
            }
            return;
        }

        // A fragment that is not added is skipped, since Glide.with(fragment) needs an attached
        // fragment to find its lifecycle.
        if (!fragment.isAdded()) {
            return;
        }
        if (imageView == null) {
            return;
        }
        Glide.with(fragment)
                .load(url)
                .apply(createPlaceholderOptions())
                .into(imageView);
    }

    public static void loadFragmentImage(Fragment fragment, String url, ImageView imageView,
            RequestOptions options) {
        // Same null-fragment and attachment handling as loadFragmentImageWithPlaceholder, with the
        // caller's options applied in place of the placeholder options.
        if (fragment == null) {
            if (AppConfig.IS_DEBUG) {
                throw new NullPointerException("Glide loadImage, fragment is null.");
            }
            if (imageView != null) {
                Glide.with(CommonUtil.getApplication())
                        .load(url)
                        .apply(options)
                        .into(imageView);
            }
            return;
        }

        if (!fragment.isAdded()) {
            return;
        }
        if (imageView == null) {
            return;
        }
        Glide.with(fragment)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载指定文件到ImageView
     */
    public static void loadFileImage(Context context, File file, ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Glide reads the file itself, so a missing or unreadable file shows up as a failed load
        // rather than an exception from this method.
        if (file == null || imageView == null) {
            return;
        }

        Glide.with(context)
                .load(file)
                .into(imageView);
    }

    /**
     * 按指定参数加载文件到ImageView
     */
    public static void loadFileImageWithOptions(Context context, File file, ImageView imageView,
            RequestOptions options) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Same as loadFileImage, with options required and applied to the request.
        if (file == null || imageView == null || options == null) {
            return;
        }

        Glide.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }

    /**
     * 按原始尺寸加载指定资源到ImageView
     */
    public static void loadImageOriginalSize(Context context, String url, ImageView iv, RequestOptions options) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (iv == null || options == null) {
            return;
        }
        // Working on a clone leaves the caller's options object unchanged. SIZE_ORIGINAL on both
        // sides makes Glide decode at the image's own pixel size instead of the view's, so a
        // 4000x3000 photo stays 4000x3000 in memory.
        options = options.clone().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * 按原始尺寸加载指定资源到ImageView, 使用新建的RequestOptions
     */
    public static void loadImageOriginalSizeDefault(Context context, String url, ImageView iv) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (iv == null) {
            return;
        }
        // This RequestOptions is new and held nowhere else, so changing it in place with override
        // needs no clone.
        RequestOptions options = new RequestOptions();
        options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * 加载网络图片, 占位与失败使用同一资源; 非wifi时使用onlyRetrieveFromCache(true)
     */
    public static void loadImageWithPlaceholderSize(Context context, String url,
            int placeholderId, ImageView imageView) {
        // Only a null context stops the call, not ContextUtils.checkContext; an empty url or a
        // null view also returns without loading.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // placeholderId is used for both placeholder and error, so the same image shows while loading and
        // after a failure.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .format(DecodeFormat.PREFER_RGB_565);

        if (!NetworkUtils.isWifiConnected(context)) {
            request = request.onlyRetrieveFromCache(true);
        }
        // When the network is not Wi-Fi, an uncached URL ends in the placeholderId image, which is
        // also the error image here.
        request.into(imageView);
    }

    /**
     * 加载资源文件到ImageView
     */
    public static void loadResourceAsBitmap(Context context, int drawableId, ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }

        // asBitmap makes Glide decode to a Bitmap, so an animated resource shows only one still
        // frame.
        Glide.with(context)
                .asBitmap()
                .load(drawableId)
                .into(imageView);
    }

    /**
     * 加载网络图片到ImageView
     */
    public static void loadBitmapImage(Context context, String url, ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }

        // Like loadResourceAsBitmap, but for a URL; an animated image URL therefore shows a still
        // frame.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载指定的bitmap文件
     */
    public static void loadBitmapIntoView(Context context, Bitmap bitmap, ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // Glide wraps the given Bitmap rather than decoding it again; only the context and the
        // view are checked.
        Glide.with(context)
                .load(bitmap)
                .into(imageView);
    }

    /**
     * 按指定参数和监听加载bitmap
     */
    public static void loadBitmapWithOptions(Context context, Bitmap bitmap, ImageView imageView,
            RequestListener glideListener, RequestOptions placeOptions) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // bitmap itself is not checked here; only the view, the listener and the options are
        // required.
        if (imageView == null || glideListener == null || placeOptions == null) {
            return;
        }
        Glide.with(context)
                .load(bitmap)
                .apply(placeOptions)
                .listener(glideListener)
                .into(imageView);
    }

    /**
     * 同步下载图片, 返回下载结果文件
     */
    public static File downloadFile(Context context, String url, boolean diskCacheOnly) {
        if (!ContextUtils.checkContext(context)) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // downloadOnly fetches the raw source into Glide's disk cache, and the future yields that
        // cached file. diskCacheOnly set to true bypasses the memory cache. get() blocks the
        // calling thread until the fetch ends, and any failure or interruption is printed and
        // turned into null.
        Future<File> future = Glide.with(context)
                .downloadOnly().skipMemoryCache(diskCacheOnly)
                .load(url)
                .submit();

        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 同步下载图片, 返回Bitmap
     */
    public static Bitmap downloadBitmap(Context context, String url, boolean diskCacheOnly) {
        if (!ContextUtils.checkContext(context)) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // submit() with no size requests the original dimensions. get() blocks until the bitmap is
        // decoded, and any exception gives null.
        Future<Bitmap> future = Glide.with(context)
                .asBitmap().skipMemoryCache(diskCacheOnly)
                .load(url)
                .submit();

        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 异步获取Drawable并回调结果
     */
    public static void fetchDrawable(final Context context, String url, ImageCallback callback) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        final ImageCallback imageCallback = callback;
        // The blocking future.get runs inside Observable.create. subscribeOn(Schedulers.io())
        // moves that work to an io thread, and observeOn(mainThread) delivers onNext and onError
        // on the main thread, so imageCallback runs on the UI thread. The request uses the
        // application context, not the passed one, which is only checked.
        Observable.create((ObservableEmitter<Drawable> e) -> {
            try {
                Future<Drawable> future = Glide.with(CommonUtil.getApplication())
                        .load(url)

                        .submit();
                Drawable drawable = future.get();

                e.onNext(drawable);
                e.onComplete();
            } catch (Exception ex) {
                ex.printStackTrace();
                e.onError(null);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Drawable>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Drawable drawable) {
                        // A null callback makes delivery a no-op, but the fetch has already run by
                        // then.
                        if (imageCallback == null) {
                            return;
                        }
                        if (drawable != null) {
                            imageCallback.onResourceReady(drawable);
                        } else {
                            imageCallback.onLoadFailed(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (imageCallback == null) {
                            return;
                        }
                        // The cause is dropped, so onLoadFailed always receives null.
                        imageCallback.onLoadFailed(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 以指定颜色加载到ImageView, 使用默认占位与失败图片
     *
     * @param placeholderId 颜色资源
     */
    public static void loadColorPlaceholder(final Context context, final ImageView iv, @ColorRes final int placeholderId) {
        if (!ContextUtils.checkContext(context) || iv == null) {
            return;
        }

        // The colour is resolved through the application's resources. The resulting ColorDrawable
        // is itself the image loaded, with the default normal and broken drawables as placeholder
        // and error.
        ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(CommonUtil.getApplication(), placeholderId));
        GlideUtil.loadDrawableWithOptions(context, drawable, iv, createPlaceholderOptions());
    }

    /**
     * 以指定颜色按指定参数加载到ImageView
     *
     * @param placeholderId 颜色资源
     */
    public static void loadColorWithOptions(final Context context, final ImageView iv, @ColorRes final int placeholderId,
            RequestOptions options) {
        if (!ContextUtils.checkContext(context) || iv == null) {
            return;
        }
        if (options == null) {
            return;
        }

        // Same colour-to-drawable conversion as loadColorPlaceholder, but with the caller's
        // options instead of the placeholder options.
        ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(CommonUtil.getApplication(), placeholderId));
        GlideUtil.loadDrawableWithOptions(context, drawable, iv, options);
    }

    /**
     * 按指定参数将资源以bitmap加载到target
     */
    public static void loadResourceIntoTarget(Context context, int drawableResId, RequestOptions options,
            SimpleTarget into) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        if (options == null) {
            return;
        }
        // The request goes through asBitmap, so the target receives a Bitmap; into is not checked
        // before use.
        Glide.with(context)
                .asBitmap()
                .load(drawableResId)
                .apply(options)
                .into(into);
    }

    /**
     * 加载图片到target
     */
    public static void loadImageIntoTarget(Context context, String url, SimpleTarget into) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        // Without asBitmap, the target receives a Drawable, unlike loadImageIntoTargetWithOptions
        // and loadAsBitmapIntoTarget, which deliver Bitmaps.
        Glide.with(context)
                .load(url)
                .into(into);
    }

    /**
     * 按照指定的参数将图片以bitmap加载到target
     */
    public static void loadImageIntoTargetWithOptions(Context context, String url, RequestOptions options,
            SimpleTarget into) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        if (options == null) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(into);
    }

    /**
     * 预加载图片资源
     */
    public static void preloadImage(Context context, String url) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // preload() fetches and caches the image without a view, so a later load of the same URL
        // can be served from cache instead of the network.
        Glide.with(context)
                .load(url)
                .preload();
    }

    /**
     * 预加载图片资源, 带加载监听
     */
    public static void preloadImageWithListener(Context context, String url, RequestListener glideListener) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Same as preloadImage, with glideListener attached and not null-checked first.
        Glide.with(context)
                .load(url)
                .listener(glideListener)
                .preload();
    }

    /**
     * 预加载drawable资源
     */
    public static void preloadDrawable(Context context, String url, final ImageCallback imageCallback) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                            Target<Drawable> target, boolean isFirstResource) {
                        // Failures are dropped here: imageCallback is only called on success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        if (imageCallback != null) {
                            imageCallback.onResourceReady(resource);
                        }
                        return false;
                    }
                })
                .preload();
    }

    /**
     * 加载资源文件 并转化为bitmap到ImageView
     */
    public static void loadResourceAsBitmapView(Context context, int drawableId, ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }

        // Builds the same request as loadResourceAsBitmap: a Bitmap decode of the resource into
        // the view.
        Glide.with(context)
                .asBitmap()
                .load(drawableId)
                .into(imageView);
    }

    /**
     * 加载URL图片转化为bitmap
     */
    public static void loadAsBitmapIntoTarget(Context context, String url, SimpleTarget into) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Unlike loadResourceIntoTargetAsBitmap, the target is not null-checked before use.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(into);
    }

    /**
     * 加载资源文件 并转化为bitmap
     */
    public static void loadResourceIntoTargetAsBitmap(Context context, int drawableId, SimpleTarget into) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // A null target returns early, so no request is started for it.
        if (into == null) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(drawableId)
                .into(into);
    }

    /**
     * 按指定占位、失败资源和尺寸加载图片, 并回调结果
     */
    public static void loadImageWithSizeAndCallback(final Context context, String url, ImageView imageView,
            int placeholderId, int errorId, int width, int height, final ImageLoadCallback callback) {
        // An empty url, a null view or a rejected context returns before any request is built, so
        // callback is never invoked in those cases.
        if (TextUtils.isEmpty(url) || imageView == null || !ContextUtils.checkContext(context)) {
            return;
        }
        // RoundedCorners(2) rounds with a fixed 2-pixel radius, and override(width, height) sets
        // the decode size; for example, 200 and 100 decode a 1000x500 image to about 200x100
        // before the corners are cut.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .placeholder(placeholderId)
                .error(errorId)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new RoundedCorners(2))
                .override(width, height);

        // Off Wi-Fi, the load is cache-only, so an uncached URL ends in callback.onError and the
        // errorId drawable.
        if (!NetworkUtils.isWifiConnected(context)) {
            request = request.onlyRetrieveFromCache(true);
        }

        request.into(imageView);
    }

    /**
     * 加载指定资源到ImageView
     *
     * @param bitmapByte 资源文件
     */
    public static void loadBytesImage(Context context, byte[] bitmapByte, ImageView imageView) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        if (bitmapByte == null || imageView == null) {
            return;
        }

        // Delegates with the default placeholder options; loadBytesWithOptions repeats the null
        // checks and also requires non-null options.
        GlideUtil.loadBytesWithOptions(context, bitmapByte, imageView, createPlaceholderOptions());
    }

    /**
     * 加载指定资源到ImageView
     *
     * @param bitmapByte 资源文件
     */
    public static void loadBytesWithOptions(Context context, byte[] bitmapByte, ImageView imageView,
            RequestOptions placeOptions) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        if (bitmapByte == null || imageView == null || placeOptions == null) {
            return;
        }
        // Glide decodes the byte array as encoded image data, the same way as a downloaded file.
        Glide.with(context)
                .load(bitmapByte)
                .apply(placeOptions)
                .into(imageView);
    }

    // Reports only the outcome: neither method carries the drawable or the error, so callers learn
    // just whether the load succeeded or failed.
    public interface ImageLoadCallback {

        void onSuccess();

        void onError();
    }
}
