/*
 * Runs browser downloads as an Android service, keeping one DownloadInfo per id in the static
 * downloadInfoMap, their order in downloadIds, and mirroring their state into BrowserDownloads
 * rows. Commands arrive as intent extras in onStartCommand and are routed by handleAction. Task
 * events go through WorkerHandler on a background thread, which writes the row and then forwards
 * the same code to MainHandler for UI callbacks, notifications and DownloadManager dispatch.
 * Concurrency is capped by comparing DownloadSlots.activeCount with MAX_THREADS. Tasks over the
 * cap get status 190 and are started in list order by startNextPending once a slot frees.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.veltetor.browser.download.ui.DownloadFragmentCallBack;
import com.veltetor.utils.MimeUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.utils.browser.NumberUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载服务类，管理下载任务的生命周期
 */
public class DownloadService extends Service {
    public static final String TAG = "DownloadService";

    // 消息与操作类型
    public static final int MSG_PROGRESS = 0;
    /**
     * With MSG_PROGRESS, codes 0 to 4 are handled by both handlers. Codes 5 to 13 are the "action"
     * extra values dispatched by handleAction. Code 14 and codes 101 to 104 are handled only by
     * the worker handler.
     */
    public static final int MSG_COMPLETE = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_STATUS = 3;
    public static final int MSG_RESTART_TASK = 4;
    public static final int MSG_PAUSE_DOWNLOAD = 5;
    public static final int MSG_RETRY = 6;
    public static final int MSG_CANCEL = 7;
    public static final int MSG_PAUSE_TASK = 8;
    public static final int MSG_REMOVE_BATCH = 9;
    public static final int MSG_LOAD_TASK = 10;
    public static final int MSG_NETWORK = 11;
    public static final int MSG_REMOVE = 12;
    public static final int MSG_UPDATE_FLAG = 13;
    public static final int MSG_UPDATE_INFO = 14;
    /**
     * On the worker this code releases a running task's slot and stops its thread (releaseSlot);
     * it carries a Long id, not a DownloadInfo.
     */
    public static final int MSG_RESUME = 101;
    public static final int MSG_DELETE = 102;
    public static final int MSG_START_TASK = 103;
    public static final int MSG_SAVE_STATE = 104;

    /**
     * Static, so it outlives a service instance; onCreate and onDestroy both clear it. It is read
     * from the main thread and from the worker thread, hence the synchronized wrapper.
     */
    public static Map<Long, DownloadInfo> downloadInfoMap = Collections.synchronizedMap(new HashMap<Long, DownloadInfo>());

    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;
    private DownloadNotifier notifier;

    /**
     * Insertion order of tracked ids. registerCallback replays tasks in this order, and
     * startNextPending picks the first status-190 task in it.
     */
    private List<Long> downloadIds = new ArrayList<>();

    /**
     * Partial wake lock acquired in onCreate without a timeout and released only in onDestroy.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * Every use checks both the reference and its referent, and calls it only for tasks with flag
     * >= 0.
     */
    private WeakReference<DownloadFragmentCallBack> callbackRef;
    private DownloadBinder binder = new DownloadBinder();
    private boolean isBound = false;  // Whether the service has clients bound to it
    /**
     * Set by DownloadBinder.registerCallback and cleared by unregisterCallback; while true,
     * stopSelfIfIdle never stops the service.
     */
    private boolean isUiAttached = false;

