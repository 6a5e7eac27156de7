/*
 * Lottie view that loads its composition from a zip file on disk. setAnimZipPath turns a path into
 * a File and passes it to setAnimZipFile. That method skips the work while the view is detached,
 * calls releaseComposition, parses the zip on the calling thread and applies any result. The
 * attach and detach callbacks toggle the detached flag. On detach the view also unregisters from
 * animCache and removes each key in pendingKeys from it.
 */
package com.seltarel.light2345.baseservice.lottie;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.seltarel.light2345.baseservice.route.callback.RouteCallbackHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

/**
 * 从zip文件加载Lottie动画的View
 */
public class LottieAsyncView extends LottieAnimationView implements RouteCallbackHolder.Callback {

    private String tag;

    /**
     * Must be non-null whenever animCache is set, since detach iterates it without a check.
     */
    private ArrayList<String> pendingKeys;
    private RouteCallbackHolder animCache;
    /**
     * Starts false, so loading before the first attach is allowed. It turns true on detach and
     * false again on each attach.
     */
    private boolean detached;

    public LottieAsyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按文件路径加载动画zip
     */
    public void setAnimZipPath(String path) {
        // A null or empty path throws, while the checks in setAnimZipFile only log and return.
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path can not be empty!");
        }
        setAnimZipFile(new File(path));
    }

    /**
     * 加载动画zip文件，View已脱离窗口时不加载
     */
    public void setAnimZipFile(File zip) {
        // zip must not be null, since exists() is called on it without a check.
        if (detached) {
            Log.e(tag, "View has detach from Window");
            return;
        }
        if (!zip.exists()) {
            Log.e(tag, "lottie zip is not exists");
            return;
        }
        releaseComposition();
        FileInputStream inputStream = null;
        try {
            // If opening fails, the exception is printed and inputStream stays null, so nothing is
            // parsed after releaseComposition has already run.
            inputStream = new FileInputStream(zip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            ZipInputStream zis = new ZipInputStream(inputStream);
            // fromZipStreamSync parses on the current thread, so a large zip blocks the caller.
            // The file name serves as Lottie's cache key, so two zips with the same name share one
            // entry.
            LottieResult<LottieComposition> compositionResult = LottieCompositionFactory.fromZipStreamSync(zis, zip.getName());
            // A corrupt zip gives no composition; the current animation then stays.
            if (compositionResult.getValue() != null) {
                setComposition(compositionResult.getValue());
                onCompositionLoaded();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (animCache != null) {
            // Clearing the callback before removing keys keeps animCache from calling back into a
            // detached view.
            animCache.setCallback((RouteCallbackHolder.Callback) null);
            for (String key : pendingKeys) {
                animCache.remove(key);
            }
            // With animCache null, a later detach skips this whole block.
            animCache = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

}
