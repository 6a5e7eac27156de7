/*
 * Turns system and notification broadcasts into download actions. A connectivity change reaches
 * DownloadService as action 11 with an isConnect flag. Wake-up, start, pause and shutdown
 * broadcasts start the service, resume one download, cancel one download, or cancel every pending
 * row through DownloadManager. An install broadcast passes the package name to InstallReporter.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.veltetor.utils.ActivityStateUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.utils.browser.BrowserLogger;

import java.util.List;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        //网络切换需要进行判断是否进行网络切换
        if(TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)){
            boolean isConnected = false;
            // A missing extra counts as disconnected, so isConnect is true only when the extra
            // says connected.
            NetworkInfo activeNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                isConnected = true;
            }
            // Falls back to the application context and gives up without forwarding when both
            // contexts are null.
            if (context == null) {
                if (CommonUtil.getApplication() != null) {
                    context = CommonUtil.getApplication();
                } else {
                    return;
                }
            }
            Intent warmIntent = new Intent(context, DownloadService.class);
            warmIntent.putExtra("action", 11);
            warmIntent.putExtra("isConnect", isConnected);
            ActivityStateUtils.startService(context, warmIntent);
        }

        if(TextUtils.equals(action, "android.intent.action.DOWNLOAD_WAKEUP")){

            // Starts the service with no action extra.
            ActivityStateUtils.startService(context, new Intent(context,DownloadService.class));

        }else if(TextUtils.equals(action,"android.intent.action_START_DOWNLOAD_NOTIFY")){
            if(intent.hasExtra("downloadId")){

                // Resumes only while a network is connected. Without one, the broadcast is
                // dropped.
                if(NetworkUtils.isNetworkConnected(CommonUtil.getApplication())){
                    DownloadManager.getInstance().resumeDownload(intent.getLongExtra("downloadId",-1));
                }

            }

        }else if(TextUtils.equals(action,"android.intent.action_PAUSE_DOWNLOAD_NOTIFY")){
            if(intent.hasExtra("downloadId")){

                BrowserLogger.debug( "DownloadService", "Pause DownloadInfo \uff1a ");
                // The pause notification goes through cancelDownload (action 8), not
                // pauseDownload.
                DownloadManager.getInstance().cancelDownload(intent.getLongExtra("downloadId",-1));
            }

        }else   if(TextUtils.equals(action,Intent.ACTION_SHUTDOWN)){

            // Sends one cancel intent per pending row. A null or empty list does nothing.
            List<BrowserDownloads> list =   BrowserDownloadsManager.getInstance().queryPending();
            DownloadManager manager = DownloadManager.getInstance();

            if(list == null||list.size()==0||manager == null){
                return;
            }

            for (BrowserDownloads dEntity:list) {
                manager.cancelDownload(dEntity.get_id());
            }

        }else if(TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)){
            if(intent.getData() != null) {
                // For data "package:com.example.app", getSchemeSpecificPart gives
                // "com.example.app". The install is reported before the package's record is
                // removed.
                String packageName = intent.getData().getSchemeSpecificPart();
                InstallReporter.onPackageInstalled(packageName);
                InstallReporter.removePackageRecord(packageName);
            }
        }
    }
}
