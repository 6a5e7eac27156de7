/*
 * Runs a vertical feed of videos and inserted ads on one page, auto-playing the first item more
 * than half visible through the shared NewsPlayer singleton, which is attached to that item's
 * container or to the activity's content view for fullscreen. The presenter's related list and
 * real-time recommendations flow into VideoFeedAdapter. A scroll that settles posts an autoplay
 * check, and player events drive timing, reporting and the advance to the next item. Stay time and
 * play time build up in shared start and total fields, and report() flushes and zeroes them
 * whenever the playing item changes or stops. Only orientation changes, not toggleScreen itself,
 * set the fullscreen flag and move the player.
 */
package com.teltetec.news.list.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alneria.util.ThreadUtils;
import com.alneria.util.CommonLogger;
import com.alneria.util.ToastUtils;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.beltemex.R;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.helper.OneAdFetchHelper;
import com.beltemex.monitor.complete.CompleteMonitor;
import com.beltemex.player.NewsPlayer;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.model.ReportEvent;
import com.beltemex.share.ShareBuilder;
import com.beltemex.share.callback.ShareCallback;
import com.beltemex.utils.ActivityUtils;
import com.beltemex.utils.Reflector;
import com.alneria.util.ResourceUtils;
import com.beltemex.widget.dialog.ShareDialog;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.media.entity.DataSource;
import com.teltetec.media.event.OnErrorEventListener;
import com.teltetec.media.event.OnPlayerEventListener;
import com.teltetec.media.receiver.OnReceiverEventListener;
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper;
import com.teltetec.news.detailpage.helper.WatchHistoryHelper;
import com.teltetec.news.detailpage.widget.swipeback.SlideBackLayout;
import com.teltetec.news.list.adapter.VideoFeedAdapter;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdLinearLayoutManager;
import com.teltetec.news.list.contact.VideoFeedContract;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.presenter.VideoFeedPresenter;
import com.teltetec.news.list.utils.VideoFeedSnapHelper;
import com.teltetec.news.list.weight.AdViewHolderFactory;
import com.teltetec.news.list.weight.EmptyView;
import com.teltetec.news.list.weight.VideoFeedAdView;
import com.seltarel.light2345.baseservice.view.dialog.LoadingDialog;
import com.teltetec.api.StarNewsSdk;

import java.util.List;

/**
 * Serves as the presenter's view, the adapter's bind callback, the player singleton's player,
 * error and receiver listener, and the ad view's completion callback. All of these act on the same
 * play-state fields below. The current item only ever changes in playVideo or stopPlay, so every
 * route that switches playback passes through one of them.
 */
