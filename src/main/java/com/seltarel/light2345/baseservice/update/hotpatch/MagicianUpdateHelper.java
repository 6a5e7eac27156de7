/*
 * Runs the hot-patch cycle. init first reports the loaded patch version to statistics, then
 * installs the patch loader with PlanetResultService as the handler for merge results.
 * checkMagicianUpdate asks HotPatchManager about a patch for the app channel. checkCallback
 * downloads any available patch through a PatchDownloadCallback, which passes the file and its
 * model to installPatch. needKill is shared with PlanetResultService: it is set when a patch
 * succeeds while an activity is alive, and is read through isNeedKill.
 */
package com.seltarel.light2345.baseservice.update.hotpatch;

import android.app.Application;
import android.os.Process;
import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.PackageUtil;
import com.galdetix.magician.api.upgrade.HotCheckBean;
import com.galdetix.magician.api.upgrade.HotCheckModel;
import com.galdetix.magician.api.upgrade.HotPatchManager;
import com.galdetix.magician.entry.ApplicationLike;
import com.galdetix.magician.loader.api.MagicianCompat;
import com.galdetix.magician.tinker.TinkerInstaller;
import com.galdetix.magician.util.LaunchUtils;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.device.DeviceInfo;
import com.seltarel.light2345.baseservice.statistics.StatisticsUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class MagicianUpdateHelper {
    public static final String TAG = "MagicianUpdateHelper";
    /**
     * Package-private so PlanetResultService can set it; nothing in this class resets it to false.
     */
    static boolean needKill = false;
    public static boolean isDebugMode() {
        return AppConfig.IS_DEBUG;
    }

    /**
     * Version reporting runs before the loader is installed, and each step skips itself when its
     * required arguments are null.
     */
    public static void init(Application application, ApplicationLike applicationLike) {
        reportPatchVersion(application);
        installTinker(application, applicationLike);
    }

    public static void registerInterceptors() {
        MagicianCompat.registerIntentInterceptor(new BDIntentInterceptor());
    }

    public static boolean isNeedKill() {
        return needKill;
    }

    private static void installTinker(Application application, ApplicationLike applicationLike) {
        // Both arguments must be non-null, otherwise installation is skipped.
        if (application == null || applicationLike == null) {
            return;
        }
        // 使用 PlanetResultService 处理补丁合成结果
        TinkerInstaller.install(applicationLike, null, null, null, null, PlanetResultService.class);
    }

    public static int getPatchVersionCode() {
        return MagicianCompat.getHotPatchVersionCode();
    }

    public static String getPatchVersionName(){
        return MagicianCompat.getHotPatchVersionName();
    }

    /**
     * Activities are finished before the process is killed. Any exception is printed and
     * swallowed, so if finishing activities throws, the kill is skipped too.
     */
    public static void killApp() {
        try {
            LaunchUtils.finishActivities();
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reportPatchVersion(Application application) {
        if (application == null) {
            return;
        }
        StatisticsUtil.reportPatchVersionCode(application, getPatchVersionCode());
        StatisticsUtil.reportPatchVersionName(application, getPatchVersionName());
    }

    /**
     * 添加统计字段：版本号、机型、rom
     */
    public static HashMap<String, String> addDeviceInfo(HashMap<String, String> map){
        // A null map is replaced by a new one, so the caller always gets a non-null map back.
        if(map == null){
            map = new HashMap<>();
        }
        try {
            map.put("phoneModel", DeviceInfo.getModel());
            map.put("versionName", AppConfig.VERSION_NAME);
            if (isDebugMode()) {
                // 原始 versionName
                map.put("originVersionName", PackageUtil.getVersionName());
            }

            // ROM details come through a temporary JSONObject. If a key is missing, getString
            // throws, the empty catch drops the error, and the map is returned without the
            // remaining ROM entries.
            JSONObject jObject = new JSONObject();
            DeviceInfo.putRomInfo(jObject);
            map.put("romName", jObject.getString("romOsName"));
            map.put("romVersion", jObject.getString("romOsVersion"));
        } catch (Exception e) {
        }
        return map;
    }

    public void checkMagicianUpdate(final String url) {
        CommonLogger.logDebugWithTag(TAG, "Magician check patch - checkMagicianUpdate");
        // A null or empty URL ends the check before any request, though the debug line above is
        // still logged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HotPatchManager.requestAndCheckPatch(BaseApplicationLike.getInstance().getChannel(), url, checkCallback, true, false);
    }

    private HotPatchManager.HotPatchCallback<HotCheckBean> checkCallback = new HotPatchManager.HotPatchCallback<HotCheckBean>() {
        @Override
        public void onStart() {
            CommonLogger.logDebugWithTag(TAG, "Magician check patch - onStart");
        }

        @Override
        public void onSuccess(HotCheckBean entity) {
            // Only a non-null, available result starts a download, and its data model is kept by
            // the download callback for the later install.
            if (entity != null && entity.isAvailable()) {
                CommonLogger.logDebugWithTag(TAG, "Magician check patch - onSuccess have patch");
                HotCheckModel model = entity.data;
                // 检查完成后立即下载补丁
                HotPatchManager.downloadHotPatch(model, new PatchDownloadCallback(model));
            } else {

                CommonLogger.logDebugWithTag(TAG, "Magician check patch - onSuccess have no patch");
            }
        }

        @Override
        public void onFail(int errCode, int httpCode) {
            CommonLogger.logDebugWithTag(TAG, "Magician check patch - onFail : " + errCode + (" - httpCode : " + httpCode));
        }

        @Override
        public void onFinish() {
            CommonLogger.logDebugWithTag(TAG, "Magician check patch - onFinish");
        }

    };

    /**
     * Non-static inner class tied to one check result, so the downloaded file is installed against
     * that result's model. Download failures are only logged and not retried.
     */
    class PatchDownloadCallback implements HotPatchManager.HotPatchCallback<File> {
        HotCheckModel model;

        PatchDownloadCallback(HotCheckModel model) {
            this.model = model;
        }

        @Override
        public void onStart() {
            CommonLogger.logDebugWithTag(TAG, "Magician download patch - onStart : ");
        }

        @Override
        public void onSuccess(File file) {
            CommonLogger.logDebugWithTag(TAG, "Magician download patch - onSuccess : " );
            HotPatchManager.installPatch(file, model);
        }

        @Override
        public void onFail(int errCode, int httpCode) {
            CommonLogger.logDebugWithTag(TAG, "Magician download patch - onFail : ");
        }

        @Override
        public void onFinish() {
            CommonLogger.logDebugWithTag(TAG, "Magician download patch - onFinish : " );
        }
    }

}
