/*
 * A fragment that shows a vertical feed of jokes, seeded either with a model passed in the
 * arguments or with a first page fetched through the presenter, and loading further pages as the
 * user nears the end. Binding an ad placeholder fetches an ad and inserts it into the adapter,
 * scrolling dismisses the report popup and reports exposure, and GIFs play once scrolling stops.
 * Clicks, likes, dislikes, shares and back navigation are reported, and a task monitor is told
 * about loads, scrolls and exits. onParseArgs must run before initView and loadPresenter, which
 * read the ids and model it stores. A clicked item's position, a local broadcast and playPreGif
 * share state so that the clicked item is rebound once.
 */
package com.teltetec.news.list.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alneria.util.ImmersionBarHelper;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.seltarel.light2345.baseservice.utils.BitmapUtils;
import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.beltemex.R;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.helper.OneAdFetchHelper;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.share.ShareBuilder;
import com.beltemex.share.callback.ShareCallback;
import com.beltemex.utils.ActivityTransitionUtil;
import com.alneria.util.ResourceUtils;
import com.beltemex.widget.dialog.ShareDialog;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper;
import com.teltetec.news.detailpage.helper.WatchHistoryHelper;
import com.teltetec.news.detailpage.widget.swipeback.SlideBackLayout;
import com.teltetec.news.list.adapter.JokesFeedAdapter;
import com.teltetec.news.list.adapter.viewholder.AbstractJokesAdCommonItem;
import com.teltetec.news.list.adapter.viewholder.JokesFeedTextItem;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdLinearLayoutManager;
import com.teltetec.news.list.bean.news.JokesInfoModel;
import com.teltetec.news.list.contact.JokesFeedContract;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.presenter.JokesFeedPresenter;
import com.teltetec.news.list.utils.GifPlayHelper;
import com.teltetec.news.list.weight.FeedItemDecoration;
import com.seltarel.light2345.baseservice.view.dialog.LoadingDialog;

import java.util.List;

