/*
 * Drives a news feed list and, through a second constructor, a keyword search list: it builds feed
 * request parameters, sends them through the news service, filters and annotates the returned
 * items and hands them to the list view. Paging state (requestMode, upPage, downPage, passBack,
 * callbackPara, pageNum) is shared across calls: refreshNews sets the mode and takes the loading
 * lock, and every completion path of requestNews clears loading and requestType so the next call
 * is accepted. Valid responses pass through handleNewsBean, which may cache the raw bean in the
 * background, and then deliverNews, which advances the page counters. Cached beans are read back
 * through loadLocalNews or loadLocalNewsChannel and converted by parseNewsBean. Exposure reporting
 * of visible rows runs apart from loading and writes report flags onto the item models.
 */
package com.teltetec.news.list.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alneria.http.exception.ApiException;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.ad.helper.AdsFetcherHelper;
import com.beltemex.ad.helper.AdsShowHelper;
import com.beltemex.report.ItemReportHelper;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.api.ReportService;
import com.beltemex.report.model.ReportEvent;
import com.alneria.util.ResourceUtils;
import com.beltemex.utils.BackgroundExecutor;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.adapter.viewholder.helper.NewsCheckHelper;
import com.teltetec.news.list.api.NewsListService;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.news.list.bean.news.NewsDataModel;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.bean.news.NewsNormalModel;
import com.teltetec.news.list.bean.news.NewsTopNewModel;
import com.teltetec.news.list.db.NewsChannelDao;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.utils.NewsCacheUtil;
import com.teltetec.news.list.utils.NewsListUtil;
import com.teltetec.news.list.view.INewsListView;
import com.teltetec.news.list.view.ISearchWordNewsListView;
import com.teltetec.news.list.bean.searchword.SearchWordNewsListBean;
import com.beltemex.absservice.http.news.NewsUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * des: 资讯列表业务处理类
 */
public class NewsListPresenter {
    /**
     * View that receives fetch results, errors, the lock notice and small-video replacements; it
     * stays null on instances built with the search constructor.
     */
    private INewsListView listView;//对应view
    private NewsListService newsService;
    /**
     * Used only by reportErrorToServer; only the channel constructor creates it.
     */
    private ReportService reportService;
    private ChannelNewsDataModel channel;
    private CityInfoModel cityInfo;
    /**
     * Raw channel type without the city suffix; it keys the persisted callbackPara and is sent in
     * feed params, and while it is null isRefreshExpired returns false.
     */
    private String channelType;
    //当前正在进行的请求类型
    private int requestType;
    //刷新
    public static final int MODE_REFRESH = 1;
    //自动下拉
    public static final int MODE_AUTO = 1;
    //手动下拉(下拉刷新)
    public static final int MODE_MANUAL = 2;
    //手动上拉(上拉更多)
    public static final int MODE_LOAD_UP = 3;
    /**
     * Mode of the latest request, read after the response arrives by deliverNews, handleNewsBean,
     * getCurrentPage and reportRequestState. MODE_REFRESH and MODE_AUTO share the value 1, and
     * MODE_MANUAL and MODE_LOAD_DOWN share 2, so a check against one name also matches the other.
     */
    private int requestMode;
    //当前正在请求
    private boolean loading;
    private static final long ADJUST_PAGE_MODE_FLAG = -1;
    /**
     * Thirty minutes, 1,800,000 ms; isRefreshExpired compares against the same amount written as a
     * literal.
     */
    public static final long REFRESH_INTERVAL_MS = 30 * 60 * 1000;
    // 刷新时的页码
    private static final int DEFAULT_PAGE = 1;
    //请求页码，下拉减少1，上拉增加1
    private int upPage = 2, downPage = -1;
    /**
     * Token from the last response that carried a non-empty passBack, sent with the next request;
     * an empty value in a response keeps the previous token, and only resetPaging clears it.
     */
    private String passBack = "";
    /**
     * Unlike passBack, an empty value in a response clears it in memory, while a non-empty one is
     * also persisted per channel type so a new presenter for the same channel starts with it.
     */
    private String callbackPara = "";
    /**
     * Wall-clock time of the last refreshNews call that passed the channel and loading checks; it
     * starts at 0, so the first isRefreshExpired check returns true.
     */
    private long lastRefreshTime;
    /**
     * Starts true and is set again by an expired isRefreshExpired check; while true, the next
     * manual pull in refreshNews resets paging and becomes a MODE_REFRESH request.
     */
    private boolean needRefresh = true;
    Handler handler = new Handler();

    private int loadCount = 0;
    private int errorCount = 0;
    public static final int MODE_LOAD_DOWN = 2;
    public static final int NO_POSITION = -1;
    /**
     * Set by handleNewsBean from the latest response and pushed to the view by deliverNews before
     * the items.
     */
    private boolean containsSmallVideo;
    //上报
    private boolean preloading;
    /**
     * Selects the channel database or the file cache when saveNewsCache writes a response.
     */
    private boolean useDatabase;
    private String pageName;
    /**
     * Sent with every feed request and incremented on each response that carries a normal model;
     * resetPaging leaves it alone, so it keeps counting across refreshes.
     */
    private int pageNum = 1;
    /**
     * -1 means no stay period is being timed; otherwise it holds the SystemClock.uptimeMillis
     * value from markStartTime.
     */
    private long pageStartTime = -1;
    private AdsFetcherHelper adsFetcher;

    /**
     * Replaced on each registerPlayBackReceiver call; unregisterPlayBackReceiver removes whichever
     * instance is held here.
     */
    private SmallVideoBackReceiver smallVideoBackReceiver;
    public static final String ACTION_SMALL_VIDEO_PLAY_BACK = "action_small_video_play_back";

    public static final String ACTION_NEWS_LIST_REFRESH = "action_news_list_refresh";

    /**
     * Extras read by SmallVideoBackReceiver: the list position under ARG_POSITION and the
     * Serializable NewsListDataModel under ARG_NEWS.
     */
    public static final String ARG_POSITION = "arg_position";
    public static final String ARG_NEWS = "arg_news";

    public NewsListPresenter() {
    }

