/*
 * Requests interstitial, native express and reward video ads through AdLoader, wrapping each SDK
 * listener so that callbacks reach the caller's listener, a log line or a statistics event.
 * Callers pass either a caller-side listener or an Activity and container, and results arrive only
 * through callbacks: load methods return nothing useful about success. A second, unrelated part
 * reads device properties by reflection to work out the phone brand and its ROM name and version,
 * then writes them into a JSON object. A third part copies the app's runtime permission state into
 * the MobadsPermissionSettings flags.
 */
package com.beltemex.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudRewardVideo;
import com.zalbevan.protocol.sdk.flow.NativeExpressListener;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;
import com.zalbevan.protocol.sdk.rewardvideo.RewardVideoLoadListener;
import com.zalbevan.shell.sdk.AdLoader;
import com.zalbevan.shell.sdk.express.ExpressAdParam;
import com.zalbevan.shell.sdk.interstitial.InterstitialRequestParam;
import com.zalbevan.shell.sdk.rewardvideo.RewardVideoRequestParam;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.UIUtils;
import com.alneria.util.ResourceUtils;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.galdetix.epermission.checker.PermissionChecker;
import com.beltemex.R;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.launch.openscreen.ActivityHolder;
import com.beltemex.popup.inter.IInterstitialAdvertListener;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 广告相关工具
 */
public class MobileAdsHelper {
    private static final String logTag = "MobileAdsUtil";

    public static void setDebugEnabled(boolean z) {
    }

    public static void logMessage(String tag, String value) {
    }

