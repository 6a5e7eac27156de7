/*
 * Downloads an APK offered from a web page and starts its installation. downloadWithNetworkCheck
 * checks connectivity, startDownload hands the task to DownloadTaskManager on a background
 * HandlerThread, and DownloadTaskManager reports back through the IDownloadNotifier callbacks.
 * notifyStatus keeps the last status, updates the notification, starts installation on success and
 * releases the thread once the download ends. Two receivers, registered by the constructor, handle
 * a custom broadcast (install or retry, chosen from that stored status) and the installation of a
 * package whose name matches the downloaded APK. Steps along the way log analytics events through
 * IDownloadEventStatic.
 */
package com.beltemex.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.annotation.NotProguard;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.utils.ApkUtils;
import com.beltemex.utils.ResourceUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Random;

/**
 * webview app download helper
 */
public class WebViewAppDownloadHelper implements IDownloadNotifier {
    /**
     * Also used as the name of the background HandlerThread.
     */
    private static final String TAG = WebViewAppDownloadHelper.class.getSimpleName();

    /**
     * Event names handed to eventStatic and forwarded to NewsAnalytics; the start and fail events
     * carry a second value (network label or failure reason).
     */
    private static final String EVENT_START = "h5_ad_download_start";
    private static final String EVENT_GNET_POPUP = "h5_ad_download_gnetpop";
    private static final String EVENT_DOWNLOAD_SUCCESS = "h5_ad_download_success";
    private static final String EVENT_SETUP = "h5_ad_download_setup";
    private static final String EVENT_SETUP_SUCCESS = "h5_ad_download_setupsuccess";
    private static final String EVENT_FAIL = "h5_ad_download_fail";

    /**
     * Labels attached to EVENT_START: Gnet after the user confirms the mobile-data dialog, wifi
     * when the device is connected and not on a mobile network.
     */
    private static final String NETWORK_GNET = "Gnet";
    private static final String NETWORK_WIFI = "wifi";

    /**
     * Context.RECEIVER_NOT_EXPORTED (API 33)
     */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;
    /**
     * registerReceivers passes the not-exported flag only when SDK_INT is at least this value.
     */
    private static final int SDK_TIRAMISU = 33;

    /**
     * Its pkgName is empty until resolveApkFile finds the downloaded APK, so packageReceiver
     * matches nothing before then.
     */
    private DownloadAppInfo appInfo;
    /**
     * handler and handlerThread are created lazily in startDownload and both cleared by
     * releaseHandlerThread, so the next download builds fresh ones.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Replaced by a new DownloadNotifier on each startDownload.
     */
    private DownloadNotifier notification;
    /**
     * Last status from notifyStatus; it starts at 0, which matches neither branch in
     * downloadReceiver, so that broadcast does nothing before a status arrives.
     */
    private int status;
    private IDownloadEventStatic eventStatic;

