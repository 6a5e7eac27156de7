/*
 * Shows one video with its details and recommendations. The shared NewsPlayer sits at the top, and
 * a header row carries title, author, likes, share and favorite above a list of recommended items.
 * initView2 reads the launch extras, builds and binds the views, starts the player and the task
 * flow, and asks the presenter for the detail, which answers through the onFetch callbacks. Player
 * and control events arrive through onPlayerEvent and onReceiverEvent. These drive the play and
 * stay time counters, full-screen switching and calls to the task monitor. When the caller passes
 * the source view's bounds, the page animates in from them and back out to them, and a fetch
 * result that arrives mid-animation is held until the animation ends.
 */
package com.teltetec.detail.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.util.ClickGuard;
import com.alneria.util.EventBusHelper;
import com.alneria.util.CommonLogger;
import com.alneria.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.ad.helper.OneAdFetchHelper;
import com.beltemex.favorite.check.FavoriteCheckView;
import com.beltemex.favorite.check.IFavoriteCheckPresenter;
import com.beltemex.player.NewsPlayer;
import com.beltemex.report.IReadCompleteCollect;
import com.teltetec.share.api.NewsShareMedia;
import com.beltemex.share.ShareBuilder;
import com.beltemex.share.ShareHelper;
import com.beltemex.share.ShareMediaHelper;
import com.beltemex.share.callback.ShareCallback;
import com.beltemex.utils.ActivityUtils;
import com.beltemex.utils.ImageLoader;
import com.beltemex.utils.Reflector;
import com.beltemex.utils.ResourceUtils;
import com.beltemex.widget.dialog.ShareDialog;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.detail.DetailEventReporter;
import com.teltetec.detail.LikeStatusEvent;
import com.teltetec.detail.SharedViewHolder;
import com.teltetec.detail.TransitionAnimator;
import com.teltetec.detail.bean.ViewAttr;
import com.teltetec.detail.mvp.VideoDetailContract;
import com.teltetec.detail.mvp.VideoDetailPresenter;
import com.teltetec.media.entity.DataSource;
import com.teltetec.media.event.OnErrorEventListener;
import com.teltetec.media.event.OnPlayerEventListener;
import com.teltetec.media.receiver.OnReceiverEventListener;
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper;
import com.teltetec.news.detailpage.helper.NewsPraiseHelper;
import com.teltetec.news.detailpage.helper.WatchHistoryHelper;
import com.teltetec.news.detailpage.widget.swipeback.SlideBackActivity;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.callback.NewsItemClickListener;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdLinearLayoutManager;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.utils.NewsCountFormatter;

import java.util.List;

