/*
 * Static pass-throughs to NativeAdFetcher. prepare sets the channel's ad position and loadAds
 * starts a fetch. Resume and destroy forward the activity so the fetcher can resume or release its
 * ads.
 */
package com.beltemex.ad.helper;

import android.app.Activity;

import com.beltemex.ad.callback.FetchAdDataLoadListener;
import com.beltemex.ad.nativead.NativeAdFetcher;

/**
 * 商业化广告的加载与页面生命周期，落到 NativeAdFetcher 上
 */
public class AdLifecycleHelper {

    /**
     * 按频道设置广告位
     */
    public static void prepare(String channelId) {
        NativeAdFetcher.setPosId(channelId);
    }

    /**
     * @param adIds 逗号分隔的广告ID，每个ID一条广告
     */
    public static void loadAds(Activity activity, String sceneName, int adType,
                               FetchAdDataLoadListener listener, String adIds) {
        // The ad count is the number of comma-separated ids; for example, "a,b,c" asks for 3 ads,
        // and an empty string still counts as 1.
        NativeAdFetcher.fetchNativeAd(activity, sceneName, adIds.split(",").length, listener, adIds);
    }

    public static void onActivityResume(Activity activity) {
        NativeAdFetcher.resumeAd(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        NativeAdFetcher.releaseAd(activity);
    }
}
