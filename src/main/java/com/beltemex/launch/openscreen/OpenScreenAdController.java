/*
 * Builds a splash ad view and starts a splash ad load for a cold or hot start, reporting through
 * an IOpenScreenAdCallback. showOpenScreenAd prepares the view, posts a timeout runnable on a
 * Handler, marks the controller as showing, then requests the ad with the view's container and
 * size. The load listener and the timeout runnable both receive this controller, so they can reach
 * its package-visible state. The two public entry points differ only in the flag they pass.
 */
package com.beltemex.launch.openscreen;

import android.app.Activity;
import android.os.Handler;

import com.zalbevan.protocol.sdk.splash.SplashLoadListener;
import com.zalbevan.shell.sdk.AdLoader;
import com.zalbevan.shell.sdk.splash.SplashRequestParam;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.ContextUtils;

/**
 * 打开屏幕时的广告加载控制器
 */
public class OpenScreenAdController {
    private static final String TAG = "OpenScreenAdController";
    /**
     * 开屏广告加载超时时长（毫秒）
     */
    private static final int LOAD_TIMEOUT_MS = 3000;
    /**
     * 开屏广告展示超时时长（毫秒）
     */
    private static final int SHOW_DELAY_MS = 4000;
    /**
     * Package-visible flags with no writer in this class; other classes in this package can set or
     * read them.
     */
    boolean coldStartFlag;
    boolean hotStartFlag;
    private boolean showing;
    private Handler handler;

    /**
     * 创建展示广告监听器
     *
     * @param activity 应用界面
     * @return 展示广告监听器
     */
    private SplashLoadListener createLoadListener(Activity activity, final IOpenScreenAdCallback callback) {
        return new OpenScreenSplashLoadListener(activity, this, callback);
    }

    /**
     * 打开屏幕广告展示
     *
     * @param activity     应用界面
     * @param callback     打开屏幕广告展示回调
     * @param isHotStartUp 是否为热启
     */
    private void showOpenScreenAd(Activity activity, final IOpenScreenAdCallback callback, boolean isHotStartUp) {

        // Without a callback there is nobody to report the result to, so nothing is loaded.
        if (callback == null) {
            return;
        }
        if (!ContextUtils.checkActivity(activity)) {
            CommonLogger.logDebugWithTag(TAG, "showOpenScreenAdImpl--checkActivity");
            return;
        }

        final OpenScreenAdView openScreenAdView = new OpenScreenAdView(activity);
        openScreenAdView.prepare();

        //展示超时控制
        if (handler == null) {
            // Created on the first show and reused afterwards. A no-argument Handler binds to the
            // calling thread's Looper, so the first call must come from a thread that has one.
            handler = new Handler();
        }
        // The timeout is posted before the load starts, so its 4000 ms covers both loading and
        // showing.
        handler.postDelayed(new OpenScreenAdTimeoutRunnable(this, callback), SHOW_DELAY_MS);

        showing = true;

        SplashRequestParam splashRequestParam = new SplashRequestParam.Builder()
                .setActivity(activity)
                .setAdContainer(openScreenAdView.getAdContainer())
                .setSize(openScreenAdView.getWidth(), openScreenAdView.getHeight())
                .setTimeout(LOAD_TIMEOUT_MS)
                .build();
        AdLoader.loadSplash2(splashRequestParam, createLoadListener(activity, callback));
    }

    public void showHotStartAd(Activity activity, final IOpenScreenAdCallback callback) {
        CommonLogger.logDebugWithTag(TAG, "showHotStartOpenScreenAd");
        showOpenScreenAd(activity, callback, true);
    }

    public void showColdStartAd(Activity activity, final IOpenScreenAdCallback callback) {
        CommonLogger.logDebugWithTag(TAG, "showColdStartOpenScreenAd");
        showOpenScreenAd(activity, callback, false);
    }

}
