/*
 * Builds signed request parameters for an app-store service and sends them through
 * QQAppDownloadRepository: download-URL replacement, search suggestions, and exposure, click,
 * download and install reports. Each sending call takes the same path. fastjson builds a payload
 * with a body or visitInfo part plus a head of device and Wi-Fi identifiers, PayloadEncoder
 * encodes it, and buildCommonParams wraps it with app name, version, channel, method type and an
 * encrypted uid and sign. The report methods do nothing for a null app info, and callbacks receive
 * the repository's result. buildSearchSuggestParams returns the search payload as OkGo HttpParams
 * without common parameters and without sending it.
 */
package com.veltetor.browser.qqstore;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.browser.qqstore.model.QQAppBodyBO;
import com.veltetor.browser.qqstore.model.QQAppReplaceBean;
import com.veltetor.browser.webframe.UrlLoadHelper;
import com.veltetor.slsearch.bean.AssociationData;
import com.zensanor.commonlib.CommonUtil;
import com.lzy.okgo.model.HttpParams;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.utils.PayloadEncoder;
import com.beltemex.absservice.utils.browser.AppInfoHelper;
import com.seltarel.light2345.baseservice.device.DeviceIdentity;
import com.zensanor.commonlib.utils.MD5;
import com.zensanor.commonlib.utils.PackageUtil;
import com.beltemex.absservice.utils.AppInfoUtil;
import com.beltemex.absservice.utils.browser.WifiInfoUtil;

import java.util.Map;

/**
 * Description：QQ应用下载
 */
public class QQAppDownloadManager {

    /**
     * 推荐列表接口TAG
     */
    public static final String RECOM_SOFT_METHOD = "getRecomSoft";
    /**
     * 搜索联想词接口TAG
     */
    public static final String SEARCH_SUGGEST_METHOD = "getSearchSuggestSoft";

    public static final String EMPTY_VALUE = "";

    /**
     * Used as the type of replacement requests; buildVisitInfoJson also compares interfaceName
     * with it to decide whether to add the replacement fields.
     */
    public static final String REPLACE_APP_METHOD = "replaceAppByUrl";
    /**
     * Key names shared by buildCommonParams and buildSearchSuggestParams for the method name and
     * the encoded payload.
     */
    private static final String TYPE_KEY = "type";
    private static final String MOBILE_INFO_KEY = "mobileInfo";
    private static final String API_PATH = "/V10/appApi/index";
    private static final int TIMEOUT_MS = 5 * 1000;
    /**
     * 上报曝光
     */
    private static final String REPORT_EXPOSURE_METHOD = "reportExposure";
    /**
     * 上报浏览器内app点击上报
     */
    private static final String REPORT_CLICK_METHOD = "reportClick";
    /**
     * 上报下载
     */
    private static final String REPORT_DOWNLOAD_METHOD = "reportDownload";

    /**
     * 上报安装完成
     */
    private static final String REPORT_INSTALLED_METHOD = "reportInstalled";
    //搜索tag名
    public static final String SEARCH_SOURCE = "DemoSearch";
    //浏览器tag名
    public static final String BROWSER_SOURCE = "DemoBrowser";
    //空字符串
    private static final String EMPTY_PREFIX = "";

    /**
     * 上传安装应用
     *
     * @param qqAppInfoBO 上报的应用信息
     * @param pageName    接口名
     */
    public static void reportInstall(QQAppBodyBO.QQAppInfoBO qqAppInfoBO, String pageName, final IAppReplaceCallBack<Object> callBack) {
        // A null app info sends nothing and never calls the callback, so a caller waiting on the
        // callback gets no reply.
        if (null == qqAppInfoBO) {
            return;
        }
        // The pageName becomes visitInfo.interfaceName, and install reports carry clickType 200
        // like exposure and download reports.
        Map<String, String> commonParams = buildCommonParams(REPORT_INSTALLED_METHOD, PayloadEncoder.encode(buildVisitInfoJson(qqAppInfoBO, pageName, false)));
        QQAppDownloadRepository.reportInstallFinished2(commonParams, callBack);
    }

    /**
     * QQApp替换下载地址接口
     *
     * @param url      待转换的URL
     * @param callBack 请求回调
     */
    public static void replaceAppByUrl(String url, final IAppReplaceCallBack<QQAppReplaceBean> callBack) {
        // Replacement requests always use the browser source as the head's businessId, with the
        // URL in body.reqUrl.
        String classify = BROWSER_SOURCE;
        Map<String, String> commonParams = buildCommonParams(REPLACE_APP_METHOD, PayloadEncoder.encode(buildReplaceJson(url, classify)));
        QQAppDownloadRepository.replaceApp(commonParams, callBack);
    }

    /**
     * QQApp获取搜索联想词接口
     *
     */
    public static void getSearchSuggest(String searchWord, final IAppReplaceCallBack<AssociationData> callBack) {
        // Suggestion requests use the search source as businessId, with the word in
        // body.searchKey.
        String classify = SEARCH_SOURCE;
        Map<String, String> commonParams = buildCommonParams(SEARCH_SUGGEST_METHOD, PayloadEncoder.encode(buildSearchSuggestJson(searchWord, classify)));
        QQAppDownloadRepository.searchSuggest(commonParams, callBack);
    }

