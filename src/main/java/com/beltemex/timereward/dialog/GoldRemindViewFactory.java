/*
 * Chooses which reward popup to build for an earned-reward entity and, before that popup is shown,
 * plays the entity's full-screen ad if it has one. createRemindView maps the entity's ad type and
 * module-ad switch to either an IncentiveVideoDialog or a TimeRewardGoldPopWindow. showRemindView
 * either loads a full-screen video by slot id, or registers a full-screen listener and opens the
 * ad's link URL. When that ad closes or fails, or when there is no usable ad, it calls
 * OnRemindViewCallBack.onShowRealView with the same entity so the caller can show the real popup.
 */
package com.beltemex.timereward.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.sdk.fullscreen.FullScreenVideoLoadListener;
import com.zalbevan.shell.sdk.AdLoader;
import com.zalbevan.shell.sdk.ListenerRegistrar;
import com.zalbevan.shell.sdk.fullscreen.FullScreenRequestParam;
import com.beltemex.timereward.popup.TimeRewardGoldPopWindow;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.timereward.bean.EarnedRewardEntity;

/**
 * a dialog factory to show certain view either incentive video dialog or gold dialog offered by backend
 *
 */
public class GoldRemindViewFactory {
    /**
     * Shared instance created lazily by getInstance; it is the only field, so the factory itself
     * holds no per-call state.
     */
    private static GoldRemindViewFactory instance;

    /**
     * Checks instance before and after taking the class lock, so the lock is only taken while no
     * instance has been created yet.
     */
    public static GoldRemindViewFactory getInstance() {
        if (instance == null) {
            synchronized (GoldRemindViewFactory.class) {
                if (instance == null) {
                    instance = new GoldRemindViewFactory();
                }
            }
        }
        return instance;
    }

    /**
     * @param context          Context
     * @param earnedRewardEntity diff dialogs may need different entities
     * @return real view to be shown
     */
    public IGoldRemindView createRemindView(final Context context,
                                           final EarnedRewardEntity earnedRewardEntity) {
        // Type 1 with switch 1 gives the incentive video dialog, and type 1 with any other switch
        // value gives the gold popup. Type 2 always gives the incentive video dialog whatever the
        // switch, and any other type falls to the gold popup. For example adType 1 with switch 0
        // returns TimeRewardGoldPopWindow, and so does adType 3.
        switch (earnedRewardEntity.getAdType()) {
            case 1:
                if (earnedRewardEntity.getModuleAdSwitch() == 1) {
                    return IncentiveVideoDialog.create(context, earnedRewardEntity);
                } else {
                    return TimeRewardGoldPopWindow.create(context, earnedRewardEntity);
                }
            case 2:
                return IncentiveVideoDialog.create(context, earnedRewardEntity);
            default:
                return TimeRewardGoldPopWindow.create(context, earnedRewardEntity);
        }
    }

