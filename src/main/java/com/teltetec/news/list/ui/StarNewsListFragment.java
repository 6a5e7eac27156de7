/*
 * Shows one news channel as a pull-to-refresh RecyclerView. The arguments give the channel, media
 * id and flags; a NewsListPresenter fetches pages and calls back into the view methods, and a
 * NewsListAdapter renders them while its listener routes taps by item type. Video items play
 * inline through the shared NewsPlayer, whose events drive stay and play timers that report()
 * sends when playback stops or switches. The isVisible flag, built from resume state and
 * visibility hints, decides whether player listeners are attached and task hooks run. Those hooks
 * also need a task-capable channel and a current video URL. Landscape rotation switches to
 * immersive full screen.
 */
package com.teltetec.news.list.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alneria.util.ThreadUtils;
import com.alneria.util.EventBusHelper;
import com.alneria.util.CommonLogger;
import com.alneria.util.ClickGuard;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.utils.BitmapUtils;
import com.beltemex.monitor.complete.CompleteMonitor;
import com.beltemex.R;
import com.beltemex.guide.ReadGuideHelper;
import com.beltemex.favoritehelper.FavoriteHelper;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.helper.OneAdFetchHelper;
import com.beltemex.favorite.page.FavoriteChangeListener;
import com.beltemex.player.NewsPlayer;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.ItemReportHelper;
import com.beltemex.report.model.ReportEvent;
import com.beltemex.share.ShareBuilder;
import com.beltemex.share.callback.ShareCallback;
import com.beltemex.utils.Reflector;
import com.alneria.util.ResourceUtils;
import com.beltemex.widget.dialog.FontSizeGuideDialog;
import com.beltemex.widget.dialog.ShareDialog;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.beltemex.widget.refresh.NewsRefreshLayout;
import com.beltemex.widget.refresh.NewsRefreshMultiListener;
import com.beltemex.widget.refresh.TwoBallHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teltetec.detail.DetailLauncher;
import com.teltetec.detail.LikeStatusEvent;
import com.teltetec.detail.bean.ReadGuideEvent;
import com.teltetec.media.entity.DataSource;
import com.teltetec.media.event.OnErrorEventListener;
import com.teltetec.media.event.OnPlayerEventListener;
import com.teltetec.media.receiver.OnReceiverEventListener;
import com.teltetec.news.detailpage.debug.DetailDebugTracker;
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper;
import com.teltetec.news.detailpage.helper.WatchHistoryHelper;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdGridLayoutManager;
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdLinearLayoutManager;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.bean.news.JokesInfoModel;
import com.teltetec.news.list.decoration.GridItemDecoration;
import com.teltetec.news.list.dialog.MobileClickListener;
import com.teltetec.news.list.dialog.MobileDialogHelper;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.ReadStatusRepository;
import com.teltetec.news.list.presenter.NewsListPresenter;
import com.teltetec.news.list.presenter.SingleChannelPresenter;
import com.teltetec.news.list.utils.NewsListUtil;
import com.teltetec.news.list.view.INewsListView;
import com.teltetec.news.list.view.INewsSingleChannelView;
import com.teltetec.news.list.weight.ErrorPageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：新闻列表Fragment
 *
 */
