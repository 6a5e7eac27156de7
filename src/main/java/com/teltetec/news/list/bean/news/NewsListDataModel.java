/*
 * Holds one feed entry as Gson maps it from JSON and exposes its fields through the INewsItemModel
 * accessors that list adapters and detail pages call. The view type is worked out from the ad sub
 * type, the ad flag, the item style and the joke data. iHandlerClick sends a tap to one of several
 * places: an ad download, the atlas, detail or jokes launchers, a mobile-data prompt, or
 * NewsDetailActivity. Several fields are runtime state that callers set through the iSet methods,
 * such as the template ad view, the global position and exposure timing. Yes/no flags from the
 * server are stored as the ints YES (1) and NO (2).
 */
package com.teltetec.news.list.bean.news;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.alneria.util.ClickGuard;
import com.alneria.util.ToastUtils;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.annotation.NotProguard;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.download.DownloadHelper;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.model.ReportEvent;
import com.alneria.util.ResourceUtils;
import com.teltetec.detail.DetailLauncher;
import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.list.adapter.viewholder.AdTemplateViewHolder;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.dialog.MobileClickListener;
import com.teltetec.news.list.dialog.MobileDialogHelper;
import com.teltetec.news.list.dialog.NewsListClickModel;
import com.teltetec.news.list.model.EmptyNewsItemModelImpl;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.NewsListDataHelper;
import com.teltetec.news.list.ui.JokesFeedActivity;
import com.teltetec.news.list.utils.AtlasLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项数据模型
 */
@NotProguard
public class NewsListDataModel extends EmptyNewsItemModelImpl {

    @SerializedName("newsType")
    public int newsType;

    @SerializedName("isRecommend")
    public int isRecommend;

    @SerializedName("topic")
    public String topic;

    @SerializedName("nickname")
    public String author;

    @SerializedName("likeCnt")
    public long likeCnt;

    @SerializedName("playCntStr")
    public String playCntStr;

    @SerializedName("likeCntStr")
    public String likeCntStr;

    @SerializedName("publishDate")
    public String publishDate;

    @SerializedName("lbimg")
    public List<NewsListDataImageModel> bigImageModels;

    @SerializedName("miniimg")
    public List<NewsListDataImageModel> miniImageModels;

    @SerializedName("source")
    public String source;

    @SerializedName("topNoticeInfo")
    public TopNoticeBean topNoticeInfo;

    @SerializedName("informationType")
    public int infoType;

    @SerializedName("jokeInfo")
    public JokesInfoModel jokeInfo;

    /**
     * Starts at 1, so the value stays 1 when the object is built through its constructor and the
     * JSON has no videoDisplayType key.
     */
    @SerializedName("videoDisplayType")
    public int videoPlayType = 1;

    @SerializedName("url")
    public String url;

    @SerializedName("imgUrl")
    public String imageUrl;

    @SerializedName("shareUrl")
    public String shareUrl;

    @SerializedName("headImg")
    public String headImg;

    @SerializedName("taskKey")
    public String taskKey;

    /**
     * Starts at SUPPORT_TASK, so supportTask() returns true unless the JSON or iSetSupportTask
     * supplies another value.
     */
    @SerializedName("supportTask")
    public int supportTask = SUPPORT_TASK;

    @SerializedName("moreChannel")
    public List<String> toChannelType;

    @SerializedName("newsTag")
    public String newsTag;

    @SerializedName("videoSource")
    public String videoSource;

    @SerializedName("dataBox")
    public String dataBox;

    @SerializedName("sdkDataBox")
    public String sdkDataBox;

    @SerializedName("thirdSource")
    public String thirdSource;

    //详情页面配置
    @SerializedName("detailPageConfig")
    public PageConfigModel pageConfig;

    @SerializedName("reportDataBox")
    public String reportDataBox;

    /**
     * Child items of a module card, of this same type. iGetModuleList rewrites their infoType
     * before handing them out.
     */
    @SerializedName("modulesData")
    public List<NewsListDataModel> modulesList;

    /**
     * Marked transient, so Gson skips it. It holds the view of an ad template that is attached at
     * runtime through iSetTemplateView.
     */
    public transient View templateAdView;

    public transient AdTemplateViewHolder.NativeAdListener templateAdListener;

