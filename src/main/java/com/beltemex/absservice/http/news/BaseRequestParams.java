/*
 * Assembles the device and app fields that the news requests carry. getCommonParams builds a flat
 * string map once and keeps it in a static cache, then on later calls looks up again the device
 * identifiers that came back empty. buildHostInfo builds a new JSON object of host app and user
 * fields on every call. The request builders copy the cached map, add their own keys, and send the
 * host JSON together with their request fields under one data entry.
 */
package com.beltemex.absservice.http.news;

import com.zensanor.commonlib.utils.PackageUtil;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.DeviceUtil;
import com.seltarel.light2345.baseservice.device.DeviceInfo;
import com.seltarel.light2345.baseservice.device.DeviceIdentity;
import com.beltemex.absservice.R;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.utils.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseRequestParams {

    private static final String IMEI_KEY = "commonImei";
    private static final String UID_KEY = "commonUid";
    private static final String UUID_KEY = "commonUuid";
    private static final String ICCID_KEY = "commonIccid";
    private static final String CHANNEL_KEY = "commonChannel";
    private static final String PASS_ID_KEY = "passid";
    private static final String MAC_KEY = "commonMac";
    private static final String MODEL_KEY = "commonmodel";
    private static final String IMSI_KEY = "commonImsi";
    public static final String SDK_VERSION_KEY = "commonSdkVersion";
    public static final String SDK_VERSION_CODE_KEY = "commonSdkVersionCode";
    private static final String SDK_NAME_KEY = "commonSdkName";
    private static final String PLATFORM_KEY = "commonPlatform";
    private static final String BRAND_KEY = "commonBrand";
    private static final String OS_VERSION_KEY = "commonOSVersion";
    private static final String APP_VERSION_KEY = "commonAppVersion";
    private static final String APP_VERSION_CODE_KEY = "commonAppVersionCode";
    private static final String ANDROID_ID_KEY = "commonAndroidId";
    private static final String SHELL_VERSION_NAME_KEY = "commonShellVersionName";
    private static final String SHELL_VERSION_CODE_KEY = "commonShellVersionCode";
    private static final String HOST_APP_NAME_KEY = "hostAppName";
    private static final String HOST_APP_VERSION_KEY = "hostAppVersion";
    private static final String HOST_APP_VERSION_CODE_KEY = "hostAppVersionCode";
    private static final String HOST_CHANNEL_KEY = "hostChannel";
    private static final String HOST_PACKAGE_NAME_KEY = "hostPackagename";
    private static final String HOST_ID_KEY = "hostId";
    private static final String USER_TYPE_KEY = "userType";

    /**
     * Shared map that getCommonParams builds on first use and returns. Every caller gets this same
     * instance, so anyone adding keys must copy it first or the keys would leak into later
     * requests.
     */
    private static Map<String, String> commonParamsCache = null;

    /**
     * Builds the common params once; device ids that were empty are looked up again on later calls.
     */
    public static synchronized Map<String, String> getCommonParams() {
        // Read on every call, not only the first, because the refill branch needs it to look up
        // the missing identifiers again.
        Application application = CommonUtil.getApplication();
        // First call: fills seventeen keys. The SDK name, platform and SDK version values are
        // fixed literals, and the rest come from the device and package helpers.
        if (commonParamsCache == null) {
            commonParamsCache = new HashMap<>();
            commonParamsCache.put(SDK_NAME_KEY, "sdk2345");
            String channel = AppInfoUtil.getChannel(application);
            commonParamsCache.put(CHANNEL_KEY, channel);
            commonParamsCache.put(PLATFORM_KEY, "android");
            commonParamsCache.put(IMEI_KEY, DeviceIdentity.getImei(application));
            commonParamsCache.put(UID_KEY, DeviceIdentity.getUid(application));
            commonParamsCache.put(UUID_KEY, DeviceIdentity.getUuid(application));
            commonParamsCache.put(MAC_KEY, DeviceIdentity.getMac(application));
            commonParamsCache.put(ICCID_KEY, DeviceIdentity.getIccid(application));
            commonParamsCache.put(IMSI_KEY, DeviceIdentity.getImsi(application));
            commonParamsCache.put(ANDROID_ID_KEY, DeviceUtil.getAndroidId(application));
            commonParamsCache.put(APP_VERSION_KEY, PackageUtil.getVersionName());
            // The map holds only strings, so the version code is turned into text by joining it
            // with an empty string.
            commonParamsCache.put(APP_VERSION_CODE_KEY, PackageUtil.getVersionCode() + "");
            commonParamsCache.put(SDK_VERSION_KEY, "3.8.0");
            commonParamsCache.put(SDK_VERSION_CODE_KEY, "30800");
            // The OS version is the numeric API level, such as 29, not the release name.
            commonParamsCache.put(OS_VERSION_KEY, Build.VERSION.SDK_INT + "");
            commonParamsCache.put(BRAND_KEY, DeviceInfo.getBrand());
            commonParamsCache.put(MODEL_KEY, DeviceInfo.getModel());
        } else {
            if (TextUtils.isEmpty(commonParamsCache.get(UID_KEY))) {
                commonParamsCache.put(UID_KEY, DeviceIdentity.getUid(application));
            }
            if (TextUtils.isEmpty(commonParamsCache.get(IMEI_KEY))) {
                commonParamsCache.put(IMEI_KEY, DeviceIdentity.getImei(application));
            }
            if (TextUtils.isEmpty(commonParamsCache.get(ICCID_KEY))) {
                commonParamsCache.put(ICCID_KEY, DeviceIdentity.getIccid(application));
            }
            if (TextUtils.isEmpty(commonParamsCache.get(IMSI_KEY))) {
                commonParamsCache.put(IMSI_KEY, DeviceIdentity.getImsi(application));
            }
            if (TextUtils.isEmpty(commonParamsCache.get(UUID_KEY))) {
                commonParamsCache.put(UUID_KEY, DeviceIdentity.getUuid(application));
            }
            if (TextUtils.isEmpty(commonParamsCache.get(MAC_KEY))) {
                commonParamsCache.put(MAC_KEY, DeviceIdentity.getMac(application));
            }
            if (TextUtils.isEmpty(commonParamsCache.get(ANDROID_ID_KEY))) {
                // The refill reads the Android id through DeviceIdentity, while the first build
                // used DeviceUtil.
                commonParamsCache.put(ANDROID_ID_KEY, DeviceIdentity.getAndroidId(application));
            }
        }

        return commonParamsCache;
    }

    /**
     * Returns an empty object when no Application is available, so callers always get a non-null
     * JSONObject to add their fields to.
     */
    public static JSONObject buildHostInfo() {
        JSONObject hostInfo = new JSONObject();
        if (CommonUtil.getApplication() == null) {
            return hostInfo;
        }
        // An exception at any put skips the puts after it, and the object comes back holding only
        // the fields written before the failure.
        try {
            String packageName = CommonUtil.getApplication().getPackageName();
            hostInfo.put(HOST_APP_NAME_KEY,
                    CommonUtil.getApplication().getString(R.string.new_sdk_app_name));
            hostInfo.put(HOST_APP_VERSION_KEY, PackageUtil.getVersionName());
            hostInfo.put(HOST_APP_VERSION_CODE_KEY, PackageUtil.getVersionCode());
            hostInfo.put(HOST_CHANNEL_KEY, AppInfoUtil.getChannel(CommonUtil.getApplication()));
            hostInfo.put(HOST_PACKAGE_NAME_KEY, packageName);
            // The host id resource is parsed as a decimal integer. If parsing throws
            // NumberFormatException, passid and userType are not added.
            hostInfo.put(HOST_ID_KEY, Integer.parseInt(CommonUtil.getApplication().getString(R.string.new_sdk_app_key)));
            // Pass id and user type are read fresh on each call, so they follow the current user
            // state instead of being cached like the common params.
            hostInfo.put(PASS_ID_KEY, UserService.getInstance().getPassId());
            hostInfo.put(USER_TYPE_KEY, UserService.getInstance().getUserType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostInfo;
    }
}