public class StarNewsListFragment extends BaseFragment implements INewsListView, INewsSingleChannelView,
        IStarNewsFragment,IChannelContent, IBaseDetailFragment,
        OnPlayerEventListener, OnErrorEventListener, OnReceiverEventListener, NewsPlayer.PageDetachCallback {

    /**
     * Grid spacing in pixels for the two-column small-video layout. It is read once from a
     * dimension resource when the class loads, so every instance shares the same value.
     */
    private static final int ITEM_DECORATION = (int) ResourceUtils.getDimension(R.dimen.news2345_dimen_2dp);

    /**
     * 视频区域可见百分比阈值
     */
    public static final int SCREEN_PRECENT = 50;

    /**
     * 小视频列表水平方向行数
     */
    private static final int SMALL_VIDEO_SAPN_COUNT = 2;

    /**
     * Argument keys written by the two newInstance factories and read back in loadChannelData.
     * Each factory writes only some of them; a missing boolean reads as false and a missing
     * serializable as null, so the channel-tab factory never sets the single-channel flag.
     */
    private static final String NEWS_IS_FIRST_CHANNEL = "news_is_first_channel";
    private static final String NEWS_CHANNEL = "news_channel";
    private static final String NEWS_MEDIA_ID = "news_media_id";
    private static final String NEWS_SUPPORT_IMMERSION_BAR = "news_support_immersion_bar";
    private static final String NEWS_IS_FROM_SINGLE = "news_is_from_single";

    /**
     * INVALID_INDEX marks "no item" for the current and previous play positions. The two pre-load
     * flags are what getPreLoadFlag passes to the presenter: 1 while the fragment is not visible
     * to the user, 0 otherwise.
     */
    private static final int INVALID_INDEX = -1;
    private static final int PRE_LOAD_FLAG = 1;
    private static final int NOT_PRE_LOAD_FLAG = 0;
    /**
     * Milliseconds onPlayViewDetach waits before it shows the cover image and clears the play
     * state.
     */
    private static final int DELAY_TIME = 1000;

    private RecyclerView vRecyclerView;
    private TwoBallHeader vHeader;
    private NewsRefreshLayout vSmartRefresh;
    private ErrorPageView mErrorPage;

    private NewsListAdapter mNewsAdapter;
    private NewsListPresenter mNewsPresenter;
    private SingleChannelPresenter mNewsSingleChannelPresenter;
    private LoadMoreClickCallBack mLoadMoreClickCallBack;

    /**
     * Stays true until the first onResume that has an activity, which loads the cached news once
     * and then clears it.
     */
    private boolean isInitLoad = true;

    private boolean isSupportImmersionBar = false;

    /**
     * True only while the fragment is both resumed and shown: setUserVisibleHint and
     * setUserVisibleHintFromParent AND the hint with mIsOnResume, and onHiddenChangedFromParent
     * sets it from the hidden flag alone. loadChannelData forces it true for single-channel pages.
     * It gates the player listeners, the task hooks and like-status updates.
     */
    private boolean isVisible;
    private View rootView;
    private LinearLayoutManager mLayoutManager;

    private ChannelNewsDataModel channelModel;
    private CityInfoModel mCityInfo;
    private String mMediaId;

    /**
     * URL of the item that is playing, set in onVideoChanged and cleared by whenCurrentDelete. The
     * task checks require it to be non-empty, so no task call runs before the first video has
     * started.
     */
    private String mUrl;

    private CompleteMonitor mCompleteMonitor;
    /**
     * Created without a looper argument, so it posts to the thread that constructed the fragment.
     * It only carries mExposureRunnable, which onDestroy removes.
     */
    private Handler mHandler = new Handler();

    private View mImmersionBar;

    //记录总浏览时长
    private long mStayTimeStart;
    /**
     * Stay time is kept as a sum of closed intervals in milliseconds plus one open interval whose
     * start is mStayTimeStart, or 0 when none is open. report() folds the open interval in and
     * zeroes both after sending.
     */
    private long mStayTime;

    //记录总播放时长
    private long mVideoPlayTimeStart;
    /**
     * Play time uses the same scheme as stay time, but only play events, pause, error and report()
     * open or close it.
     */
    private long mVideoPlayTime;

    private boolean hasData;
    private boolean isDestroyView;
    private boolean isLoadingMore;
    /**
     * System UI visibility flags saved by enterFullScreen and written back by quitFullScreen.
     */
    private int mCurSystemUiFlag;
    /**
     * The item whose video is attached to the player. stopPlay, reset and report all do nothing
     * for playback when it is null, and resetView clears it.
     */
    private INewsItemModel mCurrentPlayItem;
    private ImageView mImageCover;
    private boolean mIsFirstChannel;
    private boolean mIsFullScreen;
    private boolean mIsOnResume;
    private boolean mIsScrolling;
    private boolean mIsSingleChannel;
    private boolean mIsSmallVideo;
    GridItemDecoration mItemDecoration;
    private String mPreNewsId;
    /**
     * Previous item and row views, kept by playVideo when a new video replaces the current one.
     * onVideoChanged reports the previous item, and onVideoStop restores its row.
     */
    private INewsItemModel mPrePlayItem;
    private RelativeLayout mPreVideoContainer;
    private RelativeLayout mPreVideoInfoContainer;
    private IProgressViewManagerDelegator mProgressViewManager;
    /**
     * Set when a video item opens its detail page. The next onPause then leaves the shared player
     * running, and the next onResume clears the flag instead of resuming the player.
     */
    private boolean mSeamless;
    private View mSwitchCityView;
    private TextView mTvSwitchCityTitle;
    private RelativeLayout mVideoContainer;
    private RelativeLayout mVideoInfoContainer;
    private ViewGroup mVideoViewParent;
    /**
     * Data index of the playing item, passed with it to the click and stay reports; INVALID_INDEX
     * when nothing is playing.
     */
    private int mCurrentPlayPosition = INVALID_INDEX;
    private int mPrePlayPosition = INVALID_INDEX;
    /**
     * The first loadTask call sends onLoadUrl to the task monitor; every later call sends
     * onOpenNewDetail and onShouldOverrideUrl instead.
     */
    private boolean isFirstLoad = true;
    private boolean isFirstTimePlay = true;
    /**
     * Callbacks registered through registerCommonCallback, one per key.
     * handlerChangeSourceToKsError looks up the "change_ks" entry.
     */
    private ArrayMap<String, CommonCallback> mCallbackMap = new ArrayMap<>();
    /**
     * Read once in onCreate from ReadGuideHelper. onGuideStatusChanged acts only while it is true
     * and then sets it false, so the guide event is handled at most once per instance.
     */
    boolean canShowReadGuide = false;

    /**
     * Posted with a 1000 ms delay from the first global layout after the fragment becomes visible,
     * so exposure is measured on laid-out rows. onDestroy removes it if it is still pending.
     */
    private Runnable mExposureRunnable = new Runnable() {
        @Override
        public void run() {
            if (mNewsPresenter != null) {
                mNewsPresenter.reportItemsShow(mNewsAdapter, mLayoutManager);
                return;
            }
        }
    };

    /**
     * Runs the same visible-item report as mExposureRunnable, but at once. The adapter's bind
     * listener calls it when an SDK ad row is bound.
     */
    private void doExposureItemModelsIfNeed() {
        if (mNewsPresenter != null) {
            mNewsPresenter.reportItemsShow(mNewsAdapter, mLayoutManager);
        }
    }

    /**
     * Created in onCreate and handed to CompleteMonitor; also exposed through
     * getMotionEventMonitor.
     */
    protected MotionEventMonitor mMotionEventMonitor;

    public boolean mIsRefreshing;
    private View mEmptyView;
    /**
     * System brightness scaled into 0..1, captured when entering full screen. quitFullScreen
     * writes it back only when it is positive, and updateBrightness uses it as a fallback base.
     */
    private float mBrightness;
    /**
     * Dislike popup, created in initData. Scrolling, hiding the fragment and the unlike click path
     * dismiss it or reuse it.
     */
    private ReportPopupWindow mReportPopupPopupWindow;

    @Override
    public Fragment getContentFragment() {
        return this;
    }

    @Override
    public ViewGroup getDotaskTipsView() {
        // The fragment supplies no tips view to the task layer.
        return null;
    }

    @Override
    public ChannelNewsDataModel getContentChannelModel() {
        return getChannelModel();
    }

    @Override
    public MotionEventMonitor getMotionEventMonitor() {
        return mMotionEventMonitor;
    }

    @Override
    public boolean isKuaiShouFragment() {
        return false;
    }

    /**
     * The event bus is registered before anything can post to it. The motion monitor must exist
     * before CompleteMonitor, which takes it. The arguments are read here, so channelModel and
     * mMediaId are set before providerContentView builds the presenter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.registerIfNotRegistered(this);
        canShowReadGuide = ReadGuideHelper.canShowReadGuide();
        mMotionEventMonitor = MotionEventMonitorFactory.createMonitor(false);
        mCompleteMonitor = new CompleteMonitor(mMotionEventMonitor);
        loadChannelData();
    }

    /**
     * Closes any open stay interval into mStayTime, then opens a new one at the current time when
     * isStart is true. For example, a start of 10000 and a call at 13500 adds 3500. A second stop
     * call adds nothing because the start is already 0. The from argument does not affect the
     * result.
     */
    private void calculationStayTime(boolean isStart, String from) {
        if (mStayTimeStart != 0) {
            mStayTime += (System.currentTimeMillis() - mStayTimeStart);
        }
        if (isStart) {
            mStayTimeStart = System.currentTimeMillis();
        } else {
            mStayTimeStart = 0;
        }
    }

    /**
     * Same bookkeeping as calculationStayTime, applied to video play time. For example, playing
     * from 2000 to 9000 and pausing adds 7000 to mVideoPlayTime.
     */
    private void calculationPlayTime(boolean isStart, String from) {
        if (mVideoPlayTimeStart != 0) {
            mVideoPlayTime += (System.currentTimeMillis() - mVideoPlayTimeStart);
        }
        if (isStart) {
            mVideoPlayTimeStart = System.currentTimeMillis();
        } else {
            mVideoPlayTimeStart = 0;
        }
    }

    /**
     * Factory for a stand-alone single-channel page. The channel model may be null, in which case
     * SingleChannelPresenter is told no model was given. The from-single flag is always set, and
     * the media id is also recorded in the debug tracker.
     */
    public static StarNewsListFragment newInstance(String mediaId, boolean isSupportImmersionBar, ChannelNewsDataModel channelNewsDataModel) {
        StarNewsListFragment fragment = new StarNewsListFragment();
        Bundle args = new Bundle();
        if (channelNewsDataModel != null) {
            args.putSerializable(NEWS_CHANNEL, channelNewsDataModel);
        }
        args.putBoolean(NEWS_SUPPORT_IMMERSION_BAR, isSupportImmersionBar);
        args.putSerializable(NEWS_MEDIA_ID, mediaId);
        args.putBoolean(NEWS_IS_FROM_SINGLE, true);
        fragment.setArguments(args);
        DetailDebugTracker.getInstance().recordMediaId(mediaId);
        return fragment;
    }

    /**
     * Factory for a channel tab. The load-more callback is held only in the field, not in the
     * arguments; the click handler for the more item checks it for null before calling it.
     */
    public static StarNewsListFragment newInstance(ChannelNewsDataModel model, String mediaId, boolean isFirstChannel, LoadMoreClickCallBack loadMoreClickCallBack) {
        StarNewsListFragment fragment = new StarNewsListFragment();
        Bundle args = new Bundle();
        args.putSerializable(NEWS_CHANNEL, model);
        args.putSerializable(NEWS_MEDIA_ID, mediaId);
        args.putSerializable(NEWS_IS_FIRST_CHANNEL, isFirstChannel);
        fragment.setArguments(args);
        fragment.mLoadMoreClickCallBack = loadMoreClickCallBack;
        return fragment;
    }

    /**
     * Views are inflated and initData runs only while rootView is null. The kept rootView is
     * returned again after onDestroyView, reusing the same list and presenter. The steps after
     * that block run on every call and undo what onDestroyView tears down: they clear
     * isDestroyView, set up tasks, re-register the playback receiver and favorite listener, and
     * create a fresh single-channel presenter.
     */
    @Override
    protected View providerContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news2345_fragment_star_news_list, container, false);
            vRecyclerView = rootView.findViewById(R.id.recycler_news);
            vSmartRefresh = rootView.findViewById(R.id.refresh_news);
            vSmartRefresh.setEnableOverScrollBounce(false);

            mErrorPage = rootView.findViewById(R.id.newslist_error_page);
            // Retries through the single-channel presenter when a network is present, otherwise
            // shows a no-network toast. mNewsSingleChannelPresenter is assigned later in this
            // method only for single-channel pages.
            mErrorPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                        mNewsSingleChannelPresenter.reload();
                    } else {
                        ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
                    }
                }
            });
            // Load-more on the refresh layout is off; paging comes from the adapter's load-more
            // listener set in initNewsAdapter.
            vSmartRefresh.setEnableLoadMore(false);
            vHeader = rootView.findViewById(R.id.refresh_header);
            vHeader.setColor(getResources().getColor(R.color.news2345_ff7272));
            vSmartRefresh.setEnableOverScrollDrag(false);
            vSmartRefresh.setMsgHeader(vHeader);
            vSmartRefresh.setOnMultiListener(new NewsRefreshMultiListener(this));
            // Shows a loading placeholder as the list background until data arrives.
            // onFetchNewsSuccess and onTransformCache clear it, and onDelNews puts it back when
            // the list ends up empty.
            updateListBackground(vRecyclerView);
            initData();
        }
        isDestroyView = false;

        initTask();
        if (mNewsPresenter != null) {
            mNewsPresenter.registerPlayBackReceiver();
        }

        if (isShortVideo()) {
            FavoriteHelper.getInstance().addFavoriteListener(favoriteChangeListener);
        }

        if (mIsSingleChannel) {
            // The boolean tells the presenter whether a channel model arrived with the arguments.
            // Online, the task list is fetched; offline with no model there is nothing to show, so
            // the error page appears.
            mNewsSingleChannelPresenter = new SingleChannelPresenter(mMediaId, channelModel != null, this);
            if (NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                if (TaskServiceProxy.getTaskListDataManager() != null) {
                    TaskServiceProxy.getTaskListDataManager().fetchTaskListNoClearData(false);
                }
            } else if (channelModel == null) {
                onShowErrorPage();
            }
            if (checkTaskCondition()) {
                reshowTask();
            }
        }
        return rootView;
    }

    /**
     * A channel counts as a video channel when its media id equals the new_sdk_ch_media_id string
     * or its contentType is 2; that picks the video placeholder drawable, and any other channel
     * gets the general one. A null view returns at once.
     */
    private void updateListBackground(View view) {
        if (view == null) {
            return;
        }
        boolean isVideoChannel = (!TextUtils.isEmpty(mMediaId) && mMediaId.equals(getString(R.string.new_sdk_ch_media_id)))
                || (getChannelModel() != null && getChannelModel().contentType == 2);
        if (isVideoChannel) {
            view.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_video_loading));
        } else {
            view.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_loading));
        }
    }

    @Override
    public void refreshCurrentNewsList() {
        scrollTopAndRefresh();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }


    @Override
    protected void init() {
    }

    /**
     * Returns early once channelModel is set, so later calls from setUserVisibleHint do not
     * overwrite a model supplied by updateChannelModel. Any exception from the casts is printed
     * and leaves the fields as they were. Single-channel pages have no parent paging hint, so they
     * start with isVisible true.
     */
    private void loadChannelData() {
        if (channelModel != null) {
            return;
        }
        Bundle bundle = getArguments();
        try {
            if (bundle != null) {
                channelModel = (ChannelNewsDataModel) bundle.getSerializable(NEWS_CHANNEL);
                mMediaId = (String) bundle.getSerializable(NEWS_MEDIA_ID);
                isSupportImmersionBar = bundle.getBoolean(NEWS_SUPPORT_IMMERSION_BAR);
                mIsSingleChannel = bundle.getBoolean(NEWS_IS_FROM_SINGLE);
                mIsFirstChannel = bundle.getBoolean(NEWS_IS_FIRST_CHANNEL);
                if (mIsSingleChannel) {
                    isVisible = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The presenter is built first because the refresh, adapter and scroll listeners all call it.
     * The adapter and layout manager must exist before they are attached, and setItemDecoration
     * needs vRecyclerView. The font-size guide dialog is shown last if its manager asks for it.
     */
    private void initData() {
        mNewsPresenter = new NewsListPresenter(channelModel, this, mMediaId, mIsSingleChannel, getActivity());
        mNewsPresenter.setCityInfo(mCityInfo);
        mReportPopupPopupWindow = new ReportPopupWindow();
        initRefreshLayout();
        initNewsAdapter();
        mLayoutManager = new AdLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        setItemDecoration();
        vRecyclerView.setLayoutManager(mLayoutManager);
        vRecyclerView.setAdapter(mNewsAdapter);
        vRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Exposure is reported on every scroll callback while the fragment is
                // user-visible. The presenter call is given the adapter and the current layout
                // manager.
                if (mNewsPresenter != null && getUserVisibleHint()) {
                    mNewsPresenter.reportItemsShow(mNewsAdapter, mLayoutManager);
                }
                // The playback check runs only on real movement; a callback with zero deltas does
                // not trigger it.
                if (dx != 0 || dy != 0) {
                    updatePlayStateWhenScroll();
                }
            }
        });

        vRecyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning false declines every drag event on the list.
                return false;
            }
        });

        if (FontSizeManager.getInstance().shouldShowGuide()) {
            FontSizeGuideDialog.create(getActivity()).show();
        }
    }

    @Override
    public void scrollToChannel(String channelId) {

    }

    @Override
    public void scrollToFirstChannel() {

    }

    @Override
    public void scrollToFirstChannelNoSmoothScroll() {

    }

    @Override
    public void setLocalCityData(String cityName) {

    }

    public boolean isLocalCityChannel() {
        if (channelModel != null) {
            return channelModel.isLocalChannel();
        }
        return false;
    }

    /**
     * Stops playback once the playing container is less than half visible, for example at 40
     * percent but not at 50. The dislike popup is dismissed on any scroll because its anchor row
     * may have moved.
     */
    private void updatePlayStateWhenScroll() {
        if (mVideoContainer != null) {
            int percent = NewsReportUtils.getVisiblePercent(mVideoContainer);
            if (percent < SCREEN_PRECENT) {
                stopPlay();
            }
        }
        if (mReportPopupPopupWindow != null) {
            mReportPopupPopupWindow.dismiss();
        }
    }


    /**
     * Keeps at most one GridItemDecoration whose span fits the channel: two columns with
     * ITEM_DECORATION spacing for small video, and one column with 5dp spacing for short video. A
     * decoration with the wrong span is removed and replaced; one with the right span is kept.
     * Other channels have the decoration removed. Without a channel model nothing changes.
     */
    private void setItemDecoration() {
        if (channelModel == null) {
            return;
        }

        if (channelModel.isSmallVideo()) {
            if (mItemDecoration != null) {
                if (mItemDecoration.getSpanCount() != SMALL_VIDEO_SAPN_COUNT) {
                    removeItemDecoration();
                    mItemDecoration = null;
                }
            }
            if (mItemDecoration == null) {
                mItemDecoration = new GridItemDecoration(SMALL_VIDEO_SAPN_COUNT, ITEM_DECORATION);
                if (vRecyclerView != null) {
                    vRecyclerView.addItemDecoration(mItemDecoration);
                }
            }
        } else if (channelModel.isShortVideo()) {
            if (mItemDecoration != null) {
                if (mItemDecoration.getSpanCount() != 1) {
                    removeItemDecoration();
                    mItemDecoration = null;
                }
            }
            if (mItemDecoration == null) {
                int moveShortVideoPadding = (int) ResourceUtils.getDimension(R.dimen.news2345_dimen_5dp);
                mItemDecoration = new GridItemDecoration(1, moveShortVideoPadding);
                if (vRecyclerView != null) {
                    vRecyclerView.addItemDecoration(mItemDecoration);
                }
            }
        } else {
            removeItemDecoration();
        }
        if (mItemDecoration == null) {
            return;
        }
    }

    /**
     * Removal errors are printed and ignored. The field itself is left as it is; callers set it to
     * null when they need to.
     */
    private void removeItemDecoration() {
        if (mItemDecoration != null) {
            if (vRecyclerView != null) {
                try {
                    vRecyclerView.removeItemDecoration(mItemDecoration);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * A manual refresh stops playback before the presenter reloads, since the list is about to be
     * replaced. The refresh broadcast is sent only while the fragment is visible and user-visible.
     * The load-more branch uses MODE_LOAD_UP, the same mode as the adapter's load-more listener.
     */
    private void initRefreshLayout() {
        vSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mNewsPresenter.refreshNews(getActivity(), NewsListPresenter.MODE_LOAD_UP, getPreLoadFlag());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                stopPlay();
                mNewsPresenter.refreshNews(getActivity(), NewsListPresenter.MODE_MANUAL, getPreLoadFlag());
                if (isVisible && getUserVisibleHint()) {
                    mNewsPresenter.sendRefreshBroadcast();
                }
            }
        });
    }

    /**
     * Returns PRE_LOAD_FLAG when the fragment is not visible to the user, so requests made in the
     * background are marked as pre-loads.
     */
    private int getPreLoadFlag() {
        return !getUserVisibleHint() ? PRE_LOAD_FLAG : NOT_PRE_LOAD_FLAG;
    }

    /**
     * Only local channels get the switch-city header and the empty view. The header tap routes to
     * the local city page with request code 4001, passing the current city name or an empty
     * string. It routes only when the parent is a NewsChannelFragment.
     */
    private void initNewsAdapter() {
        mNewsAdapter = new NewsListAdapter();
        mNewsAdapter.setShowRedPackageGuide(true);

        if (channelModel != null && channelModel.isLocalChannel()) {
            LayoutInflater inflater = LayoutInflater.from(CommonUtil.getApplication());
            mSwitchCityView = inflater.inflate(R.layout.news2345_item_switch_city, null);
            mTvSwitchCityTitle = mSwitchCityView.findViewById(R.id.tv_switch_city_title);
            mSwitchCityView.setOnClickListener(v -> {
                String cityName = mCityInfo != null ? mCityInfo.name : "";
                FragmentActivity activity = getActivity();
                if (activity != null && getParentFragment() instanceof NewsChannelFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putString("arg_local_city_name", cityName);
                    ARouterNavigator.getInstance().route(RouterRequest.builder().context(activity).options(bundle)
                            .requestCode(4001).path("/activity/localCity").build());
                }
            });

            View emptyRoot = inflater.inflate(R.layout.news2345_empty_layout, null);
            mEmptyView = emptyRoot.findViewById(R.id.fl_loading);
            // The media id that marks a video channel also gives the empty view the video loading
            // drawable.
            if (!TextUtils.isEmpty(mMediaId) && mMediaId.equals(getString(R.string.new_sdk_ch_media_id))) {
                if (mEmptyView != null) {
                    mEmptyView.setBackgroundResource(R.drawable.news2345_video_loading);
                }
            }
            mNewsAdapter.addHeaderView(mSwitchCityView);
            mNewsAdapter.setEmptyView(emptyRoot);
        }
        mNewsAdapter.setActivity(getActivity());
        mNewsAdapter.setChannelModel(channelModel);
        mNewsAdapter.setListener(new OnNewsListListener<INewsItemModel>() {
            @Override
            public void onExposureView(LinearLayoutManager layoutManager, List<INewsItemModel> data) {
                StarNewsListFragment.this.exposureView(layoutManager, data);
            }

            // A small-video ad row is removed at once without the popup: playback stops, the task
            // URL is cleared, the row goes and the empty check runs. Other rows open the dislike
            // popup, and both popup choices end in dislikeItem with the captured item and
            // position. The analytics event carries the channel type only when the item and
            // channel type are both present.
            @Override
            public void onUnLikeClick(View view, INewsItemModel data, int position) {
                if (data instanceof NewsListAdModel && data.isSmallVideo()) {
                    stopPlay();
                    whenCurrentDelete();
                    removeNews(position);
                    onDelNews(mNewsAdapter.getDataList());
                    return;
                }
                mReportPopupPopupWindow.showPopuWindow(getActivity(), data, view);
                if (data != null) {
                    if (channelModel != null && channelModel.type != null) {
                        NewsAnalytics.onEvent("dislike_buttonclick", channelModel.type);
                    }
                } else {
                    NewsAnalytics.onEvent("dislike_buttonclick");
                }


                mReportPopupPopupWindow.setOnPopClickListener(new ReportPopupWindow.OnPopClickListener() {
                    @Override
                    public void onItemClick(String text) {
                        dislikeItem(text, data, position);
                    }

                    @Override
                    public void onContentClick(String text) {
                        dislikeItem(text, data, position);
                    }
                });
            }

            // mSeamless is set so the lifecycle callbacks that follow leave the player alone. If
            // the tapped item is the one playing, the player keeps running for 1200 ms, then the
            // cover is shown and state is reported and cleared without stopping the player. Any
            // other item stops playback at once. The click is reported with source value 1.
            @Override
            public void onVideoEnterDetail(View view, INewsItemModel data, int itemPosition) {
                FragmentActivity activity = getActivity();
                if (!ContextUtils.checkContext(activity)) {
                    return;
                }
                mSeamless = true;
                if (mCurrentPlayItem == data) {
                    ThreadUtils.postDelayed(() -> {
                        if (mImageCover != null) {
                            mImageCover.setVisibility(View.VISIBLE);
                        }
                        stopPlay(false);
                    }, 1200);
                } else {
                    stopPlay(true);
                }
                String channelType = (channelModel == null) ? "" : channelModel.type;
                DetailLauncher.launch(mMediaId, activity, view, data, itemPosition, channelType, 1);
                String channelName = getReportChannelType();
                NewsReportUtils.reportNewsClick(mMediaId, data, mNewsPresenter.getCurrentPage(), itemPosition, channelName, 1);
            }

            @Override
            public void onItemClick(View view, INewsItemModel data, int itemPosition) {
                // A null item does nothing, and the four listed item types take no tap at all.
                if (data == null) {
                    return;
                }

                if (data.iGetItemType() == 1007
                        || data.iGetItemType() == 3002
                        || data.iGetItemType() == 1011
                        || data.iGetItemType() == 1016
                ) {
                    return;
                }
                // Video rows play inline. A fast repeat tap, or a tap on the row already playing,
                // is ignored. When MobileDialogHelper asks for confirmation, playback starts only
                // from the dialog's confirm path, and cancelling leaves the current video as is.
                if (FeedItemTypeHelper.isVideoItem(data)) {
                    if (!ClickGuard.isFastClick() && StarNewsListFragment.this.mCurrentPlayItem != data) {
                        if (MobileDialogHelper.shouldShowDialog()) {
                            MobileClickListener mobileClickListener = new MobileClickListener() {
                                @Override
                                public void onClick() {
                                    if (mImageCover != null) {
                                        mImageCover.setVisibility(View.VISIBLE);
                                    }
                                    playVideo(view, data, itemPosition);
                                }

                                @Override
                                public void onCancel() {
                                }
                            };
                            MobileDialogHelper.showDialog(StarNewsListFragment.this.getActivity(), mobileClickListener);
                        } else {
                            if (mImageCover != null) {
                                mImageCover.setVisibility(View.VISIBLE);
                            }
                            playVideo(view, data, itemPosition);
                        }
                    }
                    return;
                } else if (data.iGetItemType() == 5002) {
                    NewsAnalytics.onEvent("smallvideo_item_more_click");
                    if (mLoadMoreClickCallBack != null) {
                        mLoadMoreClickCallBack.onClick(data.getToChannelType());
                    }
                    return;
                } else {
                    String channelType = (channelModel == null) ? "" : channelModel.type;
                    String reportChannelType = getReportChannelType();
                    String cityName = getChannelCityName();
                    // Small-video rows send a report event and analytics, then let the item handle
                    // its own navigation. Other rows report the click and either count a
                    // health-top item or mark it read, then handle the tap. Every branch here ends
                    // with the shared item-click report.
                    if (FeedItemTypeHelper.isSmallVideoItem(data)) {
                        ReportEvent reportEvent = new ReportEvent();
                        reportEvent.setChannelType(reportChannelType).setNewsItem(data).setMediaId(mMediaId)
                                .setFrom(mNewsPresenter.getCurrentPage()).setPosition(itemPosition);

                        NewsReportUtils.sendReportEvent(NewsReportUtils.TYPE_CLICK, reportEvent);
                        NewsAnalytics.onEvent("smallvideo_item_click", reportChannelType);
                        data.iHandlerClick(getActivity(), view, mMediaId, channelType, mNewsPresenter.getCurrentPage(), itemPosition, 1, 1, cityName, null);
                    } else {
                        if (data.iIsStarNewsAd()) {
                            NewsAnalytics.onEvent("ad_youku_click", reportChannelType);
                        }
                        NewsReportUtils.reportNewsClick(mMediaId, data, mNewsPresenter.getCurrentPage(), itemPosition, reportChannelType, 1);
                        if (data.iGetInfoType() == INewsItemModel.INFO_TYPE_HEALTH_TOP) {
                            NewsAnalytics.onEvent("datareport_click", reportChannelType);
                        } else {
                            //更新点击状态
                            ReadStatusRepository.getInstance().markRead(data.iGetNewsId());
                            mNewsAdapter.notifyItemChanged(mNewsAdapter.toAdapterPosition(itemPosition), data);
                        }
                        data.iHandlerClick(getActivity(), view, mMediaId, channelType, mNewsPresenter.getCurrentPage(), itemPosition, 1, 1, cityName, null);
                    }
                    NewsListUtil.reportItemClick(data, reportChannelType, mMediaId);
                }
            }

            // Unlike onItemClick there is no filtering by item type here. A null presenter gives
            // page 0, and a missing channel model passes a null channel type rather than an empty
            // string.
            @Override
            public void onItemHorizontalClick(View view, INewsItemModel data, int itemPosition) {
                if (data == null) {
                    return;
                }
                String reportChannelType = getReportChannelType();
                String cityName = getChannelCityName();
                //更新点击状态
                ReadStatusRepository.getInstance().markRead(data.iGetNewsId());
                data.iHandlerClick(getActivity(), view, mMediaId, channelModel == null ? null : channelModel.type, mNewsPresenter != null ? mNewsPresenter.getCurrentPage() : 0, itemPosition, 1, 1, cityName, null);
                NewsListUtil.reportItemClick(data, reportChannelType, mMediaId);
                NewsReportUtils.reportNewsClick(mMediaId, data, mNewsPresenter != null ? mNewsPresenter.getCurrentPage() : 0, itemPosition, reportChannelType, 1);
            }

            @Override
            public void onJokeUnLikeClick(INewsItemModel data, int itemPosition, boolean isSelect) {
                if (data != null) {
                    // Selecting reports "distaste" and deselecting reports "cancel_distaste", with
                    // a fixed reason label.
                    String realReason = isSelect ? "distaste" : "cancel_distaste";
                    NewsReportUtils.reportDislike(mMediaId, data, "不喜欢", realReason);
                }
            }

            // For type 1017 the reported title is the jokes content when jokes info exists,
            // otherwise the item title. Selecting sends "like" and deselecting sends
            // "cancel_like". A null item reports nothing.
            @Override
            public void onJokeLikeClick(INewsItemModel data, int itemPosition, boolean isSelect) {
                String title = "";
                if (data != null) {
                    title = data.iGetTitle();
                    if (data.iGetItemType() == 1017) {
                        if (data != null) {
                            JokesInfoModel jokesInfoModel = data.iGetJokesInfo();
                            if (jokesInfoModel != null) {
                                title = jokesInfoModel.content;
                            }
                        }
                    } else {
                        title = data.iGetTitle();
                    }

                    String status = isSelect ? "like" : "cancel_like";
                    NewsReportUtils.reportLike(mMediaId, data.iGetNewsId(), title, data.iGetUrl(), data.iGetSdkDataBox(), data.iGetDataBox(), status, getReportChannelType());
                }
            }

            @Override
            public void onPraiseClick(View view, INewsItemModel data, int itemPosition) {
                NewsReportUtils.reportPraise(mMediaId, data, null);
            }

            // Opens the detail activity with the tapped item as both the current and the origin
            // model, with task-from 1, page-from 6 and open type 1. A null view or item does
            // nothing.
            @Override
            public void onModuleMoreClick(View view, INewsItemModel newsModel, int itemPosition) {
                if (view == null || newsModel == null) {
                    return;
                }
                String cityName = getChannelCityName();
                String channelType = (channelModel != null) ? channelModel.type : "";
                DetailModelBuilder builder = new DetailModelBuilder()
                        .setCurrentItemModel(newsModel)
                        .setOriginItemModel(newsModel)
                        .setMediaId(mMediaId)
                        .setChannelType(channelType)
                        .setTaskFrom(1)
                        .setPageFrom(6)
                        .setOpenType(1)
                        .setChannelCityName(cityName);
                NewsDetailActivity.start(getActivity(), builder);
            }

            @Override
            public void onShareClick(View view, INewsItemModel data, int itemPosition, Drawable drawable) {
                // The share is counted before the item and activity are checked, so it is counted
                // even when no panel opens.
                if (mCompleteMonitor != null) {
                    mCompleteMonitor.onShare();
                }

                FragmentActivity activity = getActivity();
                if (data == null || !ContextUtils.checkContext(activity)) {
                    return;
                }
                ShareBuilder shareBuilder = new ShareBuilder();
                shareBuilder.setActivity(activity).setShareLink(mMediaId)
                        .setTitle(data.iGetTitle()).setContent(data.iGetTitle())
                        .setShareImageUrl(data.iGetShareUrl())
                        .setShareCallback(new ShareCallback()).setNewsItemModel(data)
                        .setShowFullScreen(true)
                        .setHasCover(false)
                        .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(data));
                // Jokes rows share the row's drawable as a bitmap, with fixed share content. The
                // title is the joke text when present, otherwise the default jokes title string.
                if (FeedItemTypeHelper.isJokesItem(data)) {
                    shareBuilder.setBitmap(BitmapUtils.drawableToBitmap(drawable));
                    shareBuilder.setContent(ResourceUtils.getString(R.string.news2345_jokes_share_content));
                    JokesInfoModel jokesInfoModel = data.iGetJokesInfo();
                    String title = ResourceUtils.getString(R.string.news2345_jokes_share_title);
                    if (jokesInfoModel != null && !TextUtils.isEmpty(jokesInfoModel.content)) {
                        title = jokesInfoModel.content;
                    }
                    shareBuilder.setTitle(title);
                }
                // The panel is shown only when it was created and reports itself available.
                ShareDialog shareDialog = shareBuilder.createPanel();
                if (shareDialog != null && shareDialog.isAvailable()) {
                    shareDialog.show();
                }
            }

            // Builds a video-mode panel with a report entry and no QR code. An uninterested choice
            // ends in dislikeItem for this row, and the report entry only shows a success toast.
            // The font-size and refresh callbacks do nothing.
            @Override
            public void onMoreClick(View view, INewsItemModel newsModel, int itemPosition) {
                FragmentActivity activity = getActivity();
                if (newsModel == null || !ContextUtils.checkContext(activity)) {
                    return;
                }
                ShareBuilder builder = new ShareBuilder();
                ShareDialog shareDialog = builder.setActivity(activity)
                        .setShareLink(mMediaId)
                        .setTitle(newsModel.iGetTitle())
                        .setContent(newsModel.iGetTitle())
                        .setShareImageUrl(newsModel.iGetShareUrl())
                        .setShareCallback(new ShareCallback())
                        .setNewsItemModel(newsModel)
                        .setShowReport(true)
                        .setShowQrCode(false)
                        .setVideo(true)
                        .setShowFullScreen(false)
                        .setShowCopyLink(!TextUtils.isEmpty(newsModel.iGetShareUrl()))
                        .setHasCover(false)
                        .setShowCopyLink(false)
                        .setContentListener(new ShareBuilder.NewsContentListener() {
                            @Override
                            public void changeNewsTextSize(int fontIndex) {
                            }

                            @Override
                            public void onUninterestedClick(String uninterestReason) {
                                dislikeItem(uninterestReason, newsModel, itemPosition);
                            }

                            @Override
                            public void onReportClick() {
                                ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_report_success));
                            }

                            @Override
                            public void refreshNews() {
                            }
                        })
                        .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(newsModel))
                        .createPanel();
                if (shareDialog != null && shareDialog.isAvailable()) {
                    shareDialog.show();
                }
            }
        });

        // The adapter drives paging: when it asks for more, the presenter loads up with the same
        // pre-load flag as a manual refresh.
        mNewsAdapter.setLoadMoreView(new BaseAdapter.DefaultLoadMoreView());
        mNewsAdapter.setOnLoadMoreListener(new BaseAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mNewsPresenter.refreshNews(getActivity(), NewsListPresenter.MODE_LOAD_UP, getPreLoadFlag());
            }
        }, vRecyclerView);


        mNewsAdapter.setOnBindDataListener(new BaseAdapter.OnBindDataListener<INewsItemModel>() {
            @Override
            public void onBindViewHolder(INewsItemModel model, int position) {
                // Only fresh ad placeholders fetch a real ad on bind; cached ones are skipped.
                // Each bind that qualifies starts its own OneAdFetchHelper request for the item's
                // main and child ad positions.
                if (model != null && model.iGetNewsCache() != INewsItemModel.IS_NEWS_CACHE && FeedItemTypeHelper.isAdItem(model)) {
                    String channelModelType = channelModel != null ? channelModel.type : "";
                    OneAdFetchHelper oneAdFetchHelper = new OneAdFetchHelper();
                    oneAdFetchHelper.fetchOneAd(getActivity(), position, model.iGetAdMainPosition(), model.iGetAdChildPosition(),
                            channelModelType, 0, new OneAdFetchHelper.OneAdFetchListener() {
                                @Override
                                public void onFetchSuccess(int adPosition, NewsListAdModel adModel) {
                                    // The adapter may be gone by the time the fetch returns, and
                                    // then the result is dropped.
                                    if (mNewsAdapter == null) {
                                        return;
                                    }
                                    if (adModel != null) {
                                        adModel.iSetIsSmallVideo(model.isSmallVideo());
                                        if (adModel.iIsDownloadAd()) {
                                            NewsAnalytics.onEvent("ad_show_download");
                                        }

                                        CommonLogger.logInfoWithTag("adInsert", "列表页创建一个商业化广告");
                                        CommonLogger.logDebugWithTag("adInsert", "AdItemType=" + adModel.getAdItemType());
                                        CommonLogger.logDebugWithTag("adInsert", "iIsDownloadAd=" + adModel.iIsDownloadAd());
                                        NewsAnalytics.onEvent("ad_insert_success");
                                        NewsAnalytics.onEvent("ad_normal_insert_success");
                                    } else {
                                        CommonLogger.logInfoWithTag("adInsert", "列表页无广告ID或获取到的广告位空");
                                    }
                                    CommonLogger.logInfoWithTag("adInsert", "insertType " + model.iGetInsertAdType());

                                    // INSERT_AD_CURRENT replaces the placeholder in place, copying
                                    // its report tips, data boxes and scene type into the ad. In
                                    // full screen the ad is dropped and counted as deleted with
                                    // the reason "fullscreen"; a null ad counts as "nodata".
                                    if (model.iGetInsertAdType() == INewsItemModel.INSERT_AD_CURRENT) {
                                        if (adModel != null) {
                                            if (!mIsFullScreen) {
                                                adModel.reportTipsModels = model.iGetReportTips();
                                                adModel.sdkDataBox = model.iGetSdkDataBox();
                                                adModel.databox = model.iGetDataBox();
                                                adModel.sceneType = model.iGetSceneType();
                                                mNewsAdapter.updateItem(adPosition, adModel);
                                            } else {
                                                NewsAnalytics.onEvent("ad_position_delete", "fullscreen");
                                                NewsAnalytics.onEvent("ad_normal_position_delete", "fullscreen");
                                            }
                                        } else {
                                            NewsAnalytics.onEvent("ad_position_delete", "nodata");
                                            NewsAnalytics.onEvent("ad_normal_position_delete", "nodata");
                                        }
                                    } else if (model.iGetInsertAdType() == INewsItemModel.INSERT_AD_PRE || model.iGetInsertAdType() == INewsItemModel.INSERT_AD_NEXT) {
                                        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                                        if (adModel != null) {
                                            CommonLogger.logInfoWithTag("adInsert", "position " + adPosition + " lastPosition " + lastPosition);
                                            if (adPosition > lastPosition) {
                                                NewsListAdapter adapter = mNewsAdapter;
                                                INewsItemModel item = model.iGetAdModel();
                                                if (item != null) {
                                                    adModel.reportTipsModels = item.iGetReportTips();
                                                    adModel.sdkDataBox = item.iGetSdkDataBox();
                                                    adModel.databox = item.iGetDataBox();
                                                    adModel.sceneType = item.iGetSceneType();
                                                }
                                                if (model.iGetInsertAdType() == INewsItemModel.INSERT_AD_PRE) {
                                                    adapter.insertItem(adPosition - 1, adModel);
                                                } else if (model.iGetInsertAdType() == INewsItemModel.INSERT_AD_NEXT) {
                                                    adapter.insertItem(adPosition + 1, adModel);
                                                }
                                            } else {
                                                NewsAnalytics.onEvent("ad_position_delete", "smallvideo_exposure");
                                                NewsAnalytics.onEvent("ad_normal_position_delete", "smallvideo_exposure");
                                            }

                                        } else {
                                            NewsAnalytics.onEvent("ad_position_delete", "nodata");
                                            NewsAnalytics.onEvent("ad_normal_position_delete", "nodata");
                                        }
                                    }

                                    // Every success path sets the insert type back to
                                    // INSERT_AD_DEFAULT, as do the failure and no-id paths below.
                                    model.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                                }

                                @Override
                                public void onFetchFail(int adPosition, Throwable throwable) {
                                    CommonLogger.logInfoWithTag("adInsert", "获取广告失败");
                                    model.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                                    NewsAnalytics.onEvent("ad_position_fail", "requestfail");
                                    NewsAnalytics.onEvent("ad_normal_position_fail", "requestfail");

                                    // Only a failure that carries a throwable is also sent to the
                                    // server with its message.
                                    if (throwable != null) {
                                        CommonLogger.logInfoWithTag("adInsert", "获取广告失败 " + throwable.getMessage());
                                        mNewsPresenter.reportErrorToServer("ad_normal_position_fail", null, throwable.getMessage());
                                    }
                                }

                                @Override
                                public void onNoAdId() {
                                    model.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                                    NewsAnalytics.onEvent("ad_position_fail", "id");
                                    NewsAnalytics.onEvent("ad_normal_position_fail", "id");
                                    mNewsPresenter.reportErrorToServer("ad_position_fail_id", null, null);
                                    mNewsPresenter.reportErrorToServer("ad_normal_position_fail", null, null);
                                }
                            });
                } else if (model != null && model.iIsSdkAd()) {
                    doExposureItemModelsIfNeed();
                }
            }
        });
    }

    /**
     * Reports each visible item once, using the item's own report flag. Small-video lists report
     * nothing while the fragment is not visible to the user. The range runs from the first to the
     * last visible position, clamped to the data. Every row above the last counts, and the last
     * row only when at least half of it shows. With first 2 and last 5, rows 2 to 4 report and row
     * 5 needs 50 percent.
     */
    private void exposureView(LinearLayoutManager layoutManager, List<INewsItemModel> data) {
        if (layoutManager == null || data == null || data.isEmpty()) {
            return;
        }
        INewsItemModel firstModel = data.get(0);
        if (FeedItemTypeHelper.isSmallVideoItem(firstModel) && !getUserVisibleHint()) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (firstPosition < 0) {
            firstPosition = 0;
        }
        if (lastPosition > data.size() - 1) {
            lastPosition = data.size();
        }
        String channelType = (channelModel != null) ? channelModel.type : "";
        String reportChannelType = getReportChannelType();
        for (int i = firstPosition; i <= lastPosition && i < data.size(); i++) {
            INewsItemModel itemModel = data.get(i);
            if (itemModel == null || itemModel.iIsReport()) {
                continue;
            }
            if (NewsReportUtils.getVisiblePercent(layoutManager.findViewByPosition(i)) >= SCREEN_PRECENT ||
                    i < lastPosition) {
                if (FeedItemTypeHelper.isSmallVideoItem(itemModel)) {
                    // Small-video exposures take the next value of the shared global position
                    // counter before being sent.
                    itemModel.iSetGlobalPosition(++NewsReportUtils.globalPosition);
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.setChannelType(reportChannelType).setNewsItem(itemModel)
                            .setMediaId(mMediaId).setFrom(mNewsPresenter.getCurrentPage()).setPosition(i);
                    NewsReportUtils.sendReportEvent(NewsReportUtils.TYPE_EXPOSURE, reportEvent);
                    NewsAnalytics.onEvent("smallvideo_item_show", reportChannelType);
                } else {
                    NewsReportUtils.reportNewsExposure(mMediaId, itemModel, mNewsPresenter != null ? mNewsPresenter.getCurrentPage() : 0, i, reportChannelType, 1);
                }
                // The flag is set before the helper report, so scrolling back over this row never
                // reports it again.
                itemModel.iSetIsReport(true);
                if (mNewsPresenter != null) {
                    ItemReportHelper.reportShow(NewsReportUtils.TYPE_EXPOSURE, mMediaId, itemModel, mNewsPresenter.getCurrentPage(), i, reportChannelType);
                }
            }
        }
    }

    /**
     * Returns the city name only for a local channel that has city info; otherwise an empty
     * string.
     */
    private String getChannelCityName() {
        if (channelModel != null && channelModel.isLocalChannel() && mCityInfo != null) {
            return mCityInfo.name;
        }
        return "";
    }

    /**
     * Local channels with city info append the city name to the type: type T and city C give
     * "T_C". Other channels give the plain type, and no channel model gives an empty string.
     */
    private String getReportChannelType() {
        String channelType = "";
        if (channelModel != null) {
            channelType = channelModel.type;
            if (channelModel.isLocalChannel()) {
                if (mCityInfo != null) {
                    channelType = channelModel.type + "_" + mCityInfo.name;
                }
            }
        }
        return channelType;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * The list counts as empty when every non-null item is a cache-style ad of type 1000, or it
     * has no items. The placeholder background then comes back. A single regular item stops the
     * scan and leaves the background alone.
     */
    public void onDelNews(List<INewsItemModel> list) {
        if (list == null) {
            return;
        }
        boolean isEmpty = true;
        for (INewsItemModel model : list) {
            if (model != null) {
                int itemStyle = model.iGetItemStyle();
                int itemType = model.iGetItemType();
                if (itemStyle != INewsItemModel.ITEM_STYLE_CACHE_AD || itemType != 1000) {
                    isEmpty = false;
                    break;
                }
            }
        }
        if (isEmpty || list.size() == 0) {
            updateListBackground(vRecyclerView);
        }
    }

    @Override
    public void onFetchLock() {
        // Checks the lifecycle but takes no action.
        if (!checkLifecycle()) {
            return;
        }
    }

    @Override
    public void onFetchNewsSuccess(int fetchType, List<INewsItemModel> list, int count) {
        if (!checkLifecycle()) {
            return;
        }
        // Runs under the fragment's monitor. A count of 0 shows no-data texts and leaves the data
        // alone. Otherwise loading completes, the placeholder clears, and fetch types 1 and 2
        // replace the data while 3 appends; any other type changes nothing. In full screen new
        // data is not applied and only an analytics event is sent.
        synchronized (this) {
            hasData = true;
            if (count == 0) {
                //没有新数据加载
                if (mNewsAdapter != null) {
                    mNewsAdapter.setLoadMoreEndText(ResourceUtils.getString(R.string.news2345_list_load_more_no_data));
                }
                vSmartRefresh.finishRefreshWithMessage(true, ResourceUtils.getString(R.string.news2345_list_refresh_no_data));

                if (isSmallVideo()) {
                    NewsAnalytics.onEvent("smallvideo_refresh_fail", null);
                }
            } else {
                if (mNewsAdapter != null) {
                    mNewsAdapter.loadMoreComplete();
                }
                isLoadingMore = false;
                vRecyclerView.setBackground(null);
                vSmartRefresh.finishRefreshWithMessage(true, ResourceUtils.getFormattedString(R.string.news2345_list_update_success, count));

                if (mIsFullScreen) {
                    NewsAnalytics.onEvent("news_2345_not_insert_news_by_fullscreen");
                } else {
                    switch (fetchType) {
                        case 1:
                        case 2:
                            mNewsAdapter.replaceData(list);
                            break;
                        case 3:
                            mNewsAdapter.addData(list);
                            break;
                        default:
                            break;
                    }
                }
            }
            if (mNewsPresenter != null && getUserVisibleHint()) {
                mNewsPresenter.reportItemsShow(mNewsAdapter, mLayoutManager);
            }
        }
    }

    @Override
    public void onTransformCache(List<INewsItemModel> list) {
        if (!checkLifecycle()) {
            return;
        }
        // Cached items are appended only when the list is non-empty; the exposure pass runs either
        // way while the fragment is user-visible.
        if (list != null && list.size() > 0) {
            hasData = true;
            vRecyclerView.setBackground(null);
            mNewsAdapter.addData(list);
        }
        if (mNewsPresenter != null && getUserVisibleHint()) {
            mNewsPresenter.reportItemsShow(mNewsAdapter, mLayoutManager);
        }
    }

    @Override
    public void onAddFooterView(List<INewsItemModel> list) {
        if (!checkLifecycle()) {
            return;
        }
        if (mNewsAdapter != null) {
            // Replaces the whole adapter data with the given list.
            mNewsAdapter.replaceData(list);
        }
    }

    @Override
    public void onFetchNewsError(int type, String msg) {
        if (!checkLifecycle()) {
            return;
        }
        //快手的频道或者文章，直接走快手jump
        if (type == 8 && handlerChangeSourceToKsError(msg)) {
            return;
        }
        if (mNewsAdapter != null) {
            mNewsAdapter.setLoadMoreEndText(ResourceUtils.getString(R.string.news2345_list_load_more_no_data));
        }
        // An empty message falls back to the default refresh-error string. Small-video channels
        // tag the failure "requesterror" for an empty message and "network" otherwise; other
        // channels send one generic event.
        if (TextUtils.isEmpty(msg)) {
            vSmartRefresh.finishRefreshWithMessage(false, ResourceUtils.getString(R.string.news2345_list_refresh_error));
        } else {
            vSmartRefresh.finishRefreshWithMessage(false, msg);
        }

        if (mIsSmallVideo) {
            NewsAnalytics.onEvent("smallvideo_refresh_fail", TextUtils.isEmpty(msg) ? "requesterror" : "network");
        } else {
            NewsAnalytics.onEvent("news_refresh_fail");
        }
    }

    /**
     * Parses the error message as a URI. When its scheme matches the literal checked here, a
     * channel model carrying the URL goes to the "change_ks" callback. The method returns true
     * even with no callback registered, so the error UI is still skipped. Any other scheme returns
     * false.
     */
    private boolean handlerChangeSourceToKsError(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && "kuaishou".equals(uri.getScheme())) {
            CommonCallback callback = mCallbackMap.get("change_ks");
            if (callback != null) {
                ChannelNewsDataModel model = new ChannelNewsDataModel();
                model.url = url;
                callback.onCallback("change_ks", model);
            }
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fragment counts as visible only if it is also resumed, so a hint that arrives before
        // onResume leaves isVisible false.
        isVisible = mIsOnResume & isVisibleToUser;
        if (isVisibleToUser) {
            loadChannelData();
            if (mNewsPresenter != null) {
                mNewsPresenter.markStartTime();
                // An expired list refreshes and scrolls to the top as soon as the fragment becomes
                // visible.
                if (mNewsPresenter.isRefreshExpired()) {
                    vSmartRefresh.autoRefresh();
                    vRecyclerView.scrollToPosition(0);
                }
            }
            if (rootView != null) {
                // The global layout listener removes itself on its first call, so each visibility
                // change schedules one delayed exposure pass.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mHandler != null) {
                            mHandler.postDelayed(mExposureRunnable, 1000);
                        }
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            // Task channels with a known video URL reshow their progress view. Other channels tell
            // the task monitor to go back and hide the progress view.
            if (isVisible) {
                if (getUserVisibleHint()) {
                    if (isSupportTask()) {
                        if (!TextUtils.isEmpty(mUrl)) {
                            reshowTask();
                        }
                    } else {
                        if (TaskServiceProxy.getTaskMonitorManager() != null) {
                            TaskServiceProxy.getTaskMonitorManager().onBack();
                        }
                        if (mProgressViewManager != null) {
                            mProgressViewManager.setVisibilityGone();
                        }
                    }
                }
            }
        } else {
            // Hiding reports the stay duration, dismisses the popup and stops playback, which also
            // reports the played video. Task channels with a URL send onBack to the task monitor.
            if (mNewsPresenter != null) {
                mNewsPresenter.reportStayDuration();
            }

            if (mReportPopupPopupWindow != null) {
                mReportPopupPopupWindow.dismiss();
            }

            stopPlay();
            if (isSupportTask() && !TextUtils.isEmpty(mUrl) && TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onBack();
            }
        }
        // Player listeners follow isVisible, so a hidden fragment receives no player events.
        updatePlayer(isVisible);
    }


    @Override
    public boolean isSmallVideo() {
        return mIsSmallVideo;
    }

    @Override
    public void onShowErrorPage() {
        if (mErrorPage != null) {
            mErrorPage.setVisibility(View.VISIBLE);
        }

        if (vSmartRefresh != null) {
            vSmartRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps in the fetched channel, shows the list again and rebuilds the decoration for the new
     * channel type, then refreshes from the top. initTask runs after the swap because it checks
     * the new model's task support.
     */
    @Override
    public void onRefreshSingleChannelNews(ChannelNewsDataModel model) {
        channelModel = model;
        if (mNewsPresenter != null) {
            mNewsPresenter.setChannel(model);
        }
        if (vSmartRefresh != null) {
            vSmartRefresh.setVisibility(View.VISIBLE);
        }
        if (mErrorPage != null) {
            mErrorPage.setVisibility(View.GONE);
        }

        setItemDecoration();
        scrollTopAndRefresh();
        initTask();

        if (checkTaskCondition()) {
            reshowTask();
        }
    }

    @Override
    public void onFetchTaskListSuccess() {
        // Loads the task and signals the monitor only when the full task condition holds.
        if (checkTaskCondition()) {
            loadTask();
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
            }
        }
    }

    @Override
    public void isPayCoin() {
        if (mCompleteMonitor != null) {
            mCompleteMonitor.onPayCoin();
        }
    }

    @Override
    public void scrollTop() {
        if (vRecyclerView != null) {
            vRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Scrolls to the first row and starts an automatic refresh unless one is already running.
     */
    public void scrollTopAndRefresh() {
        if (vRecyclerView != null) {
            vRecyclerView.scrollToPosition(0);
        }
        if (vSmartRefresh != null && !vSmartRefresh.isRefreshing()) {
            vSmartRefresh.autoRefresh();
        }
    }

    /**
     * True when the list has no data or cannot scroll further up, that is, when it sits at its
     * top.
     */
    public boolean isCell() {
        if (vRecyclerView != null && mNewsAdapter != null && mNewsAdapter.getDataList() != null
                && mNewsAdapter.getDataList().size() > 0) {
            return !vRecyclerView.canScrollVertically(-1);
        }
        return true;
    }

    /**
     * A null model keeps the current channel, but the task and progress state is still
     * re-evaluated when the fragment is visible.
     */
    public void updateChannelModel(ChannelNewsDataModel model) {
        if (model != null) {
            this.channelModel = model;
            if (mNewsPresenter != null) {
                mNewsPresenter.setChannel(model);
            }
        }
        if (isVisible && getUserVisibleHint()) {
            if (isSupportTask()) {
                if (!TextUtils.isEmpty(mUrl)) {
                    loadTask();
                }
            } else {
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onBack();
                }
                if (mProgressViewManager != null) {
                    mProgressViewManager.setVisibilityGone();
                }
            }
        }
    }

    @Override
    public void updateContentChannelModel(ChannelNewsDataModel model) {
        updateChannelModel(model);
    }

    public ChannelNewsDataModel getChannelModel() {
        return channelModel;
    }

    @Override
    public void updateCityInfo(CityInfoModel model) {
        this.mCityInfo = model;
        if (mNewsPresenter != null) {
            mNewsPresenter.setCityInfo(model);
        }
    }

    public CityInfoModel getCityInfo() {
        return mCityInfo;
    }

    public boolean isSupportTask() {
        return channelModel != null && channelModel.isSupportTask();
    }

    private boolean isShortVideo() {
        return channelModel != null && channelModel.isShortVideo();
    }

    /**
     * Does nothing when the mode is unchanged. Small-video mode installs a two-column grid where
     * view type 10002 spans both columns, switches the adapter mode and adds the grid decoration.
     * Leaving it installs a plain linear manager and removes every decoration. mIsSmallVideo is
     * updated last, after the views are switched.
     */
    @Override
    public void ensureSmallVideo(boolean isSmallVideo) {
        if (mIsSmallVideo == isSmallVideo) {
            return;
        }
        if (isSmallVideo) {
            mLayoutManager = new AdGridLayoutManager(getActivity(), SMALL_VIDEO_SAPN_COUNT, RecyclerView.VERTICAL, false);
            mLayoutManager.setRecycleChildrenOnDetach(true);
            ((AdGridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // With a span count of 2, a row of view type 10002 returns 2 and fills a whole
                // line; any other row returns 1, so two share a line.
                @Override
                public int getSpanSize(int position) {
                    int itemType = mNewsAdapter.getItemViewType(position);
                    return itemType != 10002 ? 1 : SMALL_VIDEO_SAPN_COUNT;
                }
            });
            vRecyclerView.setLayoutManager(mLayoutManager);
            mNewsAdapter.setSmallVideoMode(true);
            setItemDecoration();
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mLayoutManager.setRecycleChildrenOnDetach(true);
            int count = vRecyclerView.getItemDecorationCount();
            if (count > 0) {
                // Removing from the last index down keeps the lower indices valid while the count
                // shrinks.
                for (int i = count - 1; i >= 0; i--) {
                    vRecyclerView.removeItemDecorationAt(i);
                }
            }
            mItemDecoration = null;
            vRecyclerView.setLayoutManager(mLayoutManager);
        }
        mIsSmallVideo = isSmallVideo;
    }

    /**
     * Parent-driven visibility stops playback when hidden and loads the task when shown. Like
     * setUserVisibleHint, it requires the resumed state.
     */
    @Override
    public void setUserVisibleHintFromParent(boolean isVisibleToUser) {
        isVisible = mIsOnResume & isVisibleToUser;
        if (!isVisibleToUser) {
            stopPlay();
        } else {
            if (checkTaskCondition()) {
                loadTask();
            }
        }
        updatePlayer(isVisible);
    }

    /**
     * Runs on the main thread and only while the fragment is visible. It searches only the visible
     * window of the data for the liked item, first as a row and then inside each row's module
     * list, and copies its like and favorite state. Any exception, such as a null item, is printed
     * and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDataLikeStatus(LikeStatusEvent data) {
        if (data != null && ContextUtils.checkContext(getActivity()) && isVisible) {
            try {
                INewsItemModel newsBean = data.getNewsItem();
                String newsId = newsBean.iGetNewsId();

                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                int lastPostion = mLayoutManager.findLastVisibleItemPosition();
                if (firstPosition < 0 || lastPostion < 0) {
                    return;
                }
                List<INewsItemModel> dataList = mNewsAdapter.getDataList();

                // The end index is clamped to the data size: first 3, last 9 and size 8 give
                // subList(3, 8).
                List<INewsItemModel> visibleModels = dataList.subList(firstPosition, lastPostion + 1 > dataList.size() ? dataList.size() : lastPostion + 1);
                int len = visibleModels.size();


                int outerPos = -1;
                int innerPos = -1;

                // 先匹配可见条目本身，再匹配条目内的模块列表
                for (int i = 0; i < len; i++) {
                    INewsItemModel iNewsItemModel = visibleModels.get(i);
                    String id = iNewsItemModel.iGetNewsId();
                    if (TextUtils.equals(newsId, id)) {
                        outerPos = i;
                        break;
                    }

                    List<INewsItemModel> moduleList = iNewsItemModel.iGetModuleList();
                    if (moduleList != null && moduleList.size() > 0) {
                        int innerLen = moduleList.size();
                        for (int j = 0; j < innerLen; j++) {
                            INewsItemModel innerItemModel = moduleList.get(j);
                            String innerId = innerItemModel.iGetNewsId();
                            if (TextUtils.equals(newsId, innerId)) {
                                innerPos = j;
                                break;
                            }
                        }
                    }
                    if (innerPos > -1) {
                        outerPos = i;
                        break;
                    }
                }

                if (innerPos > -1) {
                    // The window index is shifted back to a data index: first position 3 and outer
                    // index 2 give 5. The module entry is updated and the parent row is rebound.
                    int modelPos = firstPosition + outerPos;
                    INewsItemModel iNewsItemModel = dataList.get(modelPos);
                    List<INewsItemModel> moduleList = iNewsItemModel.iGetModuleList();
                    INewsItemModel resultModel = replaceModelStatus(newsBean, innerPos, moduleList);
                    moduleList.set(innerPos, resultModel);
                    iNewsItemModel.iSetModuleList((List) moduleList);
                    mNewsAdapter.updateItem(modelPos, iNewsItemModel);
                    return;
                }
                // A top-level match updates the row itself.
                if (outerPos > -1) {
                    int modelPos = firstPosition + outerPos;
                    INewsItemModel iNewsItemModel = replaceModelStatus(newsBean, modelPos, dataList);
                    mNewsAdapter.updateItem(modelPos, iNewsItemModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideStatusChanged(ReadGuideEvent event) {
        // Acts only on the first event while the guide may show. It resets the player, records
        // that the guide was shown and rebinds every row.
        if (event != null && canShowReadGuide) {
            reset();
            ReadGuideHelper.markGuideShown();
            canShowReadGuide = false;
            if (mNewsAdapter != null) {
                mNewsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Changes the item in the list in place, copying praise, favorite and like-count values from
     * the event's item. It returns the same object, so the set calls after it store an unchanged
     * reference.
     */
    private INewsItemModel replaceModelStatus(INewsItemModel newsBean, int position, List<INewsItemModel> dataList) {
        INewsItemModel iNewsItemModel = dataList.get(position);
        iNewsItemModel.iSetIsPraise(newsBean.iGetIsPraise());
        iNewsItemModel.iSetFav(newsBean.iGetIsFav());
        iNewsItemModel.iSetLikeCnt(newsBean.iGetLikeCnt());
        iNewsItemModel.iSetLikeCntStr(newsBean.iGetLikeCntStr());
        return iNewsItemModel;
    }

    @Override
    public void replaceSmallVideo(int pos, INewsItemModel data) {
        // Ignored unless the fragment is visible, in small-video mode and pos lies within 0 to
        // itemCount minus 1. A null item on either side, or the same news id, also leaves the row
        // alone.
        if (!isVisible || !isSmallVideo() || mNewsAdapter == null
                || pos <= -1 || mNewsAdapter.getItemCount() - 1 < pos) {
            return;
        }
        INewsItemModel itemModel = mNewsAdapter.getItem(pos);
        if (itemModel == null || data == null) {
            return;
        }

        if (TextUtils.equals(itemModel.iGetNewsId(), data.iGetNewsId())) {
            return;
        }

        mNewsAdapter.updateItem(pos, data);
    }

    @Override
    public void registerCommonCallback(String key, CommonCallback callback) {
        // A later registration under the same key replaces the earlier callback.
        mCallbackMap.put(key, callback);
    }

    private boolean checkTaskConditionNotVisible() {
        // Same as checkTaskCondition without the isVisible part. Pause, stop, finish and error
        // paths use it because they may run while the fragment is being hidden.
        return getUserVisibleHint() && isSupportTask() && !TextUtils.isEmpty(mUrl);
    }

    private boolean checkTaskCondition() {
        return isVisible && getUserVisibleHint() && isSupportTask() && !TextUtils.isEmpty(mUrl);
    }

    /**
     * Needs the root view and a task-capable channel. The progress view manager is created once;
     * if the proxy returns null it stays null and the next call tries again. A task list fetch is
     * requested only when a new manager was created.
     */
    public void initTask() {
        if (rootView == null || !isSupportTask()) {
            return;
        }
        if (mProgressViewManager == null) {
            mProgressViewManager = TaskServiceProxy.getProgressViewManager(rootView, true, mMediaId);
            if (mProgressViewManager == null) {
                return;
            }
            mProgressViewManager.setActivityWeak(getActivity());
            mProgressViewManager.initProgressView(2);
            if (TaskServiceProxy.getTaskListDataManager() != null) {
                TaskServiceProxy.getTaskListDataManager().tryFetchTaskList();
            }
        }
    }

    /**
     * Wires the manager and this fragment into the task monitor and then loads the current URL.
     * The first load uses onLoadUrl; later ones move the bonus view and send onOpenNewDetail and
     * onShouldOverrideUrl. It goes on even if the manager could not be created.
     */
    private void loadTask() {
        if (mProgressViewManager == null) {
            initTask();
        }
        if (TaskServiceProxy.getTaskMonitorManager() == null) {
            return;
        }

        TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(mProgressViewManager);
        TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
        TaskServiceProxy.getTaskMonitorManager().updateListenerAndFragmentWeak();
        if (isFirstLoad) {
            isFirstLoad = false;
            TaskServiceProxy.getTaskMonitorManager().onLoadUrl(mUrl, 2, 512,
                    mMediaId, true);
        } else {
            if (mProgressViewManager != null) {
                mProgressViewManager.updateRoundBonusLocation();
            }
            TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
            TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(mUrl, 2, mMediaId);
        }
    }

    /**
     * Unlike loadTask this never starts a new load; it only re-attaches the manager and fragment
     * and calls onReshow with the current URL.
     */
    private void reshowTask() {
        if (mProgressViewManager == null) {
            initTask();
        }
        if (mProgressViewManager != null) {
            mProgressViewManager.updateRoundBonusLocation();
        }
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(mProgressViewManager);
            TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
            TaskServiceProxy.getTaskMonitorManager().onReshow(mUrl, 2, 512, mMediaId, isSupportTask());
        }
    }


    /**
     * Undoes the per-view registrations made in providerContentView. The playing video is reported
     * here directly, because isDestroyView is set only at the end and stopPlay and reset skip all
     * work once it is true.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FavoriteHelper.getInstance().removeFavoriteListener(favoriteChangeListener);
        if (checkTaskConditionNotVisible()) {
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onBack();
            }
        }
        calculationPlayTime(false, "onDestroyView");
        if (mCurrentPlayItem != null) {
            report(mCurrentPlayItem, mCurrentPlayPosition);
        }
        if (mNewsPresenter != null) {
            mNewsPresenter.unregisterPlayBackReceiver();
        }
        isDestroyView = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When visible, player listeners are attached again. The player is resumed only if it is
        // still attached to this fragment, and never on the first resume after a seamless detail
        // launch, which just clears the flag.
        if (isVisible) {
            updatePlayer(true);
            if (mSeamless) {
                mSeamless = false;
            } else {
                if (NewsPlayer.getInstance().isAttachedTo(this)) {
                    NewsPlayer.getInstance().resume();
                }
            }
        }
        if (getUserVisibleHint()) {
            if (mNewsPresenter != null) {
                mNewsPresenter.markStartTime();
            }
        }

        // The first resume with an activity loads the cache and, if expired, refreshes after 200
        // ms; later resumes refresh at once when expired. mIsOnResume is set only at the end of
        // this method.
        if (isInitLoad && getActivity() != null) {
            loadNewsCache();
            if (getUserVisibleHint()) {
                if (mNewsPresenter.isRefreshExpired()) {
                    vSmartRefresh.autoRefresh(200);
                    vRecyclerView.scrollToPosition(0);
                }
            }
            isInitLoad = false;
        } else {
            if (getUserVisibleHint()
                    && mNewsPresenter.isRefreshExpired()) {
                vSmartRefresh.autoRefresh();
                vRecyclerView.scrollToPosition(0);
            }
        }

        if (checkTaskCondition()) {
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoListResume(mUrl, mMediaId, mProgressViewManager, this);
            }
        }
        mIsOnResume = true;
    }

    private boolean checkLifecycle() {
        // True while there is an activity that is not finishing. Presenter callbacks that arrive
        // after that do nothing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onPause() {
        // While visible, pausing stops the player unless a seamless detail launch is under way,
        // closes the stay interval and detaches the player listeners.
        if (isVisible) {
            if (!mSeamless) {
                NewsPlayer.getInstance().pause();
            }
            calculationStayTime(false, "onPause");
            updatePlayer(false);
        }
        super.onPause();
        if (getUserVisibleHint()) {
            if (mNewsPresenter != null) {
                mNewsPresenter.reportStayDuration();
            }
        }
        if (checkTaskConditionNotVisible() && (TaskServiceProxy.getTaskMonitorManager() != null)) {
            TaskServiceProxy.getTaskMonitorManager().onPause();
        }
        mIsOnResume = false;
    }

    /**
     * Needs an activity and a channel with a type. Single-channel pages load their local cache
     * through the channel-specific presenter method.
     */
    private void loadNewsCache() {
        if (getActivity() == null || channelModel == null) {
            return;
        }

        String channelType = channelModel.type;
        if (channelType == null) {
            return;
        }
        if (mIsSingleChannel) {
            mNewsPresenter.loadLocalNewsChannel(channelType, mMediaId);
        } else {
            mNewsPresenter.loadLocalNews(channelType, mMediaId);
        }
    }

    /**
     * Visible fragments listen to all three player event kinds and use receiver group 1, the same
     * group onConfigurationChanged uses outside full screen. Hiding removes the listeners and
     * clears the receiver group.
     */
    private void updatePlayer(boolean visible) {
        if (visible) {
            NewsPlayer.getInstance().addOnPlayerEventListener(this);
            NewsPlayer.getInstance().addOnErrorEventListener(this);
            NewsPlayer.getInstance().addOnReceiverEventListener(this);
            NewsPlayer.getInstance().updateReceivers(1);
        } else {
            NewsPlayer.getInstance().removePlayerEventListener(this);
            NewsPlayer.getInstance().removeErrorEventListener(this);
            NewsPlayer.getInstance().removeReceiverEventListener(this);
            NewsPlayer.getInstance().setReceiverGroup(null);
        }
    }

    @Override
    public void onHiddenChangedFromParent(boolean hidden) {
        // Unlike the visibility-hint paths, this sets isVisible from the hidden flag alone,
        // without the resume state.
        isVisible = !hidden;
        if (hidden) {
            stopPlay();
        } else {
            if (checkTaskCondition()) {
                loadTask();
            }
        }
        updatePlayer(isVisible);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping in full screen leaves full screen and detaches this fragment's callback and
        // container from the shared player.
        if (isVisible && mIsFullScreen) {
            mIsFullScreen = false;
            quitFullScreen();
            updatePlayer(false);
            NewsPlayer.getInstance().attachCallback(null);
            NewsPlayer.getInstance().attachContainer(null);
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending exposure pass; errors from the removal are ignored. The bus is
        // unregistered before super.onDestroy.
        if (mHandler != null) {
            try {
                mHandler.removeCallbacks(mExposureRunnable);
            } catch (Exception ex) {

            }
        }
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only while visible and resumed. Landscape enters full screen at once. Portrait exit
        // is posted to the list, so it runs on a later main-thread pass. The receivers and group
        // values then follow the new full-screen state.
        if (isVisible && mIsOnResume) {
            mIsFullScreen = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterFullScreen();
            } else {
                vRecyclerView.post(() -> {
                    quitFullScreen();
                });
            }
            NewsPlayer.getInstance().updateReceivers(mIsFullScreen ? 2 : 1);
            NewsPlayer.getInstance().updateGroupValue("controller_top_enable", mIsFullScreen);
            NewsPlayer.getInstance().updateGroupValue("isLandscape", mIsFullScreen);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press in full screen, ignoring key repeats, rotates back and consumes the
        // event; every other key is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && mIsFullScreen) {
            toggleScreen();
            NewsAnalytics.onEvent("full_screen_back", "phys_back");
            return true;
        }
        return false;
    }

    /**
     * Moves the player into the activity's content root with a black cover, sets full-screen
     * window flags and records the brightness. Before hiding the bars in sticky immersive mode it
     * saves the current system UI flags for quitFullScreen. Then it locks landscape, hides the
     * immersion bar if used, and notifies the task monitor and CompleteMonitor.
     */
    private void enterFullScreen() {
        Activity activity = getActivity();
        if (!ContextUtils.checkContext(activity)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        NewsPlayer.getInstance().attachContainer(viewGroup, false);
        NewsPlayer.getInstance().setCoverBackgroundColor(Color.BLACK);

        //hide the bars
        Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams attributes = window.getAttributes();
            try {
                // The system setting is 0 to 255, so 204 becomes 0.8. If the setting is missing,
                // the previous value stays.
                mBrightness = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS) * (1f / 255f);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // The cutout mode field is set by reflection; any failure is printed and the
                // window keeps its default.
                Reflector.on(attributes).field("layoutInDisplayCutoutMode").set(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            window.setAttributes(attributes);
            View decorView = window.getDecorView();
            if (decorView != null) {
                mCurSystemUiFlag = decorView.getSystemUiVisibility();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(option);
                decorView.requestLayout();
            }
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (isSupportImmersionBar && mImmersionBar != null) {
            mImmersionBar.setVisibility(View.GONE);
        }

        if (checkTaskCondition()) {
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(mIsFullScreen);
            }
        }

        if (mCompleteMonitor != null) {
            mCompleteMonitor.onFullScreen();
        }
    }

    /**
     * Returns the player to the row container and clears the cover color. It restores the saved UI
     * flags, puts back the recorded brightness only when it is positive, locks portrait, shows the
     * immersion bar again and notifies the task monitor.
     */
    private void quitFullScreen() {
        Activity activity = getActivity();
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        NewsPlayer.getInstance().setCoverBackgroundColor(Color.TRANSPARENT);
        NewsPlayer.getInstance().attachContainer(mVideoContainer, false);

        Window window = activity.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = window.getDecorView();

            if (decorView != null) {
                decorView.setSystemUiVisibility(mCurSystemUiFlag);
            }

            if (mBrightness > 0) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.screenBrightness = mBrightness;
                window.setAttributes(attributes);
            }
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isSupportImmersionBar && mImmersionBar != null) {
            mImmersionBar.setVisibility(View.VISIBLE);
        }

        if (checkTaskCondition()) {
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(mIsFullScreen);
            }
        }
    }

    /**
     * The current containers move to the "previous" fields before the tapped row's views are
     * found, so onVideoStop can restore the old row after the player leaves it. The old row's info
     * is shown again and the new row's info hidden. The previous item and position are likewise
     * saved before being overwritten, then playback starts with the item's URL and title.
     */
    private void playVideo(View view, INewsItemModel itemModel, int position) {
        mPreVideoInfoContainer = mVideoInfoContainer;
        if (mVideoInfoContainer != null) {
            mVideoInfoContainer.setVisibility(View.VISIBLE);
        }
        mPreVideoContainer = mVideoContainer;
        mVideoInfoContainer = view.findViewById(R.id.news2345_info_container);
        mVideoInfoContainer.setVisibility(View.GONE);
        mVideoContainer = view.findViewById(R.id.news2345_player_container);
        mImageCover = view.findViewById(R.id.img_cover);
        NewsPlayer.getInstance().attachContainer(mVideoContainer);
        NewsPlayer.getInstance().attachCallback(this);
        DataSource dataSource = new DataSource(itemModel.iGetUrl());
        dataSource.setTitle(itemModel.iGetTitle());
        mPrePlayItem = mCurrentPlayItem;
        mPrePlayPosition = mCurrentPlayPosition;
        setPreNewsId(mPrePlayItem);
        mCurrentPlayItem = itemModel;
        mCurrentPlayPosition = position;
        NewsPlayer.getInstance().play(dataSource);
    }

    private void stopPlay() {
        stopPlay(true);
    }

    /**
     * Does nothing after the view is destroyed or when nothing plays. Passing false keeps the
     * shared player running, which the detail launch relies on. The report runs before resetView,
     * because resetView clears the item it needs.
     */
    private void stopPlay(boolean stopPlayer) {
        if (!isDestroyView && mCurrentPlayItem != null) {
            if (stopPlayer) {
                NewsPlayer.getInstance().stop();
            }
            report(mCurrentPlayItem, mCurrentPlayPosition);
            resetView();
        }
    }

    /**
     * Resets the player and clears the row state without reporting the played time.
     */
    private void reset() {
        if (!isDestroyView && mCurrentPlayItem != null) {
            NewsPlayer.getInstance().reset();
            resetView();
        }
    }

    /**
     * Clears both the current and the previous item and position. It shows the row's info again
     * and strips player views from the container, then drops every container reference.
     */
    private void resetView() {
        mCurrentPlayItem = null;
        mPrePlayItem = null;
        mCurrentPlayPosition = INVALID_INDEX;
        mPrePlayPosition = INVALID_INDEX;
        if (mVideoInfoContainer != null) {
            mVideoInfoContainer.setVisibility(View.VISIBLE);
            mPreVideoInfoContainer = null;
            mVideoInfoContainer = null;
        }
        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
            mVideoContainer.setBackgroundColor(Color.TRANSPARENT);
            mPreVideoContainer = null;
            mVideoContainer = null;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Each listed player code goes to its own handler. Completion also shows the cover, and
        // -99015 hides the cover and gives the container a black background. Other codes are
        // ignored.
        switch (eventCode) {
            case -99001:
                onVideoChanged();
                break;
            case -99004:
                onVideoStart();
                break;
            case -99006:
                onVideoResume();
                break;
            case -99007:
                onVideoStop();
                break;
            case -99005:
                onVideoPause();
                break;
            case -99016:
                onVideoComplete();
                if (mImageCover != null) {
                    mImageCover.setVisibility(View.VISIBLE);
                }
                break;
            case -99015:
                if (mImageCover != null) {
                    mImageCover.setVisibility(View.GONE);
                }
                if (mVideoContainer != null) {
                    mVideoContainer.setBackgroundColor(Color.BLACK);
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    @Override
    public void onPlayViewDetach() {
        // After DELAY_TIME ms the cover is shown and row state cleared, without stopping the
        // player.
        ThreadUtils.postDelayed(() -> {
            if (mImageCover != null) {
                mImageCover.setVisibility(View.VISIBLE);
            }
            resetView();
        }, DELAY_TIME);
    }

    /**
     * A switch reports the previous video first. The new item's URL becomes the task URL, and the
     * task loads only outside full screen.
     */
    private void onVideoChanged() {
        if (!isDestroyView && mPrePlayItem != null) {
            report(mPrePlayItem, mPrePlayPosition);
        }
        if (mCurrentPlayItem == null) {
            return;
        }
        isFirstTimePlay = true;
        mUrl = mCurrentPlayItem.iGetUrl();
        if (!mIsFullScreen) {
            if (checkTaskCondition()) {
                loadTask();
            }
        }
    }

    /**
     * Starting opens the timing intervals through onVideoResume and reports a click with source
     * value 10, unlike the 1 used for taps. It sends the third-party source, or the text "null"
     * when empty, and records watch history.
     */
    private void onVideoStart() {
        if (mCurrentPlayItem != null) {
            onVideoResume();
            String reportChannelType = getReportChannelType();
            NewsReportUtils.reportNewsClick(mMediaId, mCurrentPlayItem, mNewsPresenter != null ? mNewsPresenter.getCurrentPage() : 0, mCurrentPlayPosition, reportChannelType, 10);

            String channelType = mCurrentPlayItem.iGetThirdSource();
            NewsAnalytics.onEvent("video_list_source_click", TextUtils.isEmpty(channelType) ? "null" : channelType);
            WatchHistoryHelper.record(mCurrentPlayItem);
        }
    }

    /**
     * Opens both the play and the stay interval. The stay interval stays open through a pause;
     * only onPause and report() close it.
     */
    private void onVideoResume() {
        if (mCurrentPlayItem != null) {
            String newsId = mCurrentPlayItem.iGetNewsId();
            if (checkTaskCondition()) {
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onVideoStart(newsId);
                }
            }
            calculationPlayTime(true, "play");
            calculationStayTime(true, "play");
        }
    }

    /**
     * Pausing closes only the play interval, so time spent paused still counts as stay time.
     */
    private void onVideoPause() {
        if (mCurrentPlayItem != null) {
            String newsId = mCurrentPlayItem.iGetNewsId();
            if (checkTaskConditionNotVisible()) {
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onVideoPause(newsId);
                }
            }
            calculationPlayTime(false, "pause");
        }
    }

    /**
     * Besides the task pause, the previous row gets its info back and loses its player views, and
     * the cover image is shown.
     */
    private void onVideoStop() {
        if (mCurrentPlayItem != null) {
            String newsId = mCurrentPlayItem.iGetNewsId();
            if (checkTaskConditionNotVisible()) {
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onVideoPause(newsId);
                }
            }
        }

        if (mPreVideoInfoContainer != null) {
            mPreVideoInfoContainer.setVisibility(View.VISIBLE);
        }
        if (mPreVideoContainer != null) {
            mPreVideoContainer.removeAllViews();
            mPreVideoContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mImageCover != null) {
            mImageCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves full screen first, reports the finish to the task monitor, then stops and reports
     * through stopPlay.
     */
    private void onVideoComplete() {
        if (mIsFullScreen) {
            quitFullScreen();
        }
        if (mCurrentPlayItem != null) {
            String newsId = mCurrentPlayItem.iGetNewsId();
            if (checkTaskConditionNotVisible()) {
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onVideoFinish(newsId);
                }
            }
            stopPlay(true);
        }
    }

    /**
     * Errors pause the task and close the play interval but keep the item, so a later stop or
     * switch still reports it.
     */
    private void onPlayError() {
        if (mCurrentPlayItem != null) {
            String newsId = mCurrentPlayItem.iGetNewsId();
            if (checkTaskConditionNotVisible()) {
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onVideoPause(newsId);
                }
            }
            calculationPlayTime(false, "onPlayError");
        }
    }

    /**
     * Closes both intervals, then reports only when both totals are nonzero, for example stay 5000
     * and play 4200; all counters are then zeroed. If either total is zero, nothing is sent and
     * both totals carry over to the next report.
     */
    private void report(INewsItemModel insertModel, int position) {
        calculationStayTime(false, "report");
        calculationPlayTime(false, "report");
        if (mStayTime != 0 && mVideoPlayTime != 0) {
            reportVideoComplete(insertModel, position, mStayTime, mVideoPlayTime);
            if (mCompleteMonitor != null) {
                mCompleteMonitor.onVideoSwitched(mPreNewsId);
                mCompleteMonitor.onReportComplete(insertModel, mVideoPlayTime);
                mCompleteMonitor.onReportFinished();
            }
            if (insertModel != null) {
                insertModel.iSetMaxReadVideoTime(0L);
            }
            mStayTimeStart = 0;
            mVideoPlayTimeStart = 0;
            mStayTime = 0;
            mVideoPlayTime = 0;
        }
    }

    /**
     * A null item clears the stored id.
     */
    private void setPreNewsId(INewsItemModel models) {
        if (models != null) {
            mPreNewsId = models.iGetNewsId();
        } else {
            mPreNewsId = null;
        }
    }

    /**
     * A null item sends nothing. Both times go out as millisecond counts in decimal strings.
     */
    private void reportVideoComplete(INewsItemModel insertModel, int position, long stayTime, long vPlayTime) {
        if (insertModel == null) {
            return;
        }
        String reportChannel = getReportChannelType();
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.setChannelType(reportChannel).setMediaId(mMediaId)
                .setPosition(position).setFrom(mNewsPresenter != null ? mNewsPresenter.getCurrentPage() : 0)
                .setStayTime(String.valueOf(stayTime)).setPlayTime(String.valueOf(vPlayTime))
                .setNewsItem(insertModel);
        //视频结束上报
        NewsReportUtils.sendReportEvent(NewsReportUtils.TYPE_STAY, reportEvent);
    }

    ////////////////////////player////////////////////////////

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every error code is handled the same way.
        onPlayError();
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        // -101 always toggles orientation, -100 only leaves full screen, and -102 adjusts
        // brightness; other codes are ignored.
        switch (eventCode) {
            case -101:
                toggleScreen();
                break;
            case -100:
                if (mIsFullScreen) {
                    toggleScreen();
                    NewsAnalytics.onEvent("full_screen_back", "phys_back");
                }
                break;
            case -102:
                updateBrightness(bundle);
                break;
            default:
                break;
        }
    }

    private void updateBrightness(Bundle bundle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A missing bundle or a zero delta leaves the brightness unchanged.
        if (bundle != null) {
            float volumePercent = bundle.getFloat("float_data", 0f);
            if (volumePercent != 0f) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // Adds the gesture delta to the current window brightness and clamps the result to
                // 0..1. For example, 0.8 + 0.3 gives 1.0 and 0.2 - 0.5 gives 0.
                // A negative window value means no override, so the system brightness is the base.
                float current = attributes.screenBrightness;
                if (current < 0) {
                    current = mBrightness;
                    try {
                        current = Settings.System.getInt(activity.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS) * (1f / 255f);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                float bright = Math.max(0, Math.min(current + volumePercent, 1));
                attributes = activity.getWindow().getAttributes();
                attributes.screenBrightness = bright;
                activity.getWindow().setAttributes(attributes);
                // The clamped value also goes to the player's receiver group so its brightness
                // indicator matches.
                NewsPlayer.getInstance().updateGroupValue("update_brightness_progress", bright);
            }
        }
    }

    /**
     * Only requests the other orientation; the full-screen switch itself happens when
     * onConfigurationChanged sees the new orientation.
     */
    private void toggleScreen() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        if (mIsFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void dislikeItem(String result, INewsItemModel itemModel, int itemPosition) {
        Activity activity = getActivity();
        // The toast uses the application context for small-video items and the activity otherwise.
        // The removal below runs even if the activity is finishing.
        if (activity != null && !activity.isFinishing() && itemModel != null) {
            String dislikeTips = ResourceUtils.getString(R.string.news2345_dislike_toast);
            if (itemModel.isSmallVideo()) {
                ToastUtils.showToast(dislikeTips);
            } else {
                ToastUtils.showToast(activity, dislikeTips);
            }
        }
        // Playback stops and the task URL is cleared before the row goes, so the removed item is
        // reported and no task keeps its URL. The dislike is then recorded, its record cleared and
        // reported.
        stopPlay();
        whenCurrentDelete();
        removeNews(itemPosition);
        onDelNews(mNewsAdapter.getDataList());
        NewsAnalytics.onEvent("dislike_popclose", result);
        String channelType = channelModel == null ? "" : channelModel.type;

        NewsListUtil.recordDislike(itemModel, channelType);
        NewsListUtil.clearDislikeRecord(itemModel);
        NewsReportUtils.reportDislike(mMediaId, itemModel, result, null);
    }

    /**
     * With mUrl null the task checks fail until the next onVideoChanged sets a URL.
     */
    private void whenCurrentDelete() {
        mUrl = null;
    }

    private void removeNews(int itemPosition) {
        if (mNewsAdapter != null) {
            mNewsAdapter.removeItem(itemPosition);
        }
        if (vRecyclerView == null) {
            return;
        }
        // Item decorations are invalidated 50 ms after the removal, so spacing is recomputed on
        // the changed layout; errors are printed.
        vRecyclerView.postDelayed(() -> {
            try {
                vRecyclerView.invalidateItemDecorations();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, 50);
    }

    private FavoriteChangeListener favoriteChangeListener = new FavoriteChangeListener() {
        @Override
        public void onFavoriteChange(boolean isFav, INewsItemModel data) {
            // The change counts when either the item or its origin item is a favorite type. When
            // the origin qualifies, its id and title are what the rows are matched against.
            boolean isUseOriginItem = FeedItemTypeHelper.isFavorite(data.iGetOriginNewsItem());
            // 这两个条件都不满足则返回。
            if (!FeedItemTypeHelper.isFavorite(data) && !isUseOriginItem) {
                return;
            }

            if (mLayoutManager != null) {
                int first = mLayoutManager.findFirstVisibleItemPosition();
                int last = mLayoutManager.findLastVisibleItemPosition();

                // Scans from the first visible row up to, but not including, the last, and stops
                // at the first null row. A row matching by id or title gets the new favorite flag,
                // and it is rebound only while the fragment is not both visible and resumed.
                if (last > first) {
                    for (int i = first; i < last; i++) {
                        INewsItemModel item = mNewsAdapter.getItemModel(i);
                        if (item == null) {
                            return;
                        }
                        String matchNewsId;
                        String matchTitle;
                        if (isUseOriginItem) {
                            matchNewsId = data.iGetOriginNewsItem().iGetNewsId();
                            matchTitle = data.iGetOriginNewsItem().iGetTitle();
                        } else {
                            matchNewsId = data.iGetNewsId();
                            matchTitle = data.iGetTitle();
                        }
                        if (TextUtils.equals(item.iGetNewsId(), matchNewsId) || TextUtils.equals(item.iGetTitle(), matchTitle)) {
                            if (item.iGetIsFav() != isFav) {
                                item.iSetFav(isFav);
                                if (!isVisible || !mIsOnResume) {
                                    mNewsAdapter.notifyItemChanged(i, item);
                                }
                            }
                        }
                    }
                }
            }
        }
    };
}
