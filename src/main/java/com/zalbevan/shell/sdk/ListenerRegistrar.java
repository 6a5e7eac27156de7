/*
 * Public register and unregister calls for ad load listeners, each forwarded to one of two places:
 * splash and reward-video listeners go to the ShellAdManager singleton, while interstitial,
 * native-page and full-screen listeners go to LegacyListenerBridge. Each unregister method uses
 * the same destination as its matching register method, so a listener should be removed through
 * the method that matches the one that added it.
 */
package com.zalbevan.shell.sdk;

import com.zalbevan.protocol.sdk.flow.NativePageLoadListener;
import com.zalbevan.protocol.sdk.fullscreen.FullScreenVideoLoadListener;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;
import com.zalbevan.protocol.sdk.rewardvideo.RewardVideoLoadListener;
import com.zalbevan.protocol.sdk.splash.SplashLoadListener;
import com.zalbevan.shell.LegacyListenerBridge;
import com.zalbevan.shell.ShellAdManager;

/**
 * 对外公开的监听桥接中心（协议版）
 * 用于完成广告加载回调的注册和清理。
 */
public final class ListenerRegistrar {
    /**
     * Private constructor: the class only exposes static methods.
     */
    private ListenerRegistrar() { }

    /**
     * 注册开屏广告加载监听器
     */
    public static void registerSplashListener(SplashLoadListener listener) {
        ShellAdManager.getInstance().registerSplashLoadListener(listener);
    }

    /**
     * 注册激励视频广告加载监听器
     */
    public static void registerRewardVideoListener(RewardVideoLoadListener listener) {
        ShellAdManager.getInstance().registerRewardVideoLoadListener(listener);
    }

    /**
     * 注册插屏广告加载监听器
     */
    public static void registerInterstitialListener(InterstitialLoadListener listener) {
        // Unlike splash and reward video, this is routed through LegacyListenerBridge rather than
        // ShellAdManager.
        LegacyListenerBridge.registerInterstitialListener(listener);
    }

    /**
     * 注册原生广告加载监听器
     */
    public static void registerNativePageListener(NativePageLoadListener listener) {
        LegacyListenerBridge.registerNativePageListener(listener);
    }

    /**
     * 注册全屏视频监听器
     */
    public static void registerFullScreenVideoListener(FullScreenVideoLoadListener listener) {
        LegacyListenerBridge.registerFullScreenVideoListener(listener);
    }

    // ===== 反注册 =====
    public static void unregisterSplashListener(SplashLoadListener listener) {
        // Goes to the same ShellAdManager singleton that registerSplashListener used.
        ShellAdManager.getInstance().unregisterSplashLoadListener(listener);
    }
    public static void unregisterRewardVideoListener(RewardVideoLoadListener listener) {
        ShellAdManager.getInstance().unregisterRewardVideoLoadListener(listener);
    }
    public static void unregisterInterstitialListener(InterstitialLoadListener listener) {
        // Removal goes through LegacyListenerBridge, matching where registration stored it.
        LegacyListenerBridge.unregisterInterstitialListener(listener);
    }
    public static void unregisterNativePageListener(NativePageLoadListener listener) {
        LegacyListenerBridge.unregisterNativePageListener(listener);
    }
    public static void unregisterFullScreenVideoListener(FullScreenVideoLoadListener listener) {
        LegacyListenerBridge.unregisterFullScreenVideoListener(listener);
    }

}
