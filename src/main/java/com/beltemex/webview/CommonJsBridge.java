/*
 * Exposes native features to page JavaScript running in a WebView. Its annotated methods close the
 * hosting activity, encode or decode payloads, return app, common-parameter and user data as JSON
 * strings, report analytics, check installed packages and launch other apps. News exposure, news
 * clicks and photo taps are forwarded, together with the activity, to the ICommonJsBridgeNews
 * listener. The activity and WebView are held weakly, so calls made after they are collected do
 * nothing or log a warning. The host must call setWebView, and should call setPageUrl and
 * setPageTitle, before the page uses the share and photo methods.
 */
package com.beltemex.webview;

import com.zensanor.commonlib.utils.PackageUtil;
import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.http.news.BaseRequestParams;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.utils.AppInfoUtil;
import com.beltemex.absservice.utils.PayloadEncoder;
import com.teltetec.news.detailpage.event.ShareContentEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonJsBridge {

    public static final String LOG_TAG = "StarNewsCommonJsBridge";
    public static final String MEDIA_ID_KEY = "mediaId";

    /**
     * Weak references keep the bridge from holding the activity and WebView alive, so each use
     * calls get() and has to handle null once they are collected.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<WebView> webViewRef;

    private String mediaId;
    private String pageUrl;
    private String pageTitle;

    /**
     * May be null, in which case the three forwarding methods do nothing and log nothing.
     */
    private ICommonJsBridgeNews listener;

    public CommonJsBridge(String mediaId, Activity activity, ICommonJsBridgeNews listener) {
        this.mediaId = mediaId;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * js调用，关闭当前activity
     */
    @JavascriptInterface
    public void closeWindow() {
        try {
            // activityRef is always set by the constructor, so in practice the inner check
            // decides: a collected activity makes the call a no-op.
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js解码接口
     */
    @JavascriptInterface
    public String decode(String data) {
        // Straight delegation to PayloadEncoder, with encode below as its counterpart.
        return PayloadEncoder.decode(data);
    }

    /**
     * js编码接口
     */
    @JavascriptInterface
    public String encode(String data) {
        return PayloadEncoder.encode(data);
    }

    /**
     * Not annotated, so page script cannot call it; it must run before the page calls
     * fetchedShareContent, because webViewRef is assigned only here.
     */
    public void setWebView(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * 分享操作.
     *
     * @param content 分享的内容
     */
    @JavascriptInterface
    public void fetchedShareContent(String content) {
        WebView webView = webViewRef.get();
        // If the WebView has been collected, the shared content is dropped without any log.
        if (webView != null) {
            EventBusHelper.postEvent(new ShareContentEvent(webView, content));
        }
    }

    /**
     * js获取app信息
     */
    @JavascriptInterface
    public String getAppInfo(String key) {
        // Uses the application context rather than the activity, so lookups still work after the
        // activity is gone.
        return AppInfoUtil.getAppInfo(CommonUtil.getApplication(), key);
    }

    /**
     * Js通过该接口获取公共参数
     *
     * @return params JsonString
     */
    @JavascriptInterface
    public String getCommonParams() {
        // Starts empty so that any failure below, such as a JSONException, returns an empty string
        // to the page instead of throwing.
        String result = "";
        try {
            // The puts below go into this new map rather than into the map returned by
            // BaseRequestParams.
            Map<String, String> params = new HashMap<>(BaseRequestParams.getCommonParams());
            params.put("mediaId", mediaId);
            params.put("commonSdkVersion", "3.7.0");
            params.put("commonSdkVersionCode", "30700");
            // Host info, when present, is the base object; for a key found in both, the params
            // value wins, so a host-info mediaId is replaced by this bridge's mediaId.
            JSONObject jsonObject = BaseRequestParams.buildHostInfo();
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * js获取用户信息接口.
     */
    @JavascriptInterface
    public String getUserInfo() {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json removes a key whose value is null, so a missing pass id or phone leaves
            // that key out of the result.
            jsonObject.put("passid", UserService.getInstance().getPassId());
            jsonObject.put("phone", UserService.getInstance().getPhone());
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询是否安装了指定包名应用
     *
     * @param packageName 包名
     */
    @JavascriptInterface
    public boolean isInstallPackage(String packageName) {
        // The package name from the page is passed on to PackageUtil unchanged.
        return PackageUtil.isAppInstalled(packageName);
    }

    /**
     * 新闻曝光.
     */
    @JavascriptInterface
    public void newsExposure(String newsId, String jsonParams) {
        // With no listener the call is ignored silently; if the activity was collected, a warning
        // is logged and nothing is forwarded.
        if (listener != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                listener.newsExposure(activity, newsId, jsonParams);
            } else {
                CommonLogger.logWarnWithTag(LOG_TAG, "activity对象为空，无法启动曝光新闻");
            }
        }
    }

    @JavascriptInterface
    public void onClickPhoto(String photoUrl) {
        if (listener != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // pageTitle and pageUrl are still null here if the host never called their
                // setters.
                listener.onClickPhoto(activity, photoUrl, pageTitle, pageUrl);
            } else {
                CommonLogger.logWarnWithTag(LOG_TAG, "activity对象为空，无法启动图片浏览器");
            }
        }
    }

    /**
     * 上报统计事件
     */
    @JavascriptInterface
    public void onEvent(String name, String label) {
        NewsAnalytics.onEvent(name, label);
    }

    /**
     * 新闻点击统一处理
     */
    @JavascriptInterface
    public void onNewsClick(String newsId, String jsonParams) {
        // Same guards as newsExposure: nothing happens without a listener, and a warning is logged
        // when the activity is gone.
        if (listener != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                listener.onNewsClick(activity, newsId, jsonParams);
            } else {
                CommonLogger.logWarnWithTag(LOG_TAG, "activity对象为空，无法启动新闻");
            }
        }
    }

    /**
     * Like setPageUrl, this is callable only from Java; onClickPhoto reads the value later.
     */
    public void setPageTitle(String title) {
        this.pageTitle = title;
    }

    /**
     * 启动指定APP的页面
     *
     * @param pkgName 新开页面的APP包名
     * @param jsonObj 参数信息
     */
    @JavascriptInterface
    public void startActivity(String pkgName, String jsonObj) {
        // Both strings go to AppInfoUtil unchanged, and parsing jsonObj and starting the page
        // happen there.
        AppInfoUtil.startActivity(pkgName, jsonObj);
    }

    /**
     * 封装Js中方法到Native
     */
    public interface ICommonJsBridgeNews {

        /**
         * 曝光新闻.
         *
         * @param activity   新闻activity对象
         * @param newsId     新闻id
         * @param jsonParams 父js的参数
         */
        void newsExposure(Activity activity, String newsId, String jsonParams);

        /**
         * 图集浏览.
         *
         * @param context   上下文对象
         * @param imageUrl  图片地址
         * @param pageTitle 网页标题
         * @param pageUrl   网页地址
         */
        void onClickPhoto(Context context, String imageUrl, String pageTitle, String pageUrl);

        /**
         * 新闻点击.
         *
         * @param activity   新闻activity对象
         * @param newsId     新闻id
         * @param jsonParams 父js的参数
         */
        void onNewsClick(Activity activity, String newsId, String jsonParams);
    }

}
