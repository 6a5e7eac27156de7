/*
 * Drives a simulated page-load progress bar on a NumberProgressBar, using a handler tick on the
 * main looper. startProgress resets the counters and queues the first tick; each tick runs
 * advanceProgress, which moves currentProgress toward targetProgress and then calls
 * refreshProgress. refreshProgress reads the tab to set targetProgress and growthFactor: before
 * first paint the target is WebView progress times ten, and after it the target is MAX_PROGRESS.
 * It then pushes currentProgress to the bar through setProgressValue. Ticking stops and the bar
 * hides once the value reaches the end with the load done, or when the tab no longer matches the
 * controller's current tab URL.
 */
package com.veltetor.browser.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.veltetor.browser.R;
import com.veltetor.browser.tab.ITab;
import com.veltetor.browser.webframe.IWebViewController;

public class ProgressBarController {

    /**
     * The scale runs from 0 to 1000, so WebView progress (0 to 100) is multiplied by ten to match
     * it.
     */
    private static final int MAX_PROGRESS = 1000;
    private NumberProgressBar progressBar;
    /**
     * The handler is bound to the main looper, so every tick and every advanceProgress call runs
     * on the UI thread, where the bar may be changed.
     */
    private ProgressHandler progressHandler = new ProgressHandler(Looper.getMainLooper());
    /**
     * currentProgress is the value shown on the bar; it only approaches targetProgress, which
     * follows the real load.
     */
    private int currentProgress;
    private int targetProgress;
    /**
     * progressStep is recomputed each tick and is never less than 5 after a tick.
     */
    private int progressStep;
    /**
     * Multiplier on the step: 0.8 before first paint, 1.2 after it, and 0.9 after a reset. The
     * step grows when this factor plus the remaining-gap ratio exceeds 1.
     */
    private float growthFactor = 0.9f;
    private Animation disappearAnimation;
    private IWebViewController webViewController;
    /**
     * Set when the bar was made visible for an in-range value; setProgressValue uses it to show
     * the bar once and afterwards reset it to 0 before each value.
     */
    private boolean progressVisible;

