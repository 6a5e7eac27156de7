/*
 * Starts the game SDK and links it to the app's login, device and version data. init must be
 * called first. It registers a login callback that the SDK queries for login state, pass id,
 * cookie and invite code, and asks to start a login. It also installs a device-info supplier, sets
 * a version snapshot, and creates the main-thread handler that notifyLoginChanged needs. The other
 * methods guard their arguments and forward the call to GameSDK.
 */
package com.beltemex.gamezone;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.PackageUtil;
import com.galdetix.gamezonesdk.GameSDK;
import com.galdetix.gamezonesdk.bean.AppVersionInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.device.DeviceIdentity;
import com.seltarel.light2345.baseservice.device.DeviceInfo;
import com.seltarel.light2345.baseservice.statistics.StatisticsUtil;
import com.seltarel.light2345.baseservice.update.hotpatch.MagicianUpdateHelper;
import com.beltemex.R;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;

/**
 * 游戏业务入口处，包含游戏SDK的初始化等
 */
public class GameZoneManager {

    private static final String TAG = "GameZoneManager";

    /**
     * Stays null until init finishes. A login change reported from a background thread before then
     * is dropped without being posted.
     */
    private static Handler mainHandler = null;

    public static void init(Application application) {
        if (null == application) {
            CommonLogger.logDebugWithTag(TAG, "game init fail : context is null !");
            return;
        }
        // The host id comes from a string resource and is passed to the SDK together with the
        // fixed game app id.
        String hostId = application.getResources().getString(R.string.small_game_host_id);
        GameSDK.init(AppConfig.GAME_APP_ID, hostId, application);

        // 登录状态改变
        GameSDK.setLoginCallback(new LoginCallback() {

            @Override
            public boolean isLogin() {
                return UserService.isLogin();
            }

            @Override
            public PublicUserInfo getPublicUserInfo() {
                PublicUserInfo publicUserInfo = new PublicUserInfo();
                publicUserInfo.setPassId(UserService.getInstance().getPassId());
                return publicUserInfo;
            }

            @Override
            public void gotoLogin(Context context) {
                // The SDK is told about the change only when the login succeeds. A failed or
                // cancelled login leaves it unnotified.
                LoginServiceProxy.startLogin(context, isLoginSuccess -> {
                    if (isLoginSuccess) {
                        GameSDK.onLoginChanged();
                    }
                });
            }

            @Override
            public LoginInfo getLoginInfo() {
                // When logged out this returns null, not an empty LoginInfo, so the SDK receives
                // no cookie at all.
                if (!UserService.isLogin()) {
                    return null;
                }
                LoginInfo loginInfo = new LoginInfo();
                UserService userService = UserService.getInstance();
                loginInfo.setCookie(userService.getCookie());
                loginInfo.setInviteCode(userService.getUser().inviteCode);
                return loginInfo;
            }
        });

        // 设备信息
        GameSDKConfig.setDeviceCallback(() -> buildDeviceInfo(application));

        // 设置外部版本信息
        GameSDKConfig.setAppVersionInfo(buildAppVersionInfo());

        // The handler is created last, after the SDK and its callbacks are set up.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void openNewPage(Context context, String packageName, boolean openActivityDirectly) {
        // An empty or null package name, or a null context, makes this call do nothing.
        if (!TextUtils.isEmpty(packageName) && context != null) {
            GameSDK.openNewPage(context, packageName, openActivityDirectly);
        }
    }

    public static Fragment openFragment(String packageName) {
        // Returns null for an empty or null package name, so callers must handle a missing
        // fragment.
        return TextUtils.isEmpty(packageName) ? null : GameSDK.openFragment(packageName);
    }

    public static void notifyMobileAdsInitSuccess() {
        GameSDK.onMobileAdsInitSuccess();
    }

    public static void notifyLoginChanged() {
        // On the main thread the SDK is notified right away. From any other thread the call is
        // posted, so it runs later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            GameSDK.onLoginChanged();
        } else {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GameSDK.onLoginChanged();
                    }
                });
            }
        }
    }

    /**
     * Called once during init, so the values are fixed at that moment. The patch version code is
     * converted to a String, because the SDK field takes text.
     */
    private static AppVersionInfo buildAppVersionInfo() {
        AppVersionInfo appVersionInfo = new AppVersionInfo();
        // 设置版本信息
        appVersionInfo.setVersionCode(PackageUtil.getVersionCode());
        appVersionInfo.setVersionName(PackageUtil.getVersionName());
        appVersionInfo.setPatchVersionCode(String.valueOf(MagicianUpdateHelper.getPatchVersionCode()));
        appVersionInfo.setPatchVersionName(MagicianUpdateHelper.getPatchVersionName());
        return appVersionInfo;
    }

    /**
     * Called through the device supplier registered in init. With a null context, appName and
     * packageName remain null. DeviceInfo inside the builder calls refers to the app's own device
     * class, not the SDK type being built.
     */
    private static com.galdetix.gamezonesdk.bean.DeviceInfo buildDeviceInfo(Context context) {
        String appName = null, packageName = null;
        if (context != null) {
            packageName = context.getPackageName();
            appName = PackageUtil.getAppName(context, packageName);
        }
        // Both the OS version and the ROM OS version are filled from the same
        // DeviceInfo.getOsVersion() value.
        return new com.galdetix.gamezonesdk.bean.DeviceInfo.Builder()
                .setUUID(StatisticsUtil.getUuid(context))
                .setUID(StatisticsUtil.getUid(context))
                .setChannel(BaseApplicationLike.getInstance().getChannel())
                .setAppCode(PackageUtil.getVersionCode())
                .setAppVersion(PackageUtil.getVersionName())
                .setAppName(appName)
                .setPackageName(packageName)
                .setBrand(DeviceInfo.getBrand())
                .setDeviceId(DeviceIdentity.getAndroidId(context))
                .setIMEI(DeviceIdentity.getImei(context))
                .setMAC(DeviceIdentity.getMac(context))
                .setModel(DeviceInfo.getModel())
                .setOEM(DeviceInfo.getManufacturer())
                .setOSV(DeviceInfo.getOsVersion())
                .setRomOSName(DeviceInfo.getPlatform())
                .setRomOSVersion(DeviceInfo.getOsVersion())
                .build();
    }
}
