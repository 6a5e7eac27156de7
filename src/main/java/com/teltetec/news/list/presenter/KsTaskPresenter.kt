/*
 * KsTaskPresenter connects a video screen to the task service by wiring a progress view and the
 * small-video task manager to the listener's fragment and root view. It then forwards playback
 * events to that manager and to a VideoPlayReporter. The first updateVideoId or
 * changeVisible(true) with a non-null root view runs initTask, which creates the progress view
 * manager and force-loads the task for the current videoId. Later id changes only run loadTask.
 * Start, pause, finish and error callbacks return early when TaskServiceProxy reports the task
 * switch closed; onDestroy, onResume and onPause do not check it.
 */
package com.teltetec.news.list.presenter

import com.alneria.util.CommonLogger
import android.app.Activity
import androidx.fragment.app.Fragment
import android.text.TextUtils
import android.view.View

import com.zensanor.commonlib.utils.ContextUtils
import com.zensanor.commonlib.CommonUtil
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor
import com.beltemex.video.report.VideoPlayReporter
import com.beltemex.R
import com.beltemex.absservice.service.TaskServiceProxy
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator
import com.beltemex.absservice.task.nestask.interfaze.ISmallVideoTaskManagerDelegator
import com.beltemex.absservice.utils.MotionEventMonitorFactory
import com.teltetec.detail.ui.BaseDetailFragment2

