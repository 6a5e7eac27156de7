/*
 * Static entry points for loading each ad format; every load method passes its request parameters
 * and listener unchanged to the ShellAdManager singleton and returns nothing, so results reach the
 * caller only through the listener. The class keeps no state of its own, so which ads can actually
 * load depends on the manager and on whether CloudSdk initialization has finished. The one
 * non-load helper builds a container view through SdkUtil.
 */
package com.zalbevan.shell.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalbevan.common.util.SdkUtil;
import com.zalbevan.protocol.sdk.flow.NativeExpressListener;
import com.zalbevan.protocol.sdk.flow.NativePageLoadListener;
import com.zalbevan.protocol.sdk.fullscreen.FullScreenVideoLoadListener;
import com.zalbevan.protocol.sdk.interaction.InteractionLoadListener;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;
import com.zalbevan.protocol.sdk.rewardvideo.RewardVideoLoadListener;
import com.zalbevan.protocol.sdk.splash.SplashLoadListener;
import com.zalbevan.shell.ShellAdManager;
import com.zalbevan.shell.sdk.express.ExpressAdParam;
import com.zalbevan.shell.sdk.draw.DrawLoadListener;
import com.zalbevan.shell.sdk.draw.DrawRequestParam;
import com.zalbevan.shell.sdk.flow.NativeLoadListener;
import com.zalbevan.shell.sdk.flow.NativePageRequestParam;
import com.zalbevan.shell.sdk.flow.NativeRequestParam;
import com.zalbevan.shell.sdk.fullscreen.FullScreenRequestParam;
import com.zalbevan.shell.sdk.interaction.InteractionRequestParam;
import com.zalbevan.shell.sdk.interstitial.InterstitialRequestParam;
import com.zalbevan.shell.sdk.rewardvideo.RewardVideoRequestParam;
import com.zalbevan.shell.sdk.splash.SplashRequestParam;

/**
 * class description：提供广告加载能力的SDK类，提供开屏、激励视频等不同广告类型的加载请求
 */
public final class AdLoader {
    /**
     * 加载开屏广告
     *
     * @param requestParam 广告请求参数
     */
    public static void loadSplash2(SplashRequestParam requestParam, SplashLoadListener loadListener) {
        // Uses the same singleton as every other loader here, so all requests share one manager.
        ShellAdManager.getInstance().loadSplash(requestParam, loadListener);
    }

    /**
     * Native requests use the shell's own NativeLoadListener type rather than a protocol listener,
     * but are forwarded the same way as the others.
     */
    public static void loadNative2(NativeRequestParam requestParam, NativeLoadListener loadListener) {
        ShellAdManager.getInstance().loadNative(requestParam, loadListener);
    }

    /**
     * 加载激励广告
     *
     * @param requestParam 广告请求参数
     */
    public static void loadRewardVideo2(RewardVideoRequestParam requestParam, RewardVideoLoadListener loadListener) {
        // Nothing is returned; success or failure of the request is reported only through
        // loadListener.
        ShellAdManager.getInstance().loadRewardVideo(requestParam, loadListener);

    }

    /**
     * 加载插屏广告
     *
     * @param requestParam 广告请求参数
     */
    public static void loadInterstitial2(InterstitialRequestParam requestParam, InterstitialLoadListener loadListener) {
        ShellAdManager.getInstance().loadInterstitial(requestParam, loadListener);
    }

    /**
     * 加载原生广告
     *
     * @param requestParam 广告请求参数
     */
    public static void loadNativePage2(NativePageRequestParam requestParam, NativePageLoadListener loadListener) {
        ShellAdManager.getInstance().loadNativePage(requestParam, loadListener);
    }

    /**
     * 加载插屏广告
     *
     * @param requestParam 广告请求参数
     */
    public static void loadInteraction2(InteractionRequestParam requestParam, InteractionLoadListener loadListener) {
        // Interaction requests go to a separate manager method from loadInterstitial2, each with
        // its own parameter and listener types.
        ShellAdManager.getInstance().loadInteraction(requestParam, loadListener);
    }

    /**
     * 加载Draw广告
     *
     * @param requestParam 广告请求参数
     */
    public static void loadDraw2(DrawRequestParam requestParam, DrawLoadListener loadListener) {
        // Draw requests use shell-side parameter and listener types, forwarded unchanged.
        ShellAdManager.getInstance().loadDraw(requestParam, loadListener);
    }

    /**
     * 加载全屏视频广告
     *
     * @param requestParam 广告请求参数
     */
    public static void loadFullScreenVideo2(FullScreenRequestParam requestParam, FullScreenVideoLoadListener loadListener) {
        ShellAdManager.getInstance().loadFullScreenVideo(requestParam, loadListener);
    }

    /**
     * 加载原生广告
     *
     * @param requestParam 广告请求参数
     */
    public static void loadNativeExpress2(Activity context, ExpressAdParam requestParam, NativeExpressListener loadListener) {
        // Unlike the other loaders, this also passes an Activity to the manager along with the
        // parameters.
        ShellAdManager.getInstance().loadNativeExpress(context, requestParam, loadListener);
    }

    /**
     * 创建广点通广告容器
     *
     * @return ViewGroup
     */
    public static ViewGroup createGdtContainer(Context context) {
        // Delegates entirely to SdkUtil; the view is built from the given context and returned for
        // the caller to use.
        return SdkUtil.createGdtContainer(context);
    }


}