public class JokesFeedFragment extends AbstractNewsBaseFragment<JokesFeedContract.Presenter> implements JokesFeedContract.View,
        JokesFeedTextItem.ItemBindCallback, AbstractJokesAdCommonItem.AdItemBindCallback,
        IBaseDetailFragment {
    /**
     * Action name for the local broadcast that UpdateImgReceiver listens for; the filter
     * registered in onCreate holds only this action.
     */
    public static final String UPDATE_IMG_ACTION = "joke_update_img_action";
    private RecyclerView mRecyclerView;
    private INewsItemModel mNewsItemModel;
    private String mOriginalNewsId;
    private String mMediaId;
    private String mOriginChannelType;
    private LinearLayoutManager mLayoutManager;
    private JokesFeedAdapter mFeedAdapter;
    /**
     * Taken from the "newsPosition" argument and passed back to the presenter when the user
     * leaves.
     */
    private int mPosition;
    /**
     * Start time set in onCreate; doBackPressed subtracts it from the current time, so a fragment
     * created at 10000 ms and closed at 25000 ms reports a stay of 15000 ms, after which this is
     * reset to 0.
     */
    private long mStayTime;
    private GifPlayHelper mJokesFeedScrollerHelper;
    private ReportPopupWindow mReportPopupPopupWindow;
    private Dialog mDialog;
    private IProgressViewManagerDelegator mProgressViewManager;

    protected MotionEventMonitor mMotionEventMonitor;
    /**
     * Handed to the adapter as its preload count, which decides how close to the end of the list
     * the load-more callback fires.
     */
    public static final int PRE_LOAD_NUM = 2;
    /**
     * 引导语任务的key
     */
    private String mTaskKey;
    /**
     * Index of the last clicked joke, or -1 when none is tracked; set in onJokesItemClick and
     * cleared by playPreGif after the rebind.
     */
    private int mCurClickPos = -1;
    private INewsItemModel mCurClickModel;
    /**
     * Set by UpdateImgReceiver while a click is tracked, and consumed by the next playPreGif call.
     */
    private boolean needRefresh = false;
    /**
     * Stays true until firstLoadTask runs once, so the first-load task work happens at most once
     * per fragment.
     */
    private boolean isFirstLoad = true;
    private TextView mTitle;
    private ImageView mBack;
    private UpdateImgReceiver mUpdateImgReceiver;

    /**
     * Returns false once the fragment is detached or its context fails the check, so late fetch
     * callbacks can stop before touching the adapter.
     */
    private boolean checkActivity() {
        if (!isAdded()) {
            return false;
        }
        return ContextUtils.checkContext(getContext());
    }

    /**
     * Shared by the back button, onBackPressed and the slide-back gesture. It reports the stay
     * time, then finishes the activity and applies the exit transition. It returns false when the
     * fragment is detached or has no activity, so the caller can handle back itself.
     */
    private boolean doBackPressed() {
        if (!isAdded()) {
            return false;
        }

        Activity activity = getActivity();
        if (activity != null) {
            long stayTime = System.currentTimeMillis() - mStayTime;
            mPresenter.reportBack(mNewsItemModel, stayTime, mPosition);
            mStayTime = 0;
            activity.finish();
            ActivityTransitionUtil.overrideExitTransition(activity);
            return true;
        }
        return false;
    }

    private void doExposureItemModelsIfNeed() {
        // Exposure is reported only while the fragment is visible to the user, so scrolling or
        // binding in a hidden fragment reports nothing.
        if (getUserVisibleHint()) {
            ((JokesFeedContract.Presenter) mPresenter).exposureItemModels(mLayoutManager, mFeedAdapter, mNewsItemModel);
        }
    }

    /**
     * 执行首次加载任务
     */
    private boolean firstLoadTask(){

        /**
         * 避免首次加载重复加载
         */
        if(isFirstLoad) {
            isFirstLoad = false;
            // The task managers may be absent, so each use checks for null first.
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onLoadUrl(mTaskKey, 4, 1, mMediaId, true);
            }

            //刷新任务状态栏
            if (TaskServiceProxy.getTaskListDataManager() != null) {
                TaskServiceProxy.getTaskListDataManager().tryFetchTaskList();
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * The bundle should carry "newsBean" or "newsId", plus "channelType", "mediaId" and
     * "newsPosition", which onParseArgs reads.
     */
    public static JokesFeedFragment newInstance(Bundle args) {
        JokesFeedFragment fragment = new JokesFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void reportWatchHistory(INewsItemModel itemModel) {
        WatchHistoryHelper.record(itemModel);
    }

    /**
     * The click listener is replaced on every call, so it always captures the position of the
     * latest item the popup was opened for. Both click paths log the same events and share
     * handlerClick.
     */
    private void showReportDialog(INewsItemModel model, View view, final int position) {
        NewsAnalytics.onEvent("dislike_buttonclick", "duanziliu");

        mReportPopupPopupWindow.setOnPopClickListener(new ReportPopupWindow.OnPopClickListener() {
            private void handlerClick(String modelId) {
                // The toast is skipped when the activity is gone or finishing, but the dislike is
                // still reported.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtils.showToast(getActivity(), ResourceUtils.getString(R.string.news2345_dislike_toast));
                }

                // The item is looked up by position when the user clicks, not when the popup
                // opened, and nothing is reported if that position holds no item.
                INewsItemModel curModel = (INewsItemModel) mFeedAdapter.getItem(position);
                if (curModel != null) {
                    NewsReportUtils.reportDislike(mMediaId, curModel, modelId, null);
                }
            }

            @Override
            public void onItemClick(String modelId) {
                NewsAnalytics.onEvent("dislike_popclose", modelId);
                NewsAnalytics.onEvent("dislike_delete", "duanziliu");
                handlerClick(modelId);
            }

            @Override
            public void onContentClick(String modelId) {
                NewsAnalytics.onEvent("dislike_popclose", modelId);
                NewsAnalytics.onEvent("dislike_delete", "duanziliu");
                handlerClick(modelId);
            }
        });

        mReportPopupPopupWindow.showPopuWindow(getActivity(), model, view);
    }

    /**
     * Returns early when the model has no joke info. Otherwise it shares the drawable as a bitmap,
     * uses the joke text as the title or a string resource when the text is empty, and shows the
     * panel only if it reports itself available.
     */
    private void showShareDialog(INewsItemModel model, Drawable drawable){
        if (model == null || model.iGetJokesInfo() == null) {
            return;
        }

        ShareBuilder builder = new ShareBuilder()
                .setActivity(getActivity())
                .setShareLink(mMediaId)
                .setBitmap(BitmapUtils.drawableToBitmap(drawable))
                .setShareImageUrl(model.iGetShareUrl())
                .setShareCallback(new ShareCallback())
                .setNewsItemModel(model)
                .setShowFullScreen(true)
                .setShareScene(13)
                .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(model));
        builder.setContent(ResourceUtils.getString(R.string.news2345_jokes_share_content));
        JokesInfoModel joke =  model.iGetJokesInfo();
        builder.setTitle(joke == null || TextUtils.isEmpty(joke.content) ? ResourceUtils.getString(R.string.news2345_jokes_share_title) : joke.content);

        ShareDialog sharePanel = builder.createPanel();
        if (sharePanel != null && sharePanel.isAvailable()) {
            sharePanel.show();
        }
    }

    /**
     * Any real scroll closes an open report popup, so it is never left pointing at a row that has
     * moved.
     */
    private void updateViewStateWhenScroll() {
        if (mReportPopupPopupWindow != null) {
            mReportPopupPopupWindow.dismiss();
        }
    }

    @Override
    protected void init() {
        // Created here so that showReportDialog and the scroll handler find a popup to use.
        this.mReportPopupPopupWindow = new ReportPopupWindow();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        if (contentView == null) {
            return;
        }

        contentView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_ffffff));
        mBack = contentView.findViewById(R.id.back);
        mTitle  = contentView.findViewById(R.id.news2345_tv_title);
        mBack.setImageResource(R.drawable.news2345_icon_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackPressed();
            }
        });
        // get recyclerview
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        // With no offscreen view cache, a row that scrolls away goes straight to the recycled
        // pool, so coming back rebinds it and the bind listener below runs again.
        mRecyclerView.setItemViewCacheSize(0);
        // set layoutmanager
        mLayoutManager = new AdLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Children are recycled when the RecyclerView is detached from its window, rather than
        // kept attached to the layout manager.
        mLayoutManager.setRecycleChildrenOnDetach(true);
        //initial feed scroll helper
        mJokesFeedScrollerHelper = new GifPlayHelper(R.id.jokes_images);
        // scroll listener
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当列表停止滚动时才处理
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                    mJokesFeedScrollerHelper.onScrollIdle(recyclerView, newState, firstPosition, lastPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只在真实滚动时处理
                if (dx != 0 || dy != 0) {
                    if (TaskServiceProxy.getTaskMonitorManager() != null) {
                        TaskServiceProxy.getTaskMonitorManager().onPageScrolled(dy, mTaskKey, 1);
                    }
                    //各种view状态根据滚动进行调整
                    mJokesFeedScrollerHelper.onScroll();
                    updateViewStateWhenScroll();
                    doExposureItemModelsIfNeed();
                }
            }
        });
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        int preloadNum = PRE_LOAD_NUM;
        mFeedAdapter = new JokesFeedAdapter(this, this);
        mFeedAdapter.setPreLoadNumber(preloadNum);
        mFeedAdapter.setItemDecoration(new FeedItemDecoration());
        // Each request passes the original news id, and the result arrives in onFetchJokesFeed or
        // onFetchJokesFeedError.
        mFeedAdapter.setOnLoadMoreListener(new BaseAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getJokesFeed(mOriginalNewsId);
            }
        }, mRecyclerView);

        mFeedAdapter.setOnBindDataListener(new BaseAdapter.OnBindDataListener<INewsItemModel>() {
            @Override
            public void onBindViewHolder(final INewsItemModel model, final int position) {
                // Ads are fetched only for ad placeholders that did not come from the cache; bound
                // SDK ads only trigger an exposure check.
                if (model != null
                        && model.iGetNewsCache() != INewsItemModel.IS_NEWS_CACHE
                        && FeedItemTypeHelper.isAdItem(model)) {
                    OneAdFetchHelper fetchHelper = new OneAdFetchHelper();
                    fetchHelper.fetchOneAd(getActivity(), position, model.iGetAdMainPosition(), model.iGetAdChildPosition(), mOriginChannelType, 0, new OneAdFetchHelper.OneAdFetchListener() {
                        @Override
                        public void onFetchSuccess(int adPosition, NewsListAdModel newsListAdModel) {
                            // The adapter may be gone by the time the asynchronous fetch returns.
                            if (mFeedAdapter == null) {
                                return;
                            }
                            // An ad is inserted only while the placeholder is marked
                            // INSERT_AD_CURRENT, and it copies the placeholder's report tips, data
                            // boxes and scene type first.
                            if (model.iGetInsertAdType() == INewsItemModel.INSERT_AD_CURRENT) {
                                if (newsListAdModel != null) {
                                    newsListAdModel.reportTipsModels = model.iGetReportTips();
                                    newsListAdModel.sdkDataBox = model.iGetSdkDataBox();
                                    newsListAdModel.databox = model.iGetDataBox();
                                    newsListAdModel.sceneType = model.iGetSceneType();
                                    mFeedAdapter.insertItem(adPosition, newsListAdModel);
                                    NewsAnalytics.onEvent("ad_insert_success");
                                    NewsAnalytics.onEvent("ad_dz_feeds_insert_success");
                                } else {
                                    NewsAnalytics.onEvent("ad_position_delete", "nodata");
                                    NewsAnalytics.onEvent("ad_dz_position_delete", "nodata");
                                }
                            }
                            // Resetting the type here and in both failure paths means a later
                            // rebind of the same placeholder fetches again but cannot insert a
                            // second ad.
                            model.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                        }

                        @Override
                        public void onFetchFail(int adPosition, Throwable throwable) {
                            Log.e("duke", "onFetchFail");
                            model.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                            NewsAnalytics.onEvent("ad_position_fail", "requestfail");
                            NewsAnalytics.onEvent("ad_dz_feeds_position_fail", "requestfail");
                        }

                        @Override
                        public void onNoAdId() {
                            model.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
                            NewsAnalytics.onEvent("ad_position_fail", "id");
                            NewsAnalytics.onEvent("ad_dz_feeds_position_fail", "id");
                            mPresenter.reportData("ad_position_fail_id", null, null, null);
                        }
                    });
                } else if (model != null && model.iIsSdkAd()) {
                    doExposureItemModelsIfNeed();
                }
            }
        });
        mRecyclerView.setAdapter(mFeedAdapter);
        ImmersionBarHelper.setStatusBarView(getActivity(), mContentView.findViewById(R.id.immersion_bar_news_fragment));

        //initial process view manager
        mProgressViewManager = TaskServiceProxy.getProgressViewManager(contentView, false, mMediaId);
        if (mProgressViewManager != null) {
            mProgressViewManager.setActivityWeak(getActivity());
            mProgressViewManager.initProgressView(4);
        }

        if(TaskServiceProxy.getTaskMonitorManager()!=null){
            TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(mProgressViewManager);
            TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
        }

        // With a model passed in, the first item shows at once and the first-load task runs.
        // Without one, a loading dialog stays up until a fetch callback dismisses it.
        if (mNewsItemModel != null) {
            mFeedAdapter.addData(mNewsItemModel);
            firstLoadTask();
        } else {
            mDialog = LoadingDialog.create(getContext());
            mDialog.show();
            mPresenter.getJokesFeed(mOriginalNewsId);
        }

        // Auto-play starts 500 ms later, so the list has had time to lay out. The activity is
        // checked because the fragment may have closed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ContextUtils.checkContext(getActivity())) {
                    if (mJokesFeedScrollerHelper != null) {
                        mJokesFeedScrollerHelper.startAutoPlay(mRecyclerView);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onAdItemClick(View view, INewsItemModel model, int position) {
        // Passes this feed's media id and channel type to the click handler, and reports the ad
        // click only when there is a model.
        if (model != null) {
            model.iHandlerClick(getActivity(), view, mMediaId, mOriginChannelType, 0, position, 0, 0, "", null);
            JokesFeedPresenter.reportAdEvent("ad_dz_feeds_click", model);
        }
    }

    @Override
    public void onAdNotInterest(INewsItemModel model, View view, int position) {
        showReportDialog(model, view, position);
    }

    @Override
    public boolean onBackPressed() {
        return doBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStayTime = System.currentTimeMillis();

        mMotionEventMonitor = MotionEventMonitorFactory.createMonitor(false);
        mUpdateImgReceiver = new UpdateImgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_IMG_ACTION);
        LocalBroadcastManager.getInstance(CommonUtil.getApplication()).registerReceiver(mUpdateImgReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and stopping the GIF share one try block, so an exception from
        // unregistering skips stopGif and only prints the stack trace.
        try {
            LocalBroadcastManager.getInstance(CommonUtil.getApplication()).unregisterReceiver(mUpdateImgReceiver);
            stopPlayGif();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the task monitor the page is being left whenever the view is torn down.
        if(TaskServiceProxy.getTaskMonitorManager()!=null){
            TaskServiceProxy.getTaskMonitorManager().onBack();
        }
    }

    @Override
    public void onExpandClick(View view, INewsItemModel model, int position) {
        if (mPresenter != null) {
            ((JokesFeedContract.Presenter) mPresenter).reportClick(mNewsItemModel, model, position);
        }
    }

    @Override
    public void onFetchJokesFeed(List<INewsItemModel> newsItemModels) {
        // The dialog is dismissed before the activity check, so it is closed even when the rest of
        // the callback is skipped.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (!checkActivity()) {
            return;
        }
        if (!EmptyUtil.isCollectionEmpty(newsItemModels)) {
            // Only the first item of each page is checked. If it is not an ad, its task key
            // replaces mTaskKey, and a non-empty key notifies the task monitor on every page.
            INewsItemModel model = newsItemModels.get(0);

            if(!FeedItemTypeHelper.isAdItem(model)) {
                mTaskKey = model.iGetJokesTaskKey();
                if(!TextUtils.isEmpty(mTaskKey)) {
                    if (TaskServiceProxy.getTaskMonitorManager() != null) {
                        TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
                        //执行首次加载任务逻辑
                        if(!firstLoadTask()) {
                            //直接执行引导语动画
                            TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(mTaskKey, 4, mMediaId);
                        }
                    }
                }
            }
        }

        // Runs for empty pages too, so the adapter leaves its loading state even when no rows are
        // added.
        mFeedAdapter.loadMoreComplete();
        mFeedAdapter.addData(newsItemModels);
        doExposureItemModelsIfNeed();
    }

    @Override
    public void onFetchJokesFeedError(String errorCode) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (!checkActivity()) {
            return;
        }
        // The error code goes to the adapter's load-error view; nothing is retried here.
        mFeedAdapter.showLoadError(errorCode);
    }

    @Override
    public void onFetchTaskListSuccess() {

        // Repeats the open, guide and title calls on the task monitor once a task list arrives,
        // but only when a task key is already known.
        if(!TextUtils.isEmpty(mTaskKey)) {
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
                TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(mTaskKey, 4, mMediaId);
                TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
            }
        }
    }

    @Override
    public void onItemClick(View view, INewsItemModel item, int position) {
    }

    @Override
    public void onJokesItemClick(View view, INewsItemModel item) {
        // indexOf compares with equals, so an item missing from the list gives -1, the same as no
        // tracked click.
        if(mFeedAdapter == null || mFeedAdapter.getDataList() == null){
            mCurClickPos = -1;
            mCurClickModel = null;
        }else {
            mCurClickPos = mFeedAdapter.getDataList().indexOf(item);
            mCurClickModel = item;
        }
    }

    @Override
    public void onLikeViewClick(INewsItemModel item, int position, boolean canClick) {
        if (item == null) {
            return;
        }
        String content;
        if(item.iGetItemType() == 1017){
            if(item !=null) {
                JokesInfoModel jokesInfoModel = item.iGetJokesInfo();
                if(jokesInfoModel != null){
                    content = jokesInfoModel.content;
                }else{
                    content = item.iGetTitle();
                }
            }else{
                content = item.iGetTitle();
            }
        }else {
            content = item.iGetTitle();
        }
        String type = canClick ? "like" : "cancel_like";
        NewsReportUtils.reportLike(mMediaId, item.iGetNewsId(), content, item.iGetUrl(),
               item.iGetSdkDataBox(),item.iGetDataBox(), type, item.iGetChannelType());
    }

    @Override
    public void onNotInterest(INewsItemModel model, View view, int position) {
        showReportDialog(model, view, position);
    }

    @Override
    public void notifyPosition(int position) {

    }

    @Override
    protected void onParseArgs(@NonNull Bundle arguments) {
        if (arguments != null) {
            mNewsItemModel = (INewsItemModel) arguments.getSerializable("newsBean");
            if(mNewsItemModel != null){
                mNewsItemModel.iSetSceneType(INewsItemModel.SCENE_TYPE_JOKES_FEED);
                mTaskKey = mNewsItemModel.iGetJokesTaskKey();
            }
            mOriginChannelType = arguments.getString("channelType");
            mMediaId = arguments.getString("mediaId");
            mPosition = arguments.getInt("newsPosition");
            if (mNewsItemModel != null) {
                mNewsItemModel.iSetIsReport(false);
                mOriginalNewsId = mNewsItemModel.iGetNewsId();
            } else {
                mOriginalNewsId = arguments.getString("newsId");
            }
            if (mNewsItemModel != null) {
                reportWatchHistory(mNewsItemModel);

            }

        }
    }

    @Override
    public void onShare(INewsItemModel model, View shareView, int position, Drawable bitmapDrawable) {
        showShareDialog(model, bitmapDrawable);
    }

    @Override
    public void onUnLikeViewClick(INewsItemModel item, int position, boolean canClick) {
        // canClick chooses between "distaste" and "cancel_distaste"; null items are ignored.
        if (item != null) {
            String type = canClick ? "distaste" : "cancel_distaste";
            NewsReportUtils.reportDislike(mMediaId, item, "\u4e0d\u559c\u6b22", type);
        }
    }

    @Override
    public void playPreGif(final View view, final int position) {
        // If a broadcast arrived after a joke was clicked, that row is rebound once, with its
        // model as the payload, before any GIF plays. The tracked click is then cleared, so the
        // refresh happens only once.
        if(needRefresh){
            if(mCurClickPos != -1){
                if(mFeedAdapter != null){
                    mFeedAdapter.notifyItemChanged(mCurClickPos,mCurClickModel);
                }
                needRefresh = false;
                mCurClickPos = -1;
                mCurClickModel = null;
            }

        }
        // The GIF plays only while the activity is still valid.
        if (ContextUtils.checkContext(getActivity())) {
            if (mJokesFeedScrollerHelper != null) {
                mJokesFeedScrollerHelper.playGif(view, position);
            }
        }

    }

    @Override
    protected View providerContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated feed layout is wrapped in a SlideBackLayout, so a swipe-back gesture runs
        // the same path as the back button.
        SlideBackLayout slideBackLayout = new SlideBackLayout(getActivity());
        slideBackLayout.attachContentView(LayoutInflater.from(CommonUtil.getApplication()).inflate(
                R.layout.news2345_fragment_jokes_feed, container, false
        ), getActivity());

        slideBackLayout.setOnSlideBackListener(new SlideBackLayout.OnSlideBackListener() {
            @Override
            public void onBack() {
                doBackPressed();
            }
        });
        return slideBackLayout;
    }

    @Override
    public void stopPlayGif() {
        if (mJokesFeedScrollerHelper != null) {
            mJokesFeedScrollerHelper.stopGif();
        }
    }

    @Override
    public JokesFeedContract.Presenter loadPresenter() {
        if (mPresenter != null) {
            return (JokesFeedContract.Presenter) mPresenter;
        }
        JokesFeedPresenter feedPresenter = new JokesFeedPresenter(mMediaId, mOriginChannelType);
        feedPresenter.setNewsItemModel(mNewsItemModel);
        return feedPresenter;
    }

    @Override
    public ViewGroup getDotaskTipsView() {
        return null;
    }

    @Override
    public void isPayCoin() {
    }

    @Override
    public MotionEventMonitor getMotionEventMonitor() {
        return null;
    }

    private class UpdateImgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // needRefresh is set only when all of these hold: the action and the "photo_from_type"
            // extra match, the adapter and activity exist, and a click is tracked.
            if(intent != null && UPDATE_IMG_ACTION.equals(intent.getAction())) {
                if(TextUtils.equals(intent.getStringExtra("photo_from_type"),"dz")){
                    if(mFeedAdapter != null && ContextUtils.checkContext(getActivity())) {
                        if (mCurClickPos != -1) {
                            needRefresh = true;
                        }
                    }
                }

            }
        }
    }
}