    /**
     * Fires on package installs; the filter also admits ACTION_PACKAGE_REPLACED, but the action
     * check below lets only ACTION_PACKAGE_ADDED through.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            if (!TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
                return;
            }

            // The broadcast data is a package: URI whose scheme-specific part is the package name.
            if (intent.getData() != null && TextUtils.equals(intent.getData().getSchemeSpecificPart(), appInfo.pkgName)) {
                eventStatic.installSuccess(EVENT_SETUP_SUCCESS);
                if (notification != null) {
                    notification.cancel();
                    // unregisterReceivers is called only from here, so both receivers stay
                    // registered until the downloaded package is installed.
                    unregisterReceivers();
                }
            }
        }
    };

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            // Same custom action as in registerReceivers; what it does depends on the status
            // stored by notifyStatus.
            if (TextUtils.equals(intent.getAction(), "com.news2345_ACTION_DOWNLOAD_APP")) {
                //直接调起安装
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    notification.cancel();
                    // The file is resolved again here; if resolveApkFile returns null, installApk
                    // does nothing.
                    installApk(resolveApkFile(appInfo));
                } else if (status == DownloadManager.STATUS_FAILED) {
                    //重新下载
                    notification.cancel();
                    // Retry restarts the whole download, including a new notification and a new
                    // task.
                    startDownload(appInfo);
                }

            }
        }
    };

    public WebViewAppDownloadHelper(DownloadAppInfo info) {
        this.appInfo = info;
        eventStatic = createEventStatic();
        // Receivers are registered on the application context as soon as the helper exists, before
        // any download starts.
        registerReceivers();
    }

    /**
     * 网络检查
     */
    public void downloadWithNetworkCheck(Activity activity, DownloadAppInfo info) {
        // Three cases: offline shows a toast and nothing starts, mobile data asks first through a
        // dialog, any other connection starts right away.
        if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_download_no_network));
        } else if (NetworkUtils.isMobileNetwork(CommonUtil.getApplication())) {
            showMobileDataDialog(activity, info);
        } else {
            startDownload(info);
            eventStatic.downloadStart(EVENT_START, NETWORK_WIFI);
        }
    }

    /**
     * 显示流量dialog
     */
    private void showMobileDataDialog(Activity activity, final DownloadAppInfo info) {
        // When the activity can't be used or info is null, no dialog is shown and no event is
        // logged.
        if (!ContextUtils.checkContext(activity) || info == null) {
            return;
        }

        MobileDataDialog dialog = new MobileDataDialog(activity);
        dialog.setOnDialogClickListener(new MobileDataDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                startDownload(info);
                eventStatic.downloadStart(EVENT_START, NETWORK_GNET);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        // The popup event is logged when the dialog is shown, whatever the user picks; cancelling
        // does nothing further.
        eventStatic.trafficWarning(EVENT_GNET_POPUP);
    }

    /**
     * 开始下载
     */
    private void startDownload(final DownloadAppInfo info) {
        // Without a URL the call does nothing, not even the toast.
        if (info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        //下载提示
        ToastUtils.showToast(CommonUtil.getApplication(), String.format(ResourceUtils.getString(R.string.news2345_news_detail_start_download), info.fileName));
        // The thread is reused across downloads until releaseHandlerThread quits it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
        }

        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }


        // A random id gives each download its own notification, which is marked ongoing while the
        // download runs.
        notification = new DownloadNotifier(info.fileName, new Random().nextInt());
        notification.getBuilder().setOngoing(true);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any earlier task for the same URL is cancelled and removed before a new one
                // starts with this helper as its notifier; the task uses appInfo.url.
                DownloadTaskManager.cancelDownload(appInfo.url);
                DownloadTaskManager.removeDownload(appInfo.url);
                DownloadTaskManager.startDownload(appInfo.url, "", WebViewAppDownloadHelper.this);
            }
        });

    }

    @Override
    public void notifyStart() {

    }

    @Override
    public void notifyProgress(long current, long total, long downloadBytesPerSecond) {
        if (notification != null) {
            notification.updateProgress(current, total);
        }
    }

    @Override
    public void notifyStatus(int status, int reason) {
        // Stored before branching so downloadReceiver can later choose between install and retry.
        this.status = status;

        //下载成功
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            //显示安装
            if (notification != null) {
                notification.showCompleted();
            }
            installApk(resolveApkFile(appInfo));
            if (eventStatic != null) {
                eventStatic.downloadSuccess(EVENT_DOWNLOAD_SUCCESS);
            }
            // The download is finished, so the thread is quit; a later startDownload creates a new
            // one.
            releaseHandlerThread();
        } else if (status != DownloadManager.STATUS_RUNNING && status != DownloadManager.STATUS_PENDING) {
            //下载失败
            if (notification != null) {
                notification.showFailed();
            }

            if (eventStatic != null) {
                // DownloadTaskManager turns the numeric reason into the text sent with the event.
                eventStatic.downloadFail(EVENT_FAIL, DownloadTaskManager.getFailReason(reason));
            }
            releaseHandlerThread();
        }

    }

    private void releaseHandlerThread() {
        if (handlerThread != null) {
            // quitSafely lets messages already due, such as the posted start runnable, run before
            // the looper stops; the handler is cleared because it is bound to that looper.
            handlerThread.quitSafely();
            handlerThread = null;
            handler = null;
        }
    }

    @Override
    public void notifyPathChange(String path) {

    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: URIs, and a filter without this data scheme would not
        // match them.
        packageFilter.addDataScheme("package");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.news2345_ACTION_DOWNLOAD_APP");
        // A registration error is printed and swallowed; the helper keeps working without
        // broadcasts.
        try {
            CommonUtil.getApplication().registerReceiver(packageReceiver, packageFilter);
            if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
                CommonUtil.getApplication().registerReceiver(downloadReceiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
            } else {
                CommonUtil.getApplication().registerReceiver(downloadReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册广播
     */
    private void unregisterReceivers() {
        try {
            CommonUtil.getApplication().unregisterReceiver(packageReceiver);
            CommonUtil.getApplication().unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析文件
     */
    private File resolveApkFile(final DownloadAppInfo info) {
        // Returns null when there is no URL, no downloaded URI, a path not ending in .apk (for
        // example /x/file.zip), or a missing file.
        if (info == null || TextUtils.isEmpty(info.url)) {
            return null;
        }

        Uri uri = DownloadTaskManager.getDownloadedFileUri(info.url);
        String resultPath = uri != null ? uri.getPath() : "";
        if (TextUtils.isEmpty(resultPath) || !resultPath.endsWith(".apk")) {
            return null;
        }

        File file = new File(resultPath);
        if (!file.exists()) {
            return null;
        }

        // Side effect: sets the package name that packageReceiver compares against.
        info.pkgName = ApkUtils.getApkPackageName(CommonUtil.getApplication(), resultPath);

        return file;
    }

    /**
     * 安装app
     */
    private void installApk(File file) {
        // Tolerates null; the setup event is logged only after the file is handed to
        // ApkUtils.installApk, while actual install success is reported by packageReceiver.
        if (file == null || !file.exists()) {
            return;
        }
        ApkUtils.installApk(file);
        eventStatic.installApp(EVENT_SETUP);
    }

    /**
     * One callback per stage of the download and install flow; each receives the event name to
     * log.
     */
    interface IDownloadEventStatic {

        void downloadStart(String event, String net);

        void trafficWarning(String event);

        void downloadSuccess(String event);

        void installApp(String event);

        void installSuccess(String event);

        void downloadFail(String event, String reason);
    }

    @NotProguard
    public static class DownloadAppInfo implements Serializable {
        String url;
        String pkgName;
        String userAgent;
        String contentDisposition;
        String mimeType;
        long contentLength;
        String fileName;

        public DownloadAppInfo(String url, String userAgent, String contentDisposition, String mimeType, long contentLength, String fileName) {
            this.url = url;
            this.userAgent = userAgent;
            this.contentDisposition = contentDisposition;
            this.mimeType = mimeType;
            this.contentLength = contentLength;
            this.fileName = fileName;
        }
    }

    /**
     * Each callback forwards to NewsAnalytics.onEvent, passing the second value where there is
     * one.
     */
    private IDownloadEventStatic createEventStatic() {

        return new IDownloadEventStatic() {
            @Override
            public void downloadStart(String event, String net) {
                NewsAnalytics.onEvent(event, net);
            }

            @Override
            public void trafficWarning(String event) {
                NewsAnalytics.onEvent(event);
            }

            @Override
            public void downloadSuccess(String event) {
                NewsAnalytics.onEvent(event);
            }

            @Override
            public void installApp(String event) {
                NewsAnalytics.onEvent(event);
            }

            @Override
            public void installSuccess(String event) {
                NewsAnalytics.onEvent(event);
            }

            @Override
            public void downloadFail(String event, String reason) {
                NewsAnalytics.onEvent(event, reason);
            }
        };
    }
}
