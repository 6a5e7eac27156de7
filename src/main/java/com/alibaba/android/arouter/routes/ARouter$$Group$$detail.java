/*
 * Registers the "detail" group: six activities, five of which have their own map of extras keyed
 * by name with ARouter's type code. Several routes share extra names such as newsId and mediaId,
 * but each map is built separately, so changing one route's extras leaves the others alone. All
 * six pass priority -1 and Integer.MIN_VALUE as extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.smallvideo.activity.SmallVideoActivity;
import com.teltetec.detail.ui.DetailVideoActivity;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.list.ui.JokesFeedActivity;
import com.teltetec.news.list.ui.KsContentActivity;
import com.teltetec.news.list.ui.VideoFeedActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter's routes of group "detail" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$detail implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> jokesParams = new HashMap<>();
        jokesParams.put("newsId", 8);
        jokesParams.put("mediaId", 8);
        // newsBean has a different type code from the id extras. The jokesfeed and smallvideo
        // routes give it the same code, so both read it the same way.
        jokesParams.put("newsBean", 9);
        atlas.put("/detail/jokesfeed", RouteMeta.build(RouteType.ACTIVITY, JokesFeedActivity.class, "/detail/jokesfeed", "detail", jokesParams, -1, -2147483648));
        Map<String, Integer> newsParams = new HashMap<>();
        newsParams.put("newsId", 8);
        newsParams.put("mediaId", 8);
        newsParams.put("pageFrom", 3);
        newsParams.put("scene", 8);
        atlas.put("/detail/news", RouteMeta.build(RouteType.ACTIVITY, NewsDetailActivity.class, "/detail/news", "detail", newsParams, -1, -2147483648));
        Map<String, Integer> ksParams = new HashMap<>();
        // ksVideo takes one extra, posId, whose type code appears elsewhere in this group only for
        // smallvideo's videoPlayTime.
        ksParams.put("posId", 4);
        atlas.put("/detail/ksVideo", RouteMeta.build(RouteType.ACTIVITY, KsContentActivity.class, "/detail/ksVideo", "detail", ksParams, -1, -2147483648));
        Map<String, Integer> nativeVideoParams = new HashMap<>();
        nativeVideoParams.put("newsId", 8);
        nativeVideoParams.put("mediaId", 8);
        nativeVideoParams.put("pageFrom", 3);
        atlas.put("/detail/nativeVideo", RouteMeta.build(RouteType.ACTIVITY, DetailVideoActivity.class, "/detail/nativeVideo", "detail", nativeVideoParams, -1, -2147483648));
        // The videofeed map is built here but registered only after smallvideo. The order of the
        // puts does not matter, because each path is its own map key.
        Map<String, Integer> videoFeedParams = new HashMap<>();
        videoFeedParams.put("newsId", 8);
        videoFeedParams.put("mediaId", 8);
        videoFeedParams.put("key_channel", 8);
        Map<String, Integer> smallVideoParams = new HashMap<>();
        smallVideoParams.put("mediaId", 8);
        smallVideoParams.put("newsPosition", 3);
        smallVideoParams.put("newsBean", 9);
        smallVideoParams.put("channelType", 8);
        smallVideoParams.put("videoPlayTime", 4);
        atlas.put("/detail/smallvideo", RouteMeta.build(RouteType.ACTIVITY, SmallVideoActivity.class, "/detail/smallvideo", "detail", smallVideoParams, -1, -2147483648));
        atlas.put("/detail/videofeed", RouteMeta.build(RouteType.ACTIVITY, VideoFeedActivity.class, "/detail/videofeed", "detail", videoFeedParams, -1, -2147483648));
    }
}
