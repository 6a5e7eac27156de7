/*
 * Builds the JSON payload that describes the app, its install, the device identifiers and the
 * phone's ROM. getDeviceInfo and createDeviceInfo both fill a JSONObject through putAppInfo.
 * putAppInfo adds app and identifier fields, then calls putBaseInfo, which adds brand, model and
 * OS fields and finally calls putRomInfo. The main thread reuses one object built on its first
 * call, while other threads get a fresh object each time. The ROM name and version come from
 * system properties read by reflection, chosen by matching the product brand against a fixed,
 * ordered brand list.
 */
package com.seltarel.light2345.baseservice.device;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.PackageUtil;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.update.hotpatch.MagicianUpdateHelper;
import com.pelvivia.WlbInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DeviceInfo {

    private static final String ROM_MIUI = "MIUI";
    public static final String KEY_ROM_OS_NAME = "romOsName";
    public static final String KEY_ROM_OS_VERSION = "romOsVersion";
    private static final String ROM_COOLUI = "CoolUI";
    private static final String ROM_FLYME = "Flyme OS";
    private static final String ROM_FUNTOUCH = "Funtouch OS";
    private static final String ROM_AMIGO = "Amigo";
    private static final String ROM_DIDO = "Dido";
    private static final String ROM_COLOR_OS = "Color OS";
    private static final String ROM_EUI = "EUI";
    private static final String ROM_EMUI = "EMUI";

    private static final String PROP_MIUI_VERSION = "ro.build.version.incremental";
    private static final String PROP_DISPLAY_ID = "ro.build.display.id";
    private static final String PROP_HUAWEI_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";
    private static final String PROP_LETV_VERSION = "ro.letv.release.version";
    private static final String PROP_DISPLAY_ID_ALT = "ro.build.display.id";

    private static final String PROP_SYSTEM_VERSION = "ro.product.system.version";
    private static final String PROP_VIVO_DISPLAY_ID = "ro.vivo.os.build.display.id";
    private static final String PROP_UI_VERSION = "ro.build.uiversion";
    private static final String ROM_LE_360UI = "LE_360UI";
    private static final String ROM_EMUI_ALT = "EMUI";
    private static final String PROP_BRAND = "ro.product.brand";

    private static final String BRAND_VIVO = "vivo";
    private static final String BRAND_OPPO = "oppo";
    private static final String BRAND_XIAOMI = "Xiaomi";
    private static final String BRAND_HUAWEI = "huawei";
    private static final String BRAND_GIONEE = "gionee";
    private static final String BRAND_MEIZU = "Meizu";
    private static final String BRAND_KOOBEE = "koobee";
    private static final String BRAND_LEPHONE = "lephone";
    private static final String BRAND_LETV = "letv";
    private static final String BRAND_HONOR = "honor";
    private static final String BRAND_COOLPAD = "coolpad";

    /**
     * Built once on the main thread and then returned as is. Its timestamp and other values
     * therefore stay as they were at that first build.
     */
    private static volatile JSONObject cachedInfo;

    public static JSONObject getDeviceInfo() throws JSONException {

        // 非主线程每次新建, 主线程使用缓存
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return createDeviceInfo();
        }

        // Main-thread callers all share this object, so anything a caller later puts into it is
        // seen by every later main-thread caller.
        if (cachedInfo == null) {
            cachedInfo = new JSONObject();
            putAppInfo(cachedInfo);
        }

        return cachedInfo;
    }

    public static String getOsVersion() {
        // Build.VERSION.RELEASE is a static field; on any exception the method falls back to an
        // empty string.
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getPlatform() {
        return "Android";
    }

    /**
     * Re-reads ro.product.brand by reflection on every call and compares case-insensitively, so
     * "Xiaomi" also matches "xiaomi". A null or empty property, as when reflection fails, matches
     * no brand.
     */
    private static boolean isBrand(String brand) {
        String prop = getSystemProperty(PROP_BRAND);

        return !TextUtils.isEmpty(prop) && prop.equalsIgnoreCase(brand);
    }

    /**
     * 提取版本号
     *
     * @param versionName 版本名
     * @return 从第一个数字开始的版本号
     */
    private static String extractVersionNumber(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }

        String versionNumber = "";
        try {
            int start = 0;

            // Finds the first digit, e.g. "V9.5.3" gives start 1 and "9.5.3". With no digit, start
            // stays 0 and the whole string is returned.
            for (int i = 0; i < versionName.length(); i++) {
                if (Character.isDigit(versionName.charAt(i))) {
                    start = i;
                    break;
                }
            }

            versionNumber = versionName.substring(start);
        } catch (Exception e) {
        }

        return versionNumber;
    }

    /**
     * Calls android.os.SystemProperties.get(String) through reflection. Any failure is printed and
     * yields null, which extractVersionNumber turns into an empty string.
     */
    private static String getSystemProperty(String propName) {
        String line = null;

        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            line = (String) method.invoke(null, propName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return line;
    }

    public static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static JSONObject createDeviceInfo() throws JSONException {
        JSONObject info = new JSONObject();

        putAppInfo(info);

        return info;
    }

    /**
     * Brands are tried in this fixed order and the first match wins, writing both keys. For
     * example, brand "HONOR" skips vivo, oppo and huawei, matches honor, and a
     * ro.build.version.emui value of "EmotionUI_9.1.0" yields version "9.1.0".
     */
    public static void putRomInfo(JSONObject info) {
        if (info == null) {
            return;
        }

        try {
            if (isBrand(BRAND_VIVO)) {
                info.put(KEY_ROM_OS_NAME, ROM_FUNTOUCH);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_VIVO_DISPLAY_ID)));
                return;
            }

            if (isBrand(BRAND_OPPO)) {
                info.put(KEY_ROM_OS_NAME, ROM_COLOR_OS);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_OPPO_VERSION)));
                return;
            }

            if (isBrand(BRAND_HUAWEI)) {
                info.put(KEY_ROM_OS_NAME, ROM_EMUI);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_HUAWEI_EMUI_VERSION)));
                return;
            }

            if (isBrand(BRAND_HONOR)) {
                info.put(KEY_ROM_OS_NAME, ROM_EMUI_ALT);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_HUAWEI_EMUI_VERSION)));
                return;
            }

            if (isBrand(BRAND_XIAOMI)) {
                info.put(KEY_ROM_OS_NAME, ROM_MIUI);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_MIUI_VERSION)));
                return;
            }

            if (isBrand(BRAND_GIONEE)) {
                info.put(KEY_ROM_OS_NAME, ROM_AMIGO);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_DISPLAY_ID)));
                return;
            }

            if (isBrand(BRAND_MEIZU)) {
                info.put(KEY_ROM_OS_NAME, ROM_FLYME);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_DISPLAY_ID)));
                return;
            }

            if (isBrand(BRAND_KOOBEE)) {
                info.put(KEY_ROM_OS_NAME, ROM_DIDO);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_SYSTEM_VERSION)));
                return;
            }

            if (isBrand(BRAND_LEPHONE)) {
                info.put(KEY_ROM_OS_NAME, ROM_LE_360UI);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_UI_VERSION)));
                return;
            }

            if (isBrand(BRAND_LETV)) {
                info.put(KEY_ROM_OS_NAME, ROM_EUI);
                info.put(KEY_ROM_OS_VERSION, extractVersionNumber(getSystemProperty(PROP_LETV_VERSION)));
                return;
            }

            // Coolpad gets a ROM name but no version property is read, so its version is always an
            // empty string.
            if (isBrand(BRAND_COOLPAD)) {
                info.put(KEY_ROM_OS_NAME, ROM_COOLUI);
                info.put(KEY_ROM_OS_VERSION, "");
                return;
            }

            // No listed brand matched, so both keys are still written as empty strings and readers
            // find them present.
            info.put(KEY_ROM_OS_NAME, "");
            info.put(KEY_ROM_OS_VERSION, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null info writes nothing. Any exception is caught and printed, so info may be only partly
     * filled.
     */
    public static void putBaseInfo(JSONObject info) {
        if (info == null) {
            return;
        }

        try {
            // 设备品牌
            info.put("brand", getBrand());

            // 设备型号
            info.put("model", getModel());

            // 设备制造商
            info.put("oem", getManufacturer());

            // 操作系统类型
            info.put("os", getPlatform());

            // 操作系统版本
            info.put("osv", getOsVersion());

            // 自定义ROM系统信息
            putRomInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * putBaseInfo runs last, so brand, model, OS and ROM fields are added after the app and
     * identifier fields. A JSONException from a put propagates to the caller and leaves info
     * partly filled.
     */
    private static void putAppInfo(JSONObject info) throws JSONException {

        if (info == null) {
            return;
        }

        Application context = CommonUtil.getApplication();

        // 获取渠道
        String channel = BaseApplicationLike.getInstance().getChannel();
        // The current channel and the channel recorded at first install are both sent, so a build
        // installed over another can be told apart.
        String firstChannel = WlbInfoUtils.getFirstInstallChannel(context);

        // 应用包名
        info.put("packageName", CommonUtil.getApplication().getPackageName());

        // 应用版本名
        info.put("appVersion", PackageUtil.getVersionName());

        // 应用版本号
        info.put("appCode", PackageUtil.getVersionCode());


        // The patch version fields appear only when MagicianUpdateHelper reports debug mode;
        // otherwise the payload lacks both keys.
        if (MagicianUpdateHelper.isDebugMode()) {
            // 补丁versionName
            info.put("patchVersionName", MagicianUpdateHelper.getPatchVersionName());
            // 补丁versionCode
            info.put("patchVersionCode", MagicianUpdateHelper.getPatchVersionCode());
        }

        // 操作系统类型
        info.put("platform", getPlatform());

        // 操作系统SDK版本
        info.put("osSdk", Build.VERSION.SDK_INT);

        // 应用渠道
        info.put("channel", channel);

        // 应用包原始渠道
        info.put("originalChannel", firstChannel);

        // 设备唯一标识符
        info.put("imei", DeviceIdentity.getImei(context));

        // WLAN (Wi-Fi) 接口的 MAC 地址
        info.put("mac", DeviceIdentity.getMac(context));

        // ANDROID_ID
        info.put("deviceId", DeviceIdentity.getAndroidId(context));

        // IMSI, UUID and UID are read through DeviceIdentity like the fields above.
        info.put("imsi", DeviceIdentity.getImsi(context));

        info.put("uuid", DeviceIdentity.getUuid(context));
        info.put("uid", DeviceIdentity.getUid(context));
        // Uses DeviceIdentity's cached registration id, which may still be empty if none has been
        // stored yet.
        info.put("registrationId", DeviceIdentity.getRegistrationId());
        // 当前时间戳（应用请求时间）, 秒
        info.put("timestamp", (System.currentTimeMillis() / 1000L));
        // 1: 新安装, 2: 非新安装
        info.put("isNewInstall", AppConfig.isNewInstall ? 1 : 2);

        putBaseInfo(info);
    }
}
