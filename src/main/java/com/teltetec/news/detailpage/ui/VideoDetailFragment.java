/*
 * Shows a short-video detail page inside a BrowserWebView. It relays the base fragment's page,
 * playback and lifecycle callbacks to two consumers: the small-video task manager from
 * TaskServiceProxy, checked for null on every use, and a SmallVideoTracker created in onCreate.
 * Timing state inherited from the base class is shared across callbacks: onResume stamps
 * loadStartTime and the first readStartTime, while onPause and back presses fold the elapsed
 * interval into sessionId. Touches on the web view are classified as taps or vertical swipes for
 * analytics. Requests to show or hide the error page may arrive off the main thread and are moved
 * onto it before the view is touched.
 */
package com.teltetec.news.detailpage.ui;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.beltemex.report.video.SmallVideoTracker;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.webview.BrowserWebView;
import com.teltetec.news.detailpage.base.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.helper.BaiduBuryingPointHelper;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.list.weight.ErrorPageView;

public class VideoDetailFragment extends BaseNewsDetailFragment {

    private BrowserWebView webView;
    private ImageView backButton;
    private FrameLayout webViewContainer;
    private RelativeLayout rootLayout;
    private ErrorPageView errorPage;
    private View rootView;
    private SmallVideoTracker videoTracker;
    /**
     * Blocks repeated retry taps; it is set when a retry starts and cleared only when
     * showErrorPage3 runs for the next failure.
     */
    private boolean retrying;

