/*
 * Registers the "pay" group's single activity route, /pay/bindAliPay, with no extras and extra 1.
 * The root table lists this class under the same key "pay" that begins the path, and that is how
 * ARouter finds the group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.exchange.BindAlipayActivity;

import java.util.Map;

/**
 * ARouter's routes of group "pay" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$pay implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/pay/bindAliPay", RouteMeta.build(RouteType.ACTIVITY, BindAlipayActivity.class, "/pay/bindAliPay", "pay", null, -1, 1));
    }
}