    /**
     * Advances the page counter for the mode just completed, called from deliverNews.
     * MODE_LOAD_DOWN moves downPage further negative (-1 to -2), MODE_LOAD_UP moves upPage forward
     * (2 to 3), and refresh mode (1) changes neither, so getCurrentPage afterwards gives the next
     * page to request.
     */
    private void adjustPage(int requestType) {
        if (MODE_LOAD_DOWN == requestType) {
            downPage--;
        } else if (MODE_LOAD_UP == requestType) {
            upPage++;
        }
    }

    /**
     * Key used in analytics and report calls: the channel type, suffixed with the city name for a
     * local channel when cityInfo is set, so type t with city c gives t_c; with no channel it is
     * an empty string.
     */
    private String getChannelTypeKey() {
        String channelType = "";
        if (channel != null) {
            channelType = channel.type;
            if (channel.isLocalChannel() && cityInfo != null) {
                channelType = channel.type + "_" + cityInfo.name;
            }
        }
        return channelType;
    }

    /**
     * 读取缓存完成后更新小视频标记并转换缓存数据
     *
     * @param hadSmallVideo
     * @param newsList
     */
    private void updateSmallVideoCache(boolean hadSmallVideo, List<INewsItemModel> newsList) {
        // Result handler for the cache loads: the view gets the small-video flag before the
        // converted items, and nothing happens without a view.
        if (listView != null) {
            listView.ensureSmallVideo(hadSmallVideo);
            listView.onTransformCache(newsList);
        }
    }

    /**
     * 上报广告下发数据
     *
     * @param newsList
     * @param topNewList
     */
    private void reportAdShow(List<INewsItemModel> newsList, List<INewsItemModel> topNewList) {
        // Both lists are merged only for counting and must be non-null; handleNewsBean always
        // passes lists it built itself.
        List<INewsItemModel> adNewsList = new ArrayList<>();
        adNewsList.addAll(newsList);
        adNewsList.addAll(topNewList);
        String channelTypeKey = getChannelTypeKey();
        //resultNum包含优酷广告
        int resultNum = 0;
        if (adNewsList.size() > 0) {
            for (INewsItemModel model : adNewsList) {
                if (model == null) {
                    continue;
                }
                if (model.iIsStarNewsAd()) {
                    NewsAnalytics.onEvent("ad_youku_style", String.valueOf(model.iGetItemStyle()));
                    resultNum++;
                    if (model.iIsDownloadAd()) {
                        NewsAnalytics.onEvent("ad_youku_download_send");
                    }
                }
            }
        }
        // The count is part of the event name, so two star-news ads across both lists fire
        // ad_third_send_2, and with none ad_third_send_0 is still sent.
        NewsAnalytics.onEvent("ad_third_send_" + resultNum, channelTypeKey);
        // Preload requests, flagged by refreshNews when preLoad is 1, send a second event with the
        // same count.
        if (preloading) {
            NewsAnalytics.onEvent("ad_third_preload_send_" + resultNum, channelTypeKey);
        }
    }

    /**
     * 当前是否为短视频频道
     * @return 短视频频道
     */
    private boolean isShortVideoChannel() {
        return channel != null && channel.isShortVideo();
    }

    /**
     * Creates both services, stores the channel and restores the callbackPara persisted for this
     * channel type under key_news_callback_para plus the type; with no channel or an empty type,
     * paging keeps its field defaults and callbackPara stays empty.
     */
    public NewsListPresenter(ChannelNewsDataModel channel, INewsListView newsListView, String pageName, boolean useDatabase, Activity context) {
        this.listView = newsListView;
        newsService = NewsApiCreator.getInstance().create(NewsListService.class);
        reportService = NewsApiCreator.getInstance().create(ReportService.class);
        this.channel = channel;
        this.useDatabase = useDatabase;
        this.pageName = pageName;
        if (channel != null) {
            channelType = channel.type;
        }
        if (!TextUtils.isEmpty(channelType)) {
            downPage = -1;
            upPage = 2;
            passBack = "";
            callbackPara = PopNewsCacheUtil.getString(
                    "key_news_callback_para" + channelType, "");
        }
        adsFetcher = new AdsFetcherHelper(context);
    }

    /**
     * Returns paging to the first page: the mode becomes MODE_REFRESH, the up and down counters go
     * back to 2 and -1 and passBack is cleared, while callbackPara and pageNum are kept; clearing
     * needRefresh lets later manual pulls page normally.
     */
    private void resetPaging() {
        needRefresh = false;
        requestMode = MODE_REFRESH;
        upPage = 2;
        downPage = -1;
        passBack = "";
    }