    /**
     * 加载插屏广告
     */
    public static InterstitialLoadListener loadInterstitialAd(IInterstitialAdvertListener advertListener) {
        // Adapts the SDK's interstitial callbacks to the caller's IInterstitialAdvertListener.
        // onLoaded is ignored, so the caller hears only show, click, close and failure. Each
        // forward is skipped when advertListener is null, so passing null still loads the ad.
        InterstitialLoadListener listener = new InterstitialLoadListener() {
            @Override
            public void onLoaded(boolean result) {

            }

            @Override
            public void onShow() {
                if (null != advertListener) {
                    advertListener.onAdPresent();
                }
            }

            @Override
            public void onClick() {
                if (null != advertListener) {
                    advertListener.onAdClicked();
                }
            }

            @Override
            public void onClose() {
                if (null != advertListener) {
                    advertListener.onAdClose();
                }
            }

            @Override
            public void onError(CloudError error) {
                if (null != advertListener) {
                    // A null error is reported as an empty message rather than passing null
                    // through.
                    advertListener.onAdFail(null == error ? "" : error.getMessage());
                }
            }
        };
        // Any exception from the resource lookup, the builder or the load call is printed and the
        // method returns null. A returned listener only means the request was issued; whether an
        // ad loaded is known only from the callbacks.
        try {
            String interstitialAdId = CommonUtil.getApplication().getString(R.string.new_interstitial_business_ad_id);
            InterstitialRequestParam requestParam = new InterstitialRequestParam.Builder()
                    .setCodeId(interstitialAdId)
                    .build();
            AdLoader.loadInterstitial2(requestParam, listener);
            return listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在容器中展示原生广告
     * codeId-广告对应的广告位id
     */
    public static void loadNativeExpressAd(Activity activity,
                                           String codeId,
                                           final ViewGroup container,
                                           final NativeExpressListener listener) {
        // An invalid activity, an empty codeId or a null container returns silently, and the
        // listener is never called, so the caller gets no error callback in these cases.
        if (!ContextUtils.checkContext(activity) || TextUtils.isEmpty(codeId) || null == container) {
            return;
        }

        // This wraps the caller's listener so the ad view is already inside the container when the
        // caller hears onLoaded. onShow is logged and then forwarded.
        final NativeExpressListener expressListener = new NativeExpressListener() {

            @Override
            public void onLoaded(View adView) {
                CommonLogger.logDebugWithTag(logTag, "onAdShow");
                container.addView(adView);
                if (null != listener) {
                    listener.onLoaded(adView);
                }
            }

            @Override
            public void onError(CloudError error) {
                // The error is concatenated directly, so a null error logs as the text "null".
                CommonLogger.logDebugWithTag(logTag, "onAdFailed, error msg is: " + error);
                if (null != listener) {
                    listener.onError(error);
                }
            }

            @Override
            public void onShow() {
                CommonLogger.logDebugWithTag(logTag, "onShow ");
                if (null != listener) {
                    listener.onShow();
                }
            }

            @Override
            public void onClick(boolean clickType) {
                CommonLogger.logDebugWithTag(logTag, "onAdClick");
                if (null != listener) {
                    listener.onClick(clickType);
                }
            }

            @Override
            public void onClose() {
                CommonLogger.logDebugWithTag(logTag, "onAdClose");
                if (null != listener) {
                    listener.onClose();
                }
            }

        };
        // Exactly one ad is requested per call, so onLoaded adds at most one view per load from
        // this request.
        int adCount = 1;
        ExpressAdParam param = new ExpressAdParam.Builder()
                //广告位
                .setCodeId(codeId)
                //是否需要展示广告边框
                .setAutoPlay(true)
                //是否展示广告角标
                .setShowLogo(true)
                //控制原生广告的背景色
                .setBackgroundColor("#d8d8d8")
                .setAdCount(adCount)
                //控制原生信息流广告标题字号大小
                .setTitleSize(13)
                //控制原生信息流广告描述字号大小
                .setDescSize(11)
                //控制原生广告标题和描述文本颜色
                .setTextColor("#999999")
                .build();
        // Results come back through expressListener, which adds the view before the caller's
        // listener runs.
        AdLoader.loadNativeExpress2(activity, param, expressListener);
    }

    /**
     * 在容器中展示原生广告
     *
     * @param container    父容器
     * @param adId         广告id
     * @param isShowBorder 是否需要展示广告边框
     */
    public static void showExpressAdInContainer(final Activity activity,
                                                ViewGroup container,
                                                String adId,
                                                final boolean isShowBorder) {
        // Returns without loading or any callback when an input is missing; the container keeps
        // its old background.
        if (null == activity || null == container || TextUtils.isEmpty(adId)) {
            return;
        }
        if (null != container) {
            // The container is made transparent while the request is pending and only turned white
            // in onLoaded, so it stays invisible if loading fails or never returns.
            container.setBackgroundColor(ResourceUtils.getColor(activity, R.color.transparent));
        }
        // Container size is converted from pixels to dp for the ad request. A container that has
        // not been laid out yet reports 0 width and height, and 0 is what gets passed as the
        // requested size.
        showExpressAd(activity, adId, UIUtils.px2dip(CommonUtil.getApplication(), container.getWidth()),
                UIUtils.px2dip(CommonUtil.getApplication(), container.getHeight()), isShowBorder, new NativeExpressListener() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(CloudError error) {
                        CommonLogger.logErrorWithTag(logTag, "handleShowExpressAd.onAdFailed: " + (null == error ? "" : error.getMessage()));

                    }

                    @Override
                    public void onLoaded(View adView) {
                        if (container != null && adView != null) {
                            // Clearing first means a repeated call replaces the previous ad
                            // instead of stacking a second view.
                            container.removeAllViews();
                            container.addView(adView);
                            container.setBackgroundColor(ResourceUtils.getColor(activity, android.R.color.white));
                        }
                    }

                    @Override
                    public void onShow() {
                        // Show and click report the same type, page and position and differ only
                        // in event id, so the two counts can be compared per page.
                        StatisticsReporter.report(PropEvent.ofEventId("show")
                                .type("ad")
                                .pageName("userpage")
                                .position("ad"));
                    }

                    @Override
                    public void onClick(boolean clickType) {
                        StatisticsReporter.report(PropEvent.ofEventId("click")
                                .type("ad")
                                .pageName("userpage")
                                .position("ad"));

                    }
                });

    }

    /**
     * 广告请求
     *
     * @param adId     广告id
     * @param width    广告宽度
     * @param height   广告高度
     * @param listener 广告监听回调
     */
    public static void showExpressAd(final Activity activity, final String adId, int width, int height,
                                     boolean autoPlay, final NativeExpressListener listener) {
        // An invalid activity or an empty adId returns silently; the caller's listener is never
        // invoked.
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // A pass-through wrapper: only onError adds logging. Unlike loadNativeExpressAd it does
        // not add the view anywhere, so the caller's onLoaded must place adView itself.
        final NativeExpressListener expressListener = new NativeExpressListener() {


            @Override
            public void onLoaded(View adView) {
                if (null != listener) {
                    listener.onLoaded(adView);
                }
            }

            @Override
            public void onError(CloudError error) {
                CommonLogger.logErrorWithTag(logTag, "showExpressAd.onAdFailed: " + (null == error ? "" : error.getMessage()));
                if (null != listener) {
                    listener.onError(error);
                }
            }

            @Override
            public void onShow() {
                if (null != listener) {
                    listener.onShow();
                }
            }

            @Override
            public void onClick(boolean clickType) {
                if (null != listener) {
                    listener.onClick(clickType);
                }
            }

            @Override
            public void onClose() {
                if (null != listener) {
                    listener.onClose();
                }
            }

        };

        // Width and height are used as given, so callers must pass dp values as
        // showExpressAdInContainer does.
        ExpressAdParam param = new ExpressAdParam.Builder()
                //广告位
                .setCodeId(adId)
                .setSize(width, height)
                //是否需要展示广告边框
                .setAutoPlay(autoPlay)

                //控制原生广告的背景色
                .setBackgroundColor("#222222")
                //控制原生信息流广告标题字号大小
                .setTitleSize(15)
                //控制原生信息流广告描述字号大小
                .setDescSize(13)
                //控制原生广告标题和描述文本颜色
                .setTextColor("#999999")
                //是否展示广告角标
                .setShowLogo(true)
                .build();
        AdLoader.loadNativeExpress2(activity, param, expressListener);
    }

    public static void openRewardVideo(Context context) {
        CommonLogger.logDebugWithTag(logTag, "openRewardVideo");
        // A context that is an Activity is used directly; any other context, including null, falls
        // back to the activity held by ActivityHolder.
        Activity activity = null;
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityHolder.getInstance().getActivity();
        }
        if (activity != null) {
            // The server id is read from a string resource on the application, not from the passed
            // context.
            RewardVideoRequestParam rewardVideoRequestParam = new RewardVideoRequestParam.Builder()
                    .setActivity(activity)
                    .setServerId(CommonUtil.getApplication().getString(R.string.reward_server_id))
                    .build();

            // Every callback only logs. The reward, the error and the close are not forwarded, so
            // callers of this void method cannot react to the outcome.
            AdLoader.loadRewardVideo2(rewardVideoRequestParam, new RewardVideoLoadListener() {
                @Override
                public void onSuccess(CloudRewardVideo ad) {
                    CommonLogger.logInfoWithTag("openRewardVideo", "激励视频请求成功");
                }

                @Override
                public void onReward() {
                    CommonLogger.logInfoWithTag("openRewardVideo", "激励视频奖励回调");
                }

                @Override
                public void onError(CloudError cloudError) {
                    CommonLogger.logInfoWithTag("openRewardVideo", "激励视频请求失败，失败原因：" + cloudError.getMessage());
                }

                @Override
                public void onVideoStart() {
                    CommonLogger.logInfoWithTag("openRewardVideo", "激励视频开始播放");
                }

                @Override
                public void onVideoCompleted() {
                    CommonLogger.logInfoWithTag("openRewardVideo", "激励视频播放完成");
                }

                @Override
                public void onVideoError(CloudError cloudError) {
                    CommonLogger.logInfoWithTag("openRewardVideo", "失败播放错误，错误原因：" + cloudError.getMessage());
                }

                @Override
                public void onSkipVideo() {
                    CommonLogger.logInfoWithTag("openRewardVideo", "激励视频播放跳过");
                }

                @Override
                public void onClose() {
                    CommonLogger.logInfoWithTag("openRewardVideo", "激励视频关闭");
                }

                @Override
                public void onClick() {
                    CommonLogger.logInfoWithTag("openRewardVideo", "激励视频点击回调");
                }
            });
        } else {
            // With no activity to show the video in, the user sees a toast and no request is made.
            ToastUtils.showToast(CommonUtil.getApplication(), R.string.reward_video_failed_hint);
        }

    }