    /**
     * Runs the full-screen ad step before the real reward view. The callback is how the caller
     * learns it may show its popup: it is invoked from the ad listeners on close or failure, from
     * a failed link launch, or directly when there is no ad, id or link. A null callback is
     * allowed and each call site checks it.
     */
    public void showRemindView(final Context context,
                               final EarnedRewardEntity entity,
                               final OnRemindViewCallBack onRemindViewCallBack) {
        // A null entity returns without calling the callback, so the caller's real view is not
        // shown.
        if (entity == null) {
            return;
        }
        if (entity.getFullScreenAd() != null) {
            //广告位id
            if (!TextUtils.isEmpty(entity.getFullScreenAd().getId())) {
                // A non-empty slot id takes priority over the link URL: when both are set, only
                // the video is loaded and the link is ignored.
                FullScreenRequestParam fullScreenRequestParam = new FullScreenRequestParam.Builder()
                        .setType(1)//设置广告类型
                        .setId(entity.getFullScreenAd().getId()) //设置广告位id
                        .build();

                // The SDK drives load and display; this listener only reports statistics and
                // forwards the end of the ad. onClose, onError and onVideoError each call
                // onShowRealView, while onLoaded, onSkipVideo, onVideoCompleted and onVideoStart
                // only log.
                AdLoader.loadFullScreenVideo2(fullScreenRequestParam, new FullScreenVideoLoadListener() {
                    @Override
                    public void onClick() {
                        // Uses the same type, page name and position as the show event below and
                        // as both events of the link-URL branch.
                        StatisticsReporter.report(PropEvent.ofEventId("click")
                                .type("hourpop")
                                .pageName("homepage")//填写当前界面名称，
                                .position("hourpop")//填写当前导流入口，
                        );
                        Log.e("FullScreen:>>", "onClick:>>>>");
                    }

                    @Override
                    public void onClose() {
                        Log.e("FullScreen:>>", "onClose:>>>>");
                        // Closing the ad hands control back so the real view appears after it.
                        if (onRemindViewCallBack != null) {
                            onRemindViewCallBack.onShowRealView(entity);
                        }
                    }

                    @Override
                    public void onError(CloudError cloudError) {
                        // A null error becomes an empty message so the log line below cannot fail
                        // on it.
                        String msg = (cloudError != null) ? cloudError.getMessage() : "";
                        if (onRemindViewCallBack != null) {
                            onRemindViewCallBack.onShowRealView(entity);
                        }
                        Log.e("FullScreen:>>", "onError msg::>>>>" + msg);

                    }

                    @Override
                    public void onLoaded() {
                        Log.e("FullScreen:>>", "onLoaded:>>>>");
                    }

                    @Override
                    public void onShow() {
                        StatisticsReporter.report(PropEvent.ofEventId("show")
                                .type("hourpop")
                                .pageName("homepage")//填写当前界面名称，
                                .position("hourpop")//填写当前导流入口，
                        );
                        Log.e("FullScreen:>>", "onShow:>>>>");
                    }

                    @Override
                    public void onSkipVideo() {
                        Log.e("FullScreen:>>", "onSkipVideo:>>>>");
                    }

                    @Override
                    public void onVideoCompleted() {
                        Log.e("FullScreen:>>", "onVideoCompleted msg::>>>>");
                    }

                    @Override
                    public void onVideoError(CloudError cloudError) {
                        String msg = (cloudError != null) ? cloudError.getMessage() : "";
                        // A playback failure after loading also falls back to the real view.
                        if (onRemindViewCallBack != null) {
                            onRemindViewCallBack.onShowRealView(entity);
                        }
                        Log.e("FullScreen:>>", "onVideoError msg::>>>>" + msg);

                    }

                    @Override
                    public void onVideoStart() {
                        Log.e("FullScreen:>>", "onVideoStart:>>>>");
                    }
                });
            } else {
                // Without a slot id, a non-empty link URL is opened instead; the listener is
                // registered through ListenerRegistrar before the launch so it is already in place
                // once the link's target starts.
                if (!TextUtils.isEmpty(entity.getFullScreenAd().getLinkUrl())) {
                    // 注册回调监听后跳转到 linkUrl
                    ListenerRegistrar.registerFullScreenVideoListener(new FullScreenVideoLoadListener() {
                        // Same reporting and fallback as the slot-id listener; its log tags carry
                        // a Url or LinkUrl suffix so the two branches can be told apart in the
                        // log.
                        @Override
                        public void onClick() {
                            //点击上报
                            StatisticsReporter.report(PropEvent.ofEventId("click")
                                    .type("hourpop")
                                    .pageName("homepage")//填写当前界面名称，
                                    .position("hourpop")//填写当前导流入口，
                            );
                            Log.e("FullScreen:>>", "onClickUrl:>>>>");
                        }

                        @Override
                        public void onClose() {
                            Log.e("FullScreen:>>", "onCloseUrl:>>>>");
                            if (onRemindViewCallBack != null) {
                                onRemindViewCallBack.onShowRealView(entity);
                            }
                        }

                        @Override
                        public void onError(CloudError cloudError) {
                            String msg = (cloudError != null) ? cloudError.getMessage() : "";
                            Log.e("FullScreen:>>", "onErrorUrl:>>>>" + msg);
                            if (onRemindViewCallBack != null) {
                                onRemindViewCallBack.onShowRealView(entity);
                            }
                        }

                        @Override
                        public void onLoaded() {
                            Log.e("FullScreen:>>", "onLoadedLinkUrl:>>>>");
                        }

                        @Override
                        public void onShow() {
                            //曝光上报
                            StatisticsReporter.report(PropEvent.ofEventId("show")
                                    .type("hourpop")
                                    .pageName("homepage")//填写当前界面名称，
                                    .position("hourpop")//填写当前导流入口，
                            );
                            Log.e("FullScreen:>>", "onShowUrl:>>>>");
                        }

                        @Override
                        public void onSkipVideo() {
                            Log.e("FullScreen:>>", "onSkipVideoLinkUrl:>>>>");
                        }

                        @Override
                        public void onVideoCompleted() {
                            Log.e("FullScreen:>>", "onVideoCompletedLinkUrl:>>>>");
                        }

                        @Override
                        public void onVideoError(CloudError cloudError) {
                            String msg = (cloudError != null) ? cloudError.getMessage() : "";
                            Log.e("FullScreen:>>", "onVideoErrorLinkUrl:>>>>" + msg);
                            if (onRemindViewCallBack != null) {
                                onRemindViewCallBack.onShowRealView(entity);
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            Log.e("FullScreen:>>", "onVideoStartLinkUrl:>>>>");
                        }

                    });
                    String linkUrl = entity.getFullScreenAd().getLinkUrl();
                    //需先注册回调监听
                    Intent intent = new Intent();
                    // The intent has data but no action or component, so the system resolves the
                    // target from the URI alone.
                    intent.setData(Uri.parse(linkUrl));
                    // Starting an activity from a non-Activity context, such as the application
                    // context, requires FLAG_ACTIVITY_NEW_TASK; an Activity context launches into
                    // its own task.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // ActivityNotFoundException is a RuntimeException, so a URI no app can handle
                    // lands here, and the callback is called directly so the real view is still
                    // shown.
                    try {
                        context.startActivity(intent);
                    } catch (RuntimeException e) {
                        Log.e("FullScreen:>>", "startActivity linkUrl:>>>>" + e.getMessage());
                        if (onRemindViewCallBack != null) {
                            onRemindViewCallBack.onShowRealView(entity);
                        }
                    }
                } else {
                    //未获取到id和链接，补偿逻辑直接回调
                    if (onRemindViewCallBack != null) {
                        onRemindViewCallBack.onShowRealView(entity);
                    }
                }
            }
        } else {
            //没获取到全屏广告，补偿逻辑直接回调
            if (onRemindViewCallBack != null) {
                onRemindViewCallBack.onShowRealView(entity);
            }
        }
    }

    /**
     * Implemented by the caller to show its real reward view; it receives the same entity that was
     * passed to showRemindView.
     */
    public interface OnRemindViewCallBack {
        void onShowRealView(EarnedRewardEntity earnedRewardEntity);
    }
}