class KsTaskPresenter(
    private var listener: KsTaskListener,
) {
    /**
     * Fetched once at construction and may be null, so every use goes through a safe call.
     */
    private var smallVideoTaskManager: ISmallVideoTaskManagerDelegator? =
        TaskServiceProxy.getSmallVideoTaskManager()

    /**
     * Stays null until initTask runs with a non-null root view; hasProgressView tests it to choose
     * between initTask and loadTask.
     */
    private var progressViewManager: IProgressViewManagerDelegator? = null

    private val reporter: VideoPlayReporter =
        VideoPlayReporter(createMotionEventMonitor())

    companion object {
        private const val TAG = "KsTaskPresenter"
    }

    private val mediaId =
        CommonUtil.getApplication().getString(R.string.new_sdk_list_media_id)

    private var videoId: String? = null
    /**
     * Cleared only when onLoadUrl is actually called, which needs a non-null task monitor manager;
     * nothing shown sets it back to true, so after that only a forced load calls onLoadUrl again.
     */
    private var needLoad = true


    /**
     * An unattached fragment handed to the task manager: its activity and isAdded answers come
     * from the listener's current fragment, and isPayCoin also pauses the play report.
     */
    private val detailFragmentCallback: BaseDetailFragment2 =
        object : BaseDetailFragment2() {
            override fun getActivity(): Activity? {
                return listener.getFragment()?.activity
            }

            override fun getMotionEventMonitor(): MotionEventMonitor? {
                return createMotionEventMonitor()
            }

            override fun isAdded(): Boolean {
                return ContextUtils.checkContext(listener.getFragment()?.activity)
            }

            override fun isPayCoin() {
                super.isPayCoin()
                reporter.reportPause()
            }


        }

    /**
     * Does nothing while getRootView is null. The manager is created only once, but each call sets
     * the activity again, re-inits the progress view and forces a load.
     */
    private fun initTask() {
        listener.getRootView()?.run {
            CommonLogger.logDebugWithTag(TAG, "initTask")
            if (!hasProgressView()) {
                progressViewManager = TaskServiceProxy.getProgressViewManager(this, true, mediaId)
            }
            progressViewManager?.setActivityWeak(listener.getFragment()?.activity)
            progressViewManager?.initProgressView(3)
            smallVideoTaskManager?.setProgressViewManagerWeakReference(progressViewManager)
            smallVideoTaskManager?.setBaseDetailFragmentWeak(detailFragmentCallback)
            smallVideoTaskManager?.setMediaId(mediaId)
            smallVideoTaskManager?.setSupportTask(isSupportTask())
            TaskServiceProxy.getTaskListDataManager()?.tryFetchTaskList()
            loadTask(true)
        }

    }


    private fun hasProgressView(): Boolean = progressViewManager != null
    /**
     * Needs a non-empty videoId. For example, updateVideoId("a") with a root view forces
     * onLoadUrl; a later updateVideoId("b") passes force=false and needLoad is already false, so
     * onLoadUrl is skipped.
     */
    private fun loadTask(force: Boolean) {
        if (isSupportTask() && !TextUtils.isEmpty(this.videoId)) {
            CommonLogger.logDebugWithTag(TAG, "loadTask : $videoId")
            if (needLoad || force)
                TaskServiceProxy.getTaskMonitorManager()?.run {
                    needLoad = false
                    onLoadUrl(videoId, 3, 2, mediaId, isSupportTask())
                }
            if (!TaskServiceProxy.isTaskSwitchOpen())
                smallVideoTaskManager?.monitoringSmallVideoStartPlay(videoId)
        }


    }

    interface KsTaskListener {
        fun getFragment(): Fragment?
        fun getRootView(): View?
    }

    /**
     * Calls the factory on each use, so the reporter and each getMotionEventMonitor call get their
     * own monitor.
     */
    private fun createMotionEventMonitor(): MotionEventMonitor =
        MotionEventMonitorFactory.createMonitor(false)

    fun onVideoFinish() {
        if (!TaskServiceProxy.isTaskSwitchOpen()) {
            return
        }
        CommonLogger.logDebugWithTag(TAG, "onVideoFinish")
        smallVideoTaskManager?.monitoringSmallVideoEndPlay(videoId)
        reporter.reportPlayEnd(
            videoId,
            0,
            0
        )
    }

    /**
     * Ends the play with an empty id whatever the switch state, then hands the progress view
     * manager to onExitDetail.
     */
    fun onDestroy() {
        CommonLogger.logDebugWithTag(TAG, "onDestroy")
        smallVideoTaskManager?.monitoringSmallVideoEndPlay("")
        reporter.reportPlayEnd("", 0, 0)
        smallVideoTaskManager?.onExitDetail(progressViewManager)
    }

    fun onVideoStart() {
        if (!TaskServiceProxy.isTaskSwitchOpen()) {
            return
        }
        CommonLogger.logDebugWithTag(TAG, "onVideoStart")
        smallVideoTaskManager?.monitoringSmallVideoStartPlay(videoId)
        reporter.reportPlayStart(
            videoId,
            ""
        )
    }

    fun onError() {
        if (!TaskServiceProxy.isTaskSwitchOpen()) {
            return
        }
        CommonLogger.logDebugWithTag(TAG, "onError")
        smallVideoTaskManager?.monitoringSmallVideoClickPause()
        reporter.reportPlayEnd(videoId, 0, 0)
    }

    fun onResume() {
        CommonLogger.logDebugWithTag(TAG, "onResume")
        smallVideoTaskManager?.onResume()
    }

    fun updateVideoId(videoId: String?) {
        CommonLogger.logDebugWithTag(TAG, "updateVideoId : $videoId")
        // Moving from one non-empty id to a different one closes the previous play first. With the
        // switch off, the previous play is not closed here, but the new id is still stored and loaded.
        if (!TextUtils.isEmpty(this.videoId) && !TextUtils.equals(this.videoId, videoId)
        ) {
            if (TaskServiceProxy.isTaskSwitchOpen()) {
                reporter.reportPlayEnd("", 0, 0)
                smallVideoTaskManager?.monitoringSmallVideoEndPlay("")
            }
        }
        this.videoId = videoId
        // The manager exists only after a successful initTask, so this branch does a non-forced
        // load; otherwise initTask forces one.
        if (hasProgressView()) {
            loadTask(false)
        } else {
            initTask()
        }
    }

    /**
     * Each time the screen becomes visible initTask runs again, so onLoadUrl is forced on every
     * show while a video id is set.
     */
    fun changeVisible(visible: Boolean) {
        CommonLogger.logDebugWithTag(TAG, "changeVisible : $visible")
        if (visible) {
            initTask()
            onResume()
        } else
            onPause()
    }

    fun onVideoPause() {
        if (!TaskServiceProxy.isTaskSwitchOpen()) {
            return
        }
        CommonLogger.logDebugWithTag(TAG, "onVideoPause")
        smallVideoTaskManager?.monitoringSmallVideoClickPause()
    }

    fun onPause() {
        CommonLogger.logDebugWithTag(TAG, "onPause")
        smallVideoTaskManager?.onPause()
    }
    /**
     * Always true, so the isSupportTask checks in loadTask never block a load.
     */
    fun isSupportTask() = true

}
