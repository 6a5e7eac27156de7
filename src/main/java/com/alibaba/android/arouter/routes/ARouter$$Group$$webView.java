package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.webview.WebViewActivity;

import java.util.Map;

/**
 * ARouter's routes of group "webView" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$webView implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/webView/activity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/webView/activity", "webView", null, -1, -2147483648));
    }
}