    /**
     * QQApp获取搜索联想词接口的参数
     *
     */
    public static HttpParams buildSearchSuggestParams(String searchWord) {
        // Uses the same payload as getSearchSuggest but holds only type and mobileInfo, with no
        // sign, channel or encrypted data; the caller must send it.
        String classify = SEARCH_SOURCE;
        HttpParams httpParams = new HttpParams();
        httpParams.put(TYPE_KEY, SEARCH_SUGGEST_METHOD);
        httpParams.put(MOBILE_INFO_KEY, PayloadEncoder.encode(buildSearchSuggestJson(searchWord, classify)));
        return httpParams;
    }

    public static void reportClick(QQAppBodyBO.QQAppInfoBO qqAppInfoBO, String pageName, final IAppReplaceCallBack<Object> callBack) {
        if (null == qqAppInfoBO) {
            return;
        }
        Map<String, String> commonParams = buildCommonParams(REPORT_CLICK_METHOD, PayloadEncoder.encode(buildVisitInfoJson(qqAppInfoBO, pageName, true)));
        QQAppDownloadRepository.reportClick2(commonParams, callBack);
    }

    /**
     * 曝光上报
     *
     * @param qqAppInfoBO 上报的应用信息
     * @param pageName    接口名
     */
    public static void reportExposure(QQAppBodyBO.QQAppInfoBO qqAppInfoBO, String pageName, final IAppReplaceCallBack<Object> callBack) {
        if (null == qqAppInfoBO) {
            return;
        }
        // Same payload shape as install and download reports; only the type and repository method
        // differ.
        Map<String, String> commonParams = buildCommonParams(REPORT_EXPOSURE_METHOD, PayloadEncoder.encode(buildVisitInfoJson(qqAppInfoBO, pageName, false)));
        QQAppDownloadRepository.reportExposure2(commonParams, callBack);

    }

    public static void reportDownload(QQAppBodyBO.QQAppInfoBO qqAppInfoBO, String pageName, final IAppReplaceCallBack<Object> callBack) {
        if (null == qqAppInfoBO) {
            return;
        }
        // Differs from reportExposure only in the type and in the repository method called.
        Map<String, String> commonParams =
                buildCommonParams(REPORT_DOWNLOAD_METHOD, PayloadEncoder.encode(buildVisitInfoJson(qqAppInfoBO, pageName, false)));
        QQAppDownloadRepository.reportDownload2(commonParams, callBack);
    }

