/*
 * A singleton that routes detail page and player events to whichever task monitor is current.
 * onLoadUrl chooses currentMonitor by page type and supportTask; every other event method acts
 * only on that monitor and does nothing when it is null. The three monitors share one
 * progressListener, which forwards each callback to progressViewManager and drops it when no
 * manager is set. setProgressViewManager and setBaseDetailFragment should run before onLoadUrl,
 * because onLoadUrl wraps the current fragment and guide listener in new weak references for every
 * monitor.
 */
package com.beltemex.taskmodule.newstask.manager;

import android.text.TextUtils;

import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.beltemex.absservice.task.nestask.interfaze.DetailGuideDismissListener;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ISpeedInfoListener;
import com.beltemex.absservice.task.nestask.interfaze.ITaskMonitorManagerDelegator;
import com.beltemex.taskmodule.newstask.monitor.BaseMonitor;
import com.beltemex.taskmodule.newstask.monitor.VideoTaskMonitor;

import java.lang.ref.WeakReference;

/**
 * 页面与播放器事件交给当前的任务监控。视频页(type 2)由 VideoTaskMonitor 计时：开始播放时开始记录，
 * 转满一圈后请求完成任务。文章(type 1)与段子(type 4)同样计时，页面加载完成或滑动时开始；
 * 原生视频页(type 3)由小视频任务管理器计时。页面类型对应的任务id同 ProgressViewDelegate。
 */
public class MonitorManager implements ITaskMonitorManagerDelegator {
    /**
     * 页面类型：视频
     */
    private static final int TYPE_VIDEO = 2;
    /**
     * 视频任务的任务id
     */
    private static final int VIDEO_TASK_ID = 3;

    /**
     * The field is volatile so that double-checked locking in getInstance never hands out a
     * half-built instance.
     */
    private static volatile MonitorManager instance;

    /**
     * 页面类型：原生视频页
     */
    private static final int TYPE_NATIVE_VIDEO = 3;

    private final VideoTaskMonitor videoTaskMonitor = new VideoTaskMonitor();
    /**
     * 文章(type 1，任务1)与段子(type 4，任务11)的阅读计时
     */
    private final VideoTaskMonitor newsTaskMonitor = new VideoTaskMonitor(1);
    private final VideoTaskMonitor jokesTaskMonitor = new VideoTaskMonitor(11);
    /**
     * The array lets setters configure all three monitors at once, whichever one is current.
     */
    private final VideoTaskMonitor[] monitors = {videoTaskMonitor, newsTaskMonitor, jokesTaskMonitor};
    private String url;
    /**
     * This is null on pages without these monitors and after onBack. Page and player events are
     * then ignored.
     */
    private BaseMonitor currentMonitor;
    private IProgressViewManagerDelegator progressViewManager;
    private IBaseDetailFragment detailFragment;
    private DetailGuideDismissListener guideDismissListener;
    private String mediaId;
    private int from;
    private boolean supportTask;

