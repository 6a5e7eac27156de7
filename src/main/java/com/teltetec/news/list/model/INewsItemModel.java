/*
 * Defines what each news-list item exposes through three kinds of member. There is content such as
 * title, images and share data. There is per-item state that list code reads and writes through
 * paired getters and setters, such as likes, favourites, exposure, report flags, global position
 * and scene type. There are hooks for ad display, click handling and click-listener registration.
 * Because it extends Serializable and IMultipleType, each implementation is serializable and also
 * answers IMultipleType's methods, such as getItemViewType. The int constants group codes for item
 * style, info type, news type, ad type, ad sub-type, insertion position, scene and video play
 * type. Groups reuse numbers, so 1 means ITEM_STYLE_BIG_PIC, INFO_TYPE_NORMAL, NEWS_TYPE_NEWS or
 * AD_TYPE_MINI_PIC depending on which getter produced it.
 */
package com.teltetec.news.list.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.beltemex.ad.callback.IBusinessAdClickCallback;
import com.beltemex.widget.recycler.manager.IMultipleType;
import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.list.adapter.viewholder.AdTemplateViewHolder;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.bean.news.JokesInfoModel;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.bean.news.NewsOperateGateInfoModel;
import com.teltetec.news.list.bean.news.TopNoticeBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every constant below is implicitly public static final. Implementations use them unqualified,
 * and other code refers to them as INewsItemModel.NAME.
 */
public interface INewsItemModel extends Serializable, IMultipleType {


    List<String> getToChannelType();

    String iGetAdAppIcon();

    /**
     * Matches by name the subPosition argument of iSetAdPosition, and iGetAdMainPosition matches
     * mainPosition.
     */
    String iGetAdChildPosition();

    /**
     * 广告停留消失时间
     */
    int iGetAdDisplayTime();

    String iGetAdMainPosition();

    /**
     * An item can carry a second INewsItemModel as its ad, written through iSetAdModel. The result
     * may be null, as in EmptyNewsItemModelImpl.
     */
    INewsItemModel iGetAdModel();

    Drawable iGetAdSourceLogoDrawable();

    int iGetAdSubType();

    /**
     * 来源
     */
    String iGetAuthor();

    /**
     * 资讯大图的url，兼容三张图的情况
     */
    List<String> iGetBigImageUrl();

    /**
     * 获取进行上报时候需要的频道的type
     */
    String iGetChannelType();

    /**
     * 模块列表某个child 点击统计的视频时dataBox
     */
    String iGetDataBox();

    /**
     * 实际停留消失时间
     */
    int iGetDisplayTime();

    int iGetDisplayType();

    /**
     * 广告曝光时间
     */
    long iGetExposureTime();

    Object iGetExpressDrawFeedEntity();

    /**
     * 全局位置
     */
    int iGetGlobalPosition();

    boolean iGetHasRecommend();

    /**
     * 头像
     */
    String iGetHeadImg();

    List<HotWordModel> iGetHotWords();

    /**
     * 资讯大图的url
     */
    String iGetImageUrl();

    /**
     * 资讯三图的url
     */
    List<String> iGetImageUrlList();

    /**
     * 推荐卡片类型
     */
    int iGetInfoType();

    int iGetInsertAdType();

    boolean iGetIsFav();

    boolean iGetIsPraise();

    boolean iGetIsRealTimeRecom();

    int iGetItemStyle();

    /**
     * This is separate from getItemViewType, which comes from IMultipleType, and both return int
     * codes.
     */
    int iGetItemType();

    JokesInfoModel iGetJokesInfo();

    String iGetJokesTaskKey();

    /**
     * 点赞数量
     */
    long iGetLikeCnt();

    String iGetLikeCntStr();

    /**
     * 视频数据
     */
    long iGetMaxReadVideoTime();

    /**
     * 模块资讯卡片列表
     */
    List<INewsItemModel> iGetModuleList();

    /**
     * 模块资讯标识图片
     */
    String iGetModuleMarkImg();

    String iGetModuleMoreTitle();

    String iGetModuleMoreUrl();

    String iGetModuleShareTitle();

    String iGetModuleShareUrl();

    /**
     * 模块资讯特有数据
     */
    String iGetModuleTitle();

    int iGetModulesStyle();

