/*
 * Draws a page-loading bar that advances on a 20 ms timer instead of jumping with each web
 * progress report. onProgressEvent feeds it page-start, progress-change and page-finish events. A
 * page start zeroes the bar and starts the timer, and each tick of autoUpdateProgress chases the
 * web progress pulled from the ProgressChangeListener. A finish, or any drawn value of
 * MAX_PROGRESS or more, stops the timer and hides the bar. Ticks arrive through ProgressHandler on
 * the looper of the thread that built the view.
 */
package com.teltetec.news.detailpage.widget;

import com.alneria.util.CommonLogger;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.teltetec.news.detailpage.ProgressChangeListener;

import java.lang.ref.WeakReference;

/**
 * description ： NewsProgressBar = NumberProgressBar +
 * 自动播放动画 支持快速，慢速两种不同播放节奏的进度条
 */
public class NewsProgressBar extends RelativeLayout {

    /**
     * Internal handler codes, separate from the public event codes below, although MSG_AUTO_UPDATE
     * and MSG_PAGE_START are both 1.
     */
    private static final int MSG_AUTO_UPDATE = 1;
    private static final int MSG_STOP_UPDATE = 2;

    /**
     * 页面开始加载
     */
    public final static int MSG_PAGE_START = 1;
    /**
     * 页面加载完成
     */
    public final static int MSG_PAGE_FINISH = 2;
    /**
     * onProgressEvent handles this exactly like MSG_PAGE_FINISH.
     */
    public final static int MSG_PAGE_FINISH_ALT = 4;
    /**
     * 进度变化
     */
    public final static int MSG_PROGRESS_CHANGE = 3;

    public final static int MAX_PROGRESS = 1000;
    /**
     * A web progress value that the stop check in autoUpdateProgress treats as done; it lies
     * outside the 0 to MAX_PROGRESS range of the bar itself.
     */
    public static final int PROGRESS_COMPLETE = 2000;
    /**
     * Latest progress from the web side, re-read from the listener on each tick.
     */
    private int webProgress;
    /**
     * The value currently drawn. It lags webProgress and is capped at MAX_PROGRESS.
     */
    private int viewProgress;
    private NumberProgressBar progressBar;
    private ProgressChangeListener progressListener;

    /**
     * Created along with the view, so it posts to the looper of the thread that constructs the
     * view.
     */
    ProgressHandler handler = new ProgressHandler(this);

    private boolean isFinished;
    private boolean isLoading;
    private Animation disappearAnimation;
    private View inflatedView;
    /**
     * Amount added per tick. onPageStart sets it to 5, and each tick recomputes it with a floor of
     * 5.
     */
    private int progressStep;
    /**
     * Growth multiplier for progressStep. setViewProgress lowers it to 0.8 and nothing here raises
     * it back, so only the first tick uses 0.9.
     */
    private float smoothFactor = 0.9f;

    public NewsProgressBar(Context context) {
        super(context);
        initView();
    }

    public NewsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated from the application context and attached to this view, while the
        // animation is loaded with the view's own context.
        Context context = CommonUtil.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflatedView =
                inflater
                        .inflate(R.layout.news2345_news_progresss_bar,
                                this);
        progressBar = inflatedView.findViewById(R.id.news2345_progress);
        disappearAnimation =
                AnimationUtils
                        .loadAnimation(getContext(), R.anim.news2345_progressbar_disappear);
        // When the disappear animation ends, only the inner bar is hidden; this layout stays
        // visible.
        disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * With a listener, the web progress is pulled from it. Without one there is nothing to chase,
     * so the bar jumps to MAX_PROGRESS, which stops the timer and hides the bar.
     */
    private void updateWebProgress() {
        if (progressListener != null) {
            webProgress = progressListener.getWebViewLoadingProgress();
        } else {
            updateProgress(MAX_PROGRESS);
        }
    }

