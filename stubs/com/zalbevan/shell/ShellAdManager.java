/*
 * Stand-in for the cloud ad SDK's ad manager (outside code, not served): a plain placeholder ad
 * network. No downloads, no network. A load answers on the main thread through its listener: an
 * empty ad id, or an SDK whose start failed, gives a "no ad" error; otherwise one placeholder ad
 * per ad id (native ads) or one placeholder view / screen, which reports shown, clicked and closed
 * as the user acts on it. Full-screen ads need an activity: the one in the request, else the last
 * one resumed. Ads opened by deep link (CloudDeepLinkActivity) are told to the registered
 * listeners, reward videos also to those of the older SDK generation (com.we RewardVideoModel).
 */
package com.zalbevan.shell;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudRewardVideo;
import com.zalbevan.protocol.core.ICloudNative;
import com.zalbevan.protocol.sdk.flow.NativeExpressListener;
import com.zalbevan.protocol.sdk.flow.NativePageLoadListener;
import com.zalbevan.protocol.sdk.fullscreen.FullScreenVideoLoadListener;
import com.zalbevan.protocol.sdk.interaction.InteractionLoadListener;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;
import com.zalbevan.protocol.sdk.rewardvideo.RewardVideoLoadListener;
import com.zalbevan.protocol.sdk.splash.SplashLoadListener;
import com.zalbevan.shell.log.ShellLog;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.sdk.draw.DrawLoadListener;
import com.zalbevan.shell.sdk.draw.DrawRequestParam;
import com.zalbevan.shell.sdk.express.ExpressAdParam;
import com.zalbevan.shell.sdk.flow.NativeLoadListener;
import com.zalbevan.shell.sdk.flow.NativePageRequestParam;
import com.zalbevan.shell.sdk.flow.NativeRequestParam;
import com.zalbevan.shell.sdk.fullscreen.FullScreenRequestParam;
import com.zalbevan.shell.sdk.interaction.InteractionRequestParam;
import com.zalbevan.shell.sdk.interstitial.InterstitialRequestParam;
import com.zalbevan.shell.sdk.rewardvideo.RewardVideoRequestParam;
import com.zalbevan.shell.sdk.splash.SplashRequestParam;
import com.we.model.rewardvideo.IRewardVideoListener;
import com.we.model.rewardvideo.RewardVideoModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShellAdManager {
    /** A splash closes by itself after this long, as a count-down would end it. */
    static final long SPLASH_SHOW_MS = 5000L;

    private static final ShellAdManager INSTANCE = new ShellAdManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SplashLoadListener> splashListeners = new CopyOnWriteArrayList<>();
    private final List<RewardVideoLoadListener> rewardVideoListeners = new CopyOnWriteArrayList<>();
    private volatile String startFailure;
    private WeakReference<Activity> lastActivity;
    private Application trackedApplication;

    private ShellAdManager() {
    }

    public static ShellAdManager getInstance() {
        return INSTANCE;
    }

    // ===== SDK start =====

    public void onSuccess() {
        startFailure = null;
        if (CloudSdk.getContext() instanceof Application) {
            track((Application) CloudSdk.getContext());
        }
    }

    public void onFailed(String message) {
        startFailure = message;
    }

    // ===== registered listeners (ads opened by deep link) =====

    public void registerSplashLoadListener(SplashLoadListener listener) {
        if (listener != null && !splashListeners.contains(listener)) {
            splashListeners.add(listener);
        }
    }

    public void unregisterSplashLoadListener(SplashLoadListener listener) {
        splashListeners.remove(listener);
    }

    public void registerRewardVideoLoadListener(RewardVideoLoadListener listener) {
        if (listener != null && !rewardVideoListeners.contains(listener)) {
            rewardVideoListeners.add(listener);
        }
    }

    public void unregisterRewardVideoLoadListener(RewardVideoLoadListener listener) {
        rewardVideoListeners.remove(listener);
    }

    // ===== loads =====

    public void loadNative(final NativeRequestParam param, final NativeLoadListener listener) {
        final String codeId = param != null ? param.getCodeId() : null;
        post(new Runnable() {
            @Override
            public void run() {
                CloudError error = checkRequest(codeId);
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onLoaded(nativeAds(codeId));
                }
            }
        });
    }

    public void loadNativePage(final NativePageRequestParam param, final NativePageLoadListener listener) {
        final String codeId = param != null ? param.getCodeId() : null;
        post(new Runnable() {
            @Override
            public void run() {
                CloudError error = checkRequest(codeId);
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onLoaded(nativeAds(codeId));
                }
            }
        });
    }

    public void loadDraw(final DrawRequestParam param, final DrawLoadListener listener) {
        final String codeId = param != null ? param.getCodeId() : null;
        post(new Runnable() {
            @Override
            public void run() {
                CloudError error = checkRequest(codeId);
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onLoaded(nativeAds(codeId));
                }
            }
        });
    }

    public void loadNativeExpress(final Activity activity, final ExpressAdParam param, final NativeExpressListener listener) {
        remember(activity);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                CloudError error = checkRequest(param != null ? param.getCodeId() : null);
                if (error == null && !usable(activity)) {
                    error = new CloudError(CloudError.NO_ACTIVITY, "no activity to show the ad on");
                }
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                listener.onLoaded(expressView(activity, param, listener));
            }
        });
    }

    public void loadSplash(final SplashRequestParam param, final SplashLoadListener listener) {
        if (param != null) {
            remember(param.getActivity());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // A splash has no ad id of its own: the SDK's start decides.
                CloudError error = checkRequest("splash");
                if (error == null && (param == null || param.getAdContainer() == null)) {
                    error = new CloudError(CloudError.NO_AD, "no container for the splash ad");
                }
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                showSplashInContainer(param.getAdContainer(), Collections.singletonList(listener), null);
            }
        });
    }

    public void loadRewardVideo(final RewardVideoRequestParam param, final RewardVideoLoadListener listener) {
        if (param != null) {
            remember(param.getActivity());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String codeId = param != null ? param.getServerId() : null;
                Activity activity = param != null && usable(param.getActivity()) ? param.getActivity() : lastActivity();
                CloudError error = checkFullScreen(codeId, activity);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                showRewardVideo(activity, codeId, Collections.singletonList(listener), null);
            }
        });
    }

    public void loadFullScreenVideo(final FullScreenRequestParam param, final FullScreenVideoLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Activity activity = lastActivity();
                CloudError error = checkFullScreen(param != null ? param.getId() : null, activity);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                showFullScreenVideo(activity, Collections.singletonList(listener), null);
            }
        });
    }

    public void loadInterstitial(final InterstitialRequestParam param, final InterstitialLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Activity activity = lastActivity();
                CloudError error = checkFullScreen(param != null ? param.getCodeId() : null, activity);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                showInterstitial(activity, Collections.singletonList(listener), null);
            }
        });
    }

    public void loadInteraction(final InteractionRequestParam param, final InteractionLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Activity activity = lastActivity();
                CloudError error = checkFullScreen(param != null ? param.getCodeId() : null, activity);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                listener.onLoaded();
                PlaceholderAd.showFullScreen(activity, PlaceholderAd.COLOR_INTERSTITIAL, "广告", new PlaceholderAd.FullScreenEvents() {
                    @Override
                    public void onShow() {
                        listener.onShow();
                    }

                    @Override
                    public void onClick() {
                        listener.onClick();
                    }

                    @Override
                    public void onClose() {
                        listener.onClose();
                    }

                    @Override
                    public void onSkip() {
                        listener.onClose();
                    }
                }, null);
            }
        });
    }

    // ===== ads opened by deep link =====

    /**
     * Shows the ad a deep link names on the given activity and reports it to the listeners
     * registered for its kind. Returns false for an action that is not an ad shown here; the
     * activity is then left to close itself.
     */
    public boolean showForDeepLink(Activity activity, String action, String codeId, Runnable afterClose) {
        remember(activity);
        if ("reward_video".equals(action)) {
            List<RewardVideoLoadListener> listeners = new ArrayList<RewardVideoLoadListener>(rewardVideoListeners);
            for (IRewardVideoListener l : RewardVideoModel.getListeners()) {
                listeners.add(new OlderRewardVideoListener(l));
            }
            showRewardVideo(activity, codeId, listeners, afterClose);
        } else if ("fullScreen_video".equals(action)) {
            showFullScreenVideo(activity, LegacyListenerBridge.fullScreenListeners(), afterClose);
        } else if ("action_interstitle".equals(action)) {
            showInterstitial(activity, LegacyListenerBridge.interstitialListeners(), afterClose);
        } else if ("splash_ad".equals(action)) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            showSplashInContainer(content, new ArrayList<>(splashListeners), afterClose);
        } else if ("native".equals(action)) {
            List<ICloudNative> ads = nativeAds(TextUtils.isEmpty(codeId) ? action : codeId);
            for (NativePageLoadListener l : LegacyListenerBridge.nativePageListeners()) {
                l.onLoaded(ads);
            }
            return false;
        } else {
            return false;
        }
        return true;
    }

    // ===== the placeholder ads =====

    private List<ICloudNative> nativeAds(String codeIds) {
        List<ICloudNative> ads = new ArrayList<>();
        for (String id : codeIds.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                ads.add(new PlaceholderNative(id.trim()));
            }
        }
        return ads;
    }

    private View expressView(Activity activity, ExpressAdParam param, final NativeExpressListener listener) {
        int background = parseColor(param.getBackgroundColor(), PlaceholderAd.COLOR_EXPRESS);
        int textColor = parseColor(param.getTextColor(), Color.DKGRAY);
        int textSize = param.getTitleSize() > 0 ? param.getTitleSize() : 13;
        View view = PlaceholderAd.view(activity, background, textColor, textSize, param.isShowLogo() ? "广告" : "",
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick(false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onClose();
                    }
                });
        float density = activity.getResources().getDisplayMetrics().density;
        int width = param.getWidth() > 0 ? (int) (param.getWidth() * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = param.getHeight() > 0 ? (int) (param.getHeight() * density) : (int) (100 * density);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        PlaceholderAd.onFirstShow(view, new Runnable() {
            @Override
            public void run() {
                listener.onShow();
            }
        });
        return view;
    }

    private void showSplashInContainer(final ViewGroup container, final List<SplashLoadListener> listeners,
                                       final Runnable afterClose) {
        final boolean[] closed = new boolean[1];
        final View[] holder = new View[1];
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                if (closed[0]) {
                    return;
                }
                closed[0] = true;
                container.removeView(holder[0]);
                for (SplashLoadListener l : listeners) {
                    l.onClose();
                }
                if (afterClose != null) {
                    afterClose.run();
                }
            }
        };
        View view = PlaceholderAd.view(container.getContext(), PlaceholderAd.COLOR_SPLASH, Color.WHITE, 24, "广告",
                new Runnable() {
                    @Override
                    public void run() {
                        for (SplashLoadListener l : listeners) {
                            l.onClick();
                        }
                    }
                }, close);
        holder[0] = view;
        PlaceholderAd.onFirstShow(view, new Runnable() {
            @Override
            public void run() {
                for (SplashLoadListener l : listeners) {
                    l.onShow();
                }
                mainHandler.postDelayed(close, SPLASH_SHOW_MS);
            }
        });
        for (SplashLoadListener l : listeners) {
            l.onLoaded();
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showRewardVideo(Activity activity, String codeId, final List<RewardVideoLoadListener> listeners,
                                 Runnable afterClose) {
        CloudRewardVideo video = new CloudRewardVideo(codeId);
        for (RewardVideoLoadListener l : listeners) {
            l.onSuccess(video);
        }
        PlaceholderAd.showFullScreen(activity, PlaceholderAd.COLOR_REWARD, "激励视频", new PlaceholderAd.FullScreenEvents() {
            @Override
            public void onShow() {
                for (RewardVideoLoadListener l : listeners) {
                    l.onVideoStart();
                }
            }

            @Override
            public void onClick() {
                for (RewardVideoLoadListener l : listeners) {
                    l.onClick();
                }
            }

            @Override
            public void onClose() {
                for (RewardVideoLoadListener l : listeners) {
                    l.onVideoCompleted();
                    l.onReward();
                    l.onClose();
                }
            }

            @Override
            public void onSkip() {
                for (RewardVideoLoadListener l : listeners) {
                    l.onSkipVideo();
                    l.onClose();
                }
            }
        }, afterClose);
    }

    private void showFullScreenVideo(Activity activity, final List<FullScreenVideoLoadListener> listeners,
                                     Runnable afterClose) {
        for (FullScreenVideoLoadListener l : listeners) {
            l.onLoaded();
        }
        PlaceholderAd.showFullScreen(activity, PlaceholderAd.COLOR_FULL_SCREEN, "全屏视频", new PlaceholderAd.FullScreenEvents() {
            @Override
            public void onShow() {
                for (FullScreenVideoLoadListener l : listeners) {
                    l.onShow();
                    l.onVideoStart();
                }
            }

            @Override
            public void onClick() {
                for (FullScreenVideoLoadListener l : listeners) {
                    l.onClick();
                }
            }

            @Override
            public void onClose() {
                for (FullScreenVideoLoadListener l : listeners) {
                    l.onVideoCompleted();
                    l.onClose();
                }
            }

            @Override
            public void onSkip() {
                for (FullScreenVideoLoadListener l : listeners) {
                    l.onSkipVideo();
                    l.onClose();
                }
            }
        }, afterClose);
    }

    private void showInterstitial(Activity activity, final List<InterstitialLoadListener> listeners,
                                  Runnable afterClose) {
        for (InterstitialLoadListener l : listeners) {
            l.onLoaded(true);
        }
        PlaceholderAd.showFullScreen(activity, PlaceholderAd.COLOR_INTERSTITIAL, "广告", new PlaceholderAd.FullScreenEvents() {
            @Override
            public void onShow() {
                for (InterstitialLoadListener l : listeners) {
                    l.onShow();
                }
            }

            @Override
            public void onClick() {
                for (InterstitialLoadListener l : listeners) {
                    l.onClick();
                }
            }

            @Override
            public void onClose() {
                for (InterstitialLoadListener l : listeners) {
                    l.onClose();
                }
            }

            @Override
            public void onSkip() {
                onClose();
            }
        }, afterClose);
    }

    /** A listener of the older SDK generation (com.we), told of the same reward video. */
    private static final class OlderRewardVideoListener implements RewardVideoLoadListener {
        private final IRewardVideoListener listener;

        OlderRewardVideoListener(IRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(CloudRewardVideo ad) {
            listener.onAdSuccess();
        }

        @Override
        public void onError(CloudError cloudError) {
            listener.onAdFail();
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onVideoStart() {
            listener.onVideoAdStartPlay();
        }

        @Override
        public void onVideoCompleted() {
            listener.onVideoAdFinish();
        }

        @Override
        public void onVideoError(CloudError cloudError) {
            listener.onAdFail();
        }

        @Override
        public void onSkipVideo() {
            listener.onSkipVideo();
        }

        @Override
        public void onClose() {
            listener.onAdClose();
        }

        @Override
        public void onClick() {
            listener.onAdClick();
        }
    }

    // ===== helpers =====

    private CloudError checkRequest(String codeId) {
        if (startFailure != null) {
            return new CloudError(CloudError.NO_AD, startFailure);
        }
        if (TextUtils.isEmpty(codeId) || TextUtils.isEmpty(codeId.replace(",", "").trim())) {
            return new CloudError(CloudError.NO_AD, "no ad: empty ad id");
        }
        return null;
    }

    private CloudError checkFullScreen(String codeId, Activity activity) {
        CloudError error = checkRequest(codeId);
        if (error == null && !usable(activity)) {
            error = new CloudError(CloudError.NO_ACTIVITY, "no activity to show the ad on");
        }
        return error;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static boolean usable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private synchronized Activity lastActivity() {
        Activity activity = lastActivity != null ? lastActivity.get() : null;
        return usable(activity) ? activity : null;
    }

    private synchronized void remember(Activity activity) {
        if (activity == null) {
            return;
        }
        lastActivity = new WeakReference<>(activity);
        track(activity.getApplication());
    }

    private synchronized void track(Application application) {
        if (application == null || trackedApplication != null) {
            return;
        }
        trackedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (ShellAdManager.this) {
                    lastActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        ShellLog.info("tracking activities of " + application.getPackageName());
    }

    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
