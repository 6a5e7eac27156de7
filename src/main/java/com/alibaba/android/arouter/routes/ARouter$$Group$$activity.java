package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.guideflow.GuideFlowActivity;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.list.ui.LocalCityActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter's routes of group "activity" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> params = new HashMap<>();
        params.put("arg_local_city_name", 8);
        atlas.put("/activity/localCity", RouteMeta.build(RouteType.ACTIVITY, LocalCityActivity.class, "/activity/localCity", "activity", params, -1, -2147483648));
        atlas.put("/activity/guideflow", RouteMeta.build(RouteType.ACTIVITY, GuideFlowActivity.class, "/activity/guideflow", "activity", null, -1, -2147483648));
        Map<String, Integer> searchParams = new HashMap<>();
        searchParams.put("detail_from", 3);
        searchParams.put("detail_open_type", 3);
        searchParams.put("media_id", 8);
        searchParams.put("channel_type", 8);
        searchParams.put("list_search_word", 8);
        searchParams.put("detail_news_detail_id", 8);
        searchParams.put("channel_city_name", 8);
        atlas.put("/activity/searchResult", RouteMeta.build(RouteType.ACTIVITY, StarNewsDetailActivity.class, "/activity/searchResult", "activity", searchParams, -1, -2147483648));
    }
}
