/*
 * Registers the "exchange" group's single activity route with no extras. Like the setting, pay and
 * help-center routes, it carries extra 1 rather than Integer.MIN_VALUE, a value interceptors can
 * read from the postcard.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.exchange.ExchangeActivity;

import java.util.Map;

/**
 * ARouter's routes of group "exchange" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$exchange implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/exchange/activity", RouteMeta.build(RouteType.ACTIVITY, ExchangeActivity.class, "/exchange/activity", "exchange", null, -1, 1));
    }
}