    /**
     * Compared against IS_NEWS_CACHE (1), and iSetNewsCache writes the same kind of value.
     */
    int iGetNewsCache();

    String iGetNewsIcon();

    /**
     * 资讯的id
     */
    String iGetNewsId();

    /**
     * 资讯的类型，1 咨询 2 视频
     */
    int iGetNewsType();

    String iGetNoSupportToast();

    String iGetNotSupportTaskToast();

    /**
     * 页面展示形式
     */
    int iGetOpenPageType();

    NewsOperateGateInfoModel iGetOperateGateInfo();

    int iGetOperateType();

    /**
     * Pairs with iSetOriginNewsItem, and may be null, as in EmptyNewsItemModelImpl.
     */
    INewsItemModel iGetOriginNewsItem();

    /**
     * 获取当前文章的创建配置文件
     */
    PageConfigModel iGetPageConfig();

    String iGetPlayCntStr();

    long iGetPosId();

    /**
     * 发布时间
     */
    String iGetPublishDate();

    String iGetReportTag();

    List<NewsListDataReportTipsModel> iGetReportTips();

    int iGetSceneType();

    String iGetSdkDataBox();

    List<String> iGetSearchWords();

    String iGetShareImgUrl();

    /**
     * 分享数据
     */
    String iGetShareUrl();

    /**
     * 资讯来源
     */
    String iGetSource();

    /**
     * This is the int form of task support, where SUPPORT_TASK (1) means supported. supportTask()
     * gives the boolean form, and iSetSupportTask writes the int.
     */
    int iGetSupportTask();

    String iGetTag();

    AdTemplateViewHolder.NativeAdListener iGetTemplateAdListener();

    View iGetTemplateView();

    String iGetThirdSource();

    String iGetTitle();

    TopNoticeBean iGetTopNoticeBean();

    String iGetUrl();

    int iGetVideoFetchProgress();

    int iGetVideoPlayType();

    String iGetVideoLogId();

    String iGetVideoSource();

    long iGetVideoTime();

    View iGetVideoView();

    void iHandleBaiduShow(View bdVideo);

    void iHandleShow(View bdVideo);

    /**
     * The listener parameter is typed INewsItemModel, so an item itself can be passed as the click
     * listener. The other arguments carry the view, referrer, channel names and the display, news,
     * style and scene codes for the click.
     */
    void iHandlerClick(Activity activity, View cpadView, String statisticReferrer, String newsChannel, int displayType, int newsType, int newsStyle, int sceneType, String channelName, INewsItemModel listener);

    boolean iIsDownloadAd();

    boolean iIsExposure();

    @Override
    boolean iIsReport();

    /**
     * sdk条目的
     * sdk-》模板广告
     * sdk-》信息流 你们自己的
     * 返回true
     */
    boolean iIsSdkAd();

    boolean iIsSdkAdReported();

    boolean iIsShowPraise();

    boolean iIsShowRedPacket();

    /**
     * 是星讯广告条目的时候
     * 模板广告
     * 返回true
     */
    boolean iIsStarNewsAd();

    void iSetAdModel(INewsItemModel adModel);

    void iSetAdPosition(String mainPosition, String subPosition);

    /**
     * Takes no time argument, so the implementation obtains the start time itself, and
     * iGetExposureTime reads the result.
     */
    void iSetExposureStartTime();

    void iSetFav(boolean isFav);

    /**
     * The count parameter is the value that iGetGlobalPosition later returns.
     */
    void iSetGlobalPosition(int count);

    void iSetHasRecommend(boolean hasRecommend);

    void iSetInsertAdType(int adType);

    void iSetIsExposure(boolean isExposure);

    void iSetIsPraise(boolean isPraise);

    void iSetIsRealTimeRecom(boolean realTimeRecom);

    @Override
    void iSetIsReport(boolean isReport);

    void iSetIsSdkAdReported(boolean isReportData);

    void iSetIsSmallVideo(boolean isSmallVideo);

    void iSetLikeCnt(long likeCnt);

    void iSetLikeCntStr(String likeCnt);

    void iSetMaxReadVideoTime(long ms);

    /**
     * The argument holds NewsListDataModel entries while iGetModuleList returns INewsItemModel
     * entries. Java generic lists are invariant, so this list cannot be returned as is without an
     * unchecked cast.
     */
    void iSetModuleList(List<NewsListDataModel> moduleList);