@Route(path = "/detail/nativeVideo")
public class DetailVideoActivity extends SlideBackActivity implements VideoDetailContract.IVideoDetailView,
    OnPlayerEventListener, OnErrorEventListener, OnReceiverEventListener, IReadCompleteCollect,
    NewsPlayer.PageDetachCallback {

    /**
     * Assets folder from which the like animation loads its images; initView sets it on likeIcon.
     */
    protected static final String LIKE_IMAGE_FOLDER = "lottie/images/video_like";

    /**
     * Lottie composition that is played on a like tap, and shown at its last frame by bindModel
     * for an item that is already liked.
     */
    private static final String LIKE_ANIMATION_PATH = "lottie/video_like.json";

    private static final String TAG = DetailVideoActivity.class.getSimpleName();

    /**
     * Status codes for showStatus and showStatusWithMessage. Each code picks which of the progress
     * bar, error views and recommendation list are visible.
     */
    interface IStatus {

        int START_LOADING = 1;

        int REQUEST_ERROR = 2;

        int REQUEST_SUCCESS = 3;
    }

    /**
     * Created first in initView2, because readIntentExtras calls presenter setters and would fail
     * if it were still null.
     */
    private VideoDetailContract.Presenter presenter;

    /**
     * The list's header is the video info view inflated in initView. The rows are recommendations,
     * plus ad items that are filled in when bound.
     */
    NewsListAdapter adapter;

    private ImageView backButton;

    private FrameLayout playerContainer;

    private RecyclerView recommendList;

    private RelativeLayout videoRoot;

    private FrameLayout contentParent;

    private RelativeLayout contentLayout;

    private RelativeLayout coverLayout;

    private ImageView netBrokenView;

    private ProgressBar progressBar;

    private TextView errorTipView;

    private TextView errorButton;

    private ImageView coverImage;

    private ImageView playButton;

    private TextView authorView;

    private TextView titleView;

    private LinearLayout likeLayout;

    private LottieAnimationView likeIcon;

    private TextView playCountView;

    private View shareWechatView;

    private View shareCircleView;

    private TextView publishTimeView;

    private TextView likeCountView;

    /**
     * Read from the "channelType" extra and only passed on to the presenter.
     */
    private String channelType;

    private FavoriteCheckView favoriteView;

    /**
     * The video being shown and played. It is replaced when a recommendation is tapped or a new
     * intent arrives, and it is set from the fetched model when no "itemModel" extra was given.
     */
    private INewsItemModel currentModel;

    /**
     * The model the page was opened with. The time reports compare currentModel to it by reference
     * to choose between the list-read report and the recommendation report.
     */
    private INewsItemModel initialModel;

    /**
     * The model that was current before the last recommendation tap; bindModelIfAbsent sets it to
     * null.
     */
    private INewsItemModel previousItemModel;

    /**
     * Window bounds of the view on the launching screen, from the "attr" extra. When it is null,
     * the page opens and closes without the transition animation.
     */
    private ViewAttr sourceAttr;

    /**
     * videoRoot's window position and measured size, captured when the enter animation starts and
     * used again as the start bounds of the exit animation.
     */
    private ViewAttr targetAttr;

    /**
     * The content panel's laid-out bounds, which the enter animation ends on and the exit
     * animation starts from.
     */
    private ViewAttr contentStartAttr;

    /**
     * The content panel's bounds moved down to the source view's top plus the video height, so the
     * panel slides up from there on entry and back down on exit.
     */
    private ViewAttr contentEndAttr;

    /**
     * False while the enter animation runs. exitWithAnimation does nothing and
     * onFetchRecommendSuccess defers its work until this becomes true.
     */
    private boolean enterAnimDone;

    /**
     * Cleared when the exit animation starts so that repeated back presses do not start it again;
     * set back just before finish.
     */
    private boolean canExit = true;

    /**
     * System brightness scaled to the range 0 to 1, recorded on entering full screen.
     * exitFullScreen restores it only when it is above 0, and adjustBrightness falls back to it.
     */
    private float originalBrightness;

    /**
     * Index of the opening item in the launching list, or -1. notifyNewsUpdated posts events only
     * while it is 0 or more, and a recommendation tap resets it to -1.
     */
    private int position = -1;

    private AdLinearLayoutManager layoutManager;

    /**
     * Handed to the task code through taskCallback.getDotaskTipsView.
     */
    private FrameLayout redPacketTipsContainer;

    /**
     * Created lazily by initProgressViewManager; it stays null if the proxy returns none.
     */
    private IProgressViewManagerDelegator progressViewManager;

    /**
     * Injected by the router, then overwritten by readIntentExtras from the same extra.
     */
    @Autowired(name = "newsId")
    public String newsId;

    @Autowired(name = "mediaId")
    public String mediaId;

    /**
     * A value of 8 makes startTaskLoading use the push manager and makes this class skip its task
     * monitor calls. A recommendation tap changes any other value to 4.
     */
    @Autowired(name = "pageFrom")
    public int pageFrom = 1;

    /**
     * A deferred onFetchRecommendSuccess call, run when the enter animation ends and cleared in
     * onDestroy.
     */
    Runnable pendingAnimationAction;

    /**
     * True exactly while the last configuration change was to landscape, as set in
     * onConfigurationChanged.
     */
    private boolean isFullScreen;

    /**
     * Makes the first startTaskLoading call start the task flow; later calls only announce a newly
     * opened detail.
     */
    private boolean firstLoad = true;

    /**
     * Presents this activity to the task code as its host page. isAdded reports whether the
     * activity context is still usable.
     */
    private BaseDetailFragment2 taskCallback = new BaseDetailFragment2() {
        @Override
        public void onFetchTaskListSuccess() {
            // After the task list is fetched, reports the current video's URL as an opened detail.
            // It is skipped when pageFrom is 8 or the model has no URL.
            if (!(8 == pageFrom) && currentModel != null
                && !TextUtils.isEmpty(currentModel.iGetUrl())) {
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
                    TaskServiceProxy.getTaskMonitorManager()
                        .onShouldOverrideUrl(currentModel.iGetUrl(), FeedItemTypeHelper.TASK_TYPE_VIDEO, mediaId);
                    TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
                }
            }
        }

        @Override
        public Activity getActivity() {
            return DetailVideoActivity.this;
        }

        @Override
        public boolean isAdded() {
            return ContextUtils.checkContext(DetailVideoActivity.this);
        }

        @Override
        public ViewGroup getDotaskTipsView() {
            return redPacketTipsContainer;
        }
    };

    /**
     * True between onResume and onPause; the player's resume event restarts task loading only
     * while this is set.
     */
    private boolean resumed = false;

    /**
     * Marks that a video start was handled. For pageFrom 8 it also limits the push manager
     * progress call to one per page.
     */
    private boolean videoStartReported = false;

    /**
     * Registers this page on the shared player and moves the player into the page's container. If
     * the detail guide has not been shown yet and the user is logged out or new, only the cover is
     * shown and nothing plays. If the player is already playing, only the play timer is started
     * instead of restarting the video.
     */
    private void initPlayer() {
        setPlayerListeners(true);
        NewsPlayer.getInstance().attachContainer(playerContainer);
        NewsPlayer.getInstance().attachCallback(this);
        if (TaskServiceProxy.getReadGuidManager() != null && !TaskServiceProxy.getReadGuidManager()
            .hasShowDetailGuide()) {
            if (!UserService.isLogin()) {
                showCoverOnly();
                return;
            } else if (TaskServiceProxy.getTaskListDataManager() != null
                && TaskServiceProxy.getTaskListDataManager().isNewUser()) {
                showCoverOnly();
                return;
            }
        }

        // When the player is already playing, no prepare event follows, so the play interval is
        // opened here.
        boolean isPlaying = NewsPlayer.getInstance().isPlaying();
        if (!isPlaying) {
            playCurrentVideo(false);
        } else {
            recordPlayTimeStart();
        }
    }

    /**
     * 分享视频到指定平台
     *
     * @param media：分享平台类型
     */
    private void shareTo(NewsShareMedia media) {
        // Sharing needs a live context and a model; otherwise the tap is ignored.
        if (!ContextUtils.checkContext(this) || currentModel == null) {
            return;
        }
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.setActivity(this)
            .setTitle(currentModel.iGetTitle())
            .setContent(currentModel.iGetTitle())
            .setShareImageUrl(currentModel.iGetShareImgUrl())
            .setShareCallback(new ShareCallback())
            .setNewsItemModel(currentModel)
            .setShowReport(true)
            .setShowQrCode(false)
            .setVideo(true)
            .setShowFullScreen(false)
            .setShareLink(currentModel.iGetShareUrl())
            .setHasCover(false);
        // The share is handed off first; both reports follow it, and the presenter report is
        // skipped if there is no presenter.
        ShareHelper.share(shareBuilder, currentModel.iGetShareUrl(), media);
        DetailEventReporter.reportShare(media);
        if (presenter != null) {
            presenter.reportShare(media, currentModel);
        }
    }

    /**
     * 处理播放暂停的逻辑
     */
    private void handlePlayPause() {
        // Closes the open play interval without sending a report, so the time played so far is
        // kept in playTotal.
        recordPlayTimeEnd(false);
        if (currentModel != null && !(8 == pageFrom)) {
            String id = currentModel.iGetNewsId();
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoPause(id);
            }
        }
    }

    /**
     * A null intent keeps the previous sourceAttr; a missing extra sets it to null.
     */
    private void readSourceAttr(Intent intent) {
        if (intent != null) {
            sourceAttr = intent.getParcelableExtra("attr");
        }
    }

    /**
     * Reverses the enter animation. It runs only after the enter animation has finished and while
     * no exit is in progress. Both views fade from 1 to 0 over 180 ms while moving back, and the
     * activity finishes when the content fade ends.
     */
    private void exitWithAnimation() {
        if (!enterAnimDone || !canExit) {
            return;
        }
        canExit = false;
        TransitionAnimator
            .animateBetween(videoRoot, targetAttr, sourceAttr, 180L);
        TransitionAnimator
            .animateBetween(contentParent, contentStartAttr, contentEndAttr, 180L);
        // The enter animation shifted the shared view by targetY minus sourceY. For example, with
        // target 80 and source 300 it moved -220, and this moves it from -220 back to 0.
        if (SharedViewHolder.sharedViewRef != null && SharedViewHolder.sharedViewRef.get() != null
            && sourceAttr != null) {
            TransitionAnimator.animateTranslate(SharedViewHolder.sharedViewRef.get(),
                targetAttr.getY() - sourceAttr.getY(), 0, 180L);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(180L);
        videoRoot.setAnimation(alphaAnimation);
        alphaAnimation.start();

        AlphaAnimation parentAlpha = new AlphaAnimation(1, 0);
        parentAlpha.setDuration(180L);
        contentParent.setAnimation(parentAlpha);
        parentAlpha.start();
        parentAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canExit = true;
                // The custom animation has already played, so the default window close animation
                // is turned off.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Starts task loading again only while the page is in the foreground.
     */
    private void resumePlaybackReport() {
        if (resumed) {
            startTaskLoading();
        }
    }

    /**
     * Needs the views from initView and the adapter. initView2 calls it after both are set up.
     */
    private void setClickListeners() {
        likeLayout.setOnClickListener((v) -> {
            // Taps within 500 ms of each other are dropped. Network and login are checked before
            // any state changes, and a logged-out user is sent to login.
            if (ClickGuard.isFastClickWithin(500L)) {
                return;
            }
            if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                ToastUtils.showToast(CommonUtil.getApplication(),
                    ResourceUtils.getString(R.string.news2345_no_network));
                return;
            }
            if (!UserService.isLogin()) {
                LoginServiceProxy.startLogin(DetailVideoActivity.this);
                return;
            }
            // Unliking updates the model and the UI first, then tells the server helper. The count
            // drops only when it is above 0. For example, 1 becomes 0 and shows the placeholder
            // text instead of a number.
            if (currentModel.iGetIsPraise()) {
                currentModel.iSetIsPraise(false);
                if (likeIcon.isAnimating()) {
                    likeIcon.cancelAnimation();
                }
                likeIcon.setImageDrawable(
                    ResourceUtils.getDrawable(R.drawable.icon_video_dianzan_normal));
                if (currentModel.iGetLikeCnt() > 0) {
                    long likeCount = currentModel.iGetLikeCnt() - 1;
                    currentModel.iSetLikeCnt(likeCount);
                    if (likeCount <= 0) {
                        likeCountView.setText(R.string.news2345_small_video_feed_praise);
                    } else {
                        likeCountView.setText(NewsCountFormatter.format(currentModel.iGetLikeCnt()));
                    }
                }

                NewsPraiseHelper.cancelPraise(currentModel);
                DetailEventReporter.reportLikeState(false);
            } else {
                // Liking loads the animation asynchronously and plays it once it is ready. A count
                // of 0 or more is incremented, so 0 becomes 1; a negative count is left unchanged
                // and the placeholder is shown.
                currentModel.iSetIsPraise(true);
                if (likeIcon.isAnimating()) {
                    likeIcon.cancelAnimation();
                }
                LottieCompositionFactory.fromAsset(likeIcon.getContext(), LIKE_ANIMATION_PATH)
                    .addListener(composition -> {
                        likeIcon.setComposition(composition);
                        likeIcon.playAnimation();
                    });
                if (currentModel.iGetLikeCnt() >= 0) {
                    currentModel.iSetLikeCnt(currentModel.iGetLikeCnt() + 1);
                    likeCountView.setText(NewsCountFormatter.format(currentModel.iGetLikeCnt()));
                } else {
                    likeCountView.setText(R.string.news2345_small_video_feed_praise);
                }

                presenter.reportPraise(currentModel);
                NewsPraiseHelper.praise(currentModel);
                DetailEventReporter.reportLikeState(true);
            }
            // Posts the changed model so the launching list can update its item; nothing is posted
            // after a recommendation tap has cleared position.
            notifyNewsUpdated();
        });

        backButton.setOnClickListener((v) -> {
            NewsAnalytics.onEvent("page_back");
            onBackPressed();
        });

        if (favoriteView != null) {
            // The favorite state is stored on the current model and posted the same way as a like.
            favoriteView.setFavoriteCallBack((isFav) -> {
                currentModel.iSetFav(isFav);
                notifyNewsUpdated();
            });
        }

        if (adapter != null) {
            adapter.setListener(new NewsItemClickListener<INewsItemModel>() {
                @Override
                public void onItemClick(View view, INewsItemModel itemModel, int position) {
                    if (itemModel.iIsSdkAd()) {
                        NewsAnalytics.onEvent("adxq_click", "list");
                    } else {
                        NewsAnalytics
                            .onEvent("related_list_click", "video");
                        recordPlayTimeEnd(true);
                        DetailVideoActivity.this.position = -1;
                        previousItemModel = currentModel;
                        // Reported before currentModel changes, so the presenter receives both the
                        // tapped item and the one it replaces.
                        presenter.reportRecommendNewsListClick(itemModel, position,
                            previousItemModel);
                        currentModel = itemModel;
                        if (!(8 == pageFrom)) {
                            pageFrom = 4;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        bindModel();
                        playCurrentVideo(true);
                        fetchDetail(true);
                    }
                }
            });
        }

        // The retry button refetches with the loading state shown.
        errorButton.setOnClickListener((v) -> {
            fetchDetail(true);
        });
        shareWechatView.setOnClickListener((v) -> {
            shareTo(NewsShareMedia.WECHAT);
        });
        shareCircleView.setOnClickListener((v) -> {
            shareTo(NewsShareMedia.WECHAT_CIRCLE);
        });
        playButton.setOnClickListener((v) -> {
            playCurrentVideo(false);
        });
        // The whole favorite row forwards taps to the favorite check view.
        favLayout.setOnClickListener((v) -> {
            if (favoriteView != null) {
                favoriteView.performClick();
            }
        });
    }

    /**
     * Called from the pre-draw listener only when sourceAttr is set, so measured sizes are
     * available. videoRoot grows from the source bounds to its own bounds over 200 ms, the content
     * fades in, and the content panel slides up from below the source.
     */
    private void enterWithAnimation() {
        enterAnimDone = false;
        targetAttr = new ViewAttr();
        int[] location = new int[2];
        videoRoot.getLocationInWindow(location);
        targetAttr.setX(location[0]);
        targetAttr.setY(location[1]);
        targetAttr.setWidth(videoRoot.getMeasuredWidth());
        targetAttr.setHeight(videoRoot.getMeasuredHeight());
        TransitionAnimator.animateBetween(videoRoot, sourceAttr, targetAttr, 200);
        if (SharedViewHolder.sharedViewRef != null && SharedViewHolder.sharedViewRef.get() != null
            && sourceAttr != null) {
            TransitionAnimator.animateTranslate(SharedViewHolder.sharedViewRef.get(), 0,
                targetAttr.getY() - sourceAttr.getY(), 200);
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        contentLayout.setAnimation(alphaAnimation);
        // When the fade ends, the back button becomes visible, exit is allowed, and any held fetch
        // result is applied.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (backButton != null) {
                    backButton.setVisibility(View.VISIBLE);
                }
                enterAnimDone = true;
                if (pendingAnimationAction != null) {
                    pendingAnimationAction.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.start();

        int[] contentlocation = new int[2];
        contentParent.getLocationInWindow(contentlocation);

        contentStartAttr = new ViewAttr();
        contentStartAttr.setX(contentlocation[0]);
        contentStartAttr.setY(contentlocation[1]);
        contentStartAttr.setWidth(contentParent.getMeasuredWidth());
        contentStartAttr.setHeight(contentParent.getMeasuredHeight());

        contentEndAttr = new ViewAttr();
        contentEndAttr.setX(contentlocation[0]);
        contentEndAttr.setWidth(contentParent.getMeasuredWidth());
        contentEndAttr.setHeight(contentParent.getMeasuredHeight());
        // The start point is the source top plus the video height. For example, a source y of 500
        // and a height of 603 start the panel at 1103, and it slides up to its laid-out y.
        contentEndAttr.setY(sourceAttr.getY() + videoRoot.getHeight());
        TransitionAnimator.animateBetween(contentParent, contentEndAttr, contentStartAttr, 200);
    }

    /**
     * Builds the same share settings as shareTo, without a copy-link entry. The builder also gets
     * a listener that shows toasts for report and dislike and sends the dislike reason to the
     * presenter. The dialog is shown only if the builder creates one and it reports itself
     * available.
     */
    private void showMoreMenu() {
        if (currentModel == null || !ContextUtils.checkContext(this)) {
            return;
        }
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.setActivity(this)
            .setTitle(currentModel.iGetTitle())
            .setContent(currentModel.iGetTitle())
            .setShareImageUrl(currentModel.iGetShareImgUrl())
            .setShareCallback(new ShareCallback())
            .setNewsItemModel(currentModel)
            .setShowReport(true)
            .setShowQrCode(false)
            .setVideo(true)
            .setShowFullScreen(false)
            .setShareLink(currentModel.iGetShareUrl())
            .setHasCover(false)
            .setShowCopyLink(false)
            .setContentListener(new ShareBuilder.NewsContentListener() {

                @Override
                public void onReportClick() {
                    ToastUtils.showToast(CommonUtil.getApplication(),
                        ResourceUtils.getString(R.string.news2345_report_success));
                }

                @Override
                public void onUninterestedClick(String reason) {
                    ToastUtils.showToast(CommonUtil.getApplication(),
                        ResourceUtils.getString(R.string.news2345_dislike_toast));
                    // The dislike is reported against whatever model is current when the menu item
                    // is tapped.
                    presenter.reportDislike(reason, currentModel);
                }

                @Override
                public void changeNewsTextSize(int textSize) {
                }

                @Override
                public void refreshNews() {
                }

            })
            .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(currentModel));
        ShareDialog shareDialog = shareBuilder.createPanel();
        if (shareDialog != null && shareDialog.isAvailable()) {
            shareDialog.show();
        }

    }

    /**
     * Closes the play interval and sends the completion report for the current model.
     */
    private void reportPlayEnd() {
        recordPlayTimeEnd(true);
    }

    /**
     * Leaves full screen first so the player returns to the page container before it is stopped.
     * The caller then shows the cover.
     */
    private void finishPlayback() {
        if (isFullScreen) {
            exitFullScreen();
        }
        if (currentModel != null && !(8 == pageFrom)) {
            String id = currentModel.iGetNewsId();
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoFinish(id);
            }
        }
        NewsPlayer.getInstance().stop();
    }

    /**
     * Replaces the injected fields with the extras, using a default pageFrom of 1 and position of
     * -1. It also makes the passed model the initial one for the time reports. The presenter must
     * already exist.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        currentModel = (INewsItemModel) intent
            .getSerializableExtra("itemModel");
        position = intent
            .getIntExtra("position", -1);
        newsId = intent.getStringExtra("newsId");
        mediaId = intent.getStringExtra("mediaId");
        channelType = intent.getStringExtra("channelType");
        pageFrom = intent.getIntExtra("pageFrom", 1);
        initialModel = currentModel;
        presenter.setChannelType(channelType);
        presenter.setMediaId(mediaId);
    }

    /**
     * Used only when no model came with the intent. The fetched model then becomes both the
     * current and the initial model and starts playing. An existing currentModel is left
     * untouched.
     */
    private void bindModelIfAbsent(INewsItemModel model) {
        if (currentModel == null) {
            if (model == null) {
                return;
            }
            previousItemModel = null;
            currentModel = model;
            initialModel = model;
            bindModel();
            playCurrentVideo(false);
            startTaskLoading();
        }
    }

    /**
     * Sends an update only when the page was opened from a list position and a model exists.
     */
    private void notifyNewsUpdated() {
        if (position >= 0 && currentModel != null) {
            EventBusHelper.postEvent(new LikeStatusEvent(currentModel));
        }
    }

    /**
     * Resets the shared player so that only the cover shows, without starting playback.
     */
    private void showCoverOnly() {
        NewsPlayer.getInstance().reset();
        if (coverLayout != null) {
            coverLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在播放器准备好之后，播放器事件处理
     */
    private void onPlaybackPrepared() {
        // Records the watch history entry, reports the start to the task monitor, and opens the
        // play interval.
        WatchHistoryHelper.record(currentModel);
        reportVideoStart();
        recordPlayTimeStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news2345_activity_video_detail;
    }

    /**
     * Black status bar with light icons; titleBarMarginTop offsets videoRoot below the status bar.
     */
    private void setupImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColorInt(Color.BLACK)
            .statusBarDarkFont(false, 1f)
            .titleBarMarginTop(videoRoot)
            .init();
    }

    /**
     * The order matters here. The presenter must exist before the extras are read, the views
     * before binding, and the listeners after the views. The pre-draw listener runs once after
     * layout so that measured sizes exist for the enter animation. Stay timing starts at the end.
     */
    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        presenter = new VideoDetailPresenter(this);
        readSourceAttr(getIntent());
        readIntentExtras(getIntent());
        initView();
        setupImmersionBar();
        bindModel();
        initPlayer();
        startTaskLoading();
        setClickListeners();
        fetchDetail(true);
        if (videoRoot == null) {
            return;
        }
        videoRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (videoRoot != null) {
                    // The listener removes itself so that the offset and the enter animation
                    // happen only on the first draw.
                    videoRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                    // slideBackLayout comes from the superclass; it receives the video height as
                    // its vertical offset.
                    slideBackLayout.setOffsetY(videoRoot.getHeight());
                }

                if (sourceAttr != null) {
                    enterWithAnimation();
                } else {
                    if (backButton != null) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
        recordStayTimeStart();
    }

    /**
     * Finds the page views, inflates the header into the recommendation adapter, sizes the video
     * area, and wires paging, exposure and ad loading on the list.
     */
    protected void initView() {
        playerContainer = findViewById(R.id.fl_container);
        recommendList = findViewById(R.id.rv_recommend);
        contentParent = findViewById(R.id.fl_content_parent);
        contentLayout = findViewById(R.id.fl_content);
        backButton = findViewById(R.id.img_back);
        progressBar = findViewById(R.id.pb_loading);
        netBrokenView = findViewById(R.id.img_net_braoken);
        errorTipView = findViewById(R.id.tv_error_tip);
        errorButton = findViewById(R.id.tv_error_button);
        coverImage = findViewById(R.id.img_cover);
        coverLayout = findViewById(R.id.rl_cover);
        playButton = findViewById(R.id.img_play);
        redPacketTipsContainer = findViewById(R.id.news2345_red_packet_task_tips);
        // The header row is inflated without a parent and added as the adapter header, so it
        // scrolls with the recommendations.
        View headView = LayoutInflater.from(this)
            .inflate(R.layout.news2345_activity_video_detail_head, null);
        titleView = headView.findViewById(R.id.tv_title);
        authorView = headView.findViewById(R.id.tv_author);
        likeLayout = headView.findViewById(R.id.ll_like);
        likeIcon = headView.findViewById(R.id.la_like_icon);
        shareWechatView = headView.findViewById(R.id.ll_share_wechat);
        shareCircleView = headView.findViewById(R.id.ll_share_wechat_circle);
        playCountView = headView.findViewById(R.id.tv_play_count);
        publishTimeView = headView.findViewById(R.id.tv_public_time);
        likeCountView = headView.findViewById(R.id.tv_like_text);
        likeIcon.setImageAssetsFolder(LIKE_IMAGE_FOLDER);
        favoriteView = headView.findViewById(R.id.fav_view);
        favLayout = headView.findViewById(R.id.ll_fav);
        videoRoot = findViewById(R.id.video_root);
        RelativeLayout.LayoutParams videoRootParams
            = (RelativeLayout.LayoutParams) videoRoot.getLayoutParams();
        videoRootParams.width = PopNewsScreenUtil.getScreenWidth();
        // Integer division runs before the multiplication. For example, width 1080 gives 1080 / 16
        // = 67 and 67 * 9 = 603, not 607.
        videoRootParams.height = videoRootParams.width / 16 * 9;
        videoRoot.setLayoutParams(videoRootParams);

        adapter = new NewsListAdapter();
        adapter.addHeaderView(headView);
        layoutManager = new AdLinearLayoutManager(this);
        recommendList.setLayoutManager(layoutManager);
        adapter.setLoadMoreView(new BaseAdapter.DefaultLoadMoreView());
        recommendList.setAdapter(adapter);
        // Later pages of recommendations are fetched and added below, without the full-page
        // loading or error state.
        adapter.setOnLoadMoreListener(() -> {
            presenter.fetchMoreRecommend(newsId);
        }, recommendList);
        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll lets the presenter record which list items are now on screen.
                presenter.handlerItemExposure(layoutManager, adapter, currentModel);
            }
        });
        adapter.setOnBindDataListener(new BaseAdapter.OnBindDataListener<INewsItemModel>() {
            @Override
            public void onBindViewHolder(INewsItemModel newsItemModel, int position) {
                // Ad placeholder items that are not from the cache fetch one ad for their row when
                // bound. SDK ad items only trigger the exposure check.
                if (newsItemModel != null && newsItemModel.iGetNewsCache() != INewsItemModel.IS_NEWS_CACHE
                    && FeedItemTypeHelper.isAdItem(newsItemModel)) {
                    new OneAdFetchHelper()
                        .fetchOneAd(DetailVideoActivity.this, position,
                            newsItemModel.iGetAdMainPosition(),
                            newsItemModel.iGetAdChildPosition(), null, 0,
                            new AdFetchCallback(DetailVideoActivity.this, newsItemModel));
                } else if (newsItemModel != null && newsItemModel.iIsSdkAd()) {
                    if (presenter != null) {
                        presenter.handlerItemExposure(layoutManager, adapter, currentModel);
                    }
                }
            }
        });
    }

    /**
     * In full screen, back only rotates the screen to portrait and logs the event. Otherwise the
     * player is reset, the listeners are removed, and the stay time is closed and reported. The
     * page then exits with the animation when source bounds exist, or forced to portrait
     * otherwise.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            restoreOrientation();
            NewsAnalytics
                .onEvent("full_screen_back", "phys_back");
        } else {
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
            NewsPlayer.getInstance().reset();
            setPlayerListeners(false);
            recordStayTimeEnd();
            if (sourceAttr != null) {
                exitWithAnimation();
            } else {
                super.onBackPressed();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ActivityUtils.exitActivity(DetailVideoActivity.this);
            }
        }
    }

    /**
     * Landscape switches to full screen at once. The portrait layout is restored in a task posted
     * to the list's queue. The player's receiver group and the controller values follow the new
     * isFullScreen value.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else {
            recommendList.post(() -> {
                exitFullScreen();
            });
        }
        NewsPlayer.getInstance().updateReceivers(isFullScreen ? 2 : 3);
        NewsPlayer.getInstance().updateGroupValue("controller_top_enable", isFullScreen);
        NewsPlayer.getInstance().updateGroupValue("isLandscape", isFullScreen);
    }

    /**
     * Closes the task session unless pageFrom is 8, and detaches the player view from this page's
     * container.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        pendingAnimationAction = null;
        if (!(8 == pageFrom)
            && TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onBack();
        }
        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }
    }

    /**
     * A player error is reported to the task monitor as a pause; the play time counters are not
     * touched.
     */
    @Override
    public void onErrorEvent(int code, Bundle extra) {
        if (currentModel != null && !(8 == pageFrom)) {
            String id = currentModel.iGetNewsId();
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoPause(id);
            }
        }
    }

    @Override
    public void onFetchRecommendError(String errorMsg) {
        showStatusWithMessage(IStatus.REQUEST_ERROR, errorMsg);
    }

    /**
     * While the enter animation runs, the call is stored with the same arguments and replayed from
     * the animation's end listener. By then enterAnimDone is true, so the replay goes through. An
     * empty or null list shows the data error even if the fetched model was bound.
     */
    @Override
    public void onFetchRecommendSuccess(INewsItemModel obtainModel,
        List<INewsItemModel> recommendNewsList, int visibleChangeState) {
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        // 入场动画未结束时，等动画结束后再处理
        if (sourceAttr != null && !enterAnimDone) {
            pendingAnimationAction = new Runnable() {
                @Override
                public void run() {
                    onFetchRecommendSuccess(obtainModel, recommendNewsList, visibleChangeState);
                }
            };
            return;
        }
        pendingAnimationAction = null;
        bindModelIfAbsent(obtainModel);
        if (recommendNewsList == null || recommendNewsList.size() == 0) {
            showStatusWithMessage(IStatus.REQUEST_ERROR,
                ResourceUtils.getString(R.string.news2345_data_error));
            if (adapter != null) {
                adapter.loadMoreComplete();
            }
        } else {
            // The header stays and the rows are replaced. The success status reveals the list, and
            // exposure is checked for the rows now visible.
            adapter.replaceData(recommendNewsList);
            adapter.loadMoreComplete();
            showStatus(IStatus.REQUEST_SUCCESS);
            presenter.handlerItemExposure(layoutManager, adapter, currentModel);
        }
    }

    /**
     * Reuses this page for a new video: re-reads the extras, rebinds and plays the new video, and
     * refetches.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // sourceAttr, firstLoad and the time counters keep their values from the earlier launch.
        super.onNewIntent(intent);
        CommonLogger.logDebugMessage("onNew Intent");
        readIntentExtras(intent);
        bindModel();
        playCurrentVideo(false);
        fetchDetail(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so that a player resume event cannot restart task loading while paused.
        resumed = false;
        NewsPlayer.getInstance().pause();
        if (!(8 == pageFrom)
            && TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onPause();
        }
    }

    /**
     * Maps the player's event codes to this page's handlers. Codes not listed are ignored.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99019:
                onPlaybackReady();
                // With pageFrom 8, the first ready event sends one progress update of 1000 to the
                // push manager.
                if ((8 == pageFrom)
                    && !videoStartReported
                    && TaskServiceProxy.getPushManager() != null) {
                    videoStartReported = true;
                    TaskServiceProxy.getPushManager()
                        .onWebProgressChange(taskCallback, 1000);
                }
                break;
            case -99006:
                // Closes and reports the previous interval, then opens a new one and notifies the
                // task monitor.
                reportPlayEnd();
                onPlaybackStart();
                break;
            case -99007:
                reportPlayEnd();
                break;
            case -99016:
                // Stops playback and brings back the cover so the video can be started again with
                // the play button.
                finishPlayback();
                if (coverLayout != null) {
                    coverLayout.setVisibility(View.VISIBLE);
                }
                break;
            case -99005:
                handlePlayPause();
                break;
            case -99001:
                resumePlaybackReport();
                break;
            case -99004:
                onPlaybackPrepared();
                if (coverLayout != null) {
                    // The cover is hidden once the player is prepared and showing frames.
                    coverLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles events from the player's controls: back, orientation toggle, brightness drag and the
     * more menu.
     */
    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -100:
                // The control's back only acts in full screen; in portrait it does nothing here.
                if (isFullScreen) {
                    restoreOrientation();
                    NewsAnalytics
                        .onEvent("full_screen_back", "phys_back");
                }
                break;
            case -101:
                restoreOrientation();
                break;
            case -102:
                adjustBrightness(bundle);
                break;
            case -103:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Reads a brightness change from the "float_data" value, and a change of 0 is ignored. A
     * negative window brightness means the window follows the system setting, so the system value
     * from 0 to 255 is scaled to 0 to 1, with originalBrightness as the fallback. For example, 153
     * gives 0.6, and -0.1 makes it 0.5.
     */
    private void adjustBrightness(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        float percent = bundle.getFloat("float_data", 0);
        if (percent != 0) {
            float currentBrightness = getWindow().getAttributes().screenBrightness;
            if (currentBrightness < 0) {
                try {
                    currentBrightness = Settings.System
                        .getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * (1 / 255f);
                } catch (Settings.SettingNotFoundException e) {
                    currentBrightness = originalBrightness;
                }
            }
            // Clamped to the range 0 to 1, so 0.95 plus 0.2 becomes 1.
            float mBrightness = Math.max(0,
                Math.min(currentBrightness + percent, 1));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = mBrightness;
            getWindow().setAttributes(params);
            // The player's controls receive the new level to update their brightness indicator.
            NewsPlayer.getInstance().updateGroupValue("update_brightness_progress", mBrightness);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The player is shared, so it is resumed only when it is still attached to this page.
        boolean attach = NewsPlayer.getInstance().isAttachedTo(this);
        if (attach) {
            NewsPlayer.getInstance().resume();
        }
        if (!(8 == pageFrom)
            && TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onResume();
        }
    }

    /**
     * Takes newsId from the current model when it has one, otherwise keeps the extra. With init
     * set, it shows the loading state, or the error state when no id is available. Every call in
     * this class passes true.
     */
    private void fetchDetail(boolean init) {
        if (presenter != null) {
            if (currentModel != null && !TextUtils.isEmpty(currentModel.iGetNewsId())) {
                newsId = currentModel.iGetNewsId();
            }
            if (!TextUtils.isEmpty(newsId)) {
                CommonLogger.logDebugWithTag(TAG, "开始详情页数据请求");
                if (init) {
                    showStatus(IStatus.START_LOADING);
                }
                presenter.fetchVideoDetail(this, newsId);
                return;
            }
        }
        if (init) {
            showStatusWithMessage(IStatus.REQUEST_ERROR, "newsId 错误");
        }
        CommonLogger.logDebugWithTag(TAG, "参数错误");
    }

    /**
     * Acts only when a play interval is open, that is, when playStartTime is non-zero. It adds the
     * play time and also closes any open stay interval. For example, a start of 10000 and a
     * current time of 25000 add 15000 ms to playTotal. With update, it sends the report chosen by
     * comparing currentModel to initialModel.
     */
    @Override
    public void recordPlayTimeEnd(boolean update) {
        long current = System.currentTimeMillis();
        if (playStartTime != 0) {
            playTotal += current - playStartTime;
            playStartTime = 0;

            if (stayStartTime != 0) {
                stayTotal += current - stayStartTime;
                stayStartTime = 0;
            }
            if (update) {
                if (currentModel != initialModel) {
                    presenter.reportRecommendNewsListComplete(currentModel,
                        previousItemModel,
                        stayTotal, playTotal, position, pageFrom);
                } else {
                    presenter.reportListReadComplete(currentModel, initialModel, stayTotal,
                        playTotal, position, pageFrom);
                }
            }
        }
    }

    @Override
    public void recordPlayTimeStart() {
        // If an interval is already open, its time is banked before the restart, so back-to-back
        // starts lose nothing.
        long current = System.currentTimeMillis();
        if (playStartTime != 0) {
            playTotal += current - playStartTime;
        }
        playStartTime = current;
    }

    /**
     * Closes both intervals and always sends a report, even when nothing was open.
     */
    @Override
    public void recordStayTimeEnd() {
        long current = System.currentTimeMillis();
        if (stayStartTime != 0) {
            stayTotal += current - stayStartTime;
            stayStartTime = 0;
        }
        if (playStartTime != 0) {
            playTotal += current - playStartTime;
            playStartTime = 0;
        }
        if (currentModel != initialModel) {
            presenter.reportRecommendNewsListComplete(currentModel,
                previousItemModel,
                stayTotal, playTotal, position, pageFrom);
        } else {
            presenter.reportListReadComplete(currentModel, initialModel, stayTotal,
                playTotal, position, pageFrom);
        }
    }

    @Override
    public void recordStayTimeStart() {
        // An open interval is banked before it restarts, as in recordPlayTimeStart.
        long current = System.currentTimeMillis();
        if (stayStartTime > 0) {
            stayTotal += current - stayStartTime;
        }
        stayStartTime = current;
    }

    @Override
    public void onFetchMoreRecommendSuccess(List<INewsItemModel> recommendNewsList) {
        if (adapter != null) {
            // A later page is appended below the existing rows.
            adapter.addData(recommendNewsList);
        }
    }

    @Override
    public void onFetchNextPage(boolean hasNextPage) {
        if (adapter == null) {
            return;
        }
        // If more pages exist, the loader is re-armed; otherwise the end text is shown.
        if (hasNextPage) {
            adapter.loadMoreComplete();
        } else {
            adapter.setLoadMoreEndText(ResourceUtils.getString(R.string.news2345_list_load_more_no_data));
        }
    }

    @Override
    public void onFetchLock() {

    }

    private View favLayout;

    /**
     * Start time in milliseconds of the open stay interval, or 0 when none is open.
     */
    private long stayStartTime;

    /**
     * Accumulated stay time in milliseconds. Together with the play counterparts, it is only ever
     * added to in this class and is sent with each completion report.
     */
    private long stayTotal;

    /**
     * Start time of the open play interval, or 0 when none is open.
     */
    private long playStartTime;

    private long playTotal;

    /**
     * Moves the player back into the page container and clears the cover color and the full-screen
     * flag. It restores the recorded brightness only if one above 0 was saved, then forces
     * portrait. The task monitor receives isFullScreen as it currently stands.
     */
    private void exitFullScreen() {
        NewsPlayer.getInstance().setCoverBackgroundColor(0);
        NewsPlayer.getInstance().attachContainer(playerContainer, false);
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (originalBrightness > 0) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = originalBrightness;
                window.setAttributes(lp);
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!(8 == pageFrom)
            && TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(isFullScreen);
        }
    }

    /**
     * Moves the player into the activity's content root so it covers the page. It sets a black
     * cover and the full-screen flag, records the system brightness for later restore, and forces
     * landscape.
     */
    private void enterFullScreen() {
        ViewGroup decor = findViewById(android.R.id.content);
        NewsPlayer.getInstance().attachContainer(decor, false);
        NewsPlayer.getInstance().setCoverBackgroundColor(Color.BLACK);
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                int brightness = Settings.System
                    .getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                originalBrightness = brightness * (1 / 255f);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // The cutout mode is set through reflection; any failure is printed and the
                // remaining setup still applies.
                Reflector.on(lp).field("layoutInDisplayCutoutMode").set(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            window.setAttributes(lp);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (!(8 == pageFrom)
            && TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(isFullScreen);
        }
    }

    /**
     * Builds the progress view once, attached to the root layout. If the proxy returns null, the
     * field stays null and a later call tries again.
     */
    public void initProgressViewManager() {
        if (progressViewManager == null) {
            progressViewManager = TaskServiceProxy
                .getProgressViewManager(findViewById(R.id.fl_root), false,
                    mediaId);
            if (progressViewManager == null) {
                return;
            }
            progressViewManager.setActivityWeak(this);
            progressViewManager.initProgressView(FeedItemTypeHelper.TASK_TYPE_VIDEO);
        }
    }

    /**
     * 只有开启任务流程，才进行进度条等视图的加载动作
     */
    private void startTaskLoading() {
        // Nothing happens without a model or when the model does not support tasks.
        if (currentModel == null || !currentModel.supportTask()) {
            return;
        }
        // With pageFrom 8, only the push manager is told to start, and only on the first call.
        if (8 == pageFrom) {
            if (firstLoad) {
                firstLoad = false;
                if (TaskServiceProxy.getPushManager() != null) {
                    TaskServiceProxy.getPushManager().onStartTask(currentModel.iGetUrl(), taskCallback);
                }
            }
        } else {
            if (progressViewManager == null) {
                initProgressViewManager();
            }
            if (TaskServiceProxy.getTaskMonitorManager() == null) {
                return;
            }

            // The monitor is handed the progress view and taskCallback on every call, so it always
            // refers to this page.
            TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(progressViewManager);
            TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(taskCallback);
            TaskServiceProxy.getTaskMonitorManager().updateListenerAndFragmentWeak();

            if (firstLoad) {
                firstLoad = false;
                // The first call loads the task for the current URL and requests the task list;
                // later calls move the bonus view and announce a new detail.
                TaskServiceProxy.getTaskMonitorManager()
                    .onLoadUrl(currentModel.iGetUrl(),
                        FeedItemTypeHelper.TASK_TYPE_VIDEO,
                        8, mediaId,
                        currentModel.supportTask());
                if (TaskServiceProxy.getTaskListDataManager() != null) {
                    TaskServiceProxy.getTaskListDataManager().tryFetchTaskList();
                }
            } else {
                if (progressViewManager != null) {
                    progressViewManager.updateRoundBonusLocation();
                }
                TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
                TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(currentModel.iGetUrl(),
                    2, mediaId);
            }
        }
    }

    protected void showStatus(int status) {
        // Passes an empty message, which showStatusWithMessage only forwards to the error report.
        showStatusWithMessage(status, "");
    }

    /**
     * Starts from the loading layout: list invisible, error views gone, progress visible, and
     * retry hidden. On error, retry appears only when a model exists. Otherwise the text says the
     * video is unavailable. Views are set only when their visibility actually changes.
     */
    protected void showStatusWithMessage(int status, String msg) {
        int recommendVisibility = View.INVISIBLE;
        int statusVisibility = View.GONE;
        int progressBarVisibility = View.VISIBLE;
        if (errorButton != null) {
            errorButton.setVisibility(View.GONE);
        }
        switch (status) {
            case IStatus.START_LOADING:
                break;
            case IStatus.REQUEST_SUCCESS:
                progressBarVisibility = View.GONE;
                recommendVisibility = View.VISIBLE;
                break;
            case IStatus.REQUEST_ERROR:
                statusVisibility = View.VISIBLE;
                progressBarVisibility = View.GONE;
                if (currentModel == null) {
                    if (errorButton != null) {
                        errorButton.setVisibility(View.GONE);
                    }
                    if (errorTipView != null) {
                        errorTipView.setText(R.string.news2345_video_disappear);
                    }
                } else {
                    if (errorButton != null) {
                        errorButton.setVisibility(View.VISIBLE);
                    }
                    if (errorTipView != null) {
                        errorTipView.setText(R.string.news2345_net_disabled_try_refresh);
                    }
                }
                DetailEventReporter.reportError(msg);
                break;
            default:
                // Any unknown status shows the list while leaving the progress bar visible.
                recommendVisibility = View.VISIBLE;
                break;
        }
        if (recommendList != null && recommendList.getVisibility() != recommendVisibility) {
            recommendList.setVisibility(recommendVisibility);
        }
        if (netBrokenView != null && netBrokenView.getVisibility() != statusVisibility) {
            netBrokenView.setVisibility(statusVisibility);
        }
        if (errorTipView != null && errorTipView.getVisibility() != statusVisibility) {
            errorTipView.setVisibility(statusVisibility);
        }
        if (progressBar != null && progressBar.getVisibility() != progressBarVisibility) {
            progressBar.setVisibility(progressBarVisibility);
        }
    }

    /**
     * Opens the play interval and notifies the task monitor unless pageFrom is 8.
     */
    private void onPlaybackStart() {
        recordPlayTimeStart();
        if (currentModel != null && !(8 == pageFrom)) {
            String id = currentModel.iGetNewsId();
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoStart(id);
            }
        }
    }

    /**
     * true registers this page for all three player event types and selects receiver group 3;
     * false removes them and clears the receiver group. initPlayer adds them and onBackPressed
     * removes them.
     */
    private void setPlayerListeners(boolean set) {
        if (set) {
            NewsPlayer.getInstance().addOnPlayerEventListener(this);
            NewsPlayer.getInstance().addOnErrorEventListener(this);
            NewsPlayer.getInstance().addOnReceiverEventListener(this);
            NewsPlayer.getInstance().updateReceivers(3);
        } else {
            NewsPlayer.getInstance().removePlayerEventListener(this);
            NewsPlayer.getInstance().removeErrorEventListener(this);
            NewsPlayer.getInstance().removeReceiverEventListener(this);
            NewsPlayer.getInstance().setReceiverGroup(null);
        }
    }

    /**
     * Does nothing without a model or URL. auto is passed to the player and is true only after a
     * recommendation tap.
     */
    private void playCurrentVideo(boolean auto) {
        if (currentModel != null
            && !TextUtils.isEmpty(currentModel.iGetUrl())) {
            DataSource dataSource = new DataSource(currentModel.iGetUrl());

            CommonLogger.logDebugMessage("url is " + currentModel.iGetUrl());
            dataSource.setTitle(currentModel.iGetTitle());
            NewsPlayer.getInstance().play(dataSource, auto);
        }
    }

    /**
     * 播放器加载完成回调
     */
    private void onPlaybackReady() {
        // Skips the report when a start was already reported for this page.
        if (!videoStartReported) {
            reportVideoStart();
        }
    }

    /**
     * Toggles the orientation: full screen goes to portrait, otherwise landscape. The resulting
     * configuration change then runs onConfigurationChanged.
     */
    private void restoreOrientation() {
        setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void reportVideoStart() {
        // Sets videoStartReported only outside pageFrom 8; for pageFrom 8, onPlayerEvent sets it.
        if (currentModel != null && !(8 == pageFrom)) {
            String id = currentModel.iGetNewsId();
            videoStartReported = true;
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onVideoStart(id);
            }
        }
    }

    @Override
    public void onPlayViewDetach() {

    }

    /**
     * Fills the header from currentModel and hides the cover. Text fields are only overwritten
     * when the new value is non-empty, so an empty author, title, play count or date keeps the
     * earlier text. Requires the views from initView.
     */
    private void bindModel() {
        if (currentModel == null) {
            return;
        }
        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }
        // Uses the first big image if there is one, otherwise a plain color placeholder.
        if (currentModel.iGetBigImageUrl() != null && currentModel.iGetBigImageUrl().size() > 0) {
            ImageLoader.loadWithDefault(this, coverImage, currentModel.iGetBigImageUrl().get(0));
        } else {
            ImageLoader.loadColor(this, coverImage, R.color.news2345_dcdcdc);
        }

        if (!TextUtils.isEmpty(currentModel.iGetAuthor())) {
            authorView.setText(currentModel.iGetAuthor());
        }
        if (!TextUtils.isEmpty(currentModel.iGetTitle())) {
            titleView.setText(currentModel.iGetTitle());
        }

        if (!currentModel.iIsShowPraise()) {
            likeLayout.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
            if (currentModel.iGetLikeCnt() > 0) {
                likeCountView.setText(NewsCountFormatter.format(currentModel.iGetLikeCnt()));
            } else {
                likeCountView.setText(R.string.news2345_small_video_feed_praise);
            }
            likeIcon.clearAnimation();
            // A liked item shows the like animation at its last frame once the composition loads.
            if (currentModel.iGetIsPraise()) {
                LottieCompositionFactory.fromAsset(likeIcon.getContext(), LIKE_ANIMATION_PATH)
                    .addListener(composition -> {
                        likeIcon.setComposition(composition);
                        likeIcon.setProgress(1f);
                    });
            } else {
                likeIcon.setImageDrawable(
                    ResourceUtils.getDrawable(R.drawable.icon_video_dianzan_normal));
            }
        }

        if (!TextUtils.isEmpty(currentModel.iGetPlayCntStr())) {
            playCountView.setText(currentModel.iGetPlayCntStr());
        }

        if (!TextUtils.isEmpty(currentModel.iGetPublishDate())) {
            publishTimeView.setText(currentModel.iGetPublishDate());
        }

        if (TextUtils.isEmpty(currentModel.iGetShareUrl())) {
            shareWechatView.setVisibility(View.GONE);
            shareCircleView.setVisibility(View.GONE);
        } else {
            // Both share buttons are hidden first and then shown only for the media that
            // ShareMediaHelper reports as available.
            shareWechatView.setVisibility(View.GONE);
            shareCircleView.setVisibility(View.GONE);
            for (NewsShareMedia media : ShareMediaHelper.getAvailableMedias()) {
                if (media == NewsShareMedia.WECHAT) {
                    shareWechatView.setVisibility(View.VISIBLE);
                } else if (media == NewsShareMedia.WECHAT_CIRCLE) {
                    shareCircleView.setVisibility(View.VISIBLE);
                }
            }
        }
        favoriteView.setDisplayFlags(false, true, false);
        favoriteView.setActivity(this);
        IFavoriteCheckPresenter checkPresenter = favoriteView.getFavoriteCheckPresenter();
        if (checkPresenter != null) {
            checkPresenter.setNewsModel(currentModel);
            if (favLayout != null) {
                // The favorite row is shown only when the check presenter exists and the view says
                // the check should be displayed.
                favLayout.setVisibility(favoriteView.isShowCheck() ? View.VISIBLE
                    : View.GONE);
            }
        }
    }

}
