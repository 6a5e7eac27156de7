/*
 * Bridge from the host app to the news SDK: passes login and logout on, caches the
 * personalised-recommendation switch that the H5 page stores, opens a pushed article's detail page
 * through the router, and builds the headline tab's container fragment. The switch is read lazily
 * and kept in a volatile static until refreshRecommendSwitch reads the cache again.
 */
package com.beltemex.starnews;

import android.os.Bundle;
import android.text.TextUtils;

import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.detailpage.pushnews.PushNewsData;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;

import org.json.JSONObject;

/**
 * 宿主与新闻SDK之间的桥接
 */
public class SdkNewsHelper {

    /**
     * H5 页面写入的个性化推荐开关, 存在 H5 缓存 popnews_h5 中, 值为 {"privacy_settings_recommend_switch": 0|1}
     */
    private static final String KEY_RECOMMEND_SWITCH = "privacy_settings_recommend_switch";

    /**
     * The cache the H5 side writes to; the switch is looked up in it under KEY_RECOMMEND_SWITCH.
     */
    private static final String H5_CACHE_ID = "popnews_h5";

    private static final int RECOMMEND_SWITCH_ON = 1;

    /**
     * Sentinel for "not read yet"; getRecommendSwitch2 reads the cache while the field holds it.
     */
    private static final int RECOMMEND_SWITCH_UNREAD = -1;

    /**
     * volatile so each thread sees the latest write; the check and the refresh take no lock, so
     * two first callers may both read the cache.
     */
    private static volatile int sRecommendSwitch = RECOMMEND_SWITCH_UNREAD;

    /**
     * 登入: 把用户信息交给新闻SDK的账户状态
     */
    public static void loginUser(String openID, String uid) {
        // The SDK takes uid first, then openID, the reverse of this method's parameter order.
        StarNewsSdk.login(uid, openID);
    }

    /**
     * 登出: 清空新闻SDK的账户状态
     */
    public static void onLogout() {
        StarNewsSdk.logout();
    }

    /**
     * 当前的推荐开关, 首次调用时从 H5 缓存读取
     */
    public static int getRecommendSwitch2() {
        // Reads the cache only while nothing has been read yet; later calls return the cached
        // value until refreshRecommendSwitch is called.
        if (sRecommendSwitch == RECOMMEND_SWITCH_UNREAD) {
            refreshRecommendSwitch();
        }
        return sRecommendSwitch;
    }

    /**
     * 重新从 H5 缓存读取推荐开关; 没有写入或无法解析时为打开
     */
    public static void refreshRecommendSwitch() {
        int recommendSwitch = RECOMMEND_SWITCH_ON;
        // Takes the string stored under the key in the popnews_h5 cache; that string is then
        // parsed as JSON holding the same key again.
        String jsonData = PopNewsCacheUtil.getStringOrEmpty(PopNewsCacheUtil.getCache(H5_CACHE_ID), KEY_RECOMMEND_SWITCH);
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                // e.g. {"privacy_settings_recommend_switch":0} gives 0; JSON without the key gives
                // 1; malformed text throws and leaves 1.
                recommendSwitch = new JSONObject(jsonData).optInt(KEY_RECOMMEND_SWITCH, RECOMMEND_SWITCH_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Assigned only after parsing, so a failed parse still stores the default of on.
        sRecommendSwitch = recommendSwitch;
    }

    /**
     * 打开新闻详情: newsData 为推送带来的新闻 (PushNewsData 的 JSON), pageFrom 为页面来源;
     * 解析不出新闻或新闻没有地址时不打开
     */
    public static void openNewsDetailForResult(String mediaId, String newsData, int pageFrom, int requestCode) {
        PushNewsData news = JsonUtils.fromJson(newsData, PushNewsData.class);
        // Unparseable data or an article without a url means there is no page to load, so nothing
        // opens.
        if (news == null || TextUtils.isEmpty(news.url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mediaId", mediaId);
        bundle.putInt("pageFrom", pageFrom);
        // the page reads its article from a builder, as a feed item opens it
        NewsListDataModel item = new NewsListDataModel();
        item.url = news.url;
        item.topic = news.title;
        item.sdkDataBox = news.sdkDataBox;
        item.dataBox = news.dataBox;
        // The same item serves as both current and origin model, carried with the media id, open
        // type 2 and the page source.
        bundle.putSerializable(NewsDetailActivity.builderKey, new DetailModelBuilder().setCurrentItemModel(item)
                .setOriginItemModel(item).setMediaId(mediaId).setOpenType(2).setPageFrom(pageFrom));
        RouterRequest request = RouterRequest.builder()
                .options(bundle)
                .path("/detail/news")
                .build();
        // The request code lets the opener receive the detail page's result.
        request.setRequestCode(requestCode);
        ARouterNavigator.getInstance().route(request);
    }

    /**
     * 首页头条的新闻容器: 里面是头条媒体的频道内容页
     */
    public static ContainerFragment newNewsFragmentWithOptions() {
        // The channel page is built for the SDK entry's media id.
        return ContainerFragment.newInstance(NewsChannelFragment.newInstance(NewsSdkEntry.mediaId));
    }
}