public class VideoFeedFragment extends AbstractNewsBaseFragment<VideoFeedContract.Presenter>
        implements VideoFeedContract.View, VideoFeedAdapter.ItemBindCallback,
        IBaseDetailFragment, OnPlayerEventListener, OnErrorEventListener, OnReceiverEventListener,
        VideoFeedAdView.AdCompleteCallback, NewsPlayer.PageDetachCallback {

    /**
     * Bundle keys read in onParseArgs; a serialized item under KEY_ITEM_MODEL lets the page show
     * and play that item before any fetch returns.
     */
    public static final String KEY_ITEM_MODEL = "key_item_model";
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_MEDIA_ID = "mediaId";
    public static final int PRE_LOAD_NUM = 2;

    /**
     * Sentinel for no playing position; passing it to doPlayNextLogic makes the next index 0, the
     * first data item.
     */
    private static final int INVALID_INDEX = -1;
    /**
     * Visibility threshold in percent: autoplay needs strictly more than 50, while scrolling stops
     * play only below 50, so an item at exactly 50 percent neither starts nor stops.
     */
    public static final int SCREEN_PRECENT = 50;
    private static int mCurSystemUiFlag;
    protected MotionEventMonitor mMotionEventMonitor;
    private ImageView mBack;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    /**
     * Id of the previously playing item, set through setPreNewsId in playVideo and handed to the
     * complete monitor when report runs.
     */
    private String mPreNewsId;
    /**
     * mStayTime and mVideoPlayTime are running totals in milliseconds; the matching start fields
     * hold the wall-clock start of the open interval, or 0 when none is open, and every
     * accumulation step checks for 0 before adding.
     */
    private long mStayTime;
    private long mStayTimeStart;
    private long mVideoPlayTime;
    private long mVideoPlayTimeStart;
    private Dialog mDialog;
    /**
     * True from the first non-zero onScrolled until the scroll goes idle; doPlayNextLogic refuses
     * to start a smooth scroll while it is set.
     */
    private boolean isScrolling;
    /**
     * mUrl and mVideoId follow the playing item: playVideo sets them, stopPlay clears them, and
     * canInsertRealTimeRecom compares a reply's id against mVideoId.
     */
    private String mUrl;
    private String mVideoId;
    private LinearLayoutManager mLayoutManager;

    private String mOriginalVideoId; //原始传过来的视频id，不会改变
    private String mMediaId;

    private INewsItemModel mNewsItemModel;    // 最主要的数据
    VideoFeedAdapter mFeedAdapter;

    private String mOriginChannelType; //相关埋点需要使用
    /**
     * The previous-item containers keep the last item's views so the player-event handler can show
     * its info bar again and empty its player container once playback has switched.
     */
    private RelativeLayout mPreVideoInfoContainer, mPreVideoContainer;
    private RelativeLayout mVideoInfoContainer, mVideoContainer;
    /**
     * Ad view that currently holds the autoplay slot; set by the autoplay runnable and dropped
     * once it scrolls under half visible.
     */
    private VideoFeedAdView mAdView;
    private ReportPopupWindow mReportPopupPopupWindow;
    private CompleteMonitor mVideoFeedPlayCompleteMonitor;
    /**
     * Set at the end of onDestroyView; stopPlay and onVideoChanged check it so no report is sent
     * after the final one there.
     */
    private boolean isDestroyView;
    /**
     * Records whether the player was playing when onPause paused it, so onResume only restarts
     * playback the page itself paused.
     */
    private boolean isAutoPause;
    /**
     * Cleared by the first firstLoadTask call, after which that method returns false.
     */
    private boolean isFirstLoad = true;
    private IProgressViewManagerDelegator mProgressViewManager;

    private INewsItemModel mCurrentPlayItem, mPrePlayItem; // 是为了控制总是在一条数据里做整个播放的算法
    private int mCurrentPlayPosition = INVALID_INDEX;   // 是为了控制总是在一条数据里做整个播放的算法
    private int mPrePlayPosition = INVALID_INDEX;   // 是为了控制总是在一条数据里做整个播放的算法
    /**
     * Mirrors the last orientation seen in onConfigurationChanged, with landscape meaning
     * fullscreen.
     */
    private boolean mIsFullScreen;
    /**
     * Brightness on a 0 to 1 scale, read from system settings on entering fullscreen; it stays 0
     * until then, and 0 disables the restore in quitFullScreen.
     */
    private float mBrightness;
    private ImmersionBar mImmersionBar;

    public static VideoFeedFragment newInstance(Bundle bundle) {
        VideoFeedFragment fragment = new VideoFeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {

        mReportPopupPopupWindow = new ReportPopupWindow();
    }

    @Override
    public boolean onBackPressed() {
        // In fullscreen, back only requests portrait; leaving fullscreen actually happens when
        // onConfigurationChanged sees the new orientation.
        if (mIsFullScreen) {
            toggleScreen();
            NewsAnalytics.onEvent("full_screen_back", "phys_back");
            return true;
        } else {
            NewsAnalytics.onEvent("videoplaylist_back", "phys_back");
            return doBackPressed();
        }
    }

    /**
     * Handles the on-page back arrow with the same exit as hardware back, logged with a different
     * event value.
     */
    private boolean onPageBackPressed() {
        NewsAnalytics.onEvent("videoplaylist_back", "page_back");
        return doBackPressed();
    }

    /**
     * Tears down the player singleton before finishing the activity; returns false when the
     * fragment is not added or has no activity, leaving back handling to the caller.
     */
    private boolean doBackPressed() {
        if (!isAdded()) {
            return false;
        }
        final Activity activity = getActivity();
        if (activity != null) {
            NewsPlayer.getInstance().destroy();
            activity.finish();
            ActivityUtils.exitActivity(activity);
            return true;  //表示不走框架的页面退出逻辑
        } else {
            return false;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // Without a view nothing is set up, and isDestroyView keeps its previous value.
        if (view == null) {
            return;
        }
        // Registers this fragment on the player singleton first, so events from any playback
        // started below reach it.
        initPlayer();
        isDestroyView = false;
        mBack = view.findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageBackPressed();
            }
        });
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // With an item view cache of 0 and children recycled on detach, views that leave the
        // screen go to the recycled pool, so items scrolled back into view are bound again through
        // the bind listener below.
        mRecyclerView.setItemViewCacheSize(0);
        mLayoutManager = new AdLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Each time scrolling settles outside fullscreen, any pending autoplay check is
                // removed and a new one is posted 300 ms later, so only the check after the last
                // settle within that window runs.
                if (!mIsFullScreen && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    ThreadUtils.removeCallbacks(mAutoPlayRunnable);
                    ThreadUtils.postDelayed(mAutoPlayRunnable, 300);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with 0,0 after a layout pass; those calls are
                // ignored so they neither mark scrolling nor stop playback.
                if (dx == 0 && dy == 0) {
                    return;
                }

                isScrolling = true;
                updatePlayStateWhenScroll();

                doExposureItemModelsIfNeed();
            }
        });

        VideoFeedSnapHelper helper = new VideoFeedSnapHelper();
        helper.attachToRecyclerView(mRecyclerView);
        mFeedAdapter = new VideoFeedAdapter(this);
        mFeedAdapter.setPageStyle(2);
        mFeedAdapter.addItemFactory(new AdViewHolderFactory());
        // Load-more fetches the related list again for the original video id, not the playing one,
        // and the reply replaces the adapter data in onFetchRelatedRecommendationList.
        mFeedAdapter.setOnLoadMoreListener(() -> mPresenter.fetchRelatedRecommendationList(mOriginalVideoId), mRecyclerView);
        mFeedAdapter.setOnBindDataListener((BaseAdapter.OnBindDataListener<INewsItemModel>) (item, position) -> {

            // Runs on every bind: items that FeedItemTypeHelper.isNeedFetchAd accepts request one
            // ad for their position, while SDK ad items instead trigger an exposure check.
            if (item != null && FeedItemTypeHelper.isNeedFetchAd(item)) {
                final OneAdFetchHelper helper1 = new OneAdFetchHelper();
                helper1.fetchOneAd(getActivity(), position, item.iGetAdMainPosition(), item.iGetAdChildPosition(),
                        mOriginChannelType, 0, new OneAdFetchHelper.OneAdFetchListener() {
                            @Override
                            public void onFetchSuccess(int insertPosition, NewsListAdModel mInsertAdModel) {
                                if (mFeedAdapter == null) {
                                    return;
                                }
                                if (mInsertAdModel != null) {
                                    mInsertAdModel.iSetIsSmallVideo(item.isSmallVideo());
                                    if (StarNewsSdk.sIsDebug) {
                                        CommonLogger.logInfoWithTag("adInsert", "列表页创建一个商业化广告");
                                        CommonLogger.logDebugWithTag("adInsert", "AdItemType=" + mInsertAdModel.getAdItemType());
                                        CommonLogger.logDebugWithTag("adInsert", "iIsDownloadAd=" + mInsertAdModel.iIsDownloadAd());
                                    }
                                } else {
                                    CommonLogger.logInfoWithTag("adInsert", "列表页无广告ID或获取到的广告位空");
                                }
                                // Only items whose insert type is INSERT_AD_CURRENT get an ad
                                // inserted. A supported ad inherits the item's report tips, data
                                // boxes, scene type and display time, and goes in at the item's
                                // data index plus the header count, which is the item's current
                                // adapter position. Missing or unsupported ads are only logged as
                                // deleted positions.
                                if (item.iGetInsertAdType() == INewsItemModel.INSERT_AD_CURRENT) {
                                    if (mInsertAdModel != null) {
                                        if (FeedItemTypeHelper.isAdModelSupported(mInsertAdModel)) {
                                            final int index = mFeedAdapter.getItemIndex(item) + mFeedAdapter.getHeaderCount();
                                            mInsertAdModel.reportTipsModels = item.iGetReportTips();
                                            mInsertAdModel.sdkDataBox = item.iGetSdkDataBox();
                                            mInsertAdModel.databox = item.iGetDataBox();
                                            mInsertAdModel.sceneType = item.iGetSceneType();
                                            mInsertAdModel.mDisplayTime = item.iGetAdDisplayTime();
                                            mFeedAdapter.insertAd(index, mInsertAdModel);
                                            NewsAnalytics.onEvent("ad_insert_success");
                                            NewsAnalytics.onEvent("ad_video_feeds_insert_success");
                                        } else {
                                            NewsAnalytics.onEvent("ad_position_delete", "unsupport");
                                            NewsAnalytics.onEvent("ad_video_position_delete", "unsupport");
                                        }
                                    } else {
                                        NewsAnalytics.onEvent("ad_position_delete", "nodata");

                                        NewsAnalytics.onEvent("ad_video_position_delete", "nodata");
                                    }
                                }
                                // The insert type is reset whatever the outcome, as in both
                                // failure callbacks below, so the item carries no pending insert
                                // into later binds.
                                item.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                            }

                            @Override
                            public void onNoAdId() {
                                item.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                                NewsAnalytics.onEvent("ad_position_fail", "id");
                                mPresenter.reportData("ad_position_fail_id",
                                        null, null, null);

                                NewsAnalytics.onEvent("ad_video_feeds_fail", "id");
                            }

                            @Override
                            public void onFetchFail(int pos, Throwable errorMsg) {
                                item.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                                NewsAnalytics.onEvent("ad_position_fail", "requestfail");

                                NewsAnalytics.onEvent("ad_video_feeds_fail", "requestfail");
                            }
                        });
            } else if (item != null && item.iIsSdkAd()) {
                doExposureItemModelsIfNeed();
            }

        });
        // Tapping the empty view retries the related-list fetch when the network is up; offline it
        // only switches to the no-network icon and message.
        mEmptyView = new EmptyView(getContext());
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    mPresenter.fetchRelatedRecommendationList(mOriginalVideoId);
                } else {
                    mEmptyView.setEmptyIcon(ResourceUtils.getDrawable(R.drawable.news2345_icon_no_net_black));
                    mEmptyView.setEmptyMsg(ResourceUtils.getString(R.string.news2345_tips_network_unavailable));
                }
            }
        });
        mFeedAdapter.setEmptyView(mEmptyView);
        // With an initial item the list is seeded and autoplay starts below. Without one, the
        // empty view is hidden behind a loading dialog, and whether that dialog is still showing
        // later tells the fetch callbacks that this was the first load.
        if (mNewsItemModel != null) {
            mFeedAdapter.setInitialItem(mNewsItemModel);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mDialog = LoadingDialog.create(getContext());
            mDialog.show();
            mPresenter.fetchRelatedRecommendationList(mOriginalVideoId);
        }
        mRecyclerView.setAdapter(mFeedAdapter);

        // The task progress view and the task monitor manager are optional; each call is guarded
        // by a null check, and the manager receives this fragment and the progress view before
        // firstLoadTask reports the first URL.
        mProgressViewManager = TaskServiceProxy.getProgressViewManager(view, false, mMediaId);
        if (mProgressViewManager != null) {
            mProgressViewManager.setActivityWeak(getActivity());
            mProgressViewManager.initProgressView(FeedItemTypeHelper.TASK_TYPE_VIDEO);
        }

        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(mProgressViewManager);
            TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
        }
        CommonLogger.logDebugWithTag("video_feed", "initView");
        // Only an initial item starts the task flow here; for pages opened by id, onVideoChanged
        // starts it once the first video begins, because isFirstLoad is still true then.
        if (null != mNewsItemModel) {
            mUrl = mNewsItemModel.iGetUrl();//用于任务中心
            firstLoadTask(mUrl, mNewsItemModel.supportTask()); //用于任务中心
        }

        if (mNewsItemModel != null) {
            autoPlayVideo(0);
        }

        // Opens the first stay-time interval; calculationStayTime and report close and reopen it
        // later.
        mStayTimeStart = System.currentTimeMillis();
    }

    /**
     * Plays the data item at position 300 ms later, once layout has attached its view. The child
     * index is the header count plus position, which lines up with the data only while the list
     * sits at the top, as it does right after initView. Any exception from the lookup is printed
     * and playback is skipped.
     */
    private void autoPlayVideo(int position) {
        ThreadUtils.postDelayed(() -> {
            try {
                View view = mLayoutManager.getChildAt(mFeedAdapter.getHeaderCount() + position);
                INewsItemModel model = mFeedAdapter.getItem(position);
                if (view != null && model != null) {
                    playVideo(view, model, position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 300);
    }

    /**
     * 平滑滚动到下一条
     */
    private void doPlayNextLogic(int startIndex) {
        // Auto-advance is skipped during user scrolling, in fullscreen, when detached and while
        // the adapter is loading more data, and it stops at the last item. Example: startIndex 2
        // with 5 items targets data index 3, while startIndex 4 returns here.
        if (isScrolling || mIsFullScreen || !isAdded() || getActivity() == null) {
            return;
        }
        if (mFeedAdapter.isLoading()) {
            return;
        }
        int nextIndex = startIndex + 1;
        if (nextIndex >= mFeedAdapter.getDataList().size()) {
            return;
        }
        INewsItemModel model = mFeedAdapter.getItem(nextIndex);
        // The scroller takes 30 ms per inch, divided by densityDpi to give ms per pixel: at 480
        // dpi that is 0.0625 ms, so 1920 px scroll in about 120 ms. SNAP_TO_START lines up the
        // next item's top with the list's top.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            // 返回：滑过1px时经历的毫秒数
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回的是毫秒
                final float MILLISECONDS_PER_INCH = 30.0F;
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // The target is an adapter position, so the header count is added to the data index; when
        // the smooth scroll settles, the idle state posts the autoplay check that starts the next
        // item.
        smoothScroller.setTargetPosition(nextIndex + mFeedAdapter.getHeaderCount());
        mLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Scans visible layout positions from first to last and acts on the first item whose player
     * root, or ad container when it has none, is more than half visible. A video item starts
     * playing and any ad view is stopped; an ad item stops the video and becomes mAdView. The scan
     * ends at that first item even when it is neither kind.
     */
    private Runnable mAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            final int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            final int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            findPlayViewAndPlay(firstVisibleItem, lastVisibleItem);
        }

        private void findPlayViewAndPlay(int start, int end) {
            for (int position = start; position <= end; ++position) {
                View ad = null;
                // Positions here are layout positions that include headers; getRawItem takes them
                // as they are, and getDataPosition converts them to the data index that playVideo
                // stores.
                final RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(position);
                if (vh != null) {
                    ad = vh.itemView;
                }
                if (ad != null) {
                    View v = ad.findViewById(R.id.news2345_media_player_root);
                    if (v == null) {
                        v = ad.findViewById(R.id.video_feed_ad_container);
                    }
                    if (v != null) {
                        final int visibleRatio = NewsReportUtils.getVisiblePercent(v);
                        if (visibleRatio > SCREEN_PRECENT) {
                            INewsItemModel model = (INewsItemModel) mFeedAdapter.getRawItem(position);
                            if (FeedItemTypeHelper.isVideoItem(model)) {
                                playVideo(ad, model, mFeedAdapter.getDataPosition(position));
                                if (mAdView != null) {
                                    mAdView.stop();
                                }
                            } else if (FeedItemTypeHelper.isAdItem(model)) {
                                mAdView = (VideoFeedAdView) mFeedAdapter.findViewInItem(position, R.id.video_feed_ad_container);
                                if (mAdView != null) {
                                    stopPlay();
                                    mAdView.setAdCompleteCallback(VideoFeedFragment.this);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Replaces all adapter data with the fetched list. If the loading dialog is still up this was
     * the first load: the empty view becomes visible, the dialog is dismissed, and
     * doPlayNextLogic(INVALID_INDEX) scrolls towards data index 0.
     */
    @Override
    public void onFetchRelatedRecommendationList(List<INewsItemModel> models) {
        if (!checkActivity()) {
            return;
        }

        resetEmptyView();
        mFeedAdapter.clearData();
        mFeedAdapter.addData(models);
        if (mDialog != null && mDialog.isShowing()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mDialog.dismiss();
            doPlayNextLogic(INVALID_INDEX);
        }
        doExposureItemModelsIfNeed();
    }

    /**
     * 重置EmptyView
     */
    private void resetEmptyView() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            mEmptyView.setEmptyIcon(ResourceUtils.getDrawable(R.drawable.news2345_icon_data_null_black));
            mEmptyView.setEmptyMsg(ResourceUtils.getString(R.string.news2345_video_empty_tip));
        } else {
            mEmptyView.setEmptyIcon(ResourceUtils.getDrawable(R.drawable.news2345_icon_no_net_black));
            mEmptyView.setEmptyMsg(ResourceUtils.getString(R.string.news2345_tips_network_unavailable));
        }
    }

    /**
     * True only when the fragment is added and ContextUtils accepts its context; the fetch
     * callbacks use it to drop results that arrive after the page is gone.
     */
    private boolean checkActivity() {
        if (!isAdded()) {
            return false;
        }
        return ContextUtils.checkContext(getContext());
    }

    @Override
    public void fetchRealTimeRecommendationError(String msg) {
        if (!checkActivity()) {
            return;
        }
    }

    @Override
    public void fetchRelatedRecommendationError(String msg) {
        // The loading dialog is dismissed before the activity check, so a failed first load closes
        // it even when detached; only then are the empty view reset and the load error shown.
        if (mDialog != null && mDialog.isShowing()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mDialog.dismiss();
        }
        if (!checkActivity()) {
            return;
        }
        resetEmptyView();
        mFeedAdapter.showLoadError(msg);
    }

    @Override
    public void onFetchRealTimeRecommendationList(List<INewsItemModel> models, String newsId) {
        if (!checkActivity()) {
            return;
        }
        resetEmptyView();
        if (canInsertRealTimeRecom(newsId)) {
            if (EmptyUtil.isCollectionEmpty(models)) {
                return;
            }
            if (StarNewsSdk.sIsDebug) {
                CommonLogger.logInfoWithTag("video_feed", "实时请求回来了---> " + mCurrentPlayPosition);
            }
            mFeedAdapter.insertData(mCurrentPlayPosition + 1, models);
            doExposureItemModelsIfNeed();
            mPresenter.updateIndex(models.size());
        } else {
            if (mIsFullScreen) {
                NewsAnalytics.onEvent("insert_fail", "full_screen");
            } else {
                NewsAnalytics.onEvent("insert_fail");
            }
        }
    }

    /**
     * Accepts a reply only for the video still playing. Because playVideo and stopPlay change
     * mVideoId, a reply for an item already left is rejected, and so is any reply that arrives in
     * fullscreen.
     */
    private boolean canInsertRealTimeRecom(String realTimeNewsId) {
        return !TextUtils.isEmpty(realTimeNewsId) && realTimeNewsId.equals(mVideoId) && !mIsFullScreen;
    }

    @NonNull
    @Override
    protected View providerContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SlideBackLayout slideBackLayout = new SlideBackLayout(getActivity());
        View contentView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_fragment_video_feed, container, false);
        slideBackLayout.attachContentView(contentView, getActivity());
        slideBackLayout.setOnSlideBackListener(new SlideBackLayout.OnSlideBackListener() {
            @Override
            public void onBack() {
                doBackPressed();
            }
        });
        return slideBackLayout;
    }

    /**
     * Starts the task flow once per fragment: the first call reports the URL and task support to
     * the monitor, requests the task list and returns true, and every later call returns false so
     * onVideoChanged sends onShouldOverrideUrl instead.
     */
    private boolean firstLoadTask(String mUrl, boolean canLoanTask) {
        if (isFirstLoad) {
            isFirstLoad = false;
            if (StarNewsSdk.sIsDebug) {
                CommonLogger.logDebugWithTag("video_feed", "firstLoadTask-" + mUrl + " supportTask-" + canLoanTask);
            }
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onLoadUrl(mUrl, FeedItemTypeHelper.TASK_TYPE_VIDEO, 256, mMediaId, canLoanTask);
            }
            if (TaskServiceProxy.getTaskListDataManager() != null) {
                TaskServiceProxy.getTaskListDataManager().tryFetchTaskList();
            }
            return true;
        }
        return false;
    }

    /**
     * When the task list arrives, the current URL is replayed to the monitor as a newly opened
     * detail; nothing happens while no URL is held, such as after stopPlay.
     */
    @Override
    public void onFetchTaskListSuccess() {
        CommonLogger.logDebugWithTag("video_feed", "onFetchTaskListSuccess");
        if (!TextUtils.isEmpty(mUrl)) {
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
                TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(mUrl, FeedItemTypeHelper.TASK_TYPE_VIDEO, mMediaId);
                TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
            }
        }
    }

    @Override
    protected void onParseArgs(@NonNull Bundle bundle) {

        // An item in the bundle supplies the original id, and otherwise the plain newsId string
        // does; mOriginalVideoId then stays fixed for all list fetches, while mVideoId starts
        // equal to it and follows playback.
        if (bundle != null) {
            mNewsItemModel = (INewsItemModel) bundle.getSerializable(KEY_ITEM_MODEL);
            mOriginChannelType = bundle.getString(KEY_CHANNEL);
            mMediaId = bundle.getString(KEY_MEDIA_ID);
            if (mNewsItemModel != null) {
                mNewsItemModel.iSetIsReport(false);
                mOriginalVideoId = mNewsItemModel.iGetNewsId();
            } else {
                mOriginalVideoId = bundle.getString("newsId");
            }
            mVideoId = mOriginalVideoId;
        }
    }

    @Override
    public void onShare(INewsItemModel model) {
        this.showShareDialog(model);
        if (mVideoFeedPlayCompleteMonitor != null) {
            mVideoFeedPlayCompleteMonitor.onShare();
        }
    }

    @Override
    public void onNotInterest(INewsItemModel model, View view, int position) {
        showReportDialog(model, view, position);
    }

    /**
     * A finished ad advances from its position exactly as a finished video does.
     */
    @Override
    public void onAdComplete(int position) {
        doPlayNextLogic(position);
    }

    private void showShareDialog(INewsItemModel model) {
        if (model != null) {
            ShareDialog shareDialog = new ShareBuilder()
                    .setActivity(getActivity())
                    .setShareLink(mMediaId)
                    .setTitle(model.iGetTitle())
                    .setContent(model.iGetTitle())
                    .setShareImageUrl(model.iGetShareUrl())
                    .setShareCallback(new ShareCallback())
                    .setNewsItemModel(model)
                    .setHasCover(true)
                    .setShowFullScreen(true)
                    .setShareScene(9)
                    .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(model))
                    .createPanel();
            // The panel is shown only when the builder produced one and it reports itself
            // available.
            if (shareDialog != null && shareDialog.isAvailable()) {
                shareDialog.show();
            }
        }
    }

    @Override
    public void onPause() {
        // isAutoPause is read before pausing, so it records whether playback was running.
        // calculationStayTime(false) closes the stay interval, which reopens when the player
        // resumes and onVideoResume runs.
        isAutoPause = NewsPlayer.getInstance().isStatePlaying();
        NewsPlayer.getInstance().pause();
        if (mAdView != null) {
            mAdView.stop();
        }
        calculationStayTime(false);
        super.onPause();
        CommonLogger.logDebugWithTag("video_feed", "onPause");
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onPause();
        }
    }

    @Override
    public void onResume() {
        // Resumes only playback that onPause stopped and that is not already running; the flag is
        // then cleared, so a second onResume does nothing.
        if (isAutoPause && !NewsPlayer.getInstance().isStatePlaying()) {
            NewsPlayer.getInstance().resume();
        }
        isAutoPause = false;
        super.onResume();
        CommonLogger.logDebugWithTag("video_feed", "onResume");
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the open play interval, sends the final report for the playing item and
        // unregisters from the player before setting isDestroyView, so this report is the last
        // that stopPlay or onVideoChanged can send.
        super.onDestroyView();
        CommonLogger.logDebugWithTag("video_feed", "onDestroyView");
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onBack();
        }
        if (mVideoPlayTimeStart != 0) {
            mVideoPlayTime += System.currentTimeMillis() - mVideoPlayTimeStart;
        }
        mVideoPlayTimeStart = 0;
        if (mCurrentPlayItem != null) {
            report(mCurrentPlayItem, mCurrentPlayPosition);
        }
        releasePlayer();
        isDestroyView = true;
    }

    /**
     * Called on every non-zero scroll step: the video stops once its container drops under half
     * visible, the ad view is refreshed and released at the same threshold, and an open dislike
     * popup is closed.
     */
    private void updatePlayStateWhenScroll() {
        if (mVideoContainer != null && NewsReportUtils.getVisiblePercent(mVideoContainer) < SCREEN_PRECENT) {
            stopPlay();
        }

        if (mAdView != null) {
            mAdView.refresh();
            if (NewsReportUtils.getVisiblePercent(mAdView) < SCREEN_PRECENT) {
                mAdView.stop();
                mAdView = null;
            }
        }

        if (mReportPopupPopupWindow != null) {
            mReportPopupPopupWindow.dismiss();
        }
    }

    /**
     * Does nothing after the view is destroyed or when nothing is playing. Otherwise it reports
     * the item, clears all current and previous play state, shows the item's info bar again,
     * empties its player container and stops the player. Clearing mVideoId makes later real-time
     * replies for that item fail canInsertRealTimeRecom.
     */
    private void stopPlay() {
        if (isDestroyView) {
            return;
        }
        if (mCurrentPlayItem != null) {
            report(mCurrentPlayItem, mCurrentPlayPosition);
            mCurrentPlayItem = null;
            mPrePlayItem = null;
            mCurrentPlayPosition = INVALID_INDEX;
            mPrePlayPosition = INVALID_INDEX;
            mUrl = null;
            mVideoId = null;
            if (mVideoInfoContainer != null) {
                mVideoInfoContainer.setVisibility(View.VISIBLE);
                mPreVideoInfoContainer = null;
                mVideoInfoContainer = null;
            }

            if (mVideoContainer != null) {
                mVideoContainer.removeAllViews();
                mPreVideoContainer = null;
                mVideoContainer = null;
            }
            NewsPlayer.getInstance().stop();
        }
    }

    /**
     * Acts only when a different model object is passed, so playing the current item again does
     * nothing. The current containers become the previous ones before being replaced, which lets
     * the player-event handler restore the old item after the switch. The new item's info bar is
     * hidden, and the player is attached to its container and started with the item's URL and
     * title. The previous item and position are taken before the current ones are overwritten,
     * because report needs them when the video changes.
     */
    private void playVideo(View itemView, INewsItemModel newsItemModel, int position) {
        if (mCurrentPlayItem != newsItemModel) {
            mPreVideoInfoContainer = mVideoInfoContainer;
            mPreVideoContainer = mVideoContainer;
            mVideoInfoContainer = itemView.findViewById(R.id.news2345_info_container);
            mVideoInfoContainer.setVisibility(View.GONE);
            mVideoContainer = itemView.findViewById(R.id.news2345_player_container);
            NewsPlayer.getInstance().attachContainer(mVideoContainer);
            NewsPlayer.getInstance().attachCallback(this);
            DataSource dataSource = new DataSource(newsItemModel.iGetUrl());
            dataSource.setTitle(newsItemModel.iGetTitle());
            NewsPlayer.getInstance().play(dataSource);

            mPrePlayItem = this.mCurrentPlayItem;
            mPrePlayPosition = this.mCurrentPlayPosition;
            setPreNewsId(mPrePlayItem);
            this.mCurrentPlayItem = newsItemModel;
            this.mCurrentPlayPosition = position;
            mVideoId = mCurrentPlayItem.iGetNewsId();
            mUrl = mCurrentPlayItem.iGetUrl();
        }
    }

    /**
     * Opens the play and stay intervals through onVideoResume, then reports the play start. The
     * reported current item is the page's initial item, or, for a real-time recommendation, the
     * item it was recommended from; the playing item is also recorded in watch history.
     */
    private void onVideoStart() {
        if (null == mCurrentPlayItem) {
            return;
        }

        onVideoResume();

        INewsItemModel newsItemModel = mNewsItemModel;
        if (mCurrentPlayItem.iGetIsRealTimeRecom()) {
            newsItemModel = mCurrentPlayItem.iGetOriginNewsItem();
        }
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.setMediaId(mMediaId)
                .setNewsItem(mCurrentPlayItem)
                .setPosition(mCurrentPlayPosition)
                .setChannelType(mOriginChannelType)
                .setCurrentItem(newsItemModel)
                .setVideoFeed(true)
                .setPageType(2);
        NewsReportUtils.reportPlayStart(reportEvent);

        WatchHistoryHelper.record(mCurrentPlayItem);
    }

    /**
     * Reports the item that just stopped, restarts the stay timer for the new one and informs the
     * task monitor. Task support comes from the initial item and defaults to true for pages opened
     * by id; the first video goes through firstLoadTask, and later ones through
     * onShouldOverrideUrl.
     */
    private void onVideoChanged() {
        if (!isDestroyView && null != mPrePlayItem) {
            report(mPrePlayItem, mPrePlayPosition);
        }

        mStayTimeStart = System.currentTimeMillis();

        boolean canLoanTask = true;
        if (mNewsItemModel != null) {
            canLoanTask = mNewsItemModel.supportTask(); //视频详情是否支持任务中心
        }
        if (!TextUtils.isEmpty(mUrl) && TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
            if (!firstLoadTask(mUrl, canLoanTask)) {
                TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(mUrl, FeedItemTypeHelper.TASK_TYPE_VIDEO, mMediaId);
            }
        }
    }

    /**
     * Attaches the player to the playing item's container again, clears the fullscreen flag,
     * restores the black status bar, puts back the brightness saved on entry when one was saved,
     * and requests portrait. The task monitor receives mIsFullScreen, which onConfigurationChanged
     * has already set to false before this posted call runs.
     */
    private void quitFullScreen() {
        final Activity activity = getActivity();

        if (!ContextUtils.checkContext(activity)) {
            return;
        }

        NewsPlayer.getInstance().setCoverBackgroundColor(Color.TRANSPARENT);
        NewsPlayer.getInstance().attachContainer(mVideoContainer, false);
        Window window = activity.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mImmersionBar.fitsSystemWindows(true).statusBarColor("#000000").hideBar(BarHide.FLAG_SHOW_BAR).init();

            //恢复屏幕亮度
            if (mBrightness > 0) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = mBrightness;
                window.setAttributes(lp);
            }
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(mIsFullScreen);
        }
    }

    /**
     * Closes the play interval and tells the task monitor the item paused; the stay interval keeps
     * running.
     */
    private void onVideoPause() {
        if (null == mCurrentPlayItem) {
            return;
        }
        String newsId = mCurrentPlayItem.iGetNewsId();
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoPause(newsId);
        }
        if (mVideoPlayTimeStart != 0) {
            mVideoPlayTime += System.currentTimeMillis() - mVideoPlayTimeStart;
        }
        mVideoPlayTimeStart = 0;
    }

    /**
     * Starts a fresh play interval, first adding any interval still open, and restarts stay time.
     * Example: an interval opened at 1000 and resumed at 4000 without a pause adds 3000 ms before
     * restarting at 4000.
     */
    private void onVideoResume() {
        if (null == mCurrentPlayItem) {
            return;
        }

        String newsId = mCurrentPlayItem.iGetNewsId();
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoStart(newsId);
        }

        if (mVideoPlayTimeStart != 0) {
            mVideoPlayTime += System.currentTimeMillis() - mVideoPlayTimeStart;
        }
        mVideoPlayTimeStart = System.currentTimeMillis();
        calculationStayTime(true);
    }

    /**
     * Called from the progress check in onPlayerEvent; asks the presenter for real-time
     * recommendations for the item, and the reply arrives in onFetchRealTimeRecommendationList.
     */
    public void onVideoEndSoon(INewsItemModel itemModel) {
        if (itemModel != null) {
            mPresenter.fetchRealTimeRecommendation(itemModel);
        }
    }

    /**
     * Closes the play interval and tells the task monitor the video finished. In fullscreen the
     * page returns to portrait and stops without advancing. Otherwise the position is read before
     * stopPlay resets it to INVALID_INDEX, and then the list scrolls to the following item.
     */
    private void onVideoComplete() {
        if (mCurrentPlayItem != null) {
            final String newsId = mCurrentPlayItem.iGetNewsId();
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoFinish(newsId);
            }

            if (mVideoPlayTimeStart != 0) {
                mVideoPlayTime += System.currentTimeMillis() - mVideoPlayTimeStart;
            }
            mVideoPlayTimeStart = 0;
        }

        if (mIsFullScreen) {
            quitFullScreen();
            stopPlay();
        } else {
            int position = this.mCurrentPlayPosition;
            stopPlay();
            doPlayNextLogic(position);
        }
    }

    /**
     * Sends the play-complete report with stay and play time as strings, skipping null items; the
     * current item follows the same rule as in onVideoStart.
     */
    private void reportVideoComplete(INewsItemModel newsItem, int position, long stayTime, long videoPlayTime) {

        if (newsItem == null) {
            return;
        }
        INewsItemModel itemModel = mNewsItemModel;
        if (newsItem.iGetIsRealTimeRecom()) {
            itemModel = newsItem.iGetOriginNewsItem();
        }
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.setVideoFeed(true).setCurrentItem(itemModel)
                .setPageType(2)
                .setChannelType(mOriginChannelType)
                .setMediaId(mMediaId)
                .setPosition(position)
                .setVideoFeed(true)
                .setStayTime(String.valueOf(stayTime))
                .setPlayTime(String.valueOf(videoPlayTime))
                .setNewsItem(newsItem);
        NewsReportUtils.reportPlayComplete(reportEvent);
    }

    /**
     * Flushes both timers into the totals, reports them for the given item, passes the previous id
     * and play time to the complete monitor, then zeroes all four timer fields. Example: 8000 ms
     * of stay and 6000 ms of play are reported, and the next item starts from 0.
     */
    private void report(INewsItemModel mPreNewsItem, int position) {
        calculationStayTime(false);
        if (mVideoPlayTimeStart != 0) {
            mVideoPlayTime += System.currentTimeMillis() - mVideoPlayTimeStart;
        }
        reportVideoComplete(mPreNewsItem, position, mStayTime, mVideoPlayTime);

        if (null != mVideoFeedPlayCompleteMonitor) {
            mVideoFeedPlayCompleteMonitor.onVideoSwitched(mPreNewsId);
            mVideoFeedPlayCompleteMonitor.onReportComplete(mPreNewsItem, mVideoPlayTime);
            mVideoFeedPlayCompleteMonitor.onReportFinished();
        }

        if (null != mPreNewsItem) {
            mPreNewsItem.iSetMaxReadVideoTime(0);
        }
        mStayTimeStart = 0;
        mVideoPlayTimeStart = 0;
        mStayTime = 0;
        mVideoPlayTime = 0;
    }

    /**
     * 计算此刻的停留时长
     *
     * @param isReset 是否从此刻重新开始计时
     */
    private void calculationStayTime(boolean isReset) {
        // Example: with a start of 2000, a call at 5000 adds 3000 ms; with isReset the next
        // interval starts at 5000, otherwise stay time is paused until something sets the start
        // again.
        if (mStayTimeStart != 0) {
            mStayTime += System.currentTimeMillis() - mStayTimeStart;
        }
        if (isReset) {
            mStayTimeStart = System.currentTimeMillis();
        } else {
            mStayTimeStart = 0;
        }
    }

    @Override
    public void onCheckAdDetail(INewsItemModel model, View view) {
        // Forwards the click to the item's own handler along with the media id.
        if (model == null) {
            return;
        }
        model.iHandlerClick(getActivity(), view, mMediaId, "", 0, 0,
                9,
                0, "", null);
    }

    /**
     * 展示负反馈弹窗
     */
    private void showReportDialog(INewsItemModel model, View view, final int position) {
        // The listener is replaced on each show, so both click kinds use this call's position. The
        // item found there, if any, stops playback when it is the one playing and is reported as
        // disliked with the chosen text.
        mReportPopupPopupWindow.setOnPopClickListener(new ReportPopupWindow.OnPopClickListener() {
            private void handlerClick(String selectedText) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtils.showToast(getActivity(), ResourceUtils.getString(R.string.news2345_dislike_toast));
                }

                INewsItemModel item = (INewsItemModel) mFeedAdapter.getItem(position);
                if (item != null) {
                    if (item == mCurrentPlayItem) {
                        stopPlay();
                    }
                    NewsReportUtils.reportDislike(mMediaId, item, selectedText, null);
                }
            }

            @Override
            public void onContentClick(String text) {
                handlerClick(text);
            }

            @Override
            public void onItemClick(String text) {
                handlerClick(text);
            }
        });
        mReportPopupPopupWindow.showPopuWindow(getActivity(), model, view);
    }

    /**
     * Null clears the id, as when the first video starts with no predecessor.
     */
    private void setPreNewsId(INewsItemModel mPrePlayItem) {
        if (null != mPrePlayItem) {
            mPreNewsId = mPrePlayItem.iGetNewsId();
        } else {
            mPreNewsId = null;
        }
    }

    private void initPlayer() {
        // Registers for player, error and receiver events on the singleton; releasePlayer removes
        // the same three listeners and clears the receiver group.
        NewsPlayer.getInstance().addOnPlayerEventListener(this);
        NewsPlayer.getInstance().addOnErrorEventListener(this);
        NewsPlayer.getInstance().addOnReceiverEventListener(this);
        NewsPlayer.getInstance().updateReceivers(4);
    }

    private void releasePlayer() {
        NewsPlayer.getInstance().removePlayerEventListener(this);
        NewsPlayer.getInstance().removeErrorEventListener(this);
        NewsPlayer.getInstance().removeReceiverEventListener(this);
        NewsPlayer.getInstance().setReceiverGroup(null);
    }

    @Override
    public void isPayCoin() {
        if (mVideoFeedPlayCompleteMonitor != null) {
            mVideoFeedPlayCompleteMonitor.onPayCoin();
        }
    }

    @Override
    public MotionEventMonitor getMotionEventMonitor() {
        return mMotionEventMonitor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The motion monitor is created before the complete monitor, which takes it. The immersion
        // bar set up here gives the page its black status bar, and the fullscreen methods reuse
        // it.
        mMotionEventMonitor = MotionEventMonitorFactory.createMonitor(false);
        mVideoFeedPlayCompleteMonitor = new CompleteMonitor(mMotionEventMonitor);

        if (getActivity() != null) {
            mImmersionBar = ImmersionBar.with(getActivity());
            mImmersionBar.fitsSystemWindows(true).statusBarColor("#000000").hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation change, not toggleScreen, sets mIsFullScreen. Landscape enters
        // fullscreen at once, while the return to portrait is posted to the list's message queue
        // so it runs after this callback. The receiver set and the top-controller and landscape
        // group values follow isFull both ways.
        super.onConfigurationChanged(newConfig);
        boolean isFull = newConfig.orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        mIsFullScreen = isFull;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    quitFullScreen();
                }
            });
        }
        NewsPlayer.getInstance().updateReceivers(isFull ? 2 : 4);
        NewsPlayer.getInstance().updateGroupValue("controller_top_enable", isFull);
        NewsPlayer.getInstance().updateGroupValue("isLandscape", isFull);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Player events drive the page: one code reports the previous video through
        // onVideoChanged, one restores the previous item's views after the switch, start, pause,
        // resume and complete go to their handlers, and the progress code may request real-time
        // recommendations.
        switch (eventCode) {
            case -99001:
                onVideoChanged();
                break;
            case -99007:
                // 还原上一条视频的信息栏并清空其播放容器
                if (mPreVideoInfoContainer != null) {
                    mPreVideoInfoContainer.setVisibility(View.VISIBLE);
                }
                if (mPreVideoContainer != null) {
                    mPreVideoContainer.removeAllViews();
                }
                break;
            case -99004:
                onVideoStart();
                break;
            case -99005:
                onVideoPause();
                break;
            case -99006:
                onVideoResume();
                break;
            case -99016:
                onVideoComplete();
                break;
            case -99019:
                // 播放进度达到阈值时请求实时推荐
                if (!mIsFullScreen && mCurrentPlayItem != null) {
                    // Progress is int_arg1 as a percentage of int_arg2, so 45 of 60 gives 75. Once
                    // it reaches the item's fetch threshold, the item is flagged and later
                    // progress events skip it. If int_arg2 is 0, float division gives Infinity for
                    // a positive int_arg1, which casts to Integer.MAX_VALUE, and NaN for 0, which
                    // casts to 0.
                    int progress = (int) (bundle.getInt("int_arg1") * 100f / bundle.getInt("int_arg2"));
                    if (!mCurrentPlayItem.iGetHasRecommend() && progress >= mCurrentPlayItem.iGetVideoFetchProgress()) {
                        mCurrentPlayItem.iSetHasRecommend(true);
                        onVideoEndSoon(mCurrentPlayItem);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        onPlayError();
    }

    /**
     * Treated like a pause for any error code: the task monitor is told, and the open play
     * interval is added to the total.
     */
    public void onPlayError() {
        if (mCurrentPlayItem != null) {
            String newsId = mCurrentPlayItem.iGetNewsId();
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoPause(newsId);
            }
        }
        if (mVideoPlayTimeStart != 0) {
            mVideoPlayTime += System.currentTimeMillis() - mVideoPlayTimeStart;
        }
        mVideoPlayTimeStart = 0;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

        // One code leaves fullscreen only when already in it, another toggles the orientation
        // either way, and the third changes brightness from the bundle.
        switch (eventCode) {
            case -100:
                if (mIsFullScreen) {
                    toggleScreen();
                    NewsAnalytics.onEvent("full_screen_back", "phys_back");
                }
                break;
            case -101:
                toggleScreen();
                break;
            case -102:
                updateBrightness(bundle);
                break;
            default:
                break;
        }

    }

    /**
     * Adds the bundle's float_data offset to the window brightness and clamps the sum to 0..1. A
     * negative window value means no override is set, so the brightness saved on entering
     * fullscreen is the base. Example: window -1, saved 0.5 and offset 0.1 give 0.6, while offset
     * 0.7 gives 1.2, clamped to 1. A zero offset changes nothing; otherwise the result is also
     * pushed to the player's group values.
     */
    private void updateBrightness(Bundle bundle) {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        if (bundle != null) {
            float offset = bundle.getFloat("float_data", 0);
            if (offset != 0F) {
                float brightness = activity.getWindow().getAttributes().screenBrightness;
                if (brightness < 0) {
                    brightness = mBrightness;
                }
                brightness += offset;
                brightness = Math.max(0, Math.min(brightness, 1));
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = brightness;
                activity.getWindow().setAttributes(lp);
                NewsPlayer.getInstance().updateGroupValue("update_brightness_progress",
                        brightness);
            }
        }
    }

    /**
     * Attaches the player to the activity's content view with a black cover, makes the window
     * fullscreen, hides the system bars and requests landscape, then informs the task and complete
     * monitors.
     */
    private void enterFullScreen() {
        final Activity activity = getActivity();

        if (!ContextUtils.checkContext(activity)) {
            return;
        }

        //设置全屏
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        NewsPlayer.getInstance().attachContainer(contentView, false);
        NewsPlayer.getInstance().setCoverBackgroundColor(Color.BLACK);
        Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            final WindowManager.LayoutParams lp = window.getAttributes();
            try {
                //保存屏幕亮度以恢复界面时设置
                mBrightness = 0.003921569F * Settings.System.getInt(activity.getContentResolver(), "screen_brightness");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            //支持全面屏
            try {
                Reflector.on(lp)
                        .field("layoutInDisplayCutoutMode")
                        .set(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            window.setAttributes(lp);
            mImmersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
            if (window.getDecorView() != null) {
                window.getDecorView().requestLayout();
            }
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(mIsFullScreen);
        }
        if (null != mVideoFeedPlayCompleteMonitor) {
            mVideoFeedPlayCompleteMonitor.onFullScreen();
        }
    }

    /**
     * Only requests the orientation opposite to mIsFullScreen; the state itself changes later in
     * onConfigurationChanged.
     */
    private void toggleScreen() {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (ContextUtils.checkContext(activity)) {
            activity.setRequestedOrientation(mIsFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        doExposureItemModelsIfNeed();
    }

    /**
     * Exposure is reported only while the fragment is marked visible to the user; the presenter
     * reads the visible range from the layout manager and adapter.
     */
    private void doExposureItemModelsIfNeed() {

        if (getUserVisibleHint()) {
            mPresenter.exposureItemModels(mLayoutManager, mFeedAdapter, mNewsItemModel);
        }

    }

    /**
     * A tap plays the item directly, with no visibility check; tapping the playing item does
     * nothing, because playVideo compares the models.
     */
    @Override
    public void onItemClick(View view, INewsItemModel newsItem, int position) {
        playVideo(view, newsItem, position);
    }

    /**
     * The presenter receives whatever media id and channel are held when this is called.
     */
    @Override
    public VideoFeedContract.Presenter loadPresenter() {
        return new VideoFeedPresenter(mMediaId, mOriginChannelType, getActivity());
    }

    @Override
    public void onPlayViewDetach() {
    }

    @Override
    public ViewGroup getDotaskTipsView() {
        return null;
    }
}