    void iSetNewsCache(int cache);

    void iSetNewsType(int newsType);

    void iSetNotSupportTaskToast(String toast);

    void iSetOriginNewsItem(INewsItemModel originModel);

    void iSetSceneType(int type);

    void iSetSupportTask(int isSupportTask);

    void iSetTemplateAdListener(AdTemplateViewHolder.NativeAdListener listener);

    void iSetTemplateView(View view);

    boolean isReportData();

    boolean isSelfNews();

    boolean isSmallVideo();

    /*进行文章数据过滤重复请求判断的时候，返回 true */
    boolean needFilterRepetitive();

    /**
     * Passes the ad view, the views that should react to clicks and a callback to the
     * implementation, which decides how clicks are wired.
     */
    void registerAdClickListener(View adView, List<View> clickViewBeans, IBusinessAdClickCallback adBusinessEventCallback);

    boolean supportTask();


    /**
     * 当前广告为插入广告时？
     */
    int INSERT_AD_DEFAULT = 0;
    /**
     * 当前广告为插入广告(前面)
     */
    int INSERT_AD_CURRENT = 1;
    /**
     * 当前广告为插入广告(后面的上一个文章位)
     */
    int INSERT_AD_PRE = 2;
    /**
     * 当前广告为插入广告(后面的下一个文章位)
     */
    int INSERT_AD_NEXT = 3;

    /**
     * These are the values of iGetAdSubType: 0 for a data ad and 1 (AD_SUB_TYPE_TEMPLATE_AD) for a
     * template ad.
     */
    int AD_SUB_TYPE_DATA_AD = 0;
    /*模板广告*/
    int AD_SUB_TYPE_TEMPLATE_AD = 1;
    /**
     * 当前资讯是缓存资讯
     */
    int IS_NEWS_CACHE = 1;
    /**
     * This is the value of iGetSupportTask that marks an item as supporting tasks.
     */
    int SUPPORT_TASK = 1;
    /**
     * 缓存广告
     */
    int ITEM_STYLE_CACHE_AD = -1;
    /**
     * 新闻的实际大小模式 1 大图 2 3小图 3 小图
     */
    int ITEM_STYLE_BIG_PIC = 1;
    int ITEM_STYLE_3_MINI_PIC = 2;
    int ITEM_STYLE_MINI_PIC = 3;
    /**
     * ITEM_STYLE_NO_PIC (4) follows the picture modes 1 to 3. Overall the item-style codes are -1,
     * 1 to 21 and 29 to 31, and none of 22 to 28 is defined.
     */
    int ITEM_STYLE_NO_PIC = 4;
    /**
     * 视频小图
     */
    int ITEM_STYLE_VIDEO = 5;
    /**
     * 3图大图
     */
    int ITEM_STYLE_3_BIG_PIC = 6;
    /**
     * 模块
     */
    int ITEM_STYLE_MODULE = 7;
    /**
     * 视频大图
     */
    int ITEM_STYLE_VIDEO_BIG = 8;
    /**
     * 无限制小视频
     */
    int ITEM_STYLE_VIDEO_MINI = 9;
    /**
     * 热词
     */
    int ITEM_STYLE_HOT_WORD = 10;

    /**
     * 小视频模块
     */
    int ITEM_STYLE_SMALL_VIDEO_MODULE = 11;

    /**
     * 混排中插小视频
     */
    int ITEM_STYLE_MIXED_INSERT_SMALL_VIDEO = 12;

    /**
     * 单独的小视频
     */
    int ITEM_STYLE_SMALL_VIDEO = 13;
    /**
     * 健康头条
     */
    int ITEM_STYLE_HEALTH_TOP = 14;
    /**
     * 段子(本体/主播/生活/猜你愿意听/直播)
     */
    int ITEM_STYLE_OPERATE_GATE = 15;
    /**
     * 没有图片的段子流
     */
    int ITEM_STYLE_JOKES = 16;
    /**
     * 包含一张图的段子流
     */
    int ITEM_STYLE_JOKES_1_PIC = 17;
    /**
     * 包含2*2图的段子流
     */
    int ITEM_STYLE_JOKES_4_GRID = 18;
    /**
     * 包含3*3图的段子流
     */
    int ITEM_STYLE_JOKES_9_GRID = 19;
    /**
     * 小视频信息流
     */
    int ITEM_STYLE_SMALL_VIDEO_FEED = 20;
    /**
     * 小视频信息流广告
     */
    int ITEM_STYLE_SMALL_VIDEO_FEED_AD = 21;
    /**
     * 大头图
     */
    int ITEM_STYLE_HEAD_BIG_PIC = 30;
    /**
     * 日更小视频
     */
    int ITEM_STYLE_DAILY_SMALL_VIDEO = 31;