    /**
     * Starts a new load: the drawn value goes back to 0, the step to 5, old timer messages are
     * dropped and one tick is queued. The final updateProgress(0) hides the bar until a tick draws
     * a positive value.
     */
    private void onPageStart(int progress) {
        CommonLogger.logDebugMessage("onWebViewPageStart progress = " + progress);
        viewProgress = 0;
        webProgress = progress;
        progressStep = 5;
        isFinished = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_AUTO_UPDATE);
        }
        updateWebProgress();
        updateProgress(viewProgress);
    }

    private void autoUpdateProgress() {
        if (isFinished || progressListener == null) {
            stopAutoUpdate();
            return;
        }
        // Example: webProgress 600, viewProgress 100, step 10 and smoothFactor 0.8 give a factor
        // of 0.5 and a step of (int)(10 × 1.3) = 13, so the bar moves to 113. When the bar is
        // ahead of the web, the factor is negative and the step shrinks toward 5.
        float factor = ((webProgress - viewProgress) * 1.0f) / MAX_PROGRESS;
        progressStep =
                (int) Math
                        .max(progressStep * (smoothFactor + factor), 5.0f);
        int targetProgress = viewProgress + progressStep;
        CommonLogger.logDebugMessage("autoUpdateProgress nextProgress = "
                + targetProgress + ", progressToAdd = " + progressStep + ",currentViewProgress = "
                + viewProgress + ", currentWebProgress = " + webProgress);
        // Keeps the bar from outrunning an unfinished load. If this step would reach 990 while the
        // web value is behind and below MAX_PROGRESS, only half a step is taken and the step
        // shrinks by a fifth. If even half a step would reach 990, the bar holds still: view 980,
        // step 20 and web 700 give 980 + 10 = 990, so the bar stays at 980.
        if (targetProgress >= 990 && targetProgress > webProgress && webProgress < MAX_PROGRESS) {
            int nextProgress = viewProgress + progressStep / 2;
            if (nextProgress < 990) {
                viewProgress = nextProgress;
                progressStep *= 0.8;
            }
        } else {
            viewProgress = targetProgress;
        }
        if (viewProgress > MAX_PROGRESS) {
            viewProgress = MAX_PROGRESS;
        }
        // Refreshed after the move so the stop check below sees the newest web value.
        updateWebProgress();
        CommonLogger.logDebugMessage("autoUpdateProgress + currentViewProgress = "
                + viewProgress + ", currentWebProgress = " + webProgress);
        setViewProgress(viewProgress);
        // Stops once the bar has reached 990 and the web reports done, meaning PROGRESS_COMPLETE,
        // 990 or more, or 0. The counters are cleared, and updateProgress(MAX_PROGRESS) hides the
        // bar and clears pending handler messages.
        if (handler != null && disappearAnimation != null &&
                (
                        webProgress == PROGRESS_COMPLETE
                                || webProgress >= 990
                                || webProgress == 0
                )
                && viewProgress >= 990) {
            handler.sendEmptyMessage(MSG_STOP_UPDATE);
            viewProgress = 0;
            webProgress = 0;
            updateProgress(MAX_PROGRESS);
            disappearAnimation.cancel();
        } else if (handler != null) {
            handler.removeMessages(MSG_AUTO_UPDATE);
            handler.sendEmptyMessageDelayed(MSG_AUTO_UPDATE, 20L);
        }
    }

    /**
     * Hiding also fills the bar to MAX_PROGRESS, so when it is shown again it starts from the
     * value it is given.
     */
    private void updateBarVisibility(boolean isVisible, int progress) {
        if (progressBar == null) {
            return;
        }
        if (!isVisible) {
            progressBar.setProgress(MAX_PROGRESS);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The single place where a value turns into bar state: 0 or less hides the bar, 1 to 999 shows
     * it and marks loading, and MAX_PROGRESS or more stops the timer, hides the bar and clears
     * loading.
     */
    public void updateProgress(int progress) {
        boolean showView = true;
        if (progress <= 0) {
            showView = false;
        } else if (progress < MAX_PROGRESS) {
            if (!isLoading) {
                isLoading = true;
            }
        } else {
            stopAutoUpdate();
            showView = false;
            isLoading = false;
        }
        updateBarVisibility(showView, progress);
    }

    /**
     * Only records the new web value and redraws the current drawn value; the bar moves on the
     * next tick.
     */
    private void onWebProgressChange(int progress) {
        webProgress = progress;
        CommonLogger.logDebugMessage(
                "onWebViewProgressChange currentWebProgress = "
                        + webProgress + ", currentViewProgress = " + viewProgress
        );
        setViewProgress(viewProgress);
    }

    private void stopAutoUpdate() {
        isFinished = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sets the drawn value to MAX_PROGRESS, stops the timer, then hands the reported value to
     * updateProgress. A value of MAX_PROGRESS or more hides the bar, while one from 1 to 999
     * leaves it shown at that value.
     */
    private void onPageFinish(int progress) {
        CommonLogger.logDebugMessage("onWebViewPageFinish progress = " + progress);
        webProgress = progress;
        viewProgress = MAX_PROGRESS;
        stopAutoUpdate();
        updateProgress(webProgress);
    }

    /**
     * Event codes other than MSG_PAGE_START, MSG_PAGE_FINISH, MSG_PAGE_FINISH_ALT and
     * MSG_PROGRESS_CHANGE are ignored.
     */
    public void onProgressEvent(int progress, int event) {
        CommonLogger.logDebugMessage("消息类型 = " + event + ", 进度值 = " + progress);
        if (event == MSG_PAGE_START) {
            onPageStart(progress);
        } else if (event == MSG_PAGE_FINISH || event == MSG_PAGE_FINISH_ALT) {
            onPageFinish(progress);
        } else if (event == MSG_PROGRESS_CHANGE) {
            onWebProgressChange(progress);
        }
    }

    /**
     * Also drops the listener, so a later tick that still runs stops itself at once.
     */
    public void reset() {
        progressListener = null;
        stopAutoUpdate();
    }

    /**
     * 设置进度条显示，播放节奏为慢
     */
    public void setViewProgress(int progress) {
        smoothFactor = 0.8f;
        updateProgress(progress);
    }

    public void setProgreeColor(int[] colors) {
        if (progressBar != null) {
            progressBar.setGradientDrawable(colors);
        }
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        this.progressListener = listener;
    }

    /**
     * Holds the bar weakly so queued ticks do not keep a discarded view alive. A message that
     * arrives after the view has been collected goes to the default handling.
     */
    public static class ProgressHandler extends Handler {
        private WeakReference<NewsProgressBar> barRef;

        public ProgressHandler(NewsProgressBar bar) {
            barRef = new WeakReference<>(bar);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsProgressBar bar = barRef != null ? barRef.get() : null;
            if (bar != null) {
                switch (msg.what) {
                    case MSG_AUTO_UPDATE:
                        bar.autoUpdateProgress();
                        break;
                    case MSG_STOP_UPDATE:
                        bar.stopAutoUpdate();
                        break;
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