    @SerializedName("modulesStyle")
    public int modulesStyle;

    @SerializedName("modulesTitle")
    public String moduleTitle;

    @SerializedName("moreTitle")
    public String moduleMoreTitle;

    @SerializedName("moreUrl")
    public String moduleMoreUrl;

    @SerializedName("moduleShareUrl")
    public String moduleShareUrl;

    @SerializedName("moduleShareTitle")
    public String moduleShareTitle;

    @SerializedName("moduleMarkImg")
    public String moduleMarkImg;

    @SerializedName("openPageType")
    public int openPageType;//打开方式

    @SerializedName("itemStyle")
    public int itemStyle;

    @SerializedName("posId")
    public long posId;

    @SerializedName("displayType")
    public int displayType;

    /**
     * Uses the YES/NO codes and starts at NO. isSelfNews is true only for 1, so a 0 or 2 from the
     * JSON both count as not self.
     */
    @SerializedName("isSelf")
    public int isSelfNew = NO;

    @SerializedName("isAd")
    public boolean isAd;

    /**
     * Set through iSetSceneType. When it equals SCENE_TYPE_LIST, getSubItemStyle asks the joke
     * data for its list-scene style.
     */
    public int sceneType;

    @SerializedName("adSubType")
    public int adSubType;

    /**
     * Only DISPLAY_H5 is checked. In the mobile-data dialog path, a novel opens the detail page
     * only when its displayType is 0.
     */
    private static final int DISPLAY_H5 = 0;
    private static final int DISPLAY_NATIVE = 1;

    /**
     * NO is 2 rather than 0, so a flag field left at the int default of 0 is neither YES nor NO.
     * Each iGet flag method therefore compares against YES.
     */
    public static final int NO = 2;
    public static final int YES = 1;

    @SerializedName("rowkey")
    public String newsId;//新闻ID

    /**
     * Starts as an empty string, so iGetChannelType returns non-null until something assigns null.
     */
    public String channelType = "";

    @SerializedName("newsIcon")
    public String newsIcon;//新闻ICON

    public int newsCache;

    @SerializedName("hotwords")
    public List<HotWordModel> hotwords;

    @SerializedName("adPosition")
    public AdPosition adPosition;

    /**
     * The ad item attached to this entry through iSetAdModel. No serialized key refers to it.
     */
    public INewsItemModel adModel;

    /**
     * The entry's index in the whole feed. It is set by the list code through iSetGlobalPosition.
     */
    public int globalPosition;

    public int insertAdType;

    /**
     * Flag for real-time recommendation, kept at runtime through iSetIsRealTimeRecom.
     */
    public boolean mIsRealTimeRecom;

    /**
     * Joke items that have joke data take their style from that data, passing whether the scene is
     * the list scene. Every other item, and a joke item whose jokeInfo is null, falls back to
     * itemStyle.
     */
    private int getSubItemStyle() {
        return ITEM_STYLE_JOKES == itemStyle
                && null != jokeInfo ? jokeInfo.getSubItemStyle(sceneType == SCENE_TYPE_LIST) : itemStyle;
    }

    /**
     * The adapter's view type is the same code that iGetItemType works out.
     */
    @Override
    public int getItemViewType() {
        return iGetItemType();
    }

    /**
     * Ad slot identifiers. iSetAdPosition can fill it, or the JSON "adPosition" object can supply
     * it.
     */
    public static class AdPosition {

        @SerializedName("mainPosition")
        public String mainPosition;

        @SerializedName("childrenPosition")
        public String childrenPosition;

        /**
         * Read by iGetAdDisplayTime whenever an AdPosition is present.
         */
        @SerializedName("diaplayTime")
        public int displayTime;

    }

    @Override
    public List<String> getToChannelType() {
        return toChannelType;
    }

    /**
     * The checks run in a fixed order. A template-ad sub type wins even when isAd is false;
     * otherwise ads map itemStyle through the task table; everything else maps the joke-aware sub
     * style through the channel table. For example, adSubType equal to AD_SUB_TYPE_TEMPLATE_AD
     * with isAd true still takes the first branch.
     */
    @Override
    public int iGetItemType() {
        if (iGetAdSubType() == AD_SUB_TYPE_TEMPLATE_AD) {
            return NewsListDataHelper.mapAdCode(iGetAdSubType());
        } else if (isAd) {
            return NewsListDataHelper.mapTaskCode(itemStyle);
        } else {
            return NewsListDataHelper.mapChannelTypeCode(getSubItemStyle());
        }
    }

