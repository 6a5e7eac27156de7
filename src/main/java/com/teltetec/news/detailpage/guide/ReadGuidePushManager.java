/*
 * Fetches a read-guide item for a media id and shows it as a small banner inside a container the
 * caller supplies, either as a recommended news entry (type 1) or as an ad image (type 2).
 * showReadGuide stores the container weakly and starts requestGuide. On the main thread,
 * validateBean checks and normalizes the result, isClosedTooOften checks it against the stored
 * close history, and renderGuide inflates it. The close, click and timeout handlers all remove the
 * banner through removeGuide and update a close count and last-close time kept in
 * PopNewsCacheUtil, which outlive any one instance. The guideAdded and requesting flags block a
 * new request while one is running or after a banner was added.
 */
package com.teltetec.news.detailpage.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.annotation.NotProguard;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.http.news.CommonParams;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsObserver;
import com.beltemex.absservice.http.news.NonMap;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.PayloadEncoder;
import com.beltemex.absservice.utils.PackageUtils;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.utils.ImageLoader;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.news.detailpage.api.GuideRuleService;
import com.teltetec.news.detailpage.guide.bean.ReadGuidePushBean;
import com.teltetec.news.detailpage.guide.bean.ReadGuidePushDataModel;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class ReadGuidePushManager {

    /**
     * Lower bound in seconds for the auto-dismiss delay. validateBean raises smaller showSeconds
     * values, so 2 becomes 5, which gives a 5000 ms delay.
     */
    private static final int MIN_SHOW_SECONDS = 5;
    /**
     * Milliseconds in one day. It is multiplied by hiddenDays in long arithmetic to get the hidden
     * window, so 2 days gives 172,800,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Preference keys shared by isClosedTooOften, recordClose and clearCloseRecord. A stored
     * timestamp of 0 is treated as no close having been stamped.
     */
    private static final String LAST_TIME_CLOSE_VIEW_KEY = "last_time_close_view";
    private static final String COUNT_CLOSE_VIEW_KEY = "count_close_view";

    /**
     * Set once a banner view is added and never reset in this class, so later showReadGuide calls
     * on the same instance return without requesting.
     */
    private boolean guideAdded;
    /**
     * True from the observer's onStart until onComplete or onError. showReadGuide ignores calls
     * while it is set.
     */
    private boolean requesting;
    /**
     * Held weakly so the manager does not keep the page's views alive. Every deferred callback
     * re-reads it and stops when the view is gone.
     */
    private WeakReference<ViewGroup> containerRef;

    private ViewGroup getContainer() {
        return containerRef != null ? containerRef.get() : null;
    }

    /**
     * Final gate before rendering, run on the main thread. A null model is logged as a "nomore"
     * failure and a model hidden by close history as "unshow", while a cleared container or an
     * invalid context ends without an event.
     */
    private void showGuide(final ReadGuidePushDataModel model, final String mediaId) {
        ViewGroup container = getContainer();
        if (container == null) {
            return;
        }
        if (model == null) {
            NewsAnalytics.onEvent("push_fail", "nomore");
            return;
        }
        if (!isContextValid(container.getContext())) {
            return;
        }
        if (isClosedTooOften(model)) {
            NewsAnalytics.onEvent("push_fail", "unshow");
            return;
        }
        renderGuide(model, container, mediaId);
    }

    /**
     * Resets the close history so the next isClosedTooOften check starts from a zero count. Called
     * when the guide times out without being closed, or when the user opens its content.
     */
    private void clearCloseRecord() {
        PopNewsCacheUtil.putInt(COUNT_CLOSE_VIEW_KEY, 0);
        PopNewsCacheUtil.putLong(LAST_TIME_CLOSE_VIEW_KEY, 0L);
    }

    /**
     * Entry point: needs a non-null container and a non-empty mediaId. The container reference is
     * replaced before the request, so every later callback works on this container.
     */
    public void showReadGuide(String mediaId, ViewGroup container) {
        if (container == null || TextUtils.isEmpty(mediaId)) {
            return;
        }
        if (guideAdded) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        containerRef = new WeakReference<>(container);
        requestGuide(mediaId);
    }

    private void requestGuide(String mediaId) {
        // The common params are copied into a NonMap, and the JSON params with the media id added
        // are encoded and stored under "data".
        Map<String, String> params = new NonMap<>(CommonParams.getParams());
        JSONObject object = CommonParams.getJsonParams();
        try {
            object.put("mediaId", mediaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object != null) {
            params.put("data", PayloadEncoder.encode(object.toString()));
        }
        // subscribeOn only moves the request onto the io scheduler. No observeOn is set here, so
        // callbacks may run off the main thread, which is why onSuccess posts to the main looper.
        NewsApiCreator.getInstance()
                .create(GuideRuleService.class)
                .fetchPushContentRule(params)
                .subscribeOn(ThreadSchedulers.io())
                .subscribe(new NewsObserver<ReadGuidePushBean>() {
                    @Override
                    protected void onSuccess(final ReadGuidePushBean data) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // validateBean may rewrite fields of the model in place before
                                // showGuide reads them.
                                if (validateBean(data)) {
                                    showGuide(data.readGuideDataModel, mediaId);
                                } else {
                                    NewsAnalytics.onEvent("push_fail", "nomore");
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        setRequesting(false);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Marks the request as in flight so overlapping showReadGuide calls are
                        // dropped.
                        setRequesting(true);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // Clearing the flag lets a later showReadGuide retry, since guideAdded is
                        // still false on this path.
                        setRequesting(false);
                        NewsAnalytics.onEvent("push_fail", "nomore");
                    }
                });
    }

    /**
     * Empties and hides the container. renderGuide refuses to add a banner to a container that
     * already has children, so clearing them allows a fresh banner.
     */
    private void removeGuide(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    private void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    private boolean isRequesting() {
        return requesting;
    }

    /**
     * Returns null when the view's context is not itself an Activity, for example a wrapping
     * context; callers then skip navigation.
     */
    private Activity findActivity(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * Rejects a model with no url, a type other than 1 or 2, or without the text (type 1) or image
     * (type 2) it needs. Otherwise it normalizes in place: showSeconds at least 5, a default
     * title, detailCtl and hiddenDays not below 0, and for type 2 any isDeeplink other than 0 or 1
     * set to 0.
     */
    private boolean validateBean(ReadGuidePushBean bean) {
        if (bean == null || bean.readGuideDataModel == null) {
            return false;
        }
        if (TextUtils.isEmpty(bean.readGuideDataModel.url)) {
            return false;
        }
        if (bean.readGuideDataModel.type != 2 &&
                bean.readGuideDataModel.type != 1) {
            return false;
        }
        if (bean.readGuideDataModel.type == 1 &&
                TextUtils.isEmpty(bean.readGuideDataModel.rcmdTitle)) {
            return false;
        }
        if (bean.readGuideDataModel.type == 2 &&
                TextUtils.isEmpty(bean.readGuideDataModel.advImg)) {
            return false;
        }
        if (bean.readGuideDataModel.showSeconds < MIN_SHOW_SECONDS) {
            bean.readGuideDataModel.showSeconds = MIN_SHOW_SECONDS;
        }
        if (TextUtils.isEmpty(bean.readGuideDataModel.title)) {
            bean.readGuideDataModel.title = ResourceUtils.getString(R.string.news2345_read_guide_title);
        }
        if (bean.readGuideDataModel.detailCtl < 0) {
            bean.readGuideDataModel.detailCtl = 0;
        }
        if (bean.readGuideDataModel.closeTimes < 0) {
            // A negative limit becomes 99, so the hide rule then needs 99 recorded closes before
            // it applies.
            bean.readGuideDataModel.closeTimes = 99;
        }
        if (bean.readGuideDataModel.hiddenDays < 0) {
            bean.readGuideDataModel.hiddenDays = 0;
        }
        if (bean.readGuideDataModel.type == 2) {
            if (bean.readGuideDataModel.isDeeplink != 0
                    && bean.readGuideDataModel.isDeeplink != 1) {
                bean.readGuideDataModel.isDeeplink = 0;
            }
        }
        return true;
    }

    private boolean isContextValid(Context context) {
        return ContextUtils.checkContext(context);
    }

    // The guide stays hidden once it was closed closeTimes times, until hiddenDays have passed.
    private boolean isClosedTooOften(ReadGuidePushDataModel model) {
        // Example with closeTimes 3 and hiddenDays 2: three closes stamped 30 hours ago give a
        // diff of 30 h, below the 48 h window, so the guide stays hidden. At 50 h the record is
        // cleared and the guide shows. With hiddenDays 0 the window is 0, so the record is cleared
        // on the next check.
        if (model != null) {
            int closeCount = PopNewsCacheUtil.getInt(COUNT_CLOSE_VIEW_KEY, 0);
            if (closeCount >= model.closeTimes) {
                long lastTimeClose = PopNewsCacheUtil.getLong(LAST_TIME_CLOSE_VIEW_KEY, 0L);
                // With no stamp stored, the guide is shown and the count is left as it is.
                if (lastTimeClose > 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long diff = currentTimeMillis - lastTimeClose;
                    if (diff < ONE_DAY_MILLIS * model.hiddenDays) {
                        return true;
                    }
                    clearCloseRecord();
                }
            }
        }
        return false;
    }

    /**
     * Counts every close, even with a null model, but stamps the time only once the count reaches
     * closeTimes. With closeTimes 3, the third close writes the stamp and each later close moves
     * it forward.
     */
    private void recordClose(ReadGuidePushDataModel model) {
        int closeCount = PopNewsCacheUtil.getInt(COUNT_CLOSE_VIEW_KEY, 0);
        closeCount++;
        PopNewsCacheUtil.putInt(COUNT_CLOSE_VIEW_KEY, closeCount);
        if (model == null) {
            return;
        }
        if (closeCount >= model.closeTimes) {
            PopNewsCacheUtil.putLong(LAST_TIME_CLOSE_VIEW_KEY, System.currentTimeMillis());
        }
    }

    /**
     * Inflates the banner and wires it by type. The container is made INVISIBLE first. A news
     * banner becomes visible at once, while an ad banner waits for AdImageRequestListener. If the
     * ad image fails to load, the container stays invisible until the timeout removes it.
     */
    private void renderGuide(final ReadGuidePushDataModel dataModel,
                      final ViewGroup group, final String mediaId) {
        if (dataModel == null || group == null || group.getContext() == null) {
            return;
        }
        // An existing child means a banner is already present, so nothing is added twice.
        if (group.getChildCount() != 0) {
            return;
        }
        if (dataModel.type != 1 &&
                dataModel.type != 2) {
            return;
        }
        // Inflated with the application context and attachToRoot false. The view is added further
        // down, once all wiring is done.
        View guideView = LayoutInflater.from(CommonUtil.getApplication())
                .inflate(R.layout.news2345_view_read_guide, group, false);
        View close = guideView.findViewById(R.id.view_read_guide_close);
        View newsContainer = guideView.findViewById(R.id.view_read_guide_news);
        ImageView adView = guideView.findViewById(R.id.view_read_guide_ad_image);
        // If any required view is missing, nothing is added, guideAdded stays false and the
        // container keeps its visibility.
        if (close != null && newsContainer != null && adView != null) {
            group.setVisibility(View.INVISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close is recorded before removal. Unlike the click and timeout paths,
                    // closing keeps the close history.
                    recordClose(dataModel);
                    if (dataModel != null) {
                        if (dataModel.type == 1) {
                            NewsAnalytics.onEvent("push_shut", "news");
                        } else {
                            NewsAnalytics.onEvent("push_shut", "ad");
                        }
                    }
                    removeGuide(getContainer());
                }
            });
            if (dataModel.type == 1) {
                newsContainer.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
                newsContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsAnalytics.onEvent("push_click", "news");
                        openNewsDetail(group, dataModel, mediaId);
                    }
                });
                ImageView icon = newsContainer.findViewById(R.id.view_read_guide_icon);
                TextView title = newsContainer.findViewById(R.id.view_read_guide_title);
                TextView newsTitle = newsContainer.findViewById(R.id.view_read_guide_news_title);
                if (icon != null) {
                    // An empty icon url hides the icon rather than showing only the placeholder.
                    if (TextUtils.isEmpty(dataModel.icon)) {
                        icon.setVisibility(View.GONE);
                    } else {
                        icon.setVisibility(View.VISIBLE);
                        ImageLoader.loadWithPlaceholderId(icon.getContext(), icon, dataModel.icon,
                                R.drawable.news2345_window_pic_information);
                    }
                }
                if (title != null) {
                    if (TextUtils.isEmpty(dataModel.title)) {
                        title.setText(ResourceUtils.getString(R.string.news2345_read_guide_title));
                    } else {
                        title.setText(dataModel.title);
                    }
                }
                if (newsTitle != null) {
                    newsTitle.setText(dataModel.rcmdTitle);
                }
                group.setVisibility(View.VISIBLE);
                // Posted so the check runs after the new view is laid out. The show is reported
                // only if the container has a visible area on screen.
                group.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup container = getContainer();
                        if (container == null) {
                            return;
                        }
                        if (!isContextValid(container.getContext())) {
                            return;
                        }
                        if (container.getGlobalVisibleRect(new Rect())) {
                            if (dataModel != null) {
                                NewsListDataModel item = new NewsListDataModel();
                                item.url = dataModel.url;
                                item.topic = dataModel.rcmdTitle;
                                item.sdkDataBox = dataModel.sdkDataBox;
                                item.dataBox = dataModel.dataBox;
                                item.reportTag = dataModel.reportTag;
                                NewsReportUtils.reportShow(mediaId, item, "news");
                            }
                            NewsAnalytics.onEvent("push_show", "news");
                        }
                    }
                });
            } else {
                newsContainer.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);

                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsAnalytics.onEvent("push_click", "ad");
                        openAd(group, dataModel, mediaId);
                    }
                });
                // Uses the 6dp dimension as the corner radius. The listener makes the container
                // visible and reports the show once the drawable is ready.
                ImageLoader.loadCornersWithListener(adView.getContext(), adView,
                        dataModel.advImg, ResourceUtils.getDimen(R.dimen.news2345_dimen_6dp), new AdImageRequestListener(group, dataModel, mediaId));
            }
            group.addView(guideView);
            // Set as soon as the view is attached, before the user has seen it.
            guideAdded = true;
            // Dismiss the guide automatically after showSeconds.
            group.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread showSeconds * 1000 ms after the banner is added, so
                    // 5000 ms at the minimum. The container is re-read because it may have been
                    // collected.
                    ViewGroup container = getContainer();
                    if (container == null) {
                        return;
                    }
                    if (!isContextValid(container.getContext())) {
                        return;
                    }
                    // Children remain only if neither a close nor a click removed the banner
                    // first. In that case the timeout counts as unclosed, clears the close history
                    // and logs "push_close".
                    if (container.getChildCount() > 0) {
                        clearCloseRecord();
                        if (dataModel != null) {
                            if (dataModel.type == 1) {
                                NewsAnalytics.onEvent("push_close", "news");
                            } else {
                                NewsAnalytics.onEvent("push_close", "ad");
                            }
                        }
                    }
                    removeGuide(container);
                }
            }, dataModel.showSeconds * 1000);
        }
    }

    /**
     * Removes the banner and clears the close history before the activity check, so the banner is
     * gone even when navigation is skipped. The item is reported as clicked and opened with
     * openType 3 when detailCtl is 1, otherwise 2; detailCtl 0 gives 2.
     */
    private void openNewsDetail(View view,
                                ReadGuidePushDataModel dataModel, String mediaId) {
        removeGuide(getContainer());
        clearCloseRecord();
        Activity activity = findActivity(view);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dataModel == null) {
            return;
        }
        NewsListDataModel item = new NewsListDataModel();
        item.newsId = dataModel.newsId;
        item.url = dataModel.url;
        item.topic = dataModel.rcmdTitle;
        item.infoType = dataModel.infoType;
        item.sdkDataBox = dataModel.sdkDataBox;
        item.dataBox = dataModel.dataBox;
        item.reportTag = dataModel.reportTag;
        NewsReportUtils.reportClick(mediaId, item);
        int openType = dataModel.detailCtl == 1 ? 3 : 2;
        NewsDetailActivity.start(activity,
                new DetailModelBuilder()
                        .setCurrentItemModel(item)
                        .setOriginItemModel(item)
                        .setMediaId(mediaId)
                        .setPageFrom(7)
                        .setTaskFrom(16)
                        .setOpenType(openType)
                        .setNewsIdFrom(dataModel.newsId));
    }

    /**
     * With isDeeplink 1, a non-empty url is handed to PackageUtils.openUri with the application
     * context. Otherwise the url opens in the detail page with openType 2. Unlike openNewsDetail,
     * no click report is sent here.
     */
    private void openAd(View view,
                        ReadGuidePushDataModel dataModel, String mediaId) {
        removeGuide(getContainer());
        clearCloseRecord();
        Activity activity = findActivity(view);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dataModel == null) {
            return;
        }
        if (dataModel.isDeeplink == 1) {
            if (!TextUtils.isEmpty(dataModel.url)) {
                PackageUtils.openUri(dataModel.url,
                        CommonUtil.getApplication());
            }
        } else {
            NewsListDataModel item = new NewsListDataModel();
            item.newsId = dataModel.newsId;
            item.url = dataModel.url;
            item.infoType = dataModel.infoType;
            item.sdkDataBox = dataModel.sdkDataBox;
            item.dataBox = dataModel.dataBox;
            item.reportTag = dataModel.reportTag;
            NewsDetailActivity.start(activity,
                    new DetailModelBuilder()
                            .setCurrentItemModel(item)
                            .setOriginItemModel(item)
                            .setMediaId(mediaId)
                            .setPageFrom(7)
                            .setTaskFrom(16)
                            .setOpenType(2)
                            .setNewsIdFrom(dataModel.newsId));
        }
    }

    /**
     * Static Glide listener for the ad image. It holds no reference to the manager and keeps the
     * container only weakly, so a slow load does not keep the views alive.
     */
    @NotProguard
    private static class AdImageRequestListener implements RequestListener<Drawable> {

        private WeakReference<ViewGroup> mContainerWeak;
        private ReadGuidePushDataModel mRule;
        private String mMediaId;

        public AdImageRequestListener(ViewGroup container, ReadGuidePushDataModel rule, String mediaId) {
            mContainerWeak = new WeakReference<>(container);
            mRule = rule;
            mMediaId = mediaId;
        }

        private boolean isValidContext(Context context) {
            return ContextUtils.checkContext(context);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                    Target<Drawable> target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide, and the container stays invisible.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            // Every path returns false, so Glide still sets the drawable on the image view itself.
            ViewGroup group = mContainerWeak != null ? mContainerWeak.get() : null;
            if (group == null) {
                return false;
            }
            if (group.getContext() == null || !isValidContext(group.getContext())) {
                return false;
            }
            // Posted so the visibility check runs after the container is made visible and laid
            // out. The ad show is reported only if the container has a visible area on screen.
            group.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup container = mContainerWeak != null ? mContainerWeak.get() : null;
                    if (container == null) {
                        return;
                    }
                    if (!isValidContext(container.getContext())) {
                        return;
                    }
                    container.setVisibility(View.VISIBLE);
                    if (container.getGlobalVisibleRect(new Rect())) {
                        if (mRule != null) {
                            NewsListDataModel item = new NewsListDataModel();
                            item.url = mRule.url;
                            item.topic = mRule.rcmdTitle;
                            item.sdkDataBox = mRule.sdkDataBox;
                            item.dataBox = mRule.dataBox;
                            item.reportTag = mRule.reportTag;
                            NewsReportUtils.reportShow(mMediaId, item, "ad");
                        }
                        NewsAnalytics.onEvent("push_show", "ad");
                    }
                }
            });
            return false;
        }
    }
}
