/*
 * Routes push-news events to analytics and the news detail page: dispatch rejects a missing
 * context or an empty media id or extras, then sends TYPE_CLICK to reportClick and TYPE_OPEN to
 * openFromPush, ignoring any other type. reportArrive is a separate entry that only records
 * delivery and needs no context. The extras string is a JSON payload parsed into PushNewsData for
 * reporting.
 */
package com.beltemex.push;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.report.ReportUtil;
import com.beltemex.starnews.SdkNewsHelper;
import com.teltetec.news.detailpage.pushnews.PushNewsData;

public class PushDispatcher {

    public static final int TYPE_CLICK = 1;                //点击
    public static final int TYPE_OPEN = 2;                 //打开详情

    public static void dispatch(Context aContext, String aMediaId, String aExtraMsg, int aType) {
        if (null == aContext || TextUtils.isEmpty(aMediaId) || TextUtils.isEmpty(aExtraMsg))
            return;
        if (aType == TYPE_CLICK) reportClick(aContext, aMediaId, aExtraMsg);
        else if (aType == TYPE_OPEN) openFromPush(aContext, aMediaId, aExtraMsg);
    }

    /**
     * Unparseable extras stop here, so no event is logged and no detail page opens; otherwise the
     * click is recorded twice, as an event keyed by openType and through ReportUtil, before the
     * page opens.
     */
    private static void reportClick(Context aContext, String aMediaId, String aExtraMsg) {
        PushNewsData data = JsonUtils.fromJson(aExtraMsg, PushNewsData.class);
        if (data == null) return;
        NewsAnalytics.onEvent("push_jiguang_click", data.openType);
        ReportUtil.reportPushClick(aMediaId, data);
        SdkNewsHelper.openNewsDetailForResult(aMediaId, aExtraMsg, 1, -1);
    }

    public static void reportArrive(String aMediaId, String aExtraMsg) {
        if (TextUtils.isEmpty(aMediaId) || TextUtils.isEmpty(aExtraMsg))
            return;
        PushNewsData data = JsonUtils.fromJson(aExtraMsg, PushNewsData.class);
        if (data == null) return;
        NewsAnalytics.onEvent("push_jiguang_arrive", data.openType);
        ReportUtil.reportPushArrive(aMediaId, data);
    }

    private static String getQueryParam(Uri aUri, String aKey) {
        try {
            return aUri.getQueryParameter(aKey);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Repeats the guards of dispatch so it holds on its own; it differs from the click path only
     * in the third argument, 3 instead of 1, and in sending no reports.
     */
    private static void openNotification(Context aContext, String aMediaId, String aExtraMsg) {
        if (null == aContext || TextUtils.isEmpty(aMediaId) || TextUtils.isEmpty(aExtraMsg))
            return;
        SdkNewsHelper.openNewsDetailForResult(aMediaId, aExtraMsg, 3, -1);
    }

    private static void openFromPush(Context aContext, String aMediaId, String aExtraMsg) {
        openNotification(aContext, aMediaId, aExtraMsg);
    }
}
