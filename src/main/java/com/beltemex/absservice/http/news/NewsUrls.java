/*
 * Builds the network addresses of the news service as static string constants. Two hosts are
 * decoded with UrlCodec from string resources, and each endpoint is the main host followed by a
 * fixed path. Callers read the finished constants directly, so every address is fixed once the
 * class has been initialised.
 */
package com.beltemex.absservice.http.news;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.R;
import com.beltemex.absservice.utils.url.UrlCodec;

/**
 * The hosts are read from string resources while this class initialises. CommonUtil must
 * therefore hold a context before first access. If that read throws, the class stays unusable for
 * the rest of the process.
 */
public class NewsUrls {

    /**
     * Static fields are initialised in the order they are written, so this must stay above every
     * constant that appends to it; if it were moved below them, they would read it while it is
     * still null and start with the text "null".
     */
    public static final String mainHost = UrlCodec.decode(CommonUtil.getApplication().getString(R.string.news2345_main_host));
    /**
     * Decoded the same way as the main host, but no address in this class is built from it.
     */
    public static final String frontHost = UrlCodec.decode(CommonUtil.getApplication().getString(R.string.news2345_front_host));

    // 获取频道列表
    public static final String channelListUrl = mainHost + "/v1/apiNews/getChannelList";
    // 获取频道新闻
    public static final String channelUrl = mainHost + "/V2/ApiNews/getChannel";
    // 获取任务列表
    public static final String taskListUrl = mainHost + "/v1/apiTask/getTaskList";
    // 完成任务接口
    public static final String finishTaskUrl = mainHost + "/v1/apiTask/finishTask";
    // 上报视频信息
    public static final String reportVideoLogUrl = mainHost + "/v1/apiReport/reportVideoLog";
    // 详情页请求接口
    public static final String newsDetailUrl = mainHost + "/v2/apiNews/getNewsDetail";
    //搜索
    public static final String searchListUrl = mainHost + "/V2/ApiNews/getSearchList";

    /**
     * Each path starts with '/' and is appended as is, so a host value that ends in '/' would give
     * a double slash in every address.
     */
    public static final String downloadRuleUrl = mainHost + "/v1/apiNews/getDownloadRule";   // 视频下载规则接口

    public static final String pushContentUrl = mainHost + "/v2/apiPush/getPushContent";   // 通知栏

    public static final String reportNewsUrl = mainHost + "/v1/apiReport/reportNews";

    public static final String configUrl = mainHost + "/V2/apiConfig/getConfig";    //获取配置

    public static final String hotWordsUrl = mainHost + "/v1/apiHotWords/getHotWords";   // 热词接口

    public static final String suggestWordsUrl = mainHost + "/v1/apiHotWords/suggestWords";    //搜索框提示语

    public static final String nextRecomVideoUrl = mainHost + "/v2/apiNews/getNextRecomVideo"; //推荐视频接口

    public static final String flowRecomVideoUrl = mainHost + "/v2/apiNews/getFlowRecomVideo"; //信息流推荐视频

    public static final String cityInfoUrl = mainHost + "/V2/apiConfig/getCityInfo"; //城市信息

    public static final String cityConfigUrl = mainHost + "/V2/apiConfig/getCityConfig";  //城市配置
    public static final String reportFavNewsUrl = mainHost + "/v1/apiCollect/reportFavNews";

    public static final String collectListUrl = mainHost + "/v1/apiNews/getCollectList";
    public static final String recomDuanziUrl = mainHost + "/v2/apiNews/getRecomDuanZi";   // 推荐段子

    public static final String hotNewsConfigUrl = mainHost + "/V2/apiConfig/getHotNewsConfig"; //getHotNewsConfig

    public static final String reportLogUrl = mainHost + "/v2/apiReport/log"; //日志上报

    /**
     * 热门短视频相关接口
     */
    public static final String hotSoonVideoUrl = mainHost + "/v1/apiNews/getHotSoonSmallVideo"; //热门短视频接口
    /**
     * These hot short-video addresses use the same main host as the rest; only the path differs.
     */
    public static final String hotSoonReportUrl = mainHost + "/v1/apiReport/hotSoon"; //热门短视频行为上报
    public static final String hotSoonVideoDetailUrl = mainHost + "/v1/apiNews/getHotSoonVideoUrl"; //热门短视频详情页解析接口

}