    /**
     * 请求新闻
     */
    private void requestNews(String channelUrl, Map<String, String> params) {
        // Runs the request on the io scheduler and delivers on the main thread. Every outcome
        // either reaches handleNewsBean, which releases the loading lock on each of its paths, or
        // releases it here through onRequestFailed or the sub-error branch, so refreshNews can run
        // again.
        newsService.fetchNews(channelUrl, params)
                .compose(com.alneria.http.ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<NewsBean>() {
                    @Override
                    protected void onSuccess(NewsBean data) {
                        if (data != null) { //请求返回数据成功
                            // A response flagged as an error passes its own sub code and message
                            // to the view instead of the generic -1.
                            if (data.isKsError()) {
                                listView.onFetchNewsError(data.subCode, data.subMsg);
                                loading = false;
                                requestType = 0;
                            } else {
                                handleNewsBean(data);
                                // Reported after handleNewsBean returns, so a response that
                                // handleNewsBean treats as invalid still counts as a success here.
                                reportRequestState(pageName, "success", getChannelTypeKey());
                                NewsAnalytics.onEvent("news_2345_news_list_success");
                            }
                        } else {//data为null按照请求异常处理
                            // A null body is logged locally and to the server, then handled
                            // exactly like a transport failure.
                            NewsAnalytics.onEvent("news_2345_news_list_updatefail_newsbean_null");
                            reportErrorToServer("news_2345_news_list_updatefail_newsbean_null", null, null);
                            onRequestFailed();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException exception) {
                        // The view and lock are released before reporting; the refresh-fail events
                        // are skipped while a small video is showing.
                        onRequestFailed();
                        reportRequestState(pageName, "failure", getChannelTypeKey());
                        if (!isSmallVideoShowing()) { //短视频播放时不上报刷新失败
                            NewsAnalytics.onEvent("news_refresh_fail_");
                            NewsAnalytics.onEvent("news_2345_news_list_fial");
                        }
                    }
                });
    }

    //处理请求失败
    private void onRequestFailed() {
        // Generic failure with code -1 and an empty message, then the lock is released so a new
        // refreshNews is accepted.
        listView.onFetchNewsError(-1, "");
        loading = false;
        requestType = 0;
    }

    public void sendRefreshBroadcast() {
        // Local broadcast without extras through the application context; this class registers no
        // receiver for this action.
        Intent intent = new Intent(ACTION_NEWS_LIST_REFRESH);
        LocalBroadcastManager.getInstance(CommonUtil.getApplication()).sendBroadcast(intent);
    }

    private void markRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public boolean isRefreshExpired() {
        if (channelType == null) {
            return false;
        }
        // True once more than 30 minutes separate now and the last accepted refresh, and that also
        // sets needRefresh so the next manual pull restarts from page one; abs makes a clock set
        // back by more than 30 minutes count as expired too.
        boolean result = Math.abs(System.currentTimeMillis() - lastRefreshTime) > 1800000L;
        if (result) {
            needRefresh = true;
        }
        return result;
    }

    /**
     * 当前是否正在播放小视频
     * @return 播放小视频
     */
    private boolean isSmallVideoShowing() {
        return listView != null && listView.isSmallVideo();
    }

    /**
     * 回调结果
     *
     * @param newsList    新闻列表
     * @param topNewsList topNews列表
     */
    private void deliverNews(List<INewsItemModel> newsList, List<INewsItemModel> topNewsList, boolean noInsertAd) {
        // Called only for accepted responses; the counters move first, so from here on
        // getCurrentPage gives the next page to fetch.
        adjustPage(requestMode); //根据加载模式调整页码

        List<INewsItemModel> newsData = new ArrayList<>();
        int size = newsList != null ? newsList.size() : 0;

        // The small-video flag is pushed only when the normal list has items.
        if (size > 0 && listView != null) {
            listView.ensureSmallVideo(containsSmallVideo);
        }

        if (newsList != null && newsList.size() > 0) { //新闻列表有数据
            // For refresh and downward loads the top news end up in front: adding them at index 0
            // after the normal list gives normal [a, b] with top [t] the order [t, a, b]. Upward
            // loads (mode 3) take only the normal items and drop the top list.
            if (requestMode == MODE_REFRESH) {
                newsData.addAll(0, newsList);
                if (topNewsList != null) {
                    newsData.addAll(0, topNewsList);
                }
                NewsAnalytics.onEvent("all_refresh");
            } else if (requestMode == MODE_LOAD_DOWN) {
                newsData.addAll(0, newsList);
                if (topNewsList != null) {
                    newsData.addAll(0, topNewsList);
                }
            } else {
                newsData.addAll(newsList);
            }
        }

        if (listView != null) {
            // size counts only the normal items, not the top news; when newsList is null or empty
            // it is 0 and newsData is empty too.
            listView.onFetchNewsSuccess(requestMode, newsData, size);
        }

        loading = false;
        requestType = 0;

    }

    /**
     * 根据当前下拉或上拉返回对应页码
     *
     * @return 页码
     */
    public int getCurrentPage() {
        // Page for the current mode: 1 on refresh, downPage (-1, -2, ...) for downward loads,
        // upPage (2, 3, ...) for upward loads and 0 for any other value. reportItemsShow also
        // sends it as the page number, so it follows the latest request's mode, not the page an
        // item came from.
        if (MODE_REFRESH == this.requestMode) {
            return DEFAULT_PAGE;
        } else if (MODE_LOAD_DOWN == this.requestMode) {
            return downPage;
        } else if (MODE_LOAD_UP == this.requestMode) {
            return upPage;
        }
        return 0;
    }

    /**
     * 业务处理请求结果
     *
     * @param data 服务返回结果
     */
    private void handleNewsBean(final NewsBean data) {
        // Each null check below falls through to the generic -1 error, which also releases the
        // lock.
        if (data != null && data.newsDataModel != null) {
            List<INewsItemModel> newsList = new ArrayList<>();
            NewsDataModel newsDataModel = data.newsDataModel;
            // groupId is a static field on NewsReportUtils, so the last parsed response, whether
            // from network, cache or search, sets it for every report.
            NewsReportUtils.groupId = newsDataModel.groupId;
            final NewsNormalModel newsNormalModel = newsDataModel.newsNormalModel;
            if (newsNormalModel != null) { //普通新闻数据存在
                // pageNum advances even when the item list below turns out to be invalid.
                pageNum++;
                if (!TextUtils.isEmpty(newsNormalModel.passBack)) {
                    passBack = newsNormalModel.passBack;
                }
                // Persisted under the same key the constructor reads, so the next presenter for
                // this channel resends it.
                if (!TextUtils.isEmpty(newsNormalModel.callbackPara)) {
                    callbackPara = newsNormalModel.callbackPara;
                    PopNewsCacheUtil.putString(
                            "key_news_callback_para" + channelType,
                            callbackPara);
                } else {
                    callbackPara = "";
                }

                List<NewsListDataModel> tempList = data.newsDataModel.newsNormalModel.newsListDataModels;
                boolean checkResult = false;
                boolean hadSmallVideo = false;

                // 新增的广告视图，用来塞进广告item字段
                String mainPosition = null;
                // mainPosition, childPosition and newsAdModel hold the last removed ad until a
                // following item takes it over; needAdTag marks that one is pending.
                String childPosition = null;
                INewsItemModel newsAdModel = null;
                boolean needAdTag = false;

                // Items are copied, so the filtering and ad removal below change only this copy
                // and the bean's list, which may go to the cache, keeps every entry, although the
                // shared item objects carry the flags set here. The filter drops duplicates by
                // news id and title, and its result must pass for the response to be delivered.
                if (tempList != null) {
                    // 实时新闻过滤无效数据
                    newsList.addAll(tempList);
                    //检查新闻列表是否包含错误数据
                    checkResult = NewsCheckHelper.filterLegalNews(newsList,
                            new NewsCheckHelper.OnCheckNewsListIsLegalListener() {
                                @Override
                                public void onNewsInvalid() {
                                    // nothing
                                }

                                @Override
                                public void onAdRepeat() {
                                    // Only counted; removing the repeated ad is left to the
                                    // filter.
                                    NewsAnalytics.onEvent("ad_position_delete", "repeat");
                                    NewsAnalytics.onEvent("ad_normal_position_delete", "repeat");
                                }

                                @Override
                                public void onNewsRepeat(INewsItemModel newsItemModel) {
                                    // Only duplicate joke items are counted; other duplicates are
                                    // dropped without an event.
                                    if (FeedItemTypeHelper.isJokesItem(newsItemModel)) {
                                        NewsAnalytics.onEvent("duanzi_delete_repeat", "toutiao");
                                    }

                                }
                            },
                            NewsCheckHelper.FILTER_NEWS_ID,
                            NewsCheckHelper.FILTER_TITLE);

                    isShortVideoChannel();
                    // One pass with an iterator so ads can be removed in place. hadSmallVideo
                    // latches true at the first small-video item, so ads before it stay and are
                    // marked INSERT_AD_CURRENT, while ads from it on are removed and their data
                    // moved to the next non-ad item as INSERT_AD_PRE. Example: [n, ad1, v, ad2, m]
                    // keeps ad1 as current, removes ad2 and gives m its positions and model.
                    for (Iterator<INewsItemModel> it = newsList.iterator(); it.hasNext(); ) {
                        INewsItemModel p = it.next();
                        if (p != null) {
                            p.iSetSceneType(INewsItemModel.SCENE_TYPE_LIST);
                            if (!hadSmallVideo) {
                                hadSmallVideo = p.isSmallVideo();
                            }

                            // 增加小视频广告逻辑
                            if (hadSmallVideo) {
                                if (FeedItemTypeHelper.isAdItem(p)) {
                                    //ad位
                                    NewsAnalytics.onEvent("ad_position");
                                    NewsAnalytics.onEvent("ad_normal_position");
                                    // With two ads in a row the second overwrites the first's
                                    // positions and model, so only the last ad before a normal
                                    // item is attached.
                                    needAdTag = true;

                                    // 记录广告位置
                                    mainPosition = p.iGetAdMainPosition();
                                    childPosition = p.iGetAdChildPosition();
                                    // 删除广告
                                    it.remove();
                                    // 完成广告删除的时后，保留一份广告模型
                                    newsAdModel = p;
                                } else if (needAdTag) { //广告后紧接着的item算作广告位
                                    //标记item广告模型
                                    p.iSetInsertAdType(INewsItemModel.INSERT_AD_PRE);
                                    // 动态设置曝光相关参数
                                    p.iSetAdPosition(mainPosition, childPosition);
                                    // Clearing the positions lets the next removed ad start fresh;
                                    // newsAdModel is not cleared but is overwritten by the next
                                    // ad.
                                    p.iSetAdModel(newsAdModel);
                                    needAdTag = false;
                                    mainPosition = null;
                                    childPosition = null;
                                }
                            } else { // 非小视频逻辑
                                if (FeedItemTypeHelper.isAdItem(p)) {
                                    //ad位
                                    NewsAnalytics.onEvent("ad_position");
                                    NewsAnalytics.onEvent("ad_normal_position");
                                    // 标记广告模型为item
                                    p.iSetInsertAdType(INewsItemModel.INSERT_AD_CURRENT);
                                }
                            }

                            //模块数据同步父级资讯的任务信息
                            List<INewsItemModel> itemModelList = p.iGetModuleList();
                            // Children of a module inherit the parent's task support and its
                            // not-supported toast; this runs for every non-null item in the pass,
                            // removed ads included.
                            if (itemModelList != null && itemModelList.size() > 0) {
                                //模块信息初始化
                                for (INewsItemModel model : itemModelList) {
                                    if (model != null) {
                                        model.iSetSupportTask(p.iGetSupportTask()); //父级资讯同步
                                        model.iSetNotSupportTaskToast(p.iGetNotSupportTaskToast());
                                    }
                                }
                            }
                        }
                    }

                    // 对广告最后一个模型的兜底处理
                    // 广告位于列表末尾时，以最后一个item承载广告信息
                    if (newsList.size() > 0 && needAdTag) {
                        // A removed ad at the end has no follower, so the last remaining item
                        // carries it marked INSERT_AD_NEXT; for [v, ad] the ad is removed and v
                        // gets NEXT. If no items remain, the ad data is dropped.
                        INewsItemModel item = newsList.get(newsList.size() - 1);
                        // 数据标签结尾通知
                        item.iSetInsertAdType(INewsItemModel.INSERT_AD_NEXT);
                        // 更新参数
                        item.iSetAdPosition(mainPosition, childPosition);
                        item.iSetAdModel(newsAdModel);
                    }
                }

                //小视频标记
                containsSmallVideo = hadSmallVideo;

                // Accepted only with 1 to 99 items after filtering and a passing check; 100 or
                // more, none or a failed check all reach the dev_no_normal_data branch, which
                // reports success with no data rather than an error.
                if (newsList.size() > 0 && newsList.size() < 100 && checkResult) { //有新闻数据
                    // Because MODE_MANUAL equals MODE_LOAD_DOWN and MODE_REFRESH equals MODE_AUTO,
                    // only upward loads (3) skip the cache write; the cache is keyed by
                    // channel.type and pageName, not by the city key.
                    if (requestMode == MODE_MANUAL || requestMode == MODE_REFRESH) {//刷新或下拉才保存缓存
                        if (null != channel) {
                            saveNewsCache(channel.type, data, pageName);
                        }
                    }

                    List<INewsItemModel> topNewsList = new ArrayList<>();

                    // Top news are checked only for item validity, without the duplicate filter
                    // used on the normal list.
                    NewsTopNewModel topNewsListModel = data.newsDataModel.newsTopNewModel;
                    if (topNewsListModel != null) { //头条新闻存在
                        List<NewsListDataModel> tmpTopnewslist = topNewsListModel.newsListDataModels;
                        if (tmpTopnewslist != null) {
                            // 保存精选数据
                            topNewsList.addAll(tmpTopnewslist);

                            //头条新闻的判断
                            for (Iterator<INewsItemModel> it = topNewsList.iterator(); it.hasNext(); ) {
                                INewsItemModel inewsItemModel = it.next();
                                if (!NewsCheckHelper.isValidItem(inewsItemModel)) {
                                    it.remove();
                                }
                            }
                        }
                    }
                    reportAdShow(newsList, topNewsList);
                    deliverNews(newsList, topNewsList, newsNormalModel.noInsertAd);
                } else {//数据无效
                    NewsAnalytics.onEvent("dev_no_normal_data");
                    // A null list with size 0 lets the view end its loading state without new
                    // items.
                    listView.onFetchNewsSuccess(requestMode, null, 0);
                    loading = false;
                    requestType = 0;
                }
            } else {// 数据无效默认为服务错误
                // A response without a normal model counts as a server error, not as an empty
                // page.
                listView.onFetchNewsError(-1, "");
                loading = false;
                requestType = 0;
            }
        } else {// 数据无效默认为服务错误
            listView.onFetchNewsError(-1, "");
            loading = false;
            requestType = 0;
        }
    }

    /**
     * 保存缓存
     *
     * @param channel
     * @param model
     * @param channelName 上报所需频道名
     */
    private void saveNewsCache(final String channel, final NewsBean model, final String channelName) {
        // An empty channel type or a null bean writes nothing. Delete and save run together on a
        // background task, so the new bean replaces the stored one, written as it is when the task
        // runs, after handleNewsBean has set flags on its items.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (model == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (useDatabase) {
                    // The database delete goes by channelName (the page name) alone, while the
                    // file cache delete also takes the channel type.
                    NewsChannelDao.getInstance().deleteNews(channelName);
                    NewsChannelDao.getInstance().saveNews(channel, channelName, model);
                } else {
                    NewsCacheUtil.deleteCache(channel, channelName);
                    NewsCacheUtil.saveCache(channel, channelName, model);
                }
            }

        });
    }

    /**
     * 根据返回结果上报相应数据
     *
     * @param pageName    外部传入上报参数
     * @param reportState 上报状态
     * @param channelName 频道
     */
    private void reportRequestState(String pageName, String reportState, String channelName) {
        // Maps the mode to direction and trigger strings. Since MODE_REFRESH equals MODE_AUTO,
        // refresh requests, including a manual pull turned into a refresh by resetPaging, report
        // as down/auto; modes 2 and 3 report down/manual and up/manual, and any other value
        // reports nothing.
        if (requestMode == MODE_AUTO) {
            NewsReportUtils.reportRequest(pageName, reportState, "down", "auto", channelName);
        } else if (requestMode == MODE_MANUAL) {
            NewsReportUtils.reportRequest(pageName, reportState, "down", "manual", channelName);
        } else if (requestMode == MODE_LOAD_UP) {
            NewsReportUtils.reportRequest(pageName, reportState, "up", "manual", channelName);
        }
    }

    /**
     * 上报错误日志
     *
     * @param tag        事件标识
     * @param url        请求失败的url
     * @param failedInfo 失败信息
     */
    public void reportErrorToServer(String tag, String url, String failedInfo) {
        // The upload's result goes to ReportCallback and nothing flows back to the presenter;
        // reportService exists only on instances built with the channel constructor.
        reportService.reportDataToServer(NewsRequestParams.buildSimpleEventLog(tag, url, failedInfo))
                .compose(com.alneria.http.ThreadSchedulers.ioToMain())
                .subscribe(new ReportCallback());
    }

    /**
     * des: 记录页面开始停留的时间
     */
    public void markStartTime() {
        // Keeps the earliest start, so repeated calls before reportStayDuration do not move it;
        // uptime is unaffected by wall-clock changes.
        if (pageStartTime == -1) {
            pageStartTime = SystemClock.uptimeMillis();
        }
    }

    public void reportStayDuration() {
        // Without a prior markStartTime nothing is reported.
        if (pageStartTime == -1) {
            // 没有记下开始时间，无法上报
            return;
        }

        // Sent as a millisecond string, e.g. start 10000 and now 25000 gives 15000; resetting to
        // -1 lets the next markStartTime begin a new period.
        long time = SystemClock.uptimeMillis() - pageStartTime;
        NewsReportUtils.reportStayTime(getChannelTypeKey(), String.valueOf(time), pageName);
        pageStartTime = -1L;
    }

    public void setChannel(ChannelNewsDataModel channel) {
        // A null channel is ignored; the persisted callbackPara is not reloaded for the new type
        // and paging state is kept.
        if (channel != null) {
            this.channel = channel;
            channelType = channel.type;
        }
    }

    public void setCityInfo(CityInfoModel cityInfo) {
        // Null is accepted and removes the city suffix from the key and the city id from requests.
        this.cityInfo = cityInfo;
    }

    /**
     * 注册小视频后退广播，处理单个item进行小视频播放的回调
     */
    public void registerPlayBackReceiver() {
        // Listens through the application-wide LocalBroadcastManager, for
        // ACTION_SMALL_VIDEO_PLAY_BACK only.
        smallVideoBackReceiver = new SmallVideoBackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SMALL_VIDEO_PLAY_BACK);
        LocalBroadcastManager.getInstance(CommonUtil.getApplication()).registerReceiver(smallVideoBackReceiver, filter);
    }

    /**
     * 反注册广播
     */
    public void unregisterPlayBackReceiver() {
        // Any exception from unregistering is printed and swallowed so teardown continues.
        try {
            LocalBroadcastManager.getInstance(CommonUtil.getApplication()).unregisterReceiver(smallVideoBackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it reaches listView; registered and removed through the two methods above.
     */
    public class SmallVideoBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && listView != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Defaults to -1, the value of NO_POSITION, when absent, and is passed on
                    // unchecked.
                    int position = bundle.getInt(ARG_POSITION, -1);
                    Serializable obj = bundle.getSerializable(ARG_NEWS);
                    // Other extra types are ignored; a matching model is forced to the small-video
                    // type and style before the view swaps it in at that position.
                    if (obj instanceof NewsListDataModel) {
                        NewsListDataModel model = (NewsListDataModel) obj;
                        model.newsType = INewsItemModel.NEWS_TYPE_SMALL_VIDEO;
                        model.itemStyle = INewsItemModel.ITEM_STYLE_SMALL_VIDEO;
                        listView.replaceSmallVideo(position, model);//更新item
                    }
                }
            }
        }
    }

    /**
     * des: list展示并上报
     */
    public void reportItemsShow(NewsListAdapter adapter, LinearLayoutManager layoutManager) {
        // Called for the current visible range; each item is reported once, guarded by its report
        // flag, and nothing happens without both adapter and manager.
        if (adapter == null || layoutManager == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // For a grid the last row is the last spanCount positions; for a linear list it is the
        // last position alone.
        int spanCount = 1;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        }
        String channelName = getChannelTypeKey();

        for (int index = firstPosition; index <= lastPosition; index++) {
            INewsItemModel itemModel = adapter.getItemModel(index); //每条数据的显示情况
            if (itemModel == null) {
                continue;
            }

            // 已上报，则不再尝试
            if (!itemModel.iIsReport()) {

                // Cache-ad rows, small-video-module rows and item type 1000 are never reported
                // here and never marked, so they are checked again on each call.
                if (itemModel.iGetItemStyle() == INewsItemModel.ITEM_STYLE_CACHE_AD
                        || itemModel.iGetItemStyle() == INewsItemModel.ITEM_STYLE_SMALL_VIDEO_MODULE) {
                    continue;
                }

                if (itemModel.iGetItemType() == 1000) {
                    continue;
                }

                // Rows above the last row are reported whatever their visibility; only last-row
                // items need at least 50%. Example: a span-2 grid showing positions 10 to 15
                // reports 10 to 13 at once, and 14 and 15 only when half visible.
                int visibility = NewsReportUtils.getVisiblePercent(layoutManager.findViewByPosition(index)); //可见度
                // 上报，有对应的曝光率或者不是最后一行的元素
                if (visibility >= 50 || index <= lastPosition - spanCount) {
                    // Module rows report each child with its own global position, while reportShow
                    // goes out for the parent once per child; horizontal-style modules report
                    // nothing but are still marked reported below.
                    if (itemModel.iGetItemStyle() == INewsItemModel.ITEM_STYLE_MODULE
                            && itemModel.iGetModuleList() != null) {
                        if (itemModel.iGetModulesStyle() != INewsItemModel.MODULE_STYLE_HORIZONTAL) {//对于视频模块，不反馈大卡片的数据
                            for (INewsItemModel module : itemModel.iGetModuleList()) {
                                if (module != null) {
                                    // globalPosition is a static counter shared across lists,
                                    // incremented once per reported item.
                                    NewsReportUtils.globalPosition++;
                                    module.iSetGlobalPosition(NewsReportUtils.globalPosition);
                                    NewsReportUtils.reportNewsExposure(pageName, module, getCurrentPage(), index, channelName, 1);
                                    //视频反馈
                                    if (TextUtils.equals("YLYun", module.iGetVideoSource())) {
                                        ItemReportHelper.reportVideoShow(pageName, itemModel, getCurrentPage(), index, channelName);
                                    }
                                    ItemReportHelper.reportShow(NewsReportUtils.TYPE_EXPOSURE, pageName, itemModel, getCurrentPage(), index, channelName);
                                }
                            }
                        }
                    } else if (itemModel.iGetItemStyle() == INewsItemModel.ITEM_STYLE_HOT_WORD &&
                            itemModel.iGetHotWords() != null) {
                        // Hot-word rows report their word count and use channel.type rather than
                        // the city-suffixed key as the channel.
                        NewsAnalytics.onEvent("hotword_show_", String.valueOf(itemModel.iGetHotWords().size()));
                        NewsReportUtils.globalPosition++;
                        itemModel.iSetGlobalPosition(NewsReportUtils.globalPosition);
                        NewsReportUtils.reportNewsExposure(pageName, itemModel, getCurrentPage(), index, channel == null ? "" : channel.type, 1);
                        ItemReportHelper.reportShow(NewsReportUtils.TYPE_EXPOSURE, pageName, itemModel, getCurrentPage(), index, channel == null ? "" : channel.type);
                    } else if (FeedItemTypeHelper.isSmallVideoItem(itemModel)) {
                        // 小视频上报 -----------
                        NewsReportUtils.globalPosition++;
                        itemModel.iSetGlobalPosition(NewsReportUtils.globalPosition);
                        // Small videos go through a ReportEvent built from the same values instead
                        // of reportNewsExposure.
                        ReportEvent event = new ReportEvent();
                        event.setChannelType(channelName)
                                .setNewsItem(itemModel)
                                .setPageName(pageName)
                                .setPageNum(getCurrentPage())
                                .setPosition(index);
                        NewsReportUtils.sendReportEvent(NewsReportUtils.TYPE_EXPOSURE, event);
                        NewsAnalytics.onEvent("smallvideo_item_show", channel == null ? null : channel.type);
                        ItemReportHelper.reportShow(NewsReportUtils.TYPE_EXPOSURE, pageName, itemModel, getCurrentPage(), index, channel == null ? "" : channel.type);
                    } else {//常规事件上报
                        // Health-top rows count as shown only when their notice list has entries;
                        // otherwise a failure event is sent, and the row is marked reported either
                        // way.
                        if (itemModel.iGetInfoType() == INewsItemModel.INFO_TYPE_HEALTH_TOP) {//数据上报
                            if (itemModel.iGetTopNoticeBean() != null && itemModel.iGetTopNoticeBean().topNotice != null
                                    && itemModel.iGetTopNoticeBean().topNotice.size() > 0) {
                                NewsAnalytics.onEvent("datareport_show", channelName);
                            } else {
                                NewsAnalytics.onEvent("datareport_fail");
                            }
                        }
                        if (itemModel.iGetInfoType() == INewsItemModel.INFO_TYPE_OPERATE_GATE) {
                            NewsAnalytics.onEvent("topentery_show");
                        }
                        NewsReportUtils.globalPosition++;
                        itemModel.iSetGlobalPosition(NewsReportUtils.globalPosition);
                        NewsReportUtils.reportNewsExposure(pageName, itemModel, getCurrentPage(), index, channelName, 1);

                        if (itemModel.iIsShowRedPacket()) {
                            NewsAnalytics.onEvent("red_envelope_show");
                        }

                        // 视频来源匹配时需要新增视频反馈
                        if (TextUtils.equals("YLYun", itemModel.iGetVideoSource())) {
                            ItemReportHelper.reportVideoShow(pageName, itemModel, getCurrentPage(), index, channel == null ? "" : channel.type);
                        }

                        ItemReportHelper.reportShow(NewsReportUtils.TYPE_EXPOSURE, pageName, itemModel, getCurrentPage(), index, channel == null ? "" : channel.type);
                        // SDK ads get a show report on first exposure, separate from the
                        // visibility callback handled below.
                        if (itemModel.iIsSdkAd()) {
                            AdsShowHelper.reportAdShow(itemModel);
                        }
                        if (itemModel.iGetAdSubType() == INewsItemModel.AD_SUB_TYPE_TEMPLATE_AD
                                && itemModel.iGetTemplateView() != null) {
                            NewsAnalytics.onEvent("ad_all_show");
                            NewsAnalytics.onEvent("ad_show", "templatead");
                        }
                        if (itemModel.iIsStarNewsAd()) {//上报广告展示
                            NewsAnalytics.onEvent("ad_youku_show", channelName);
                            if (itemModel.iIsDownloadAd()) {
                                NewsAnalytics.onEvent("ad_youku_download_show");
                            }
                        }
                    }
                    // Set after whichever branch ran, so later calls skip this item.
                    itemModel.iSetIsReport(true);
                }
            }

            // Runs on every call, reported or not, for SDK ads outside the excluded styles. The
            // show callback fires once while the ad is at least 50% visible; dropping to 1% or
            // less clears the flag so scrolling back fires it again, and between those values the
            // flag is left as it is.
            if (itemModel.iIsSdkAd()
                    && itemModel.iGetItemStyle() != INewsItemModel.ITEM_STYLE_CACHE_AD
                    && itemModel.iGetItemStyle() != INewsItemModel.ITEM_STYLE_SMALL_VIDEO_MODULE
                    && itemModel.iGetItemType() != 1000
                    && itemModel.iGetItemStyle() != INewsItemModel.ITEM_STYLE_HOT_WORD
                    && itemModel.iGetItemStyle() != INewsItemModel.ITEM_STYLE_MODULE
                    && !FeedItemTypeHelper.isSmallVideoItem(itemModel)) {
                View itemView = layoutManager.findViewByPosition(index);
                int oneViewVisible = NewsReportUtils.getVisiblePercent(itemView);
                if (oneViewVisible >= 50) {
                    if (!itemModel.iIsSdkAdReported()) {
                        // 可见度50%以上时回调一次
                        itemModel.iHandleShow(itemView);
                        itemModel.iSetIsSdkAdReported(true);
                    }
                } else if (oneViewVisible <= 1) {
                    // 几乎不可见时重置上报标记
                    if (itemModel.iIsSdkAdReported()) {
                        itemModel.iSetIsSdkAdReported(false);
                    }
                }
            }
        }
    }

    public void refreshNews(Context context, int requestMode, int preLoad) {
        // The channel check and loading lock come first, and a locked call only triggers
        // onFetchLock. Refresh time and lock are set before the network check, so an offline
        // attempt still counts as a refresh for isRefreshExpired, though the lock is released.
        if (channel == null) {
            listView.onFetchNewsError(-1, ResourceUtils.getString(R.string.news2345_list_refresh_error));
            return;
        }
        // Logs the previous request type, the lock and the new mode, e.g. 0_false_2 for a manual
        // pull with nothing running.
        NewsAnalytics.onEvent("fetch_news_status", requestType + "_" + loading + "_" + requestMode);
        if (loading) {
            listView.onFetchLock();
            return;
        }
        markRefreshTime();
        loading = true;
        requestType = requestMode;
        if (context == null || !NetworkUtils.isNetworkConnected(context)) {
            listView.onFetchNewsError(-1, ResourceUtils.getString(R.string.news2345_list_refresh_error));
            loading = false;
            requestType = 0;
            return;
        }
        // Stored only after the network check, so an offline call leaves the previous mode in
        // place.
        this.requestMode = requestMode;
        // A manual pull while needRefresh is set becomes a MODE_REFRESH request for page 1; this
        // covers the first manual pull after construction and the first after an expired
        // isRefreshExpired.
        if (requestMode == MODE_MANUAL && needRefresh) {
            resetPaging();
        }
        // Only preLoad 1 marks the request as a preload for the ad events.
        preloading = preLoad == 1;
        String cityId = "";
        if (cityInfo != null) {
            cityId = cityInfo.cityId;
        }
        // getCurrentPage follows the mode just set; cityId stays empty without city info.
        Map<String, String> params = NewsRequestParams.buildFeedParams(pageName, channelType, pageNum, getCurrentPage(), preLoad, passBack, callbackPara, cityId);
        requestNews(channel.url, params);
        String channelTypeKey = getChannelTypeKey();
        reportRequestState(pageName, "launch", channelTypeKey);
        // Logged with this.requestMode, which resetPaging may have changed from the argument.
        NewsListUtil.recordRequest(this.requestMode, channelTypeKey);
    }

    /**
     * 读取本地缓存
     *
     * @param channelType
     * @param cityId
     */
    public void loadLocalNews(String channelType, String cityId) {
        // NewsCacheLoader gets the file cache reader, parseNewsBean as converter and
        // updateSmallVideoCache as result handler; type and city id are passed through to the
        // reader.
        NewsCacheLoader.load(channelType, cityId,
                NewsCacheUtil::readCache,
                (NewsBean newsBean) -> parseNewsBean(newsBean),
                (hasSmallVideo, newsList) -> updateSmallVideoCache(hasSmallVideo, newsList));
    }

    /**
     * 加载本地新闻频道
     *
     * @param channelType
     * @param cityId
     */
    public void loadLocalNewsChannel(String channelType, String cityId) {
        // Same flow as loadLocalNews, with the channel database query as the reader.
        NewsCacheLoader.load(channelType, cityId,
                (type, id) -> NewsChannelDao.getInstance().queryNews(type, id),
                (NewsBean newsBean) -> parseNewsBean(newsBean),
                (hasSmallVideo, newsList) -> updateSmallVideoCache(hasSmallVideo, newsList));
    }

    /**
     * Receives the small-video flag and the converted items after a cache read, the same shape as
     * updateSmallVideoCache.
     */
    public interface OnReadCacheCompleteListener {
        void readCacheComplete(boolean hadSmallVideo, List<INewsItemModel> newsList);
    }

    /**
     * 解析数据
     *
     * @return 解析结果
     */
    public Pair<Boolean, List<INewsItemModel>> parseNewsBean(NewsBean data) {
        // Converts a cached bean for display without the network path's duplicate filter or ad
        // repositioning; a null bean, a missing model or an empty normal list yields false and an
        // empty list.
        List<INewsItemModel> newsList = new ArrayList<>();
        boolean hadSmallVideo = false;

        if (data != null && data.newsDataModel != null) {
            NewsReportUtils.groupId = data.newsDataModel.groupId;
            if (data.newsDataModel.newsNormalModel != null) {
                List<NewsListDataModel> tempList = data.newsDataModel.newsNormalModel.newsListDataModels;

                // Unlike handleNewsBean, this edits the bean's own list, removing INFO_TYPE_AD
                // entries through the iterator.
                if (tempList != null && tempList.size() > 0) {
                    //新闻处理
                    for (Iterator<NewsListDataModel> it = tempList.iterator(); it.hasNext(); ) {
                        NewsListDataModel p = it.next();
                        if (p == null) {
                            continue;
                        }

                        if (p.infoType == INewsItemModel.INFO_TYPE_AD) { //移除 infoType 为 3 的数据
                            it.remove();
                        } else {
                            // Report flags are cleared so cached items are reported again when
                            // shown, and newsCache marks them as coming from the cache.
                            p.iSetIsReport(false);    //复位上报标示
                            p.newsCache = INewsItemModel.IS_NEWS_CACHE;
                            p.sceneType = INewsItemModel.SCENE_TYPE_LIST;


                            //修改模块数据
                            List<INewsItemModel> itemModelList = p.iGetModuleList();
                            if (itemModelList != null && itemModelList.size() > 0) {
                                //模块信息初始化
                                for (INewsItemModel model : itemModelList) {
                                    if (model != null) {
                                        //设置模块信息
                                        model.iSetNewsCache(INewsItemModel.IS_NEWS_CACHE);
                                        model.iSetSupportTask(p.supportTask);
                                        model.iSetNotSupportTaskToast(p.notSupportTaskToast);
                                        model.iSetIsReport(false);
                                    }
                                }
                            }


                            if (!hadSmallVideo) {
                                hadSmallVideo = p.isSmallVideo();
                            }
                        }
                    }

                    newsList.addAll(tempList);

                    //头条新闻处理
                    NewsTopNewModel topNewsListModel = data.newsDataModel.newsTopNewModel;
                    // Top news are handled only when the normal list had items; they get no
                    // validity check here and are placed in front of the normal items.
                    if (topNewsListModel != null && topNewsListModel.newsListDataModels != null) {

                        List<NewsListDataModel> tmpTopnewslist = topNewsListModel.newsListDataModels;
                        for (Iterator<NewsListDataModel> it = tmpTopnewslist.iterator(); it.hasNext(); ) {
                            NewsListDataModel p = it.next();
                            if (p != null) {
                                p.newsCache = INewsItemModel.IS_NEWS_CACHE;
                                p.sceneType = INewsItemModel.SCENE_TYPE_LIST;

                                p.iSetIsReport(false);
                            }
                        }
                        newsList.addAll(0, tmpTopnewslist);
                    }
                } else {
                    NewsAnalytics.onEvent("dev_no_normal_data");

                }
            }
        }
        // The small-video flag paired with the items, top news first.
        return new Pair<>(hadSmallVideo, newsList);
    }


    // 搜索结果页（SearchWordsNewsListFragment）所用
    private ISearchWordNewsListView searchView;
    /**
     * Search media id, sent in the search params and used as the page name in exposure reports.
     */
    private String mediaId;

    /**
     * Sets only the search view, media id and news service; listView, channel and reportService
     * stay null.
     */
    public NewsListPresenter(ISearchWordNewsListView searchView, String mediaId) {
        this.searchView = searchView;
        this.mediaId = mediaId;
        newsService = NewsApiCreator.getInstance().create(NewsListService.class);
    }

    /**
     * 按关键词请求搜索结果；searchType 4（网页长按选词）作为系统搜索上报来源
     */
    public void loadSearchNews(String searchWord, String channelType, int searchType) {
        // A missing view or blank word returns before the loading view is shown, so nothing needs
        // hiding.
        if (searchView == null || TextUtils.isEmpty(searchWord)) {
            return;
        }
        searchView.showLoadingView();
        // searchType 4 sets the system-search flag in the params; any other value clears it.
        newsService.fetchSearchNews(NewsUrls.searchListUrl,
                        NewsRequestParams.buildSearchParams(searchWord, mediaId, channelType, searchType == 4))
                .compose(com.alneria.http.ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<SearchWordNewsListBean>() {
                    @Override
                    protected void onSuccess(SearchWordNewsListBean data) {
                        searchView.hideLoadingView();
                        // Null entries are skipped, and a null body or empty result shows the
                        // error view just like a failure.
                        List<INewsItemModel> newsList = new ArrayList<>();
                        if (data != null && data.searchWordNewsModel != null && data.searchWordNewsModel.newsListDataModels != null) {
                            NewsReportUtils.groupId = data.searchWordNewsModel.groupId;
                            for (NewsListDataModel model : data.searchWordNewsModel.newsListDataModels) {
                                if (model != null) {
                                    newsList.add(model);
                                }
                            }
                        }
                        if (newsList.isEmpty()) {
                            searchView.onFetchNewsError();
                        } else {
                            searchView.onFetchNewsSuccess(newsList);
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        searchView.hideLoadingView();
                        searchView.onFetchNewsError();
                    }
                });
    }

    /**
     * 上报搜索结果中可见且未上报过的条目
     */
    public void reportExposureList(LinearLayoutManager layoutManager, List<INewsItemModel> newsList,
                                   String newsIdFrom, String searchWord, String channelType) {
        if (layoutManager == null || newsList == null) {
            return;
        }
        // Clamped to the list: a first position of -1 becomes 0 and a last position past the end
        // becomes size - 1; an empty list gives last -1 and no iterations.
        int first = Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
        int last = Math.min(layoutManager.findLastVisibleItemPosition(), newsList.size() - 1);
        for (int index = first; index <= last; index++) {
            INewsItemModel itemModel = newsList.get(index);
            if (itemModel != null && !itemModel.iIsReport()) {
                // Uses mediaId as page name, page 1 and type 3; any visible item counts, with no
                // visibility threshold.
                NewsReportUtils.reportNewsExposure(mediaId, itemModel, 1, index, channelType, 3);
                itemModel.iSetIsReport(true);
            }
        }
    }
}
