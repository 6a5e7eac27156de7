/*
 * Cleans a list of feed items in place before it is shown: it removes items whose style is not
 * accepted, items already seen in earlier checks, and an ad that directly follows another kept ad,
 * then rejects the list if no news remains or ads outnumber news. Repeats are found through three
 * static LRU caches that are shared by every call for the life of the process, so a duplicate is
 * caught even when it arrives in a later list. A separate path keeps only the common styles of a
 * list, tags each kept item as a search item and copies its task settings to its module children.
 */
package com.teltetec.news.list.adapter.viewholder.helper;

import com.alneria.util.CommonLogger;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.util.SparseArray;

import com.beltemex.absservice.news.NewsAnalytics;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.Iterator;
import java.util.List;

public class NewsCheckHelper {


    public static final int MAX_NEWS_COUNT = 100;
    public static final int FILTER_NEWS_ID = 1;
    public static final int FILTER_TITLE = 2;
    public static final int FILTER_NEWS_ID_ALT = 3;

    /**
     * One cache per filter type, each holding up to 1000 keys with the least recently used dropped
     * first; news id and the alternate news-id type read the same id but keep separate caches.
     */
    private static SparseArray<LruCache<String, String>> repeatCaches = new SparseArray<>();

    static {
        repeatCaches.put(FILTER_NEWS_ID, new LruCache<String, String>(1000));
        repeatCaches.put(FILTER_TITLE, new LruCache<String, String>(1000));
        repeatCaches.put(FILTER_NEWS_ID_ALT, new LruCache<String, String>(1000));
    }
    /**
     * 重复新闻缓存测试
     * 是否是重复新闻
     */
    private static boolean isRepeatedInCache(INewsItemModel model, int filterType) {
        if (model == null) {
            return false;
        }
        if (model.needFilterRepetitive()) {
            String iGetNewsId;
            switch (filterType) {
                case FILTER_NEWS_ID:
                    iGetNewsId = model.iGetNewsId();
                    break;
                case FILTER_TITLE:
                    iGetNewsId = model.iGetTitle();
                    break;
                case FILTER_NEWS_ID_ALT:
                    iGetNewsId = model.iGetNewsId();
                    break;
                default:
                    iGetNewsId = "";
                    break;
            }
            if (TextUtils.isEmpty(iGetNewsId)) {
                return false;
            }
            LruCache<String, String> lruCache = repeatCaches.get(filterType);
            if (lruCache != null && lruCache.get(iGetNewsId) != null) {
                return true;
            }
        }
        return false;
    }


    /**
     * 重复新闻缓存测试
     * 是否是重复新闻
     * <p>
     * 不是重复新闻则存入缓存
     *
     * @param model      新闻新闻
     * @param filterType
     */
    private static boolean checkRepeatAndRecord(INewsItemModel model, int... filterType) {
        if (null == model) {
            return true;
        }
        boolean repeatd = false;
        for (int eachFilterType : filterType) {
            repeatd = isRepeatedInCache(model, eachFilterType);
            if (repeatd) {
                break;
            }
        }
        if (repeatd) {
            // The repeat event carries the third-party source only when one is set.
            if (TextUtils.isEmpty(model.iGetThirdSource())) {
                NewsAnalytics.onEvent("feed_repeatnew");
            } else {
                NewsAnalytics.onEvent("feed_repeatnew", model.iGetThirdSource());
            }
            return true;
        }

        for (int eachFilterType : filterType) {
            String iGetNewsId;
            switch (eachFilterType) {
                case FILTER_NEWS_ID:
                    iGetNewsId = model.iGetNewsId();
                    break;
                case FILTER_TITLE:
                    iGetNewsId = model.iGetTitle();
                    break;
                case FILTER_NEWS_ID_ALT:
                    iGetNewsId = model.iGetNewsId();
                    break;
                default:
                    iGetNewsId = "";
                    break;
            }
            if (TextUtils.isEmpty(iGetNewsId)) {
                continue;
            }
            LruCache<String, String> lruCache = repeatCaches.get(eachFilterType);
            if (lruCache != null) {
                lruCache.put(iGetNewsId, iGetNewsId);
            }
        }
        return false;
    }

    /**
     * 是否是普通样式
     *
     * @param bean
     * @return
     */
    public static boolean isNormalStyle(NewsListDataModel bean) {
        if (bean == null) {
            return false;
        }
        return bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_BIG_PIC ||
                bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_3_MINI_PIC ||
                bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_MINI_PIC ||
                bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_NO_PIC ||
                bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_VIDEO ||
                bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_3_BIG_PIC ||
                bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_MODULE ||
                bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_VIDEO_BIG ||
                bean.iGetItemStyle() == INewsItemModel.ITEM_STYLE_VIDEO_MINI;
    }

