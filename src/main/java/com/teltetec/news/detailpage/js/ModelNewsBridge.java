/*
 * JavaScript interface exposed to a WebView under BRIDGE_NAME. Page scripts can close the hosting
 * activity, read common request parameters and user info as JSON strings, report analytics, launch
 * activities or deep links, check installed packages and report exposures. The activity is held
 * through a WeakReference, and the calls that need it do nothing once it has been collected.
 * mMediaId, set at construction, is added to the common parameters and sent with exposure reports.
 * JavascriptInterface methods run on a WebView background thread, which is why the exposure report
 * is posted to the UI thread.
 */
package com.teltetec.news.detailpage.js;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.annotation.NotProguard;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.utils.PackageUtils;
import com.beltemex.report.NewsReportUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NotProguard
public class ModelNewsBridge {

    public static final String BRIDGE_NAME = "ModelNewsBridge";
    /**
     * Weak, so the bridge does not keep the activity alive; get() returns null after the activity
     * is collected.
     */
    private WeakReference<FragmentActivity> mContextWeak;
    //渠道号
    private String mMediaId;

    public ModelNewsBridge(String sourceFrom, String mediaId, FragmentActivity activity) {
        mMediaId = mediaId;
        mContextWeak = new WeakReference<>(activity);
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closeWindow() {
        // Exceptions are caught so a failure does not propagate back into the page's script.
        try {
            if (mContextWeak == null) {
                return;
            }
            FragmentActivity activity = mContextWeak.get();
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步返回公共参数
     */
    @JavascriptInterface
    public String getCommonParams() {
        // If building the JSON throws, the empty string is returned, so the page must handle "".
        String commonParams = "";
        try {
            // Copies the shared parameter map before adding mediaId, leaving the shared map
            // unmodified.
            Map<String, String> paramsMap = new HashMap<>(NewsRequestParams.getCommonParams());
            paramsMap.put("mediaId", mMediaId);
            // Host info forms the base object and the common parameters are written over it, so a
            // key present in both ends up with the common parameter's value.
            JSONObject outerJson = NewsRequestParams.buildHostInfo();
            if (outerJson == null) {
                outerJson = new JSONObject();
            }
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                outerJson.put(entry.getKey(), entry.getValue());
            }
            commonParams = outerJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonParams;
    }

    /**
     * 同步返回用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        // Returns an object carrying passid and phone, or "" if building it throws.
        String userInfoStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("passid", UserService.getInstance().getPassId());
            jsonObject.put("phone", UserService.getInstance().getPhone());
            userInfoStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoStr;
    }


    /**
     * 上报统计事件
     */
    @JavascriptInterface
    public void onEvent(final String eventId, final String fromWhere) {
        NewsAnalytics.onEvent(eventId, fromWhere);
    }

    /**
     * 按包名和类名启动Activity
     */
    @JavascriptInterface
    public void startActivity(String pkName, String className) {
        PackageUtils.startActivityByClassName(pkName, className);
    }

    /**
     * 跳转到深度链接
     */
    @JavascriptInterface
    public void jumpToDeeplink(String jsonString) {
        // Expects JSON with a jumpUrl key; malformed JSON or a missing key leaves uri null, and
        // nothing is opened.
        String uri = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            uri = jsonObject.optString("jumpUrl", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(uri)) {
            // Opened with the application context rather than the activity, so it does not depend
            // on the activity still existing.
            PackageUtils.openUri(uri, CommonUtil.getApplication());
        }
    }

    @JavascriptInterface
    public boolean isInstallPackage(String packageName) {
        return PackageUtils.isPackageInstalled(packageName);
    }

    @JavascriptInterface
    public String getAppInfo(String keyStr) {
        return PackageUtils.getPackageInfoJson(CommonUtil.getApplication(), keyStr);
    }

    /**
     * 上传大数据自定义点击事件
     */
    @JavascriptInterface
    public void onBigDataClickEvent(int behavior, String eventId, String cataNameId, int cataPos, long startTime, String extrasInfo) {

    }

    /**
     * 上传大数据自定义曝光事件
     */
    @JavascriptInterface
    public void onBigDataExposureEvent(final int behavior, final String eventId, final String cataNameId,
                                       final int cataPos, final long startTime, final String extrasInfo) {
        try {
            if (mContextWeak == null) {
                return;
            }
            Activity activity = mContextWeak.get();
            if (activity != null) {
                // The report runs on the UI thread and is dropped if the activity has already been
                // collected.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //上报曝光
                        NewsReportUtils.reportExposure(mMediaId, 22, eventId, cataNameId,
                                cataPos, startTime, extrasInfo);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
