/*
 * Loads, fetches and stores the news channel list for one channel id and drives a channel view
 * through loading, error and data states. loadChannels reads the stored channels and sets
 * fromLocalCache. fetchChannels then asks the server and, depending on that flag, either shows the
 * fetched defaults at once or saves them and refreshes the view from storage afterwards, so
 * loadChannels should run first. A version stored per channel id decides whether a fetched list is
 * saved or only its city is applied. Database writes run on a background executor, and server
 * results arrive through io-to-main schedulers.
 */
package com.teltetec.news.list.presenter;

import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.seltarel.light2345.baseservice.utils.CrashReportUtil;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.report.api.ReportService;
import com.beltemex.utils.BackgroundExecutor;
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper;
import com.teltetec.news.detailpage.detailbottom.bean.ShareCache;
import com.teltetec.news.list.api.ChannelService;
import com.teltetec.news.list.bean.channel.ChannelBean;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.channel.ChannelNewsModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.channel.bean.ConfigBean;
import com.teltetec.news.list.db.NewsChannelDao;
import com.teltetec.news.list.local.LocalChannelHelper;
import com.teltetec.news.list.model.ChannelListUtil;
import com.teltetec.news.list.view.INewsChannelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelPresenter {

    /**
     * Prefix of the stored version key; the full key appends an underscore and the channel id, so
     * each channel id keeps its own version.
     */
    public static final String CHANNEL_VERSION_KEY = "news_channel_version";
    private INewsChannelView view;
    private ChannelService channelService;
    private ReportService reportService;
    private String channelId;
    /**
     * True once loadChannels found stored channels, false by default and when storage was empty.
     * While true, fetch failures leave the shown list in place instead of showing the error page.
     */
    private boolean fromLocalCache;

    public ChannelPresenter(String channelId, INewsChannelView view) {
        this.channelId = channelId;
        this.view = view;
        // Both services come from the shared news API creator and are created once per presenter.
        channelService = NewsApiCreator.getInstance().create(ChannelService.class);
        reportService = NewsApiCreator.getInstance().create(ReportService.class);
    }

    private void showError() {
        if (view != null) {
            view.onShowErrorPage();
        }
    }

    private String getChannelId() {
        return channelId;
    }

    private void notifyDataLoaded(List<ChannelNewsDataModel> channels) {
        // Null or empty lists never reach the view, so it keeps whatever it showed before.
        if (channels == null || channels.isEmpty()) {
            return;
        }

        if (view != null) {
            view.onLoadDataSuccess(channels);
        }
    }

    private boolean saveChannels(final List<ChannelNewsDataModel> channels, final String version, final CityInfoModel cityInfo) {
        // Returns false with no side effects when there is no data or no entry is marked default;
        // the caller then shows the error page unless a cached list is displayed.
        if (!ChannelListUtil.hasData(channels)) {
            return false;
        }
        final List<ChannelNewsDataModel> filterResult = new ArrayList<>();
        // Only channels with defaultChannel equal to 1 are shown, but the full list is what gets
        // stored. Example: of five fetched channels with three marked 1, the view gets three and
        // storage gets five.
        for (ChannelNewsDataModel channel : channels) {
            if (channel.defaultChannel == 1) {
                filterResult.add(channel);
            }
        }

        if (filterResult.isEmpty()) {
            return false;
        }

        // Without a cached list, the fetched defaults are shown right away and the loading and
        // error pages are hidden. With a cached list, the view is left alone until storage has
        // been rewritten.
        if (!fromLocalCache) {
            LocalChannelHelper localChannelHelper = view != null ? view.getLocalChannelHelper() : null;
            if (localChannelHelper != null && !filterResult.isEmpty()) {
                localChannelHelper.setCity(cityInfo);
            }

            notifyDataLoaded(filterResult);

            if (view != null) {
                view.onHideLoadingPage();
                view.onHideErrorPage();
            }
        }

        final String channelId = getChannelId();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The version is written only after the list has been saved, so a failed save
                    // leaves the previous version stored.
                    ChannelListUtil.saveChannelList(channels, channelId);
                    PopNewsCacheUtil.putString(CHANNEL_VERSION_KEY + "_" + channelId, version);
                    if (fromLocalCache) {
                        // Reloading after the save means the view is refreshed from the rows just
                        // written; this is the only point where a cached view receives the new
                        // list.
                        refreshLocalChannels(cityInfo);
                    }
                } catch (Exception e) {
                    // Errors are logged and reported but not shown; the method has already
                    // returned true by then.
                    CommonLogger.logError("频道数据库存储错误" + e.getMessage());
                    CrashReportUtil.reportException(e);
                }
            }
        });
        return true;

    }

    private void saveChannelEdits(final List<ChannelNewsDataModel> edited, final List<ChannelNewsDataModel> channels) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears this channel id's stored rows, then writes the edited list followed
                    // by the remaining channels; an exception stops the remaining steps and is
                    // only logged.
                    NewsChannelDao.getInstance().deleteChannels(channelId);
                    NewsChannelDao.getInstance().saveChannels(edited, channelId);
                    NewsChannelDao.getInstance().saveChannels(channels, channelId);
                } catch (Exception e) {
                    CommonLogger.logError("新闻频道编辑数据库保存错误");
                }
            }
        });

    }

    /**
     * Called on the background executor after a save. Reads the stored channels with the same
     * query loadChannels uses, does nothing when the view is gone or nothing is stored, and
     * applies the city before handing the list to the view.
     */
    private void refreshLocalChannels(CityInfoModel city) {
        if (view == null) {
            return;
        }
        List<ChannelNewsDataModel> channels = NewsChannelDao.getInstance().queryChannels(true, channelId);
        if (!ChannelListUtil.hasData(channels)) {
            return;
        }
        LocalChannelHelper localChannelHelper = view.getLocalChannelHelper();
        if (localChannelHelper != null) {
            localChannelHelper.setCity(city);
        }
        view.updateChannelUi(channels);
    }


    private void showLoading() {
        if (view != null) {
            view.onShowLoadingPage();
        }
    }

    /**
     * Moves one stored channel whose type equals the given type into the fetched list. Returns
     * null when fetchList is null or empty or when no stored entry matches; otherwise it changes
     * fetchList itself and returns a copy. type must be non-null once a stored entry is compared.
     */
    public List<ChannelNewsDataModel> mergeDefaultChannel(List<ChannelNewsDataModel> fetchList, String type) {
        if (EmptyUtil.isCollectionEmpty(fetchList)) {
            return null;
        }
        // This query passes false where loadChannels passes true; the match found here is marked
        // default before it is moved.
        List<ChannelNewsDataModel> topChannelList = NewsChannelDao.getInstance().queryChannels(false, channelId);
        boolean isNeedUpdateLocal = false;
        if (!EmptyUtil.isCollectionEmpty(topChannelList)) {
            // 将本地的目标频道移入新数据的第二位
            Iterator<ChannelNewsDataModel> iterator = topChannelList.iterator();
            while (iterator.hasNext()) {
                ChannelNewsDataModel top = iterator.next();
                if (top != null && type.equals(top.type)) {
                    iterator.remove();
                    isNeedUpdateLocal = true;
                    top.defaultChannel = 1;
                    // Only the first match moves. Index 1 is valid because fetchList has at least
                    // one entry; for example, fetched [A, B, C] with stored match X gives [A, X,
                    // B, C].
                    fetchList.add(1, top);
                    break;
                }
            }
        }
        if (isNeedUpdateLocal) {
            // Storage is rewritten in the background with the new order, while the caller gets a
            // separate copy, so later changes to the returned list do not touch the list being
            // saved.
            saveChannelEdits(fetchList, topChannelList);
            return new ArrayList<>(fetchList);
        }
        return null;
    }

    /**
     * 拉取远端channel 内容
     */
    public void fetchChannels() {
        // Request parameters carry the channel id and the currently selected city.
        Map<String, String> buildParams = NewsRequestParams.buildMediaCityParams(channelId, LocalChannelHelper.getCurrentCity());
        channelService.fetchChannel(buildParams)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean response) {

                        // Three failure shapes are handled before any version check: no response,
                        // no data and no channel list. Each sends an analytics event and shows the
                        // error page only when no cached list is shown; the first two also send
                        // the event id to the report service.
                        if (response == null) {
                            //tab栏请求接口数据为空 添加上报
                            String eventId = "deve_channel_updatefail_null";
                            NewsAnalytics.onEvent(eventId);
                            if (!fromLocalCache) {
                                showError();
                            }
                            reportService.reportDataToServer(NewsRequestParams.buildCallbackEventLog(eventId))
                                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
                            return;
                        }
                        if (response.data == null) {
                            String eventId = "channel_updatefail_";
                            // The event carries the server sub code as its value.
                            NewsAnalytics.onEvent(eventId, String.valueOf(response.subCode));
                            if (!fromLocalCache) {
                                showError();
                            }
                            reportService.reportDataToServer(NewsRequestParams.buildCallbackEventLog(eventId))
                                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
                            return;
                        }
                        final ChannelNewsModel newsChannel = response.data.newsChannel;
                        if (newsChannel == null) {
                            NewsAnalytics.onEvent("deve_channel_updatefail_list_null");
                            if (!fromLocalCache) {
                                showError();
                            }
                            return;
                        }

                        String newVersion = newsChannel.version;
                        String channelKey = CHANNEL_VERSION_KEY + "_" + getChannelId();
                        String compareVersion = "";
                        String localVersion = PopNewsCacheUtil.getString(channelKey, "");
                        LocalChannelHelper localHelper = view != null ? view.getLocalChannelHelper() : null;
                        if (localHelper != null) {
                            // The full data goes to the local channel helper before the version
                            // check, so the helper is updated even when the list is not saved.
                            localHelper.setChannelData(response.data);
                        }
                        if (!fromLocalCache) {
                            // 无本地缓存时清空版本号，强制保存新频道
                            PopNewsCacheUtil.putString(CHANNEL_VERSION_KEY + "_" + getChannelId(), "");
                        } else {
                            // 有本地缓存时与缓存版本比较
                            compareVersion = localVersion;
                        }
                        // Saving is skipped only when a stored version exists and the new one is
                        // empty or equal to it. Example: stored "5" with new "5" or "" only
                        // updates the city, while stored "5" with new "6" saves. Without a cached
                        // list compareVersion stays empty, so that case always saves.
                        if (!TextUtils.isEmpty(compareVersion) &&
                                (TextUtils.isEmpty(newVersion) || TextUtils.equals(newVersion, compareVersion))) {
                            if (view != null) {
                                //仅更新城市信息
                                view.updateCurChannelCity(response.data.cityInfo);
                            }
                        } else {
                            // saveChannels receives the whole fetched list and does the default
                            // filtering itself.
                            boolean result = saveChannels(response.data.newsChannel.data, newVersion, response.data.cityInfo);
                            if (!result) {
                                if (!fromLocalCache) {
                                    showError();
                                }
                            }
                        }

                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        // Network or API failures behave like empty responses: the error page
                        // appears only when no cached list is shown, and no report is sent.
                        if (!fromLocalCache) {
                            showError();
                        }
                    }
                });

    }

    /**
     * 拉取新闻配置：分享摘要脚本与分享引导交给详情页
     */
    public void fetchConfig() {
        channelService.fetchConfig(NewsRequestParams.buildMediaParams(channelId))
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<ConfigBean>() {
                    @Override
                    protected void onSuccess(ConfigBean response) {
                        // A missing response or data leaves the share cache and guide settings
                        // unchanged.
                        if (response == null || response.data == null) {
                            return;
                        }
                        ShareCache.INSTANCE.put(response.data.shareConfig);
                        DetailBottomHelper.getInstance().setShareGuideConfig(response.data.shareGuideConfig);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        // Without a config the pages keep their defaults: no share script, no guide.
                    }
                });
    }

    public void loadChannels() {
        // Storage is read synchronously on the calling thread.
        final List<ChannelNewsDataModel> result = NewsChannelDao.getInstance().queryChannels(true, channelId);

        if (view != null) {
            LocalChannelHelper localHelper = view.getLocalChannelHelper();
            if (localHelper != null) {
                // The helper receives the stored list even when it is null or empty.
                localHelper.setChannelList(result);
            }
        }

        if (ChannelListUtil.hasData(result)) {
            // Sets the flag that fetchChannels later reads, which decides whether fetch results
            // are shown at once or saved and then refreshed.
            fromLocalCache = true;
            notifyDataLoaded(result);
        } else {
            fromLocalCache = false;
            if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) { // 无网络时展示错误页
                showError();
            } else {
                // 本地没有频道数据，等待接口返回
                showLoading();
            }
        }
    }
}
