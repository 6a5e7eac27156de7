/*
 * Registers the "channel" group's single route, the channel edit activity. It declares three
 * extras that share one type code, so its target reads all three as the same kind of value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.teltetec.news.list.channel.ChannelActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter's routes of group "channel" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$channel implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each key is an extra name, and each value is the type code ARouter uses to read that
        // extra.
        Map<String, Integer> params = new HashMap<>();
        params.put("channel_type", 8);
        params.put("channel_media_id", 8);
        params.put("channel_city_name", 8);
        atlas.put("/channel/edit", RouteMeta.build(RouteType.ACTIVITY, ChannelActivity.class, "/channel/edit", "channel", params, -1, -2147483648));
    }
}
