/*
 * Registers the "user" group's single activity route, the help center at /user/helpCenter, with no
 * extras. Its extra is 1, as on the setting, exchange and pay routes, rather than
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.personal.HelpCenterActivity;

import java.util.Map;

/**
 * ARouter's routes of group "user" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/user/helpCenter", RouteMeta.build(RouteType.ACTIVITY, HelpCenterActivity.class, "/user/helpCenter", "user", null, -1, 1));
    }
}