    /**
     * Property keys read through getSystemProperty; displayIdProp holds the same key as this one.
     */
    private static final String buildDisplayIdProp = "ro.build.display.id";
    private static final String brandProp = "ro.product.brand";

    // Xiaomi
    private static final String incrementalVersionProp = "ro.build.version.incremental";
    private static final String miuiName = "MIUI";
    /**
     * Brand constants are compared case-insensitively against the brand property by isBrand.
     */
    public static final String xiaomiBrand = "Xiaomi";

    // letv
    private static final String letvVersionProp = "ro.letv.release.version";
    private static final String euiName = "EUI";
    private static final String letvBrand = "letv";

    // oppo
    private static final String oppoVersionProp = "ro.build.version.opporom";
    private static final String colorOsName = "Color OS";
    public static final String oppoBrand = "oppo";

    // vivo
    private static final String vivoDisplayIdProp = "ro.vivo.os.build.display.id";
    private static final String funtouchOsName = "Funtouch OS";
    public static final String vivoBrand = "vivo";

    // huawei
    public static final String huaweiBrand = "huawei";
    private static final String emuiVersionProp = "ro.build.version.emui";
    /**
     * An alias of emuiVersionProp; both names resolve to the same key.
     */
    private static final String emuiBuildProp = emuiVersionProp;
    private static final String emuiOsName = "EMUI";
    private static final String emuiName = "EMUI";
    //荣耀 honor
    private static final String honorBrand = "honor";