    /**
     * Built in onCreate with Looper.myLooper(), so it runs on the service's main thread. Each case
     * is the second half of a worker message whose row has already been written.
     */
    private class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            DownloadInfo info;
            switch (message.what) {
                case MSG_PROGRESS:
                    onProgressUpdate((DownloadInfo) message.obj);
                    break;
                case MSG_COMPLETE:
                    handleCompletion((DownloadInfo) message.obj);
                    break;
                case MSG_ERROR:
                    handleError((DownloadInfo) message.obj);
                    break;
                case MSG_STATUS:
                    onTaskPaused((DownloadInfo) message.obj);
                    break;
                // The worker relays this code unchanged, so restartTask always runs on the main
                // thread.
                case MSG_RESTART_TASK:
                    info = (DownloadInfo) message.obj;
                    restartTask(info);
                    break;
                default:
                    // Ignore
            }
        }
    }

    /**
     * Runs on workerThread, where the database writes for task events happen before results are
     * handed to mainHandler.
     */
    private class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Restarts a tracked task: it sets run control, picks status 192 when a slot is free or
         * 190 when activeCount has reached MAX_THREADS, zeroes the speed, writes the row, notifies
         * and calls start. Untracked ids and ids with no row are ignored. Example: with
         * activeCount equal to MAX_THREADS and flag 0, the task gets 190.
         */
        private void resetToWaiting(long downloadId) {
            DownloadInfo info = downloadInfoMap.get(downloadId);
            if (info != null) {
                BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
                if (browserDownloads == null) {
                    return;
                }
                browserDownloads.status = 192;
                browserDownloads.control = DownloadManager.CONTROL_RUN;
                info.control = DownloadManager.CONTROL_RUN;

                // Flag -11 bypasses the slot cap here, as it does in startTask.
                if (info.flag == -11) {
                    info.status = 192;
                    browserDownloads.status = 192;
                } else {
                    if (DownloadSlots.getInstance().activeCount.get() >= DownloadConstants.MAX_THREADS) {
                        info.status = 190;
                        browserDownloads.status = 190;
                    } else {
                        info.status = 192;
                        browserDownloads.status = 192;
                    }
                }

                // Zeroed so the rate from the previous run is not shown after the restart.
                info.speed = 0L;
                BrowserDownloadsManager.getInstance().update(browserDownloads);

                notifyStatusChange(info);
                info.start();
            }
        }

        /**
         * Acts only on a status-192 task that is counted and has a thread. It gives back its unit
         * of activeCount, clears counted so the unit is not returned twice, and stops the task.
         * Threadless or uncounted tasks are left as they are.
         */
        private void releaseSlot(long downloadId) {
            DownloadInfo info = downloadInfoMap.get(downloadId);
            if (info == null) {
                return;
            }

            if (info.status == 192) {
                if (info.counted && info.thread != null) {
                    DownloadSlots.getInstance().activeCount.decrementAndGet();
                    info.counted = false;
                    info.stop();
                }
            }
        }

        /**
         * Worker half of retryDownload and restartTask. It copies bytes, control and status into
         * the row so the database write stays off the main thread.
         */
        private void saveDownloadState(DownloadInfo info) {
            if (info == null) {
                return;
            }

            BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
            if (browserDownloads == null) {
                return;
            }

            browserDownloads.current_bytes = info.currentBytes;
            browserDownloads.control = info.control;
            browserDownloads.status = info.status;
            BrowserDownloadsManager.getInstance().update(browserDownloads);
        }

        private void deleteFromDb(DownloadInfo info) {
            if (info == null) {
                return;
            }

            BrowserDownloadsManager.getInstance().deleteById(info.id);
        }

        @Override
        public void handleMessage(Message message) {
            // Codes 0 to 3 first persist the task's state here, then post the same code to
            // mainHandler, where the UI and notification work happens.
            switch (message.what) {
                case MSG_PROGRESS:
                    updateTransferProgress((DownloadInfo) message.obj);
                    break;
                case MSG_COMPLETE:
                    onTaskFinished((DownloadInfo) message.obj);
                    break;
                case MSG_ERROR:
                    saveProgress((DownloadInfo) message.obj);
                    break;
                case MSG_STATUS:
                    saveUri((DownloadInfo) message.obj);
                    break;
                case MSG_RESTART_TASK:
                    mainHandler.obtainMessage(MSG_RESTART_TASK, message.obj).sendToTarget();
                    break;
                case MSG_SAVE_STATE:
                    saveDownloadState((DownloadInfo) message.obj);
                    break;
                case MSG_RESUME:
                    // For MSG_RESUME and MSG_START_TASK, message.obj must be a Long id. The other
                    // cases cast it to DownloadInfo.
                    releaseSlot((Long) message.obj);
                    break;
                case MSG_DELETE:
                    deleteFromDb((DownloadInfo) message.obj);
                    break;
                case MSG_START_TASK:
                    resetToWaiting((Long) message.obj);
                    break;
                case MSG_UPDATE_INFO:
                    updateFileInfo((DownloadInfo) message.obj);
                    break;
                default:
                    // Ignore
            }
        }
    }

    /**
     * Called from onStartCommand on the main thread. Unknown types are ignored, including the -1
     * used when the extra is missing. The array parameter shadows the downloadIds field and is
     * used only for MSG_REMOVE_BATCH.
     */
    private void handleAction(int type, long downloadId, long[] downloadIds, boolean isConnect) {
        switch (type) {
            case MSG_LOAD_TASK:
                loadDownload(downloadId);
                break;
            case MSG_PAUSE_DOWNLOAD:
                pauseDownload(downloadId);
                break;
            case MSG_RETRY:
                retryDownload(downloadId);
                break;
            case MSG_CANCEL:
                cancelScheduled(downloadId);
                break;
            case MSG_PAUSE_TASK:
                pauseTask(downloadId);
                break;
            case MSG_REMOVE_BATCH:
                removeDownloads(downloadIds);
                break;
            case MSG_NETWORK:
                setNetworkConnected(isConnect);
                break;
            case MSG_REMOVE:
                removeDownloads(downloadId);
                break;
            case MSG_UPDATE_FLAG:
                updateFlag(downloadId);
                break;
            default:
                // Ignore
        }
    }

    /**
     * Copies the row's flag into the tracked DownloadInfo and, if its thread is alive, into that
     * thread as well. Nothing happens when either the row or the tracked task is missing.
     */
    private void updateFlag(long id) {
        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(id);
        if (browserDownloads != null && downloadInfoMap.get(id) != null) {
            downloadInfoMap.get(id).flag = browserDownloads.flag;
            if (downloadInfoMap.get(id).thread != null && downloadInfoMap.get(id).thread.isAlive()) {
                downloadInfoMap.get(id).thread.setFlag(browserDownloads.flag);
            }
        }
    }


    /**
     * Worker handler for MSG_UPDATE_INFO; it writes the request's path, title, mime type and etag,
     * plus the total size, into the row.
     */
    public void updateFileInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
        if (browserDownloads != null) {
            DownloadInfo.RequestInfo r = info.request;
            browserDownloads._data = r.filePath;
            browserDownloads.title = r.title;
            if (TextUtils.isEmpty(browserDownloads.title)) {
                // Example: with an empty title and _data "/sdcard/Download/a.apk", the title
                // becomes "a.apk". With no separator, lastIndexOf gives -1 and the whole path is
                // used.
                if (!TextUtils.isEmpty(browserDownloads._data)) {
                    int splash = browserDownloads._data.lastIndexOf(File.separator);
                    browserDownloads.title = browserDownloads._data.substring(splash + 1);
                }

            } else if (!browserDownloads.title.contains(".")) {
                // A title with no dot, such as "report", gets whatever MimeUtil.getFileExtension
                // returns for the request's mime type appended to it.
                browserDownloads.title = browserDownloads.title +
                        MimeUtil.getFileExtension(info.request.mimeType);
            }

            DownloadInfo.ProgressInfo p = info.progress;
            // Etag and mime type overwrite the row only when non-null, while total_bytes is always
            // overwritten through NumberUtil.toLong.
            if (p.etag != null) {
                browserDownloads.etag = p.etag;
            }
            if (r.mimeType != null) {
                browserDownloads.mimetype = r.mimeType;
            }
            browserDownloads.total_bytes = NumberUtil.toLong(p.totalBytes);
            BrowserDownloadsManager.getInstance().update(browserDownloads);
        }
    }

    private void loadDownload(long id) {
        // A negative id (the -1 default of the "id" extra) or an id already in the map is ignored,
        // so each row is wrapped and started at most once per service instance.
        if (id < 0 || downloadInfoMap.containsKey(id)) {
            return;
        }
        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(id);
        if (browserDownloads == null) {
            return;
        }
        startTask(DownloadInfo.Factory.create(browserDownloads, workerHandler));
    }

    /**
     * A task with a thread is paused in place. One without a thread is instead restarted from zero
     * bytes through restartTask.
     */
    private void pauseDownload(long downloadId) {
        DownloadInfo info = downloadInfoMap.get(downloadId);
        if (info == null) {
            return;
        }

        if (info.thread != null) {
            info.pause();
        } else {
            restartTask(info);
        }
    }

    /**
     * Starts the task again from zero bytes, dropping any cached response. Status 190 or 192 is
     * chosen from the slot count, the row write is queued on the worker, and then UI and
     * notification are updated before start.
     */
    public void retryDownload(long downloadId) {
        DownloadInfo info = downloadInfoMap.get(downloadId);
        if (info == null) {
            return;
        }

        info.currentBytes = 0L;
        info.lastBytes = 0L;
        info.cachedResponse = null;

        info.control = DownloadManager.CONTROL_RUN;
        if (DownloadSlots.getInstance().activeCount.get() >= DownloadConstants.MAX_THREADS) {
            info.status = 190;
        } else {
            info.status = 192;
        }
        if (workerHandler != null) {
            workerHandler.obtainMessage(MSG_SAVE_STATE, info).sendToTarget();
        }
        notifyStatusChange(info);
        info.start();
    }

    /**
     * Connecting resumes paused tasks; disconnecting marks every unfinished task as waiting.
     */
    private void setNetworkConnected(boolean isConnect) {
        if (isConnect) {
            resumeWaitingDownloads();
        } else {
            pauseAll();
        }
    }

    /**
     * Tasks with a negative flag are kept out of both the UI callback and the notifier.
     */
    private void notifyStatusChange(DownloadInfo info) {
        if (info == null) {
            return;
        }
        if (callbackRef != null && callbackRef.get() != null && info.flag >= 0) {
            callbackRef.get().onDownloadStatusChange(info.id, info.status);
        }

        if (info.flag >= 0) {
            notifier.onDownloadUpdated(info);
        }
    }

    /**
     * Reached from pauseDownload for threadless tasks and from MSG_RESTART_TASK. It does the same
     * reset as retryDownload.
     */
    private void restartTask(DownloadInfo info) {
        if (info == null) {
            return;
        }

        info.currentBytes = 0L;
        info.lastBytes = 0L;
        info.cachedResponse = null;
        info.control = DownloadManager.CONTROL_RUN;

        if (DownloadSlots.getInstance().activeCount.get() >= DownloadConstants.MAX_THREADS) {
            info.status = 190;
        } else {
            info.status = 192;
        }
        if (workerHandler != null) {
            workerHandler.obtainMessage(MSG_SAVE_STATE, info).sendToTarget();
        }
        notifyStatusChange(info);
        info.start();
    }

    /**
     * Runs after every start command. Example: with 1005 rows, 5 is passed to deleteUpToId; with
     * 1000 or fewer nothing is deleted. It then runs the idle check.
     */
    private void trimOldDownloads() {
        // 最大下载记录数，超出则删除多余的记录
        List<BrowserDownloads> all = BrowserDownloadsManager.getInstance().queryAll();
        final int MAX_DOWNLOAD_RECORDS = 1000;
        int records = all.size();
        if (records > MAX_DOWNLOAD_RECORDS) {
            BrowserDownloadsManager.getInstance().deleteUpToId(records - MAX_DOWNLOAD_RECORDS);
        }

        stopSelfIfIdle();
    }

    /**
     * 界面未连接且没有待处理的下载时停止服务
     */
    private void stopSelfIfIdle() {
        // Stops only when no UI is attached and queryPending returns null or an empty list.
        if (!isUiAttached) {
            List<BrowserDownloads> pending = BrowserDownloadsManager.getInstance().queryPending();
            if (pending == null || pending.size() == 0) {
                stopSelf();
            }
        }
    }



    /**
     * Called at the end of onCreate, after workerHandler exists, because each DownloadInfo is
     * created with it. Removed rows are deleted. When the network is down and mobile data is not
     * allowed, the task is tracked and, if unfinished, marked waiting instead of started.
     */
    private void restoreDownloads() {
        List<BrowserDownloads> all = BrowserDownloadsManager.getInstance().queryAll();
        DownloadInfo info;
        for (BrowserDownloads browserDownloads : all) {
            info = DownloadInfo.Factory.create(browserDownloads, workerHandler);
            if (info.removed) {
                BrowserDownloadsManager.getInstance().deleteById(info.id);
            } else {
                if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication()) && !info.isMobileAllowed()) {
                    info.retryCount = 0;
                    downloadInfoMap.put(info.id, info);
                    downloadIds.add(Long.valueOf(info.id));
                    if (!DownloadConstants.isFinished(info.status)) {
                        markWaiting(info.id);
                    }
                    continue;
                }
                startTask(info);
            }
        }
    }

    public class DownloadBinder extends Binder {
        /**
         * Replays every tracked task with flag >= 0 to the new callback, in downloadIds order,
         * before storing it, so a freshly attached UI sees the current list.
         */
        public void registerCallback(DownloadFragmentCallBack callback) {
            isUiAttached = true;
            for (int i = 0; i < downloadIds.size(); i++) {
                DownloadInfo info = downloadInfoMap.get(downloadIds.get(i));
                if (callback != null && info.flag >= 0) {
                    callback.onInsertDownload(info);
                }
            }
            callbackRef = new WeakReference<>(callback);
        }

        /**
         * Detaching the UI may stop the service right away if no rows are pending.
         */
        public void unregisterCallback() {
            isUiAttached = false;
            stopSelfIfIdle();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // isBound decides in handleCompletion whether the "download_completed_tip" preference is
        // written.
        isBound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isBound = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v("DownloadManager", "Service onCreate");

        // The map is static, so entries left from an earlier instance are cleared before rows are
        // restored.
        downloadInfoMap.clear();

        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
        if (manager != null) {
            try {
                // Failures are only printed; wakeLock may then be null or unacquired, and
                // onDestroy checks only for null.
                wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadManager");
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Service.onCreate runs on the main thread, so this handler uses the main looper.
        mainHandler = new MainHandler(Looper.myLooper());
        workerThread = new HandlerThread("DownloadServiceThread", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());
        notifier = DownloadNotifier.getInstance();

        // Must follow the workerHandler setup, since restoreDownloads passes it to each
        // DownloadInfo it creates.
        restoreDownloads();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the base class's restart mode as the return value.
        int result = super.onStartCommand(intent, flags, startId);
        Log.v("DownloadManager", "Service onStart");

        // A null intent skips the action but still runs trimming and the idle check below.
        if (intent != null) {
            long id = intent.getLongExtra("id", -1L);
            int type = intent.getIntExtra("action", -1);
            long[] ids = intent.getLongArrayExtra("ids");
            boolean isConnect = intent.getBooleanExtra("isConnect", false);
            handleAction(type, id, ids, isConnect);
        }

        trimOldDownloads();

        return result;
    }

    @Override
    public void onDestroy() {
        Log.v("DownloadManager", "Service onDestroy");

        // Queued worker messages are dropped first. On API 18 and up, quitSafely still lets
        // messages already due finish, while quit drops them all.
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null && workerThread.isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workerThread.quitSafely();
            } else {
                workerThread.quit();
            }
        }
        if (wakeLock != null) {
            wakeLock.release();
        }

        callbackRef = null;
        downloadInfoMap.clear();

        super.onDestroy();
    }

    // ============================ 以下下载任务管理逻辑 ============================

    public void handleCompletion(DownloadInfo info) {
        // Main-thread half of MSG_COMPLETE, after onTaskFinished has written the row. It notifies
        // the UI and DownloadManager, frees the slot, starts the next waiting task and checks
        // whether to stop.
        if (info == null) {
            return;
        }
        // 通知UI
        if (callbackRef != null && callbackRef.get() != null && info.flag >= 0) {
            callbackRef.get().onDownloadComplete(info.id);
        }
        // 通知DownloadManager
        DownloadManager.getInstance().dispatchDownloadChange(info);
        // Flag >= 0 gets the started notification, plus the finished one unless the flag is 12 or
        // 2. Flag -10 gets only the finished one, and other negative flags get none.
        if (info.flag >= 0) {
            notifier.onDownloadStarted(info);
            if (info.flag != 12 && info.flag != 2) {
                notifier.onDownloadFinished(info);
            }
            // 未绑定界面时记录下载完成提示
            if (!isBound) {
                PreferenceManager.getDefaultSharedPreferences(CommonUtil.getApplication())
                        .edit()
                        .putBoolean("download_completed_tip", true)
                        .apply();
            }
        } else if (info.flag == -10) {
            notifier.onDownloadFinished(info);
        }

        // The counted guard makes a task return its slot at most once. startNextPending then fills
        // the freed slot before the idle check.
        if (info.counted) {
            info.counted = false;
            DownloadSlots.getInstance().activeCount.decrementAndGet();
        }
        startNextPending();

        // 任务完成后检查是否停止服务
        stopSelfIfIdle();
    }

    /**
     * Main-thread half of MSG_ERROR, after saveProgress has written the row; the slot is released
     * before listeners are told.
     */
    public void handleError(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // 检查是否在槽位中，如果在则释放
        if (info.counted) {
            DownloadSlots.getInstance().activeCount.decrementAndGet();
            info.counted = false;
        }

        // 通知UI
        if (callbackRef != null && callbackRef.get() != null && info.flag >= 0) {
            callbackRef.get().onDownloadStatusChange(info.id, info.status);
        }
        if (info.flag >= 0) {
            notifier.onDownloadFailed(info);
        }
        DownloadManager.getInstance().dispatchDownloadChange(info);
        startNextPending();

        // 任务完成后检查是否停止服务
        stopSelfIfIdle();
    }

    /**
     * 处理下载完成
     */
    public void onTaskFinished(DownloadInfo info) {
        // Worker half of MSG_COMPLETE: it stores final bytes, status and the finish time, then
        // hands the task to handleCompletion.
        if (info == null) {
            return;
        }

        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
        if (browserDownloads == null) {
            return;
        }
        browserDownloads.current_bytes = info.currentBytes;
        browserDownloads.status = info.status;
        browserDownloads.lastmod = System.currentTimeMillis();
        BrowserDownloadsManager.getInstance().update(browserDownloads);
        mainHandler.obtainMessage(MSG_COMPLETE, info).sendToTarget();
    }

    /**
     * 保存下载进度
     */
    public void saveProgress(DownloadInfo info) {
        // Worker half of MSG_ERROR: it stores bytes, status and the current time, then hands the
        // task to handleError.
        if (info == null) {
            return;
        }

        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
        if (browserDownloads == null) {
            return;
        }
        browserDownloads.current_bytes = info.currentBytes;
        browserDownloads.status = info.status;
        browserDownloads.lastmod = System.currentTimeMillis();
        BrowserDownloadsManager.getInstance().update(browserDownloads);
        mainHandler.obtainMessage(MSG_ERROR, info).sendToTarget();
    }

    /**
     * 标记任务为等待状态
     */
    public void markWaiting(Long downloadId) {
        // Sets paused status and control, with zero speed, in memory and notifies first. The row
        // is updated only if it exists, after DownloadManager has been told.
        DownloadInfo info = downloadInfoMap.get(downloadId);
        if (info == null) {
            return;
        }

        info.status = DownloadConstants.STATUS_PAUSED;
        info.control = DownloadManager.CONTROL_PAUSE;
        info.speed = 0L;

        notifyStatusChange(info);

        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
        if (browserDownloads == null) {
            return;
        }

        browserDownloads.status = DownloadConstants.STATUS_PAUSED;
        browserDownloads.control = DownloadManager.CONTROL_PAUSE;
        DownloadManager.getInstance().dispatchDownloadChange(info);
        BrowserDownloadsManager.getInstance().update(browserDownloads);
    }

    /**
     * 暂停任务
     */
    public void pauseTask(Long downloadId) {
        // Drops queued MSG_START_TASK and MSG_RESUME messages. No object is given, so the queued
        // messages of every download are dropped, unlike in cancelScheduled.
        DownloadInfo info = downloadInfoMap.get(downloadId);
        if (info == null) {
            return;
        }

        workerHandler.removeMessages(MSG_START_TASK);
        workerHandler.removeMessages(MSG_RESUME);

        // A queued (status 190) or threadless task is paused directly. A running one is sent to
        // releaseSlot on the worker, which stops its thread.
        if (info.status == 190 || info.thread == null) {
            info.status = DownloadConstants.STATUS_PAUSED;
            info.control = DownloadManager.CONTROL_PAUSE;
            info.speed = 0L;

            notifyStatusChange(info);
            BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
            if (browserDownloads == null) {
                return;
            }
            browserDownloads.status = DownloadConstants.STATUS_PAUSED;
            browserDownloads.control = DownloadManager.CONTROL_PAUSE;
            BrowserDownloadsManager.getInstance().update(browserDownloads);
        } else {
            workerHandler.obtainMessage(MSG_RESUME, downloadId).sendToTarget();
        }
    }

    /**
     * 恢复等待中的下载
     */
    public void resumeWaitingDownloads() {
        DownloadInfo info;

        // Restarts every tracked paused task when the network is connected or the task allows
        // mobile data; each restart is queued on the worker.
        for (int i = 0; i < downloadIds.size(); i++) {
            info = downloadInfoMap.get(downloadIds.get(i));
            boolean canDownloadInCurrentNetwork = NetworkUtils.isNetworkConnected(CommonUtil.getApplication()) || info.isMobileAllowed();
            if (canDownloadInCurrentNetwork && info.status == DownloadConstants.STATUS_PAUSED) {
                scheduleRestart(info.id);
            }
        }
    }

    /**
     * 暂停所有下载
     */
    public void pauseAll() {
        // Every tracked task that is not finished is marked waiting. Finished ones keep their
        // status.
        DownloadInfo info;
        Set<Map.Entry<Long, DownloadInfo>> entrys = downloadInfoMap.entrySet();
        for (Map.Entry<Long, DownloadInfo> entry : entrys) {
            info = entry.getValue();
            if (!DownloadConstants.isFinished(info.status)) {
                markWaiting(info.id);
            }
        }
    }

    /**
     * 调度任务重启
     */
    public void scheduleRestart(Long downloadId) {
        // Queues resetToWaiting on the worker; untracked ids are ignored.
        DownloadInfo info = downloadInfoMap.get(downloadId);
        if (info == null) {
            return;
        }
        if (workerHandler != null) {
            workerHandler.obtainMessage(MSG_START_TASK, downloadId).sendToTarget();
        }
    }

    /**
     * 清除排队中的启动与释放消息后重新调度任务启动
     */
    public void cancelScheduled(Long downloadId) {
        // Used for the MSG_CANCEL action and by startNextPending. Ids not in the map are ignored.
        DownloadInfo info = downloadInfoMap.get(downloadId);
        if (info == null) {
            return;
        }
        if (workerHandler != null) {
            // Queued start and release messages of this id are cleared before it is queued again;
            // those of other downloads stay. resetToWaiting then rechecks the slot count on the
            // worker thread.
            workerHandler.removeMessages(MSG_START_TASK, downloadId);
            workerHandler.removeMessages(MSG_RESUME, downloadId);
            workerHandler.obtainMessage(MSG_START_TASK, downloadId).sendToTarget();
        }
    }

    /**
     * 删除下载任务
     */
    public void removeDownloads(long... downloadIds) {
        // For each tracked id, a status-192 task gives back its counted slot and the next waiting
        // task is started. The task is then marked 490 and dropped from both collections. Rows are
        // deleted for every id passed, tracked or not.
        DownloadInfo info;
        for (long id : downloadIds) {
            info = downloadInfoMap.get(id);
            if (info == null) {
                continue;
            }

            if (info.status == 192) {
                if (info.counted) {
                    DownloadSlots.getInstance().activeCount.decrementAndGet();
                    info.counted = false;
                }
                // The removed task is still 192 at this point, so startNextPending, which looks
                // only for 190, cannot pick it.
                startNextPending();
            }

            info.status = 490;
            downloadInfoMap.remove(Long.valueOf(id));
            this.downloadIds.remove(Long.valueOf(id));
        }
        BrowserDownloadsManager.getInstance().deleteByIds(downloadIds);
    }

    /**
     * 通知下载进度变化
     */
    public void onProgressUpdate(DownloadInfo info) {
        // Progress is reported only for status 192, so a report that arrives after a pause or
        // error is not shown.
        if (info == null) {
            return;
        }

        if (info.status == 192) {
            if (info.flag >= 0) {
                notifier.onDownloadUpdated(info);
            }
            if (callbackRef != null && callbackRef.get() != null && info.flag >= 0) {
                callbackRef.get().onProgressChange(info.id, info.currentBytes, info.speed);
            }
            DownloadManager.getInstance().dispatchDownloadChange(info);
        }
    }

    /**
     * 更新传输进度
     */
    public void updateTransferProgress(DownloadInfo info) {
        // Worker half of MSG_PROGRESS: it stores the progress bytes and modification time, then
        // posts to onProgressUpdate.
        if (info == null) {
            return;
        }
        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
        if (browserDownloads == null) {
            return;
        }
        DownloadInfo.ProgressInfo p = info.progress;
        browserDownloads.current_bytes = p.currentBytes;
        browserDownloads.lastmod = p.lastModified;
        BrowserDownloadsManager.getInstance().update(browserDownloads);
        mainHandler.obtainMessage(MSG_PROGRESS, info).sendToTarget();
    }

    /**
     * 处理任务暂停
     */
    public void onTaskPaused(DownloadInfo info) {
        // Main-thread half of MSG_STATUS, after saveUri has written the row; a slot may have
        // freed, so the next waiting task is tried.
        if (info == null) {
            return;
        }
        notifyStatusChange(info);
        DownloadManager.getInstance().dispatchDownloadChange(info);
        startNextPending();

        // 检查是否空闲
        stopSelfIfIdle();
    }

    /**
     * 准备启动任务
     */
    public void startTask(DownloadInfo info) {
        // Tasks with success, paused or error status are tracked but not started. Others get run
        // control and are started at once when flag is -11 or a slot is free; otherwise they wait
        // as 190. Status is written on the calling thread through updateStatus.
        if (info == null) {
            return;
        }

        if (info.status == DownloadConstants.STATUS_SUCCESS || info.status == DownloadConstants.STATUS_PAUSED || DownloadConstants.isError(info.status)) {
            info.retryCount = 0;
            downloadInfoMap.put(info.id, info);
            downloadIds.add(Long.valueOf(info.id));
            return;
        }

        info.retryCount = 0;
        info.control = DownloadManager.CONTROL_RUN;
        downloadInfoMap.put(info.id, info);
        downloadIds.add(Long.valueOf(info.id));

        // The UI learns of the task before it starts, so later progress callbacks refer to a row
        // it already shows.
        if (callbackRef != null && callbackRef.get() != null && info.flag >= 0) {
            callbackRef.get().onInsertDownload(info);
        }
        if (info.flag == -11) {
            info.status = 192;
            BrowserDownloadsManager.getInstance().updateStatus(info.id, 192);
            info.start();
        } else {
            if (DownloadSlots.getInstance().activeCount.get() >= DownloadConstants.MAX_THREADS) {
                info.status = 190;
                BrowserDownloadsManager.getInstance().updateStatus(info.id, 190);
            } else {
                info.status = 192;
                // Only a task that actually starts gets a notification update; a queued 190 task
                // does not.
                if (info.flag >= 0) {
                    notifier.onDownloadUpdated(info);
                }
                BrowserDownloadsManager.getInstance().updateStatus(info.id, 192);
                info.start();
            }
        }
    }

    /**
     * Worker half of MSG_STATUS: it copies status, modification time and, when present, the
     * request's uri, path, mime type and method into the row, then posts to onTaskPaused.
     */
    public void saveUri(DownloadInfo info) {
        if (info == null) {
            return;
        }
        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findById(info.id);
        if (browserDownloads == null) {
            return;
        }

        browserDownloads.status = info.status;

        if (info.request != null && info.request.uri != null) {
            browserDownloads.uri = info.request.uri;
        }

        if (info.request != null) {
            browserDownloads._data = info.request.filePath;
            browserDownloads.mimetype = info.request.mimeType;
            browserDownloads.method = info.request.method;
        }

        browserDownloads.status = info.status;
        browserDownloads.lastmod = info.lastModified;
        BrowserDownloadsManager.getInstance().update(browserDownloads);

        mainHandler.obtainMessage(MSG_STATUS, info).sendToTarget();
    }

    /**
     * 从队列中选取任务启动
     */
    public void startNextPending() {

        // Takes the first status-190 task in downloadIds order. Example: ids [4, 7, 9] with
        // statuses 192, 190, 190 pick 7. resetToWaiting then rechecks the cap, so the task stays
        // 190 if no slot is free.
        DownloadInfo nextInfo = null;
        DownloadInfo formerNextInfo;
        for (int i = 0; i < downloadIds.size(); i++) {
            formerNextInfo = downloadInfoMap.get(downloadIds.get(i));
            if (formerNextInfo != null && formerNextInfo.status == 190) {
                nextInfo = formerNextInfo;
                break;
            }
        }
        if (nextInfo != null) {
            cancelScheduled(nextInfo.id);
        }
    }

}
