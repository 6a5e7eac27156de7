/*
 * Relays any broadcast it receives, whatever its action or extras, as an in-process local
 * broadcast of ACTION_DOWNLOAD_APP so local listeners can resume downloading.
 */
package com.teltetec.news.list.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 继续下载广播接收器
 * 收到广播后在本地转发继续下载的广播
 */
public class ContinueDownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent downloadIntent = new Intent(ReceiverActionInterface.ACTION_DOWNLOAD_APP);
        // Local broadcasts reach only receivers registered with this process's
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(downloadIntent);
    }
}
