/*
 * Maps each of the twelve route group names to the class that fills that group's routes. ARouter
 * loads this table up front and calls a group class's loadInto only when a path in that group is
 * first used. A group missing from this table leaves its routes unreachable. Each key must equal
 * the first path segment of its routes, which is why "webView" keeps its case. The order of the
 * puts does not matter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * ARouter's root table of the app's route groups (written by hand: no annotation processor runs).
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("browser", ARouter$$Group$$browser.class);
        routes.put("exchange", ARouter$$Group$$exchange.class);
        routes.put("login", ARouter$$Group$$login.class);
        routes.put("pay", ARouter$$Group$$pay.class);
        routes.put("user", ARouter$$Group$$user.class);
        routes.put("push", ARouter$$Group$$push.class);
        routes.put("task", ARouter$$Group$$task.class);
        routes.put("channel", ARouter$$Group$$channel.class);
        routes.put("activity", ARouter$$Group$$activity.class);
        routes.put("webView", ARouter$$Group$$webView.class);
        routes.put("detail", ARouter$$Group$$detail.class);
    }
}