    /**
     * 构建基本参数
     *
     * @param type       请求类型
     * @param mobileInfo 请求实体参数
     * @return 请求参数
     */
    private static Map<String, String> buildCommonParams(String type, String mobileInfo) {
        // Starts from the shared news request parameters and adds to them; this map is the one
        // sent.
        Map<String, String> baseParams = NewsRequestParams.buildCommonParams();
        // An exception stops adding keys, but the map built so far is still returned, so a request
        // can go out without later keys. For example, if encryptJson throws, appName through
        // mobileInfo are present and data is absent.
        try {
            String version = PackageUtil.getVersionName();
            String appName = AppInfoHelper.getAppName(CommonUtil.getApplication());
            String uid = DeviceIdentity.getUid(CommonUtil.getApplication());
            // The sign includes the method type, so the same app and device get a different sign
            // for each interface.
            String sign = buildSign(appName, version, uid, type);
            // 公共明文参数
            baseParams.put("appName", appName);
            baseParams.put("appVersion", version);
            baseParams.put("versionCode", String.valueOf(PackageUtil.getVersionCode()));
            //当前接口获取应用市场渠道
            baseParams.put("channel", AppInfoUtil.getChannel(CommonUtil.getApplication()));
            baseParams.put(TYPE_KEY, type);
            baseParams.put(MOBILE_INFO_KEY, mobileInfo);

            //sign value
            org.json.JSONObject jObj = new org.json.JSONObject();
            jObj.put("uid", uid);
            jObj.put("sign", sign);
            baseParams.put("data", NewsRequestParams.encryptJson(jObj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseParams;
    }

    /**
     * 计算签名
     *
     * @param pName      应用名
     * @param pVersion   版本名
     * @param uid        用户标识
     * @param methodName 当前请求接口
     * @return 签名
     */
    private static String buildSign(String pName, String pVersion, String uid, String methodName) {
        // The four values are joined in this order before hashing, so swapping name and version
        // would give a different sign.
        return MD5.getMd5(pName + pVersion + uid + methodName + EMPTY_PREFIX);
    }

    /**
     * 构建应用转换请求实体
     *
     * @param regUrl 包含的 URL
     * @return 请求 json 实体
     */
    private static String buildReplaceJson(String regUrl, String classify) {
        // fromAd is added only when UrlLoadHelper reports an ad origin; otherwise the key is
        // absent rather than false.
        JSONObject body = new JSONObject();
        body.put("reqUrl", regUrl);
        if (UrlLoadHelper.isFromAd()) {
            body.put("fromAd", true);
        }
        JSONObject requestJSON = new JSONObject();
        requestJSON.put("body", body);
        requestJSON.put("head", buildHeadJson(classify));
        return requestJSON.toJSONString();
    }

    /**
     * 构建搜索联想词请求实体
     *
     * @param keyWord  搜索关键词
     * @param classify 区分业务线的字段
     * @return 请求实体JSON
     */
    private static String buildSearchSuggestJson(String keyWord, String classify) {
        JSONObject body;
        body = new JSONObject();
        body.put("searchKey", keyWord);
        JSONObject requestJSON = new JSONObject();
        requestJSON.put("body", body);
        requestJSON.put("head", buildHeadJson(classify));
        return requestJSON.toJSONString();
    }

    /**
     * 构建headJson
     *
     * @param classify 区分业务线的字段
     */
    private static JSONObject buildHeadJson(String classify) {
        // If a put fails after the object exists, the head is returned filled up to that point; it
        // is null only if construction itself failed.
        JSONObject head = null;
        try {
            head = new JSONObject();
            head.put("businessId", classify);
            head.put("androidId", DeviceIdentity.getAndroidId(CommonUtil.getApplication()));
            head.put("imei", DeviceIdentity.getImei(CommonUtil.getApplication()));
            head.put("imsi", DeviceIdentity.getImsi(CommonUtil.getApplication()));
            head.put("macAddress", DeviceIdentity.getMac(CommonUtil.getApplication()));
            head.put("manufacture", EMPTY_PREFIX + Build.MANUFACTURER);
            head.put("mode", EMPTY_PREFIX + Build.MODEL);
            head.put("wifiSsid", WifiInfoUtil.getWifiSsid(CommonUtil.getApplication()));
            head.put("wifiBssid", WifiInfoUtil.getWifiBssid(CommonUtil.getApplication()));
            // routeId carries the same BSSID value as wifiBssid.
            head.put("routeId", WifiInfoUtil.getWifiBssid(CommonUtil.getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return head;
    }

    /**
     * 构建检测应用信息实体
     *
     * @param qqAppInfoBO   应用信息
     * @param interfaceName 接口名
     * @param isClickReport 是否为点击上报
     * @return 请求参数实体
     */
    private static String buildVisitInfoJson(final QQAppBodyBO.QQAppInfoBO qqAppInfoBO, String interfaceName, boolean isClickReport) {
        // Every public caller already checks for null, so this branch matters only for other
        // callers.
        if (null == qqAppInfoBO) {
            return null;
        }
        // operateTime is in whole seconds: 12,345 ms gives 12.
        final int timestamp = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
        // An anonymous JSONObject subclass whose initializer block fills the fields from the
        // captured app info.
        JSONObject visitInfo = new JSONObject() {
            {
                put("appId", qqAppInfoBO.appId);
                put("apkId", qqAppInfoBO.apkId);
                put("packageName", qqAppInfoBO.packageName);
                put("versionCode", qqAppInfoBO.versionCode);
                put("interfaceName", interfaceName);
                put("operateTime", timestamp);
                put("recommendId", qqAppInfoBO.recommendId);
                put("source", qqAppInfoBO.source);
                put("channelId", qqAppInfoBO.channelId);
                put("dataAnalysisId", qqAppInfoBO.dataAnalysisId);
                // The default is written back into the caller's object, so sending a report
                // changes the app info passed in.
                if (qqAppInfoBO.extraData == null) {
                    qqAppInfoBO.extraData = "";
                }
                put("extraData", qqAppInfoBO.extraData);
                put("hostVersionCode", PackageUtil.getVersionCode());
                //应用替换特有字段
                if (TextUtils.equals(interfaceName, REPLACE_APP_METHOD)) {
                    put("replaceTag", qqAppInfoBO.replaceTag);
                    put("isOriginFile", qqAppInfoBO.isOriginFile);
                    put("originalUrl", qqAppInfoBO.originalUrl);
                    put("replaceSuccess", qqAppInfoBO.replaceSuccess);
                }
                put("appName", qqAppInfoBO.appName);
                // clickType is 900 for click reports and 200 for every other report.
                if (isClickReport) {
                    put("clickType", 900);
                } else {
                    put("clickType", 200);
                }
            }
        };
        JSONObject requestJSON = new JSONObject();
        requestJSON.put("visitInfo", visitInfo);
        // Here the head's businessId comes from the app info, not from a fixed source as in the
        // replacement and search requests.
        requestJSON.put("head", buildHeadJson(qqAppInfoBO.businessId));
        return requestJSON.toJSONString();
    }

    /**
     * 构建请求参数实体
     *
     * @param page      页数
     * @param pageSize  每页条数
     * @param classify  接口标签
     * @return 请求参数实体
     */
    private static String buildPageJson(int page, int pageSize, String classify) {
        // Same body-and-head shape as the other builders, with page and limit in the body.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("limit", pageSize);
        JSONObject requestJSON = new JSONObject();
        requestJSON.put("body", body);
        requestJSON.put("head", buildHeadJson(classify));
        return requestJSON.toJSONString();
    }

}
