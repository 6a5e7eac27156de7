/*
 * Registers the "webView" group's single activity route. The group name keeps its capital V, and
 * group keys and paths are plain map keys and therefore case-sensitive, so callers must write
 * /webView/activity exactly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter's routes of group "webView" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$webView implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> webViewParams = new HashMap<>();
        // webview_url is the only extra this route declares.
        webViewParams.put("webview_url", 8);
        atlas.put("/webView/activity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/webView/activity", "webView", webViewParams, -1, -2147483648));
    }
}
