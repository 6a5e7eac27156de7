package com.beltemex.starnews;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.google.gson.JsonObject;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.beltemex.R;
import com.beltemex.absservice.http.news.NewsHttpConfig;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.UserService;
import com.beltemex.ad.nativead.NativeAdFetcher;
import com.beltemex.download.DownloadInitializer;
import com.beltemex.personal.WordSizeActivity;
import com.beltemex.report.api.ReportService;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.providers.downloads.DownloadManager;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NewsSdkEntry {

    /**
     * Set to true only near the end of init, after analytics, the HTTP client and initAdditional
     * have run without throwing.
     */
    public static boolean isInitialized = false;
    /**
     * 新版新闻SDK的媒体id
     */
    public static String mediaId = CommonUtil.getApplication().getString(R.string.new_sdk_list_media_id);

    /**
     * Two paths are handled: getFontLevel returns the current level, and setFontLevel applies one
     * and returns null. Every other path also yields null. For setFontLevel, paramKey holds a JSON
     * object and fontLevel defaults to 1 when absent. A string value such as "3" from
     * appendParamsToUrl is coerced to 3 by optInt. If the parameter is missing or is not valid
     * JSON, the parse throws and the exception is caught.
     */
    private static Object handleStarnewsUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        try {
            //获取字体大小
            if ("/font/getFontLevel".equals(path)) {
                return FontSizeManager.getInstance().getFontLevel();
            }
            //设置字体大小
            if ("/font/setFontLevel".equals(path)) {
                String queryJson = uri.getQueryParameter("paramKey");
                JSONObject obj = new JSONObject(queryJson);
                int fontLevel = obj.optInt("fontLevel", 1);
                FontSizeManager.getInstance().applyFontLevel(fontLevel, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 登出, 清空用户信息
     */
    public static void logout() {
        NewsAnalytics.setUserInfo("", "");
    }

    /**
     * 登入, 设置用户信息并增加用户类型统计
     */
    public static void login(String openID, String uid) {
        NewsAnalytics.setUserInfo(uid, openID);
        String userType = UserService.getInstance().getUserType();
        // An empty user type is reported as "1" in the usertype_login event.
        if (TextUtils.isEmpty(userType)) {
            userType = "1";
        }
        SdkNewsHelper.loginUser(openID, uid);
        // 用户类型统计
        NewsAnalytics.onEvent("usertype_login", userType);
    }

    /**
     * 上报数据
     */
    public static void reportData(String event, String iid, String attr) {
        // The request runs on the I/O scheduler and its result reaches ReportCallback on the main
        // thread, so this method returns before the report is sent.
        NewsApiCreator.getInstance()
                .create(ReportService.class)
                .reportDataToServer(NewsRequestParams.buildSimpleEventLog(event, iid, attr))
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ReportCallback());
    }

    private static void applyDefaultWordSize() {
        WordSizeActivity.putBoolean(WordSizeActivity.getPrefs(), "gx", true);
    }

    /**
     * 释放下载相关内存
     */
    public static void trimDownloadMemory(int level) {
        try {
            DownloadManager.getInstance(CommonUtil.getApplication()).onTrimMemory(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里添加新板新闻SDK的初始化相关设置
     */
    public static void init(Application context) {
        DownloadInitializer.init();
        NewsAnalytics.init(
                context,
                context.getString(R.string.news2345_wlb_appkey),
                context.getString(R.string.news2345_wlb_project_name),
                30800,
                "3.8.0"
        );
        NewsApiCreator.getInstance().init(new NewsHttpConfig(false));
        initAdditional(context);
        isInitialized = true;
        applyDefaultWordSize();
    }

    private static void initAdditional(Application context) {
    }

    /**
     * 新闻sdk的路由处理, 只处理 starnews://starnews 的地址
     */
    public static Object handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String authority = uri.getHost();
            if (TextUtils.equals("starnews", scheme) && TextUtils.equals("starnews", authority)) {
                return handleStarnewsUri(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置字体大小
     */
    public static void setFontSize(int fontSize) {
        NativeAdFetcher.initSdk(CommonUtil.getApplication(), fontSize);
    }

    /**
     * 添加url参数
     */
    private static String appendParamsToUrl(String url, Map<String, String> extParams) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (extParams != null && extParams.size() > 0) {
            //追加参数
            JsonObject paramJson = new JsonObject();
            Set<Map.Entry<String, String>> entrySet = extParams.entrySet();
            try {
                for (Map.Entry<String, String> entry : entrySet) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        paramJson.addProperty(key, value);
                    }
                }
                String jsonString = paramJson.toString();
                if (!TextUtils.isEmpty(jsonString)) {
                    url = appendQueryParam(url, "paramKey", jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Uri.Builder percent-encodes the value and adds it after any query parameters the URL already
     * has.
     */
    private static String appendQueryParam(String url, String key, String param) {
        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter(key, param);
        return uriBuilder.toString();
    }

    /**
     * 带参数的路由处理
     * 首先追加参数, 然后调用handleUrl
     */
    public static Object handleUrlWithParams(String url, Map<String, String> extParams) {
        try {
            String resultUrl = appendParamsToUrl(url, extParams);
            return handleUrl(resultUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