    /**
     * The shared listener reads progressViewManager on every call, so replacing the manager
     * redirects all monitors without registering them again.
     */
    private final BaseMonitor.ProgressViewListener progressListener = new BaseMonitor.ProgressViewListener() {
        @Override
        public void updateCurrentProgress(long elapsedTime) {
            if (progressViewManager != null) {
                progressViewManager.updateProgress(elapsedTime);
            }
        }

        @Override
        public void showProgressView(long minProgress, long maxProgress) {
            if (progressViewManager != null) {
                progressViewManager.showProgress(minProgress, maxProgress);
            }
        }

        @Override
        public void hideProgressView() {
            if (progressViewManager != null) {
                progressViewManager.hideProgress();
            }
        }

        @Override
        public void setVisibilityGone() {
            if (progressViewManager != null) {
                progressViewManager.setVisibilityGone();
            }
        }

        @Override
        public void showTips(CharSequence text) {
            // Empty tip text is dropped instead of being shown.
            if (progressViewManager != null && !TextUtils.isEmpty(text)) {
                progressViewManager.showGoldTip(text);
            }
        }

        @Override
        public void showGoldReward(int gold) {
            if (progressViewManager != null) {
                progressViewManager.showGoldAnimation(gold);
            }
        }

        @Override
        public void showSpeedGoldReward(int gold) {
            if (progressViewManager != null) {
                progressViewManager.showSpeedGoldAnimation(gold);
            }
        }

        @Override
        public void setVisibilityVisible() {
            if (progressViewManager != null) {
                progressViewManager.setVisibilityVisible();
            }
        }

        @Override
        public void removeSpeedView() {
            if (progressViewManager != null) {
                progressViewManager.removeSpeedView();
            }
        }

        @Override
        public void showCoinDialog(DoTaskDataModel model, int type) {
            if (progressViewManager != null) {
                progressViewManager.showCoinDialog(model, type);
            }
        }

        @Override
        public void updatePacketView(String text) {
            if (progressViewManager != null) {
                progressViewManager.updatePacketView(text);
            }
        }
    };

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager();
                }
            }
        }
        return instance;
    }

    public BaseMonitor getCurrentMonitor() {
        return currentMonitor;
    }

    @Override
    public void setProgressViewManager(IProgressViewManagerDelegator progressViewManager) {
        // The same listener object is registered again on every monitor each time the manager is
        // set.
        this.progressViewManager = progressViewManager;
        for (VideoTaskMonitor monitor : monitors) {
            monitor.setProgressViewListener(progressListener);
        }
    }

    @Override
    public void setBaseDetailFragment(IBaseDetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void setDetailGuideDismissListener(DetailGuideDismissListener listener) {
        this.guideDismissListener = listener;
        for (VideoTaskMonitor monitor : monitors) {
            // Monitors receive only weak references. The strong reference in guideDismissListener
            // is what keeps the listener alive.
            monitor.setGuideDismissListener(new WeakReference<>(listener));
        }
    }

    @Override
    public void setSpeedInfoListener(ISpeedInfoListener listener) {
        for (VideoTaskMonitor monitor : monitors) {
            monitor.setSpeedInfoListener(listener);
        }
    }

    @Override
    public void setVideoPlaying(boolean playing) {
        // Only a stop is forwarded, and only to the video monitor. It sends the same state 3 that
        // onVideoPause sends.
        if (currentMonitor == videoTaskMonitor && !playing) {
            videoTaskMonitor.onStateChanged(3);
        }
    }

    @Override
    public void updateListenerAndFragmentWeak() {
        // New weak references are built from the current fields. If no fragment has been set, the
        // monitors get a reference to null.
        for (VideoTaskMonitor monitor : monitors) {
            monitor.setProgressViewListener(progressListener);
            monitor.setDetailFragment(new WeakReference<>(detailFragment));
            monitor.setGuideDismissListener(new WeakReference<>(guideDismissListener));
        }
    }

    @Override
    public void onLoadUrl(String url, int type, int from, String mediaId, boolean supportTask) {
        // The fields are stored before branching, so onRefresh can reuse supportTask and
        // onVideoListResume can reuse from.
        this.mediaId = mediaId;
        this.from = from;
        this.supportTask = supportTask;
        this.url = url;
        // A video page always uses task id "3". The previous monitor is not told to stop in this
        // branch.
        if (supportTask && type == TYPE_VIDEO) {
            currentMonitor = videoTaskMonitor;
            videoTaskMonitor.setTaskId(String.valueOf(VIDEO_TASK_ID));
            updateListenerAndFragmentWeak();
        } else if (supportTask && (type == 1 || type == 4)) {
            // 页面即内容：记录后等页面加载完成或滑动时开始计时
            VideoTaskMonitor monitor = type == 1 ? newsTaskMonitor : jokesTaskMonitor;
            // When switching between the article and joke monitors, the old one first receives the
            // same stop call that stopCurrent makes.
            if (currentMonitor != null && currentMonitor != monitor) {
                currentMonitor.onPlayStateChanged(true);
            }
            currentMonitor = monitor;
            monitor.setTaskId(String.valueOf(monitor.getRuleType()));
            updateListenerAndFragmentWeak();
            // The new monitor receives that same call before the url is recorded. Timing itself
            // starts later, through readOn.
            monitor.onPlayStateChanged(true);
            monitor.reportRecord(url, from, true);
        } else {
            // For any other type, or when supportTask is false, no monitor stays current. A native
            // video page hands timing to SmallVideoTaskManager.
            currentMonitor = null;
            if (supportTask && type == TYPE_NATIVE_VIDEO) {
                SmallVideoTaskManager.getInstance().initSmallVideoTask();
            }
        }
    }

    @Override
    public void onRefresh(String url, int type, int from, String mediaId) {
        // A refresh has no supportTask argument, so it reuses the value from the previous
        // onLoadUrl.
        onLoadUrl(url, type, from, mediaId, supportTask);
    }

    @Override
    public void onReshow(String url, int type, int from, String mediaId, boolean supportTask) {
        onLoadUrl(url, type, from, mediaId, supportTask);
    }

    @Override
    public void onShouldOverrideUrl(String url, int type, String mediaId) {
        // The monitor is stopped but stays current, so a later readOn or onResume can continue
        // with it.
        stopCurrent();
    }

    @Override
    public void onPageScrolled(int scrollY, String url, int from) {
        readOn();
    }

    @Override
    public void onReceivedTitle() {
        readOn();
    }

    @Override
    public void onPageFinish() {
        readOn();
    }

    /**
     * 文章或段子页加载完成、滑动：计时(已在计时则不变)
     */
    private void readOn() {
        // Only the article and joke monitors time reading. The cast holds because both fields are
        // declared as VideoTaskMonitor.
        if (currentMonitor == newsTaskMonitor || currentMonitor == jokesTaskMonitor) {
            ((VideoTaskMonitor) currentMonitor).onRead(url);
        }
    }

    @Override
    public void onOpenNewDetail() {
        stopCurrent();
    }

    @Override
    public void onClickShareButton() {
    }

    @Override
    public void onBack() {
        // Unlike the other stop paths, going back also forgets the monitor, so events after this
        // do nothing until the next onLoadUrl.
        stopCurrent();
        currentMonitor = null;
    }

    @Override
    public void onPause() {
        // The video monitor is sent state 3. The reading monitors only drop their pending tick,
        // and readOn restarts them on resume.
        if (currentMonitor == videoTaskMonitor) {
            videoTaskMonitor.onStateChanged(3);
        } else if (currentMonitor != null) {
            currentMonitor.cancelScheduledTick();
        }
    }

    @Override
    public void onResume() {
        // On resume the video monitor gets its onPause call, while the reading monitors continue
        // through readOn.
        if (currentMonitor == videoTaskMonitor) {
            videoTaskMonitor.onPause();
        } else {
            readOn();
        }
    }

    @Override
    public void onCpcResume(String url, String mediaId, IProgressViewManagerDelegator progressViewManager, IBaseDetailFragment fragment) {
        // Resuming a CPC page only reattaches the view manager and fragment. currentMonitor is
        // left unchanged.
        setProgressViewManager(progressViewManager);
        setBaseDetailFragment(fragment);
        updateListenerAndFragmentWeak();
    }

    @Override
    public void onVideoListResume(String url, String mediaId, IProgressViewManagerDelegator progressViewManager, IBaseDetailFragment fragment) {
        setProgressViewManager(progressViewManager);
        setBaseDetailFragment(fragment);
        // This always routes to the video monitor with supportTask true, reusing the from value
        // stored by the last onLoadUrl.
        onLoadUrl(url, TYPE_VIDEO, from, mediaId, true);
    }

    /**
     * 开始播放：记录该内容，计入播放过的内容并开始计时
     */
    @Override
    public void onVideoStart(String contentId) {
        // Player events count only while the video monitor is current.
        if (currentMonitor != videoTaskMonitor) {
            return;
        }
        videoTaskMonitor.onStart();
        // The content id is recorded where article pages record their url, and it is passed as
        // both arguments of onTipShown.
        videoTaskMonitor.reportRecord(contentId, from, true);
        videoTaskMonitor.onTipShown(contentId, contentId);
    }

    @Override
    public void onVideoPause(String contentId) {
        if (currentMonitor == videoTaskMonitor) {
            videoTaskMonitor.onStateChanged(3);
        }
    }

    @Override
    public void onVideoFinish(String contentId) {
        if (currentMonitor == videoTaskMonitor) {
            // A finish sends state 4, while a pause sends state 3.
            videoTaskMonitor.onStateChanged(4);
        }
    }

    @Override
    public void onVideoFullStateChange(boolean fullScreen) {
    }

    /**
     * This stops the monitor but keeps it current. Only onBack clears currentMonitor.
     */
    private void stopCurrent() {
        if (currentMonitor != null) {
            currentMonitor.onPlayStateChanged(true);
        }
    }
}