    @Override
    protected View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news2345_fragment_detail_smallvideo,container,false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.news2345_detail_root);
        errorPage = (ErrorPageView) rootView.findViewById(R.id.news2345_live_error_page);
        webViewContainer = (FrameLayout) rootView.findViewById(R.id.news2345_webview_container);
        backButton = (ImageView) rootView.findViewById(R.id.news2345_iv_back_small_video_detail);
        // If the web view cannot be constructed, the layout is returned without task-manager setup
        // or initData, and createWebView later returns null.
        try {
            webView = new BrowserWebView(getActivity());
        }catch (Exception e){
            e.printStackTrace();
            return rootView;
        }

        // The task manager receives the progress view manager, this fragment, the media id and the
        // task-support flag before the page starts its work; the task list fetch follows.
        if (TaskServiceProxy.getSmallVideoTaskManager() != null){
            TaskServiceProxy.getSmallVideoTaskManager().setProgressViewManagerWeakReference(progressViewManager);
            TaskServiceProxy.getSmallVideoTaskManager().setBaseDetailFragmentWeak(this);
            TaskServiceProxy.getSmallVideoTaskManager().setMediaId(mediaId);
            TaskServiceProxy.getSmallVideoTaskManager().setSupportTask(supportTask);
        }
        if (TaskServiceProxy.getTaskListDataManager() != null){
            TaskServiceProxy.getTaskListDataManager().tryFetchTaskList();
        }
        initData();
        return rootView;
    }

    /**
     * Attaches the web view built in createContentView, so it runs only after that construction
     * succeeded.
     */
    private void initData(){
        webViewContainer.addView(webView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.closePage();
                }
            }
        });

        errorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a retry is pending is ignored; the next call to showErrorPage3
                // clears the flag and re-enables retrying.
                if (retrying){
                    return;
                }
                retrying = true;
               //重新加载
               refreshNews();
            }
        });
        // Binds the tracker to the current page context; currentUrl is later replaced in
        // onReceiveTitle as titles arrive.
        if (videoTracker != null) {
            videoTracker.bind(currentUrl,pageFrom, channelType,currentItemModel);
        }
    }

    @Override
    protected void onTouch(MotionEvent event) {
        super.onTouch(event);
        // Every touch passed to onTouch is also recorded in the inherited motion event monitor
        // when one exists.
        if (motionEventMonitor != null){
            MotionEventMonitorFactory.recordEvent(motionEventMonitor,event);
        }
    }

    @Override
    protected void onVideoFinished(String videoUrl) {
        super.onVideoFinished(videoUrl);
        if (TaskServiceProxy.getSmallVideoTaskManager() != null){
            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoEndPlay(videoUrl);
        }
    }

    @Override
    protected void onVideoRestart2(String videoUrl) {
        super.onVideoRestart2(videoUrl);
        // Replays with an empty url are not reported.
        if(!TextUtils.isEmpty(videoUrl) && TaskServiceProxy.getSmallVideoTaskManager() != null){
            //上报小视频重新播放
            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoReplay(videoUrl);
        }
    }

    @Override
    protected void onReloadUrl(String url) {
        // Reports the reload to the task monitor together with the page origin and media id.
        if (TaskServiceProxy.getTaskMonitorManager() != null){
            TaskServiceProxy.getTaskMonitorManager().onRefresh(url,3,
                    taskPageFrom, mediaId);
        }
    }

    @Override
    protected void onVideoStart2(String videoUrl) {
        super.onVideoStart2(videoUrl);

        if(TaskServiceProxy.getSmallVideoTaskManager() != null){
            //上报小视频开始播放
            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoStartPlay(videoUrl);
        }

        // Starts from this base callback reach the tracker with an empty title, unlike starts
        // reported by the H5 listener, which pass currentTitle.
        if (videoTracker != null){
            videoTracker.onPlayStart(videoUrl,"");
        }
    }



    @Override
    protected void showErrorPage2(final String message, String imageUrl) {
        super.showErrorPage2(message, imageUrl);
        // Returns early if the activity is no longer usable. On the main thread the page is shown
        // at once; otherwise the work is posted to errorPage's queue and the activity is checked
        // again when it runs. If errorPage is null off the main thread, nothing is shown.
        if (!ContextUtils.checkContext(getActivity())) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()){
            showErrorPage3(message);
        }else {
            if (errorPage != null){
                errorPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ContextUtils.checkContext(getActivity())) {
                            return;
                        }
                        showErrorPage3(message);
                    }
                });
            }
        }
    }

    /**
     *显示加载失败页。
     */
    private void showErrorPage3(String message) {
        if (!ContextUtils.checkContext(getActivity())) {
            return;
        }
        // Clearing retrying here re-enables click-to-retry. If the page is already visible, a
        // repeated failure only shows a no-network toast and is not counted again; otherwise the
        // page is shown and one errorpagenum event is logged.
        retrying = false;
        if (errorPage != null && errorPage.getVisibility() == View.VISIBLE){
            //正在显示错误页面
            ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
            return;
        }
        //显示错误页面
        if (errorPage!=null){
            errorPage.setVisibility(View.VISIBLE);
        }
        NewsAnalytics.onEvent("errorpagenum", "smallvideo");
    }

    @Override
    protected boolean isBackHandled() {
        //统计用户操作返回按钮
        NewsAnalytics.onEvent("smallvideo_page_back");
        // Leaving the page ends the current play with an empty url and notifies the task manager
        // of the exit.
        if (TaskServiceProxy.getSmallVideoTaskManager() != null){
            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoEndPlay("");
            TaskServiceProxy.getSmallVideoTaskManager().onExitDetail(progressViewManager);
        }
        // Folds the time since loadStartTime into sessionId and restarts the clock, so the onPause
        // that follows adds only the time after the back press, not this interval a second time.
        sessionId = sessionId + (SystemClock.elapsedRealtime() - loadStartTime);
        loadStartTime = SystemClock.elapsedRealtime();
        if (videoTracker != null) {
            videoTracker.onPlayEnd("",0,0);
        }
        // Returning false reports the back press as not consumed here.
        return false;
    }

    @Override
    protected void hideErrorPage2() {
        super.hideErrorPage2();
        // Same thread dispatch as showErrorPage2; hideErrorPage3 checks the activity itself, so
        // the main-thread path needs no check here.
        if (Looper.myLooper() == Looper.getMainLooper()){
            hideErrorPage3();
        }else {
            if (errorPage != null){
                errorPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ContextUtils.checkContext(getActivity())) {
                            return;
                        }
                        hideErrorPage3();
                    }
                });
            }
        }
    }

    private void hideErrorPage3(){
        if (!ContextUtils.checkContext(getActivity())) {
            return;
        }
        if (errorPage!=null){
            //隐藏错误页面
            errorPage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void resetReadTime() {

    }

    @Override
    protected BrowserWebView createWebView() {
        // Returns the instance built in createContentView; it is null if that construction threw.
        return webView;
    }

    /**
     * 创建小视频详情页
     */
    public static VideoDetailFragment newInstance(DetailModelBuilder builder){
        // The builder travels in the arguments bundle as a Serializable under the
        // "arg_key_builder" key.
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("arg_key_builder", builder);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 手指滑动距离占页面高度的比例不小于8%时算上滑或下滑，未滑动算点击
     */
    private static final float FULL_RATIO = 1.0f;
    /**
     * A vertical move counts as a swipe when it spans at least 8% of the web view's measured
     * height. Example: with a height of 2000px, a move from y=1500 to y=1320 gives -0.09, a push;
     * a move from 1500 to 1400 gives -0.05 and logs no swipe.
     */
    private static final float SWIPE_THRESHOLD = 0.08f;
    /**
     * Zero serves both as the "not yet measured" height and as the sign boundary between pull and
     * push.
     */
    private static final int DEFAULT_STATE = 0;
    /**
     * Lets only the first upward swipe record newsReadTime.
     */
    private boolean readTimeEnabled = true;
    private float touchStartY;
    private boolean hasMoved;

    @Override
    protected void onReceiveTitle(String videoTitle, String videoUrl) {
        super.onReceiveTitle(videoTitle, videoUrl);
        // The latest title and url are kept for tracking; currentTitle is passed when the H5
        // listener reports a start.
        currentUrl = videoUrl;
        currentTitle = videoTitle;
    }

    @Override
    protected void onInterceptRequest(final String videoUrl) {
        super.onInterceptRequest(videoUrl);
        if (rootView!=null){
            // View.post runs the handling on the main thread, after view work already queued
            // there.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    BaiduBuryingPointHelper.handleSmallVideoEvent(getActivity(),thirdSource,videoUrl,videoPlayListener);
                }
            });
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the base fragment's motion event monitor; initData binds the tracker only if
        // it already exists.
        videoTracker = new SmallVideoTracker(getMotionEventMonitor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Detaching the web view sits inside a try, so a failure during teardown only prints a
            // stack trace.
            if (webViewContainer != null &&  webView != null){
                webViewContainer.removeView(webView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the time since the last onResume or back press to sessionId; onResume restarts
        // loadStartTime.
        sessionId = sessionId + (SystemClock.elapsedRealtime() - loadStartTime);
        if (TaskServiceProxy.getSmallVideoTaskManager() != null){
            TaskServiceProxy.getSmallVideoTaskManager().onPause();
        }
        stopWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadStartTime = SystemClock.elapsedRealtime();
        // readStartTime is set only on the first resume (0 means unset), so newsReadTime is
        // measured from the first time the page was shown.
        if (readStartTime == 0){
            readStartTime = loadStartTime;
        }
        if (TaskServiceProxy.getSmallVideoTaskManager() != null){
            TaskServiceProxy.getSmallVideoTaskManager().onResume();
        }
    }

    /**
     * H5 内视频播放回调
     */
    private BaiduBuryingPointHelper.OnVideoPlayListener videoPlayListener = new BaiduBuryingPointHelper.OnVideoPlayListener() {
        @Override
        public void onVideoPlayEnd(String videoUrl, String duration, String playDuration) {
            if (videoTracker != null){
                // Both values default to 0. Parsing stops at the first bad string: "30" and "abc"
                // give 30 and 0, while a bad duration leaves both at 0 because playDuration is
                // never parsed. Null strings also land in the catch.
                long durationValue = 0L;
                long playDurationValue = 0L;
                try {
                    durationValue = Long.valueOf(duration);
                    playDurationValue = Long.valueOf(playDuration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoTracker.onPlayEnd(videoUrl, durationValue, playDurationValue);
            }
        }

        @Override
        public void onVideoPlayStart(String videoUrl) {
            if (videoTracker != null) {
                videoTracker.onPlayStart(videoUrl,currentTitle);
            }
        }
    };

    @Override
    protected boolean onWebViewTouchEvent(View v, MotionEvent motionEvent) {
        super.onWebViewTouchEvent(v, motionEvent);
        //记录百度小视频点击
        if (videoTracker!=null){
            videoTracker.onTouchEvent(motionEvent);
        }
        //小视频上下滑统计
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets hasMoved and stores its starting y.
                hasMoved = false;
                touchStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any MOVE marks the gesture as moved, however small; the threshold is applied
                // only on release.
                hasMoved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gestures without movement log a click. Moved ones compute (endY - startY) /
                // height: a positive ratio means the finger went down (pull), a negative one means
                // up (push). Moves below the threshold, or a height of 0, log nothing.
                if (!hasMoved){
                    NewsAnalytics.onEvent("smallvideo_page_handle_", "click");
                }else {
                    int contentHeight = webView.getMeasuredHeight();
                    if (contentHeight != DEFAULT_STATE) {
                        float touchRatio = (motionEvent.getY() - touchStartY) / (contentHeight * FULL_RATIO);
                        if (Math.abs(touchRatio) >= SWIPE_THRESHOLD) {
                            if (touchRatio > DEFAULT_STATE) {
                                NewsAnalytics.onEvent("smallvideo_page_handle_" + thirdSource, "pull");
                            } else {
                                if (readTimeEnabled){
                                    readTimeEnabled = false;
                                    // Only the first push records newsReadTime, as the time since
                                    // readStartTime.
                                    newsReadTime = SystemClock.elapsedRealtime() - readStartTime;
                                }
                                NewsAnalytics.onEvent("smallvideo_page_handle_" + thirdSource, "push");
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    protected void onVideoPause2(String videoUrl) {
        super.onVideoPause2(videoUrl);
        if(TaskServiceProxy.getSmallVideoTaskManager() != null){
            //上报小视频暂停播放
            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoClickPause();
        }
    }

    @Override
    protected void onUpSlide(String videoUrl) {
        // Both slide directions close the current play with an empty url and zero durations; only
        // the order of the two calls differs.
        super.onUpSlide(videoUrl);
        if(TaskServiceProxy.getSmallVideoTaskManager() != null){
            //上报小视频停止播放
            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoEndPlay("");
        }
        if (videoTracker!=null){
            videoTracker.onPlayEnd("",0,0);
        }
    }

    @Override
    protected void onDownSlide(String videoUrl) {
        super.onDownSlide(videoUrl);
        if (videoTracker!=null){
            videoTracker.onPlayEnd("",0,0);
        }
        if(TaskServiceProxy.getSmallVideoTaskManager() != null){
            //上报小视频停止播放
            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoEndPlay("");
        }
    }

    @Override
    public void isPayCoin() {
        super.isPayCoin();
        // Forwards the coin event to the tracker after the base handling.
        if (videoTracker != null) {
            videoTracker.onPayCoin();
        }
    }

    @Override
    protected void onLoadUrl2(String url) {
        // Unlike onReloadUrl, page loads also pass supportTask to the task monitor.
        if (TaskServiceProxy.getTaskMonitorManager() != null){
            TaskServiceProxy.getTaskMonitorManager().onLoadUrl(url,3,
                    taskPageFrom, mediaId, supportTask);
        }
    }

    @Override
    public void updateNewsReadTime() {
    }
}