    // coolpad
    private static final String coolpadBrand = "coolpad";
    private static final String coolUiName = "CoolUI";

    // lenovo
    private static final String uiVersionProp = "ro.build.uiversion";
    private static final String le360UiName = "LE_360UI";
    private static final String lephoneBrand = "lephone";

    // Meizu
    private static final String meizuName = "Meizu";
    private static final String flymeOsName = "Flyme OS";
    private static final String displayIdProp = "ro.build.display.id";

    // Koobee
    private static final String koobeeName = "koobee";
    private static final String didoName = "Dido";
    private static final String systemVersionProp = "ro.product.system.version";

    //Amigo
    private static final String amigoName = "Amigo";
    private static final String gioneeBrand = "gionee";

    /**
     * JSON keys that putRomInfo writes.
     */
    public static final String romOsNameKey = "romOsName";
    public static final String romOsVersionKey = "romOsVersion";

    /**
     * @Description : [按厂商写入ROM名称和版本]
     */
    public static void putRomInfo(JSONObject jsonData) {
        // A null object is ignored and nothing is written.
        if (null == jsonData) {
            return;
        }
        String osName = "";
        String osVersion = "";

        try {
            // The first matching brand wins, and each isBrand call reads the brand property again,
            // so a brand near the end of the chain costs one reflective lookup per earlier branch.
            // huaweiBrand and honorBrand produce the same name and read the same property.
            if (isBrand(vivoBrand)) {
                osName = funtouchOsName;
                osVersion = getSystemProperty(vivoDisplayIdProp);
                // getSystemProperty may return null; extractVersionNumber turns null or empty into
                // an empty string.
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(oppoBrand)) {
                osName = colorOsName;
                osVersion = getSystemProperty(oppoVersionProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(huaweiBrand)) {
                osName = emuiOsName;
                osVersion = getSystemProperty(emuiBuildProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(honorBrand)) {
                //荣耀 honor
                osName = emuiOsName;
                osVersion = getSystemProperty(emuiBuildProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(xiaomiBrand)) {
                osName = miuiName;
                osVersion = getSystemProperty(incrementalVersionProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(gioneeBrand)) {
                osName = amigoName;
                osVersion = getSystemProperty(buildDisplayIdProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(meizuName)) {
                osName = flymeOsName;
                osVersion = getSystemProperty(buildDisplayIdProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(koobeeName)) {
                osName = didoName;
                osVersion = getSystemProperty(systemVersionProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(lephoneBrand)) {
                osName = le360UiName;
                osVersion = getSystemProperty(uiVersionProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(letvBrand)) {
                osName = euiName;
                osVersion = getSystemProperty(letvVersionProp);
                osVersion = extractVersionNumber(osVersion);
            } else if (isBrand(coolpadBrand)) {
                osName = coolUiName;
                // This brand gets a ROM name but always an empty version.
                osVersion = "";
            } else {
                // An unrecognised brand still writes both keys, each as an empty string.
                osName = "";
                osVersion = "";
            }
            // Both keys are written together, so a reader can rely on both being present when
            // either is. A JSONException from put is caught below, and the object may then hold
            // only the name.
            jsonData.put(romOsNameKey, osName);
            jsonData.put(romOsVersionKey, osVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 截取从第一个数字开始的版本号
    private static String extractVersionNumber(String version) {
        // Empty or null input yields an empty string, never null.
        String result = "";
        if (!TextUtils.isEmpty(version)) {
            try {
                int startIndex = 0;
                // Finds the first digit. Example: "V3.2.1" has its first digit at index 1, so the
                // result is "3.2.1".
                for (int i = 0; i < version.length(); i++) {
                    if (Character.isDigit(version.charAt(i))) {
                        startIndex = i;
                        break;
                    }
                }
                // If no digit is found, startIndex stays 0 and the whole string comes back
                // unchanged: "abc" returns "abc".
                result = version.substring(startIndex, version.length());
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Settings permissions
     */
    public static void updateAdPermissions(Context context) {
        // Any exception from the permission checks or the settings calls is printed and swallowed,
        // so the settings can be left partly updated.
        try {
            if (!ContextUtils.checkContext(context)) {
                return;
            }
            // android.permission.WRITE_EXTERNAL_STORAGE permission.
            String[] stortageArray = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"};
            String[] locationArray = new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"};
            // Each flag reflects whether PermissionChecker reports the listed permission or
            // permissions as granted for this context.
            boolean phoneState = PermissionChecker.hasPermissions(context, "android.permission.READ_PHONE_STATE");
            boolean stortagePermission = PermissionChecker.hasPermissions(context, stortageArray);
            boolean locationPermission = PermissionChecker.hasPermissions(context, locationArray);

            com.baidu.mobads.sdk.api.MobadsPermissionSettings.setPermissionReadDeviceID(phoneState);
            com.baidu.mobads.sdk.api.MobadsPermissionSettings.setPermissionLocation(locationPermission);
            com.baidu.mobads.sdk.api.MobadsPermissionSettings.setPermissionStorage(stortagePermission);
            // Reading the app list is always turned off, whatever the app has been granted.
            com.baidu.mobads.sdk.api.MobadsPermissionSettings.setPermissionAppList(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param propName [key]
     * @return [value]
     * @Description : [用反射取得系统属性值]
     */
    private static String getSystemProperty(String propName) {
        String line = null;
        try {
            // android.os.SystemProperties is not public API, so its static get(String) is reached
            // by reflection and invoked with a null receiver.
            Class cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getMethod("get", String.class);
            line = (String) m.invoke(null, propName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // null is returned only when the reflective lookup or call fails.
        return line;
    }

    /**
     * @param brand [产商名称]
     * @return [一致返回true，否则返回false]
     * @Description : [比较产商名称，是否一致]
     */
    public static boolean isBrand(String brand) {
        // The brand is re-read on every call. A missing or empty value returns false for any
        // brand. The comparison ignores case, so a property value "ABC" matches "abc".
        String propValue = getSystemProperty(brandProp);
        if (TextUtils.isEmpty(propValue)) {
            return false;
        }

        return propValue.equalsIgnoreCase(brand);
    }

}
