/*
 * Fills ARouter's route table for the "activity" group when a path in that group is first looked
 * up. It registers four activity routes, and three of them come with a map of the extras the
 * target page declares, each keyed by extra name with ARouter's type code for it. Each entry uses
 * its path both as the map key and as the path argument, names the group "activity", and passes
 * priority -1 and Integer.MIN_VALUE as extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.guideflow.GuideFlowActivity;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.beltemex.search.ui.SearchActivity;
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
        Map<String, Integer> searchParams = new HashMap<>();
        searchParams.put("search_words", 8);
        searchParams.put("search_from", 3);
        atlas.put("/activity/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/activity/search", "activity", searchParams, -1, -2147483648));
        atlas.put("/activity/guideflow", RouteMeta.build(RouteType.ACTIVITY, GuideFlowActivity.class, "/activity/guideflow", "activity", null, -1, -2147483648));
        Map<String, Integer> searchResultParams = new HashMap<>();
        searchResultParams.put("detail_from", 3);
        searchResultParams.put("detail_open_type", 3);
        searchResultParams.put("media_id", 8);
        searchResultParams.put("channel_type", 8);
        searchResultParams.put("list_search_word", 8);
        searchResultParams.put("detail_news_detail_id", 8);
        searchResultParams.put("channel_city_name", 8);
        // The searchResult path opens StarNewsDetailActivity rather than a search page, and it
        // takes the seven extras listed above.
        atlas.put("/activity/searchResult", RouteMeta.build(RouteType.ACTIVITY, StarNewsDetailActivity.class, "/activity/searchResult", "activity", searchResultParams, -1, -2147483648));
    }
}
