/*
 * Merges fetched ads into a feed list and reports ad analytics. insertAds replaces ad placeholder
 * items, found by FeedItemTypeHelper.isAdItem, with ads taken from the front of the ads list. It
 * drops slots that have no ad or whose ad the AdCombinedCallback rejects, and reports each slot
 * and each deletion to NewsAnalytics and the callback. toAdModels builds the ad list from loader
 * entities and is also used by AdsFetcherHelper, and reportAdShow logs a show event keyed by item
 * type.
 */
package com.beltemex.ad.helper;

import com.alneria.util.CommonLogger;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.ad.bean.DataEntityImpl;
import com.beltemex.ad.bean.NewsListAdModel;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdsShowHelper {
    /**
     * Every non-null item counts toward "ad_all_show"; a style label follows only for the seven
     * listed item types, and any other type gets just the general event.
     */
    public static void reportAdShow(INewsItemModel data) {
        if (data == null) {
            return;
        }

        NewsAnalytics.onEvent("ad_all_show");

        if (data.iGetItemType() == 2002) {
            //三图普通
            NewsAnalytics.onEvent("ad_show", "threenormal");
        } else if (data.iGetItemType() == 2004) {
            //三图下载
            NewsAnalytics.onEvent("ad_show", "threedownload");
        } else if (data.iGetItemType() == 2003) {
            //大图普通
            NewsAnalytics.onEvent("ad_show", "maxnormal");
        } else if (data.iGetItemType() == 2005) {
            //大图下载
            NewsAnalytics.onEvent("ad_show", "maxdownload");
        } else if (data.iGetItemType() == 2001) {
            //一小图普通
            NewsAnalytics.onEvent("ad_show", "mininormal");
        } else if (data.iGetItemType() == 2106) {
            //短视频
            NewsAnalytics.onEvent("ad_show", "shortvideo");
        }else if (data.iGetItemType() == 2108) {
            //一小图普通（图在左）
            NewsAnalytics.onEvent("ad_show", "mininormalleft");
        }
    }

    /**
     * Mutates both lists: modelList is changed in place and ads is consumed from the front, so ads
     * left over after the last slot stay in the caller's list.
     */
    public static void insertAds(List<INewsItemModel> modelList, List<NewsListAdModel> ads, AdCombinedCallback callback) {
        if (modelList == null) {
            return;
        }

        if (ads != null && ads.size() > 0) {
            Iterator<INewsItemModel> iterator = modelList.iterator();
            // index tracks the 1-based position of the current item in the list as it now stands,
            // and is decremented after each removal so that index - 1 stays valid for set.
            int index = 0;
            while (iterator.hasNext()) {
                INewsItemModel data = iterator.next();
                index++;
                if (data == null) {
                    continue;
                }

                //只处理广告位
                if (!FeedItemTypeHelper.isAdItem(data)) {
                    continue;
                }

                NewsAnalytics.onEvent("ad_position");
                if (callback != null) {
                    callback.onAdPosition();
                }

                // ads can run out during the walk; from then on each remaining slot is removed as
                // "nodata".
                if (ads.size() > 0) {
                    CommonLogger.logDebugWithTag("adInsert", "创建一个商业化广告"+ads.size());
                    NewsListAdModel adModel = ads.get(0);

                    // Defaults to false, so without a callback every ad is treated as unsupported
                    // and both the ad and its slot are dropped.
                    boolean isAdSupportedInAdStyle = false;
                    if (callback != null) {
                        isAdSupportedInAdStyle = callback.isSupportAd(adModel);
                    }
                    if (!isAdSupportedInAdStyle) {
                        iterator.remove();
                        index--;
                        // The rejected ad is consumed too, so the next slot gets the next ad
                        // rather than retrying this one.
                        ads.remove(0);
                        NewsAnalytics.onEvent("ad_position_delete", "unsupport");
                        if (callback != null) {
                            callback.onAdNotSupport(adModel, "unsupport");
                        }
                        continue;
                    }

                    // Per-slot data from the placeholder is carried onto the ad before the ad
                    // takes the slot's place.
                    adModel.reportTipsModels = data.iGetReportTips();
                    adModel.sdkDataBox = data.iGetSdkDataBox();
                    adModel.databox = data.iGetDataBox();
                    adModel.sceneType = data.iGetSceneType();
                    // Example: for [news, slot, slot] with one supported ad A, the first slot has
                    // index 2 and becomes A; the second finds ads empty and is removed, leaving
                    // [news, A].
                    modelList.set(index - 1, adModel);

                    CommonLogger.logDebugWithTag("adInsert","AdItemType="+adModel.getAdItemType());
                    CommonLogger.logDebugWithTag("adInsert","iIsDownloadAd="+adModel.iIsDownloadAd());

                    ads.remove(0);
                } else {
                    CommonLogger.logDebugWithTag("adInsert", "删除一个商业化广告位");
                    iterator.remove();
                    index--;
                    NewsAnalytics.onEvent("ad_position_delete", "nodata");
                    if (callback != null) {
                        callback.onAdDeleted("nodata");
                    }
                }
            }
        } else {//没有广告，删除所有广告位
            CommonLogger.logDebugWithTag("adInsert", "无广告ID或获取到的广告位空，删除所有广告位");
            // posCount only numbers the log lines.
            int posCount = 0;
            Iterator<INewsItemModel> iterator = modelList.iterator();
            while (iterator.hasNext()) {
                INewsItemModel data = iterator.next();
                if (data == null || !FeedItemTypeHelper.isAdItem(data)) {
                    continue;
                }

                posCount++;
                CommonLogger.logDebugWithTag("adInsert","无广告ID或获取到的广告位空，删除一条广告位:"+posCount);

                NewsAnalytics.onEvent("ad_position");
                iterator.remove();
                NewsAnalytics.onEvent("ad_position_delete", "nodata");

                if (callback != null) {
                    callback.onAdPosition();
                    callback.onAdDeleted("nodata");
                }
            }
        }

        if (modelList != null) {
            CommonLogger.logDebugWithTag("adInsert","insert ad,data size:"+modelList.size());
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input; otherwise returns one model
     * per entity in the same order.
     */
    public static List<NewsListAdModel> toAdModels(List<DataEntityImpl> dataEntityList) {
        if (dataEntityList == null || dataEntityList.size() <= 0) {
            return null;
        }

        List<NewsListAdModel> ads = new ArrayList<>();
        for (DataEntityImpl dataEntity : dataEntityList) {
            NewsListAdModel adModel = new NewsListAdModel(dataEntity);
            ads.add(adModel);
        }
        return ads;
    }

    public interface AdCombinedCallback {
        /**
         * 广告位置
         */
        void onAdPosition();

        /**
         * 是否支持广告样式
         */
        boolean isSupportAd(NewsListAdModel adModel);

        /**
         * 被删除
         */
        void onAdDeleted(String cause);

        /**
         * 不支持这种广告类型
         */
        void onAdNotSupport(NewsListAdModel adModel, String cause);
    }
}