    public ProgressBarController(Context context, @NonNull NumberProgressBar progressBar, IWebViewController webViewController) {
        this.progressBar = progressBar;
        this.webViewController = webViewController;
        this.disappearAnimation = AnimationUtils.loadAnimation(context, R.anim.progressbar_disappear);
        this.disappearAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the bar's layout space, unlike GONE.
                ProgressBarController.this.progressBar.setVisibility(View.INVISIBLE);
            }
        });

    }

    private void advanceProgress(ITab currentTab) {
        // The step is scaled by growthFactor plus the remaining gap as a fraction of 1000, with a
        // floor of 5. Example: step 5, target 500, current 0, factor 0.8 gives 5 * 1.3 = 6.5,
        // which is cast to 6.
        float progressRatio = (targetProgress - currentProgress) * 1.0f / MAX_PROGRESS;
        progressStep = (int) Math.max(progressStep * (growthFactor + progressRatio), 5.0f);
        // A full step is taken while the result stays under 990, does not pass the target, or the
        // target is complete. Otherwise half a step is taken and the step shrinks by a fifth, or
        // nothing moves. Example: current 980, step 20, target 600 fails all three tests, and 980
        // + 10 is not under 990, so the bar waits at 980 until the target rises.
        if (currentProgress + progressStep < 990 || currentProgress + progressStep <= targetProgress || targetProgress >= MAX_PROGRESS) {
            currentProgress += progressStep;
        } else if (currentProgress + (progressStep / 2) < 990) {
            currentProgress = currentProgress + (progressStep / 2);
            progressStep = (int) ((double) progressStep * 0.8d);
        }
        // Only a full step with a complete target can overshoot, so this clamp keeps the bar
        // within its range.
        if (currentProgress > MAX_PROGRESS) {
            currentProgress =MAX_PROGRESS;
        }

        // The tab is read again on every tick, which can raise targetProgress or end the load
        // before the stop check below.
        refreshProgress(currentTab);

        // 目标进度已完成且模拟进度接近结束时，停止计时并隐藏进度条
        if ((targetProgress == MAX_PROGRESS || targetProgress >= 990 || targetProgress == 0)
                && currentProgress >= 990) {
            // stopTick only queues a stop message, and handleMessage still reposts the next tick
            // after this returns. The stop message is due sooner, so it removes that tick.
            progressHandler.stopTick();
            currentProgress = 0;
            targetProgress = 0;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A tab that is missing, has no WebView, is in the background, shows the home page, or has a
     * URL other than the controller's current tab URL ends progress at once. With no
     * webViewController that URL is null, so only a tab with a null URL passes the match.
     */
    public void refreshProgress(ITab currentTab) {
        String currentTabUrl = null;
        if (webViewController != null) {
            currentTabUrl = webViewController.getCurrentTabUrl();
        }
        if (currentTab == null || currentTab.getWebView() == null || !currentTab.inForeground() || !TextUtils.equals(currentTab.getUrl(), currentTabUrl) || currentTab.isHomePageShow()) {
            // finishProgress then clears queued messages and sets both values to MAX_PROGRESS. A
            // tick that is being handled still posts one more, and that pass sees the completed
            // target and stops.
            disappearAnimation.cancel();
            hideProgress();
            finishProgress(currentTab);
            growthFactor = 0.9f;
            return;
        }
        // After first paint the target jumps to complete and the faster 1.2 factor lets the bar
        // catch up. Before it, the target follows the WebView, so 45 becomes 450.
        if (currentTab.isFirstPaintDone()) {
            if (targetProgress < MAX_PROGRESS) {
                targetProgress = MAX_PROGRESS;
            }
            growthFactor = 1.2f;
        } else {
            targetProgress = currentTab.getWebView().getProgress() * 10;
            growthFactor = 0.8f;
        }
        setProgressValue(currentProgress, currentTab);
    }

    /**
     * There are three ranges: 0 or less shows the bar at a fixed 100; MAX_PROGRESS or more fills
     * it, queues a stop and hides it; anything in between is drawn. A null bar or tab does
     * nothing.
     */
    public void setProgressValue(int progress, ITab currentTab) {
        if (null == progressBar || null == currentTab) {
            return;
        }
        if (progress <= 0) {
            progressBar.setProgress(100);
            progressBar.setVisibility(View.VISIBLE);
            progressVisible = false;
        } else if (progress >= MAX_PROGRESS) {
            progressBar.setProgress(MAX_PROGRESS);
            progressHandler.stopTick();
            progressBar.setVisibility(View.INVISIBLE);
            progressVisible = false;
        } else {
            // The first in-range value for a foreground tab only makes the bar visible; later ones
            // set 0 before the real value. A background tab gets the value with no change to
            // visibility.
            if (!progressVisible && currentTab.inForeground()) {
                progressVisible = true;
                progressBar.setVisibility(View.VISIBLE);
            } else if (progressVisible && currentTab.inForeground()) {
                progressBar.setProgress(0);
            }
            progressBar.setProgress(progress);
        }
    }

    public void startProgress(@NonNull ITab startTab) {
        if (startTab == null) {
            return;
        }
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        currentProgress = 0;
        targetProgress = 0;
        // Each load starts from the bottom with the minimum step, whatever state the previous load
        // left behind.
        progressStep = 5;
        // Clears every pending message, including a stop queued by an earlier load, so it cannot
        // cancel the tick scheduled next.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.scheduleTick(startTab);
        refreshProgress(startTab);
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            // Marking the target complete lets the next tick's stop check end the loop once
            // currentProgress is at least 990.
            targetProgress = MAX_PROGRESS;
            progressVisible = false;
        }
    }

    /**
     * Clears all queued messages and marks both values complete, then lets setProgressValue fill
     * the bar, queue a stop and hide the bar. A null tab still resets the values but skips the
     * home-page branch.
     */
    public void finishProgress(ITab currentTab) {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        targetProgress = MAX_PROGRESS;
        currentProgress = MAX_PROGRESS;
        progressVisible = false;
        setProgressValue(MAX_PROGRESS, currentTab);
        if (progressBar == null || currentTab == null) {
            return;
        }
        if (currentTab.isHomePageShow()) {
            progressBar.setVisibility(View.INVISIBLE);
            progressHandler.stopTick();
        }
    }

    /**
     * Message 1 is a tick that carries the tab; message 2 removes pending ticks.
     */
    public class ProgressHandler extends Handler {
        private long tickInterval = 20;

        public ProgressHandler(Looper looper) {
            super(looper);
        }

        /**
         * Sends the first tick at once; each later tick is posted by handleMessage after 20 ms.
         */
        public void scheduleTick(ITab currentTab) {
            if (currentTab == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = currentTab;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ITab currentTab = (ITab) msg.obj;
                    advanceProgress(currentTab);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = currentTab;
                    // Dropping pending ticks before posting keeps at most one tick queued, even if
                    // scheduleTick was called twice.
                    removeMessages(1);
                    sendMessageDelayed(message, tickInterval);
                    return;
                case 2:
                    removeMessages(1);
                    return;
                default:
                    return;
            }
        }

        /**
         * The stop is queued rather than applied directly, so it takes effect only after the
         * message now being handled finishes.
         */
        public void stopTick() {
            Message msg = Message.obtain();
            msg.what = 2;
            sendMessage(msg);
        }
    }
}