    @Override
    public int iGetItemStyle() {
        return itemStyle;
    }

    @Override
    public String iGetAuthor() {
        return author;
    }


    @Override
    public List<INewsItemModel> iGetModuleList() {
        // A new list is returned, but it holds the same child objects, so changes to an entry show
        // in modulesList too. A null modulesList gives an empty list.
        List<INewsItemModel> list = new ArrayList<>();
        if (null != modulesList) {
            // Except in small-video modules, each child is stamped INFO_TYPE_MODULE. This
            // overwrites whatever infoType the JSON gave it, on every call.
            if (ITEM_STYLE_SMALL_VIDEO_MODULE != itemStyle) {
                for (NewsListDataModel model : modulesList) {
                    model.infoType = INFO_TYPE_MODULE;
                }
            }
            list.addAll(modulesList);
        }
        return list;
    }

    @Override
    public void iSetModuleList(List<NewsListDataModel> modulesList) {
        // The superclass receives the list first, and then this class keeps its own reference for
        // iGetModuleList.
        super.iSetModuleList(modulesList);
        this.modulesList = modulesList;
    }

    @Override
    public String iGetModuleMoreTitle() {
        return moduleMoreTitle;
    }

    @Override
    public String iGetModuleMoreUrl() {
        return moduleMoreUrl;
    }

    @Override
    public String iGetModuleShareUrl() {
        return moduleShareUrl;
    }

    @Override
    public String iGetModuleShareTitle() {
        return moduleShareTitle;
    }

    @Override
    public String iGetModuleMarkImg() {
        return moduleMarkImg;
    }

    @Override
    public String iGetModuleTitle() {
        return moduleTitle;
    }

    @Override
    public int iGetModulesStyle() {
        return modulesStyle;
    }

    @Override
    public AdTemplateViewHolder.NativeAdListener iGetTemplateAdListener() {
        return templateAdListener;
    }

    @Override
    public void iSetTemplateAdListener(AdTemplateViewHolder.NativeAdListener listener) {
        templateAdListener = listener;
    }

    @Override
    public String iGetTitle() {
        return topic;
    }

    @Override
    public long iGetLikeCnt() {
        return likeCnt;
    }


    @Override
    public String iGetLikeCntStr() {
        return likeCntStr;
    }

    @Override
    public String iGetPlayCntStr() {
        return playCntStr;
    }

    @Override
    public long iGetPosId() {
        return posId;
    }

    @Override
    public String iGetNewsIcon() {
        return newsIcon;
    }

    @Override
    public String iGetPublishDate() {
        return publishDate;
    }


    /**
     * Never returns null. Entries with an empty url are skipped, so a list of three images with
     * one blank url gives two URLs.
     */
    @Override
    public List<String> iGetBigImageUrl() {
        List<String> urlList = new ArrayList<>();
        if (null != bigImageModels && bigImageModels.size() > 0) {
            for (NewsListDataImageModel model : bigImageModels) {
                if (!TextUtils.isEmpty(model.url)) {
                    urlList.add(model.url);
                }
            }
        }
        return urlList;
    }

    /**
     * Unlike iGetBigImageUrl, this returns null when there is no mini image list, and an empty
     * list when every url is blank. Callers have to handle both cases.
     */
    @Override
    public List<String> iGetImageUrlList() {
        List<String> urlList = null;
        if (null != miniImageModels) {
            urlList = new ArrayList<>();
            for (NewsListDataImageModel model : miniImageModels) {
                if (!TextUtils.isEmpty(model.url)) {
                    urlList.add(model.url);
                }
            }
        }
        return urlList;
    }

    /**
     * The first mini image comes first and the first big image second. The first element's url is
     * returned as it is, even when empty, and "" is returned only when both lists are null or
     * empty.
     */
    @Override
    public String iGetShareImgUrl() {
        if (!EmptyUtil.isCollectionEmpty(miniImageModels)) {
            return miniImageModels.get(0).url;
        }
        if (!EmptyUtil.isCollectionEmpty(bigImageModels)) {
            return bigImageModels.get(0).url;
        }
        return "";
    }

