/*
 * Uses Activity lifecycle callbacks to spot returns from background to foreground, and decides
 * whether to launch the hot-start splash ad screen. When the tracked front page stops,
 * onActivityStopped records the stop time and clears the reference. The next onActivityResumed
 * then finds nothing tracked, computes how long the app was away, runs the checks in
 * tryShowHotStartAd, and routes non-main pages again. The stop time, the background duration and
 * the resumed-Activity reference are state shared by these callbacks. startAdPending marks that an
 * ad screen was launched until something resets it. Nothing happens until registerLifecycle is
 * called with the Application.
 */
package com.beltemex.launch.openscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.utils.ContextUtils;
import com.galdetix.epermission.PermissionActivity;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.arouter.SchemeFilterActivity;
import com.beltemex.guideflow.GuideFlowHelper;
import com.beltemex.launch.HotStartOpenScreenAdActivity;
import com.beltemex.launch.LaunchActivity;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.permission.PermissionMonitor;
import com.beltemex.utils.ActivityRouteUtil;
import com.zendevan.activity.LoginWithoutRegisterActivity;

import java.lang.ref.WeakReference;

/**
 * 热启时开屏广告准备、展示帮助类
 */
public class HotStartHelper {
    private static final String TAG = "HotStartHelper";
    /**
     * Created lazily by getInstance.
     */
    private static HotStartHelper instance;
    /**
     * Wall-clock milliseconds when the tracked front page last stopped. It stays 0 until the first
     * such stop, which is how the first launch is told apart from a return from background.
     */
    private long lastStopTime;
    /**
     * Milliseconds spent in background on the latest return, passed to the interval check; reset
     * to 0 once the ad screen is launched.
     */
    private long extinguishingScreenTimeSum;
    /**
     * Weak reference to the last resumed Activity. Null means no page is tracked as in front,
     * either because the app went to background or because nothing has resumed yet.
     */
    private WeakReference<Activity> resumedActivityRef;
    /**
     * Raised when the ad Activity is launched; other code reads it through isStartAdPending.
     */
    private boolean startAdPending;