    /**
     * 视频模块详情页
     */
    int ITEM_STYLE_VIDEO_DETAIL = 29;

    /**
     * 普通资讯
     */
    int INFO_TYPE_NORMAL = 1;
    /**
     * 视频资讯
     */
    int INFO_TYPE_VIDEO = 2;
    /**
     * 广告资讯
     */
    int INFO_TYPE_AD = 3;
    /**
     * 内部模块资讯
     */
    int INFO_TYPE_MODULE = 4;
    /**
     * 内部获取运营详情
     */
    int INFO_TYPE_OPERATIONS = 5;
    /**
     * 顶部
     */
    int INFO_TYPE_TOP = 6;
    /**
     * 热词
     */
    int INFO_HOT_WORDS = 7;
    /**
     * 推送
     */
    int INFO_TYPE_PUSH = 8;
    /**
     * 模块小视频
     */
    int INFO_TYPE_MODULE_SMALL_VIDEO = 9;
    /**
     * 健康头条
     */
    int INFO_TYPE_HEALTH_TOP = 10;
    /**
     * 段子(本体/主播/生活/猜你愿意听/直播)
     */
    int INFO_TYPE_OPERATE_GATE = 11;
    /**
     * 段子流内容
     */
    int INFO_TYPE_JOKES = 12;

    /**
     * Ad layout codes 1 to 6 form their own group. AD_TYPE_BIG_PIC is 3 while ITEM_STYLE_BIG_PIC
     * is 1, so ad-type and item-style codes cannot be swapped.
     */
    int AD_TYPE_MINI_PIC = 1;
    int AD_TYPE_3_MINI_PIC = 2;
    int AD_TYPE_BIG_PIC = 3;
    int AD_TYPE_BIG_PIC_DOWNLOAD = 4;
    int AD_TYPE_3_MINI_PIC_DOWNLOAD = 5;
    int AD_TYPE_MODE_VIDEO = 6;
    /**
     * 第三方热门新闻
     */
    int NEWS_TYPE_THIRD_HOT_NEWS = 99;

    /**
     * 资讯
     */
    int NEWS_TYPE_NEWS = 1;
    /**
     * 视频
     */
    int NEWS_TYPE_VIDEO = 2;
    /**
     * 小视频
     */
    int NEWS_TYPE_SMALL_VIDEO = 3;
    /**
     * 内涵段子
     */
    int NEWS_TYPE_JOKES = 4;
    /**
     * 小视频信息流
     */
    int NEWS_TYPE_SMALL_VIDEO_FEED = 5;
    /**
     * 模块-水平类型
     */
    int MODULE_STYLE_HORIZONTAL = 1;
    /**
     * 场景类型 通用列表
     */
    int SCENE_TYPE_LIST = 1;
    /**
     * 场景类型 搜索列表
     */
    int SCENE_TYPE_SEARCH = 2;
    /**
     * 段子流
     */
    int SCENE_TYPE_JOKES_FEED = 3;
    /**
     * 视频推荐流
     */
    int SCENE_TYPE_VIDEO_RECOMMEND_LIST = 4;

    /**
     * 视频播放类型：H5推荐
     */
    int VIDEO_PLAY_TYPE_H5 = 1;
    /**
     * 视频播放类型：小视频信息流
     */
    int VIDEO_PLAY_TYPE_FEED = 2;
    /**
     * 视频播放类型：小视频列表
     */
    int VIDEO_PLAY_TYPE_LIST = 3;
    /**
     * 视频播放类型：运动早报详情
     */
    int VIDEO_PLAY_TYPE_ACTIVITY_DETAIL = 4;

    /**
     * item view 类型
     */
    int ITEM_TYPE_KUAI_SHOU_VIEW = 28;

}