    @Override
    public void iSetGlobalPosition(int index) {
        globalPosition = index;
    }

    @Override
    public int iGetGlobalPosition() {
        return globalPosition;
    }

    @Override
    public void iSetInsertAdType(int insertAdType) {
        this.insertAdType = insertAdType;
    }

    @Override
    public int iGetInsertAdType() {
        return insertAdType;
    }

    @Override
    public String iGetSource() {
        return source;
    }

    @Override
    public String iGetThirdSource() {
        return thirdSource;
    }

    @Override
    public TopNoticeBean iGetTopNoticeBean() {
        return topNoticeInfo;
    }

    @Override
    public int iGetInfoType() {
        return infoType;
    }

    @Override
    public int iGetVideoPlayType() {
        return videoPlayType;
    }

    @Override
    public List<HotWordModel> iGetHotWords() {
        return hotwords;
    }

    @Override
    public JokesInfoModel iGetJokesInfo() {
        return jokeInfo;
    }

    @Override
    public String iGetHeadImg() {
        return headImg;
    }

    @Override
    public String iGetUrl() {
        return url;
    }

    @Override
    public String iGetImageUrl() {
        return imageUrl;
    }

    @Override
    public String iGetJokesTaskKey() {
        return taskKey;
    }

    @Override
    public int iGetSupportTask() {
        return supportTask;
    }

    @Override
    public void iSetSupportTask(int task) {
        this.supportTask = task;
    }

    /**
     * True only when supportTask equals SUPPORT_TASK. Any other code, including a 0 from the JSON,
     * counts as unsupported.
     */
    @Override
    public boolean supportTask() {
        return SUPPORT_TASK == supportTask;
    }

    @Override
    public void iSetNotSupportTaskToast(String toastMsg) {
        notSupportTaskToast = toastMsg;
    }

    /**
     * iGetNotSupportTaskToast and iGetNoSupportToast both read notSupportTaskToast, so a value
     * from iSetNotSupportTaskToast comes back from either one.
     */
    @Override
    public String iGetNotSupportTaskToast() {
        return notSupportTaskToast;
    }

    @Override
    public String iGetNoSupportToast() {
        return notSupportTaskToast;
    }

    @Override
    public String iGetTag() {
        return newsTag;
    }

    @Override
    public int iGetNewsType() {
        return newsType;
    }

    /**
     * The video log id is the general logId field, filled from the "logId" key.
     */
    @Override
    public String iGetVideoLogId() {
        return logId;
    }

    @Override
    public String iGetDataBox() {
        return dataBox;
    }

    @Override
    public String iGetSdkDataBox() {
        return sdkDataBox;
    }

    @Override
    public PageConfigModel iGetPageConfig() {
        return pageConfig;
    }

    @Override
    public String iGetVideoSource() {
        return videoSource;
    }

    /**
     * Reports the videoProgress value from the JSON. No method in this class changes it.
     */
    @Override
    public int iGetVideoFetchProgress() {
        return videoProgress;
    }

    @Override
    public boolean iGetIsRealTimeRecom() {
        return mIsRealTimeRecom;
    }

    @Override
    public void iSetIsRealTimeRecom(boolean isRealTimeRecom) {
        mIsRealTimeRecom = isRealTimeRecom;
    }

    @Override
    public long iGetMaxReadVideoTime() {
        return mMaxReadVideoTime;
    }

    @Override
    public void iSetMaxReadVideoTime(long maxTime) {
        mMaxReadVideoTime = maxTime;
    }

    @Override
    public boolean iGetHasRecommend() {
        return mHasRecommend;
    }

    @Override
    public void iSetHasRecommend(boolean hasRecommend) {
        mHasRecommend = hasRecommend;
    }

    @SerializedName("searchWordsDict")
    public List<String> searchWordsDict;

    @Override
    public List<String> iGetSearchWords() {
        return searchWordsDict;
    }

    @Override
    public NewsOperateGateInfoModel iGetOperateGateInfo() {
        return operateGateInfo;
    }

    @SerializedName("isDownload")
    public boolean isDownload;

    @Override
    public boolean iIsDownloadAd() {
        return isDownload;
    }

    @SerializedName("operateGateInfo")
    public NewsOperateGateInfoModel operateGateInfo;