    private HotStartHelper() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static HotStartHelper getInstance() {
        if (instance == null) {
            synchronized (HotStartHelper.class) {
                if (instance == null) {
                    instance = new HotStartHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 是否允许热启开屏广告
     *
     * @param activity 当前最前端页面
     * @return true表示允许
     */
    private boolean isAdAllowedFor(Activity activity) {

        // With no front page there is nothing to start the ad screen from.
        if (activity == null) {
            return false;
        }
        Class<? extends Activity> activityClass = activity.getClass();
        Class unionAuthorizationActivity = null;

        // The union authorization page is looked up by name. If the lookup fails it stays null,
        // and that page's exclusion below is skipped.
        try {
            unionAuthorizationActivity = Class.forName(
                    "com.union.ui.UnionAuthorizationActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activityClass != null) {
            CommonLogger.logDebugWithTag(TAG, "checkHotStartActivity--" + activityClass);
        }

        // Allowed only when the page is none of the listed screens. The comparison is by exact
        // class, so a subclass of a listed page is still allowed.
        return activityClass != LaunchActivity.class
                //权限申请页面不展示热启广告
                && activityClass != PermissionActivity.class
                //热启开屏Activity不展示热启广告
                && activityClass != HotStartOpenScreenAdActivity.class
                //登录页面不展示热启广告
                && activityClass != LoginWithoutRegisterActivity.class
                //外登页面不展示热启广告
                && activityClass != SchemeFilterActivity.class
                //联合授权页面不展示热启广告
                && (unionAuthorizationActivity == null || activityClass != unionAuthorizationActivity);
    }

    /**
     * 热启广告展示
     * <p>
     * 外登进入且【外登开屏广告触发】开关关闭时，发送【HotAdEvent】，不在此处展示广告
     *
     * @param activity 当前最前端页面
     */
    private void tryShowHotStartAd(Activity activity) {
        // The flag is cleared here, so it affects only this one resume. When the deep-link switch
        // reads anything but 1 (default 1 when unset), a HotAdEvent is posted for other code to
        // handle and no ad is started here.
        if (SchemeFilterActivity.handled) {
            SchemeFilterActivity.handled = false;
            if (PopNewsCacheUtil.getInt("open_screen_ads_deeplink_switch", 1) != 1) {
                //【外登开屏广告触发】开关关闭
                EventBusHelper.postEvent(new HotAdEvent());
                return;
            }
        }

        CommonLogger.logDebugWithTag(TAG, "handleHotStartOpenScreenAdShow--checkActivity");
        // Each check below returns early. The ad starts only when the page is usable, is not
        // excluded, ads are enabled and the time away passes the interval check.
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        CommonLogger.logDebugWithTag(TAG, "handleHotStartOpenScreenAdShow--checkHotStartActivity");
        if (!isAdAllowedFor(activity)) {
            return;
        }
        CommonLogger.logDebugWithTag(TAG, "handleHotStartOpenScreenAdShow--isCanShowOpenScreenAd");
        if (!OpenScreenAdChecker.getInstance().isCanShowOpenScreenAd()) {
            return;
        }
        CommonLogger.logDebugWithTag(TAG, "handleHotStartOpenScreenAdShow--isOverExtinguishingScreenInterval");
        if (!OpenScreenAdChecker.getInstance().isOverExtinguishingScreenInterval(extinguishingScreenTimeSum)) {
            return;
        }
        CommonLogger.logDebugWithTag(TAG, "handleHotStartOpenScreenAdShow--startActivity");

        // The duration is zeroed after use and stays 0 until the next return from background
        // computes it again.
        setStartAdPending(true);
        extinguishingScreenTimeSum = 0;
        activity.startActivity(new Intent(activity, HotStartOpenScreenAdActivity.class));
    }

    /**
     * 热启时，当前最前端页面可见，判断是否是启动AdActivity进行热启开屏广告展示
     *
     * @param activity 当前最前端页面
     */
    private void onActivityResumedCheck(Activity activity) {
        CommonLogger.logDebugWithTag(TAG, "onActivityResumedCheck");
        tryShowHotStartAd(activity);
    }

    /**
     * 当前最前端页面
     *
     * @return 弱引用保存的Activity
     */
    private Activity getResumedActivity() {
        // Returns null both when nothing is tracked and when the tracked Activity has been
        // collected.
        return resumedActivityRef != null ? resumedActivityRef.get() : null;
    }

    /**
     * 注册Activity生命周期回调，从而使得程序进入前后台时执行相应操作。
     *
     * @param application Application
     */
    @SuppressLint("NewApi")
    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                CommonLogger.logDebugWithTag(TAG, "onActivityResumed-" + activity);

                // No tracked page means the previous front page stopped, or nothing has resumed
                // since registration; either way the app is coming to the foreground.
                if (getResumedActivity() == null) {
                    //程序由后台切入前台，第一次onActivityResumed
                    GuideFlowHelper.INSTANCE.fetchGuideFlow(true);

                    //应用程序进入前台，表明灭屏时间已过，没有进入后台时 → 0
                    if (lastStopTime != 0) {
                        // A lastStopTime of 0 means no stop was recorded, so a cold start skips
                        // this block. Example: stopped at 1,000,000 ms and resumed at 1,030,000 ms
                        // gives a background time of 30,000 ms.
                        extinguishingScreenTimeSum = System.currentTimeMillis() - lastStopTime;
                        CommonLogger.logDebugWithTag(TAG, "mExtinguishingScreenTimeSum="
                                + extinguishingScreenTimeSum);
                        // The ad check runs before the re-route is scheduled and before this
                        // Activity becomes the tracked one.
                        onActivityResumedCheck(activity);
                        try {
                            //非首页时，延迟按当前页面的路由重新跳转
                            if (activity != null && !(activity instanceof MainActivity)
                                    && activity.getWindow() != null) {
                                // After 500 ms, the current non-main page is opened again through
                                // its own route path, with this Activity as the context.
                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String url = ActivityRouteUtil.getRoutePath(activity);
                                        ARouterNavigator.getInstance()
                                                .route(RouterRequest.builder().context(activity)
                                                        .path(url).build());
                                    }
                                }, 500);
                            }
                        } catch (Exception e) {
                            // Failures while scheduling the re-route are only printed, so the
                            // tracking below still runs.
                            e.printStackTrace();
                        }
                    }
                }

                // Updated on every resume, so it points at the front page that onActivityStopped
                // compares against.
                resumedActivityRef = new WeakReference<>(activity);
                /**
                 * 保存Activity
                 */
                ActivityHolder.getInstance().setActivity(activity);
                try {
                    // Throwable is caught so a permission monitor failure can't break the
                    // lifecycle callback.
                    PermissionMonitor.getInstance().onActivityResumed(activity, activity.getClass().getSimpleName(), activity.getClass().getName());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                CommonLogger.logDebugWithTag(TAG, "onActivityStopped-" + activity);
                // Only the tracked front page stopping counts as going to background. When page A
                // is left for page B, B resumes before A stops, so A no longer matches and is
                // ignored.
                if (getResumedActivity() == activity) {
                    CommonLogger.logDebugWithTag(TAG, "onActivityStopped-sameActivity");

                    //程序可能后台后，记录进入后台的时间
                    lastStopTime = System.currentTimeMillis();
                    resumedActivityRef = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setStartAdPending(boolean startAdPending) {
        this.startAdPending = startAdPending;
    }

    /**
     * 是否有在展示的热启广告
     *
     * @return true表示有热启广告即将展示
     */
    public boolean isStartAdPending() {
        return startAdPending;
    }
}