    /**
     * 验证新闻信息是否合法，空新闻用-1填充
     *
     * @param model
     * @return
     */
    public static boolean isValidItem(INewsItemModel model) {
        if (null == model) {
            return false;
        }
        if (model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_BIG_PIC || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_3_MINI_PIC || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_MINI_PIC
                || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_NO_PIC || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_VIDEO || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_3_BIG_PIC
                || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_MODULE || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_CACHE_AD
                || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_SMALL_VIDEO || model.iGetInfoType() == INewsItemModel.INFO_TYPE_AD || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_VIDEO_BIG
                || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_VIDEO_MINI || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_HOT_WORD || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_MIXED_INSERT_SMALL_VIDEO
                || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_HEALTH_TOP || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_OPERATE_GATE
                || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_SMALL_VIDEO_FEED || model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_VIDEO_DETAIL || model.iGetItemStyle() == 28) {
            return true;
        } else if (model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_JOKES) {
            return model.iGetJokesInfo() != null;
        } else if (model.iGetItemStyle() == INewsItemModel.ITEM_STYLE_SMALL_VIDEO_MODULE) {
            return model.iGetModuleList() != null && model.iGetModuleList().size() >= 3;
        }
        return false;
    }

    /**
     * 检查新闻列表
     * 如果收到了重复的广告，需要把后边的重复项删除
     *
     * @param newsList
     * @param checkNewsListIsLegalListener 过滤监听
     * @param filterType                   过滤方式
     * @return
     */
    public static boolean filterLegalNews(List<INewsItemModel> newsList, OnCheckNewsListIsLegalListener checkNewsListIsLegalListener, int... filterType) {
        if (null == newsList || newsList.size() == 0) {
            return false;
        }
        int newsNum = 0;
        int adNum = 0;
        boolean lastIsAd = false;
        Iterator<INewsItemModel> iterator = newsList.iterator();
        while (iterator.hasNext()) {
            INewsItemModel model = iterator.next();
            //移除非法新闻
            if (!isValidItem(model)) {
                if (checkNewsListIsLegalListener != null) {
                    checkNewsListIsLegalListener.onNewsInvalid();
                }
                iterator.remove();
                continue;
            }
            //如果是重复新闻
            if (checkRepeatAndRecord(model, filterType)) {
                CommonLogger.logDebugWithTag("newsListCheck", "删除一条重复新闻");
                if (checkNewsListIsLegalListener != null) {
                    checkNewsListIsLegalListener.onNewsRepeat(model);
                }
                iterator.remove();
                continue;
            }
            //如果是连续两个广告
            if (FeedItemTypeHelper.isAdItem(model) && lastIsAd) {
                CommonLogger.logWarnWithTag("newsListCheck", "删除一条连续广告");
                if (checkNewsListIsLegalListener != null) {
                    checkNewsListIsLegalListener.onAdRepeat();
                }
                iterator.remove();
                continue;
            }
            /**记录上一条是否为广告*/
            lastIsAd = FeedItemTypeHelper.isAdItem(model);
            if (FeedItemTypeHelper.isAdItem(model)) {
                adNum++;
            } else {
                newsNum++;
            }
        }
        if (newsNum == 0) {
            CommonLogger.logDebugWithTag("newsListCheck", "过滤后，新闻数量为0");
            NewsAnalytics.onEvent("news_list_check_error", "news_list_null");
            return false;
        }
        if (adNum > newsNum) {
            CommonLogger.logDebugWithTag("newsListCheck", "广告数量大于新闻数量，校验不通过");
            NewsAnalytics.onEvent("news_list_check_error",  "ad_gt_news");
            return false;
        }
        return true;
    }

    /**
     * Removes items that are not normal style, including null entries, because isNormalStyle
     * rejects null. Each kept item is set to the search scene type.
     */
    public static void applySceneAndTask(List<NewsListDataModel> listDatas) {
        if (listDatas == null || listDatas.isEmpty()) {
            return;
        }
        Iterator<NewsListDataModel> iterator = listDatas.iterator();
        while (iterator.hasNext()) {
            NewsListDataModel bean = iterator.next();
            //过滤非法样式
            if (!isNormalStyle(bean)) {
                iterator.remove();
                continue;
            }
            bean.sceneType = INewsItemModel.SCENE_TYPE_SEARCH;
            /**将任务设置同步到模块子项*/
            List<INewsItemModel> moduleItem = bean.iGetModuleList();
            if (moduleItem != null && moduleItem.size() > 0) {
                for (INewsItemModel model : moduleItem) {
                    if (model != null) {
                        model.iSetSupportTask(bean.supportTask);
                        model.iSetNotSupportTaskToast(bean.notSupportTaskToast);
                    }
                }
            }
        }
    }

    /**
     * Called once for each removed item, with the reason it was removed; listener calls are
     * skipped when it is null.
     */
    public interface OnCheckNewsListIsLegalListener {

        //新闻已经重复
        void onNewsRepeat(INewsItemModel model);

        //新闻不合法
        void onNewsInvalid();

        //广告连续展示
        void onAdRepeat();

    }
}