    @Override
    public String iGetNewsId() {
        return newsId;
    }

    public boolean mHasRecommend;

    @Override
    public String iGetShareUrl() {
        return shareUrl;
    }

    @Override
    public String iGetChannelType() {
        return channelType;
    }

    @Override
    public int iGetDisplayType() {
        return displayType;
    }

    @Override
    public boolean iIsStarNewsAd() {
        return isAd;
    }

    @Override
    public boolean isSelfNews() {
        return isSelfNew == YES;
    }

    @Override
    public int iGetNewsCache() {
        return newsCache;
    }

    @Override
    public void iSetNewsCache(int newsCache) {
        this.newsCache = newsCache;
    }

    @Override
    public int iGetOpenPageType() {
        return openPageType;
    }

    /**
     * Filled from the "isCollect" key with YES/NO codes. iSetFav writes 1 for true and 2 for
     * false.
     */
    @SerializedName("isCollect")
    public int isFav = NO;

    @Override
    public void iSetFav(boolean isFav) {
        this.isFav = isFav ? YES : NO;
    }

    @Override
    public boolean iGetIsFav() {
        return isFav == YES;
    }

    /**
     * Filled from the "isLike" key. iGetIsPraise is true only for YES.
     */
    @SerializedName("isLike")
    public int isPraise = NO;

    @SerializedName("isShowLike")
    public int isShowPraise = NO;

    @Override
    public boolean iIsShowPraise() {
        return isShowPraise == YES;
    }

    @Override
    public void iSetIsPraise(boolean isPraise) {
        this.isPraise = isPraise ? YES : NO;
    }

    @Override
    public boolean iGetIsPraise() {
        return isPraise == YES;
    }

    /**
     * 点击跳转页面逻辑处理接口
     */
    @Override
    public void iHandlerClick(Activity activity, View view, String taskKey, String channelType, int pageNum, int position
            , int pageFrom, int task_from, String local_channel_local_name, INewsItemModel preItemModel) {
        // A null activity, or a tap that ClickGuard counts as within 200 ms of the last one, is
        // ignored with no report or navigation.
        if (null == activity || ClickGuard.isFastClickWithin(200L)) {
            return;
        }
        // A downloadable ad does not go through navigation at all. It starts the download using
        // author as the name and url as the source, then sends a download-click report and an
        // analytics event.
        if (isAd && isDownload) {
            DownloadHelper.startDownload(activity, author, url);
            NewsReportUtils.sendReportEvent(NewsReportUtils.TYPE_DOWNLOAD_CLICK, new ReportEvent().setMediaId(taskKey)
                    .setNewsItem(this).setPageNum(pageNum).setPosition(position).setChannelType(channelType));
            NewsAnalytics.onEvent("ad_youku_download_click");
            return;
        }

        // The atlas, detail and jokes checks come before reportNewsClick, so those three branches
        // hand off without the click report made below.
        if (FeedItemTypeHelper.isAtlas(this)) {
            AtlasLauncher.launch(activity, taskKey, channelType, this);
            return;
        }

        if (FeedItemTypeHelper.isDetailItem(this)) {
            DetailLauncher.launch(taskKey, activity, this, position, channelType, pageFrom);
            return;
        }
        if (FeedItemTypeHelper.isJokesItem(this)) {
            JokesFeedActivity.Launcher.launch(activity, taskKey, channelType, this, position);
            return;
        }

        NewsReportUtils.reportNewsClick(taskKey, this, pageNum, position, channelType, pageFrom);
        // Only video and novel items can trigger the mobile-data prompt.
        boolean needMobile = FeedItemTypeHelper.isVideoItem(this)
                || FeedItemTypeHelper.isNovel(this);

        // 首页点击时弹出流量提示窗
        if (pageFrom == 1 && needMobile && MobileDialogHelper.shouldShowDialog()) {
            // Copies the click context into the model the dialog carries, so the dialog side can
            // act on the tap later.
            final NewsListClickModel newsClickTipsModel = new NewsListClickModel();
            newsClickTipsModel.item = this;
            newsClickTipsModel.taskKey = taskKey;
            newsClickTipsModel.channelType = channelType;
            newsClickTipsModel.pageNum = pageNum;
            newsClickTipsModel.position = position;
            newsClickTipsModel.pageFrom = pageFrom;
            newsClickTipsModel.taskFrom = task_from;
            newsClickTipsModel.channelCityName = local_channel_local_name;
            // This stays null for video items; only novels get a listener.
            MobileClickListener listener = null;
            if (FeedItemTypeHelper.isNovel(this)) {
                //检查手机网络
                if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                    // An offline novel tap shows a toast and returns before any dialog appears.
                    ToastUtils.showToast(ResourceUtils.getString(R.string.news2345_net_disabled));
                    return;
                }
                // The network is checked again on confirmation because connectivity can change
                // while the dialog is open.
                listener = new MobileClickListener() {
                    @Override
                    public void onClick() {
                        //检查手机网络
                        if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.news2345_net_disabled));
                            return;
                        }
                        // Only H5-display novels open the detail page with open type 6. For any
                        // other display type, confirming does nothing.
                        if (NewsListDataModel.this.iGetDisplayType() == DISPLAY_H5) {
                            DetailModelBuilder builder = new DetailModelBuilder().setCurrentItemModel(NewsListDataModel.this)
                                    .setOriginItemModel(NewsListDataModel.this)
                                    .setMediaId(taskKey)
                                    .setOpenType(6)
                                    .setChannelType(channelType)
                                    .setTaskFrom(task_from)
                                    .setPosition(position)
                                    .setPageFrom(pageFrom)
                                    .setChannelCityName(local_channel_local_name)
                                    .setPreItemModel(preItemModel);
                            // The previous item's id is recorded as the source news id when a
                            // previous item exists.
                            if (preItemModel != null) {
                                builder.setNewsIdFrom(preItemModel.iGetNewsId());
                            }
                            NewsDetailActivity.start(activity, builder);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                };
            }

            // Once the dialog is shown, this method returns, and any navigation is left to the
            // listener.
            MobileDialogHelper.showDialog(activity, newsClickTipsModel, listener);
            return;
        }
        // Novels use open type 6 after the network check. Otherwise openPageType 1 maps to 3, and
        // 0 or any other value maps to 2; for example, openPageType 5 gives 2.
        int openType;
        if (FeedItemTypeHelper.isNovel(this)) {
            //检查手机网络
            if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.news2345_net_disabled));
                return;
            }
            openType = 6;
        } else {
            if (openPageType == 0) {
                openType = 2;
            } else if (openPageType == 1) {
                openType = 3;
            } else {
                openType = 2;
            }
        }
        // pageNum is passed along on this direct path, together with the click context used in the
        // dialog path.
        DetailModelBuilder builder = new DetailModelBuilder().setCurrentItemModel(this)
                .setOriginItemModel(this)
                .setMediaId(taskKey)
                .setOpenType(openType)
                .setChannelType(channelType)
                .setTaskFrom(task_from)
                .setPosition(position)
                .setPageNum(pageNum)
                .setPageFrom(pageFrom)
                .setTaskFrom(task_from)
                .setChannelCityName(local_channel_local_name)
                .setPreItemModel(preItemModel);

        if (preItemModel != null) {
            builder.setNewsIdFrom(preItemModel.iGetNewsId());
        }

        NewsDetailActivity.start(activity, builder);
    }

    @Override
    public View iGetTemplateView() {
        return templateAdView;
    }

    @Override
    public void iSetTemplateView(View view) {
        templateAdView = view;
    }

    /**
     * Only non-ad items count as report data.
     */
    @Override
    public boolean isReportData() {
        return !isAd;
    }

    @Override
    public int iGetOperateType() {
        return operateType;
    }

    @SerializedName("operateType")
    public int operateType;

    @Override
    public List<NewsListDataReportTipsModel> iGetReportTips() {
        return reportTipsModels;
    }

    @SerializedName("reportTips")
    public List<NewsListDataReportTipsModel> reportTipsModels;

    @Override
    public boolean iIsExposure() {
        return isExposure;
    }

    @Override
    public String iGetReportTag() {
        return reportTag;
    }

    @SerializedName("reportTag")
    public String reportTag;


    /**
     * Exposure flag set through iSetIsExposure. It is separate from the timing kept in
     * exposureStartTime.
     */
    public boolean isExposure;

    @SerializedName("logId")
    public String logId;

    @SerializedName("notSupportTaskToast")
    public String notSupportTaskToast;

    @SerializedName("videoProgress")
    public int videoProgress;

    @SerializedName("videoAllTime")
    public long videoAllTime;

    @Override
    public long iGetVideoTime() {
        return videoAllTime;
    }

    @Override
    public int iGetSceneType() {
        return sceneType;
    }

    @Override
    public void iSetSceneType(int type) {
        sceneType = type;
    }

    @Override
    public void iSetIsExposure(boolean isExposure) {
        this.isExposure = isExposure;
    }

    @Override
    public INewsItemModel iGetOriginNewsItem() {
        return mOriginItem;
    }

    @Override
    public void iSetOriginNewsItem(INewsItemModel itemModel) {
        mOriginItem = itemModel;
    }

    public INewsItemModel mOriginItem;

    @Override
    public boolean isSmallVideo() {
        return ITEM_STYLE_SMALL_VIDEO == itemStyle;
    }

    @Override
    public void iSetNewsType(int type) {
        this.newsType = type;
    }

    @Override
    public void iSetAdModel(INewsItemModel model) {
        adModel = model;
    }

    @Override
    public INewsItemModel iGetAdModel() {
        return adModel;
    }

    /**
     * The position is replaced only when both ids are non-empty; otherwise the old adPosition is
     * kept. A new AdPosition has displayTime 0, so iGetAdDisplayTime then returns 0 rather than
     * the superclass value.
     */
    @Override
    public void iSetAdPosition(String mainPosition, String childrenPosition) {
        if (!TextUtils.isEmpty(mainPosition)
                && !TextUtils.isEmpty(childrenPosition)) {
            adPosition = new AdPosition();
            adPosition.mainPosition = mainPosition;
            adPosition.childrenPosition = childrenPosition;
        }

    }

    @Override
    public String iGetAdMainPosition() {
        return adPosition != null ? adPosition.mainPosition : null;
    }


    @Override
    public int iGetAdSubType() {
        return adSubType;
    }

    @Override
    public String iGetAdChildPosition() {
        return adPosition != null ? adPosition.childrenPosition : null;
    }

    /**
     * Uses the slot's displayTime when an AdPosition exists, and otherwise the superclass default.
     */
    @Override
    public int iGetAdDisplayTime() {
        return adPosition != null ? adPosition.displayTime : super.iGetAdDisplayTime();
    }

    @Override
    public boolean iIsReport() {
        return isReport;
    }

    @Override
    public void iSetIsReport(boolean isReport) {
        this.isReport = isReport;
    }

    public boolean isReport;

    /**
     * Ads are never filtered for repeats. Non-ads are filtered only for normal, top, video, jokes
     * and operations info types, so module children with INFO_TYPE_MODULE are not.
     */
    @Override
    public boolean needFilterRepetitive() {
        if (!isAd) {
            return INFO_TYPE_NORMAL == infoType || INFO_TYPE_TOP == infoType || INFO_TYPE_VIDEO == infoType || INFO_TYPE_JOKES == infoType || INFO_TYPE_OPERATIONS == infoType;
        }
        return false;
    }

    @Override
    public void iSetLikeCnt(long likeCnt) {
        this.likeCnt = likeCnt;
    }

    @Override
    public void iSetLikeCntStr(String likeCntStr) {
        this.likeCntStr = likeCntStr;
    }

    @Override
    public boolean iIsShowRedPacket() {
        return isShowRedPacket;
    }

    /**
     * Longest video watch time, stored through iSetMaxReadVideoTime.
     */
    public long mMaxReadVideoTime;

    public boolean isShowRedPacket;

    public long exposureStartTime;

    /**
     * Records a start time with elapsedRealtime, which counts time since boot and is not affected
     * by changes to the wall clock.
     */
    @Override
    public void iSetExposureStartTime() {
        exposureStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns the time since the last iSetExposureStartTime and resets the start to 0. A second
     * call returns 0 until the timer is started again; for example, a start at 10000 and a call at
     * 12500 return 2500.
     */
    @Override
    public long iGetExposureTime() {
        if (exposureStartTime != 0) {
            long time = SystemClock.elapsedRealtime() - exposureStartTime;
            exposureStartTime = 0;
            return time;
        }
        return 0;
    }

}
