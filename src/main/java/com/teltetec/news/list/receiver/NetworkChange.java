/*
 * Passes the current network type from NetworkUtils to a single registered listener on each
 * network broadcast, dropping broadcasts that ClickGuard reports as arriving within 500 ms of an
 * earlier call.
 */
package com.teltetec.news.list.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alneria.util.ClickGuard;
import com.zensanor.commonlib.utils.NetworkUtils;

/**
 * 网络变化广播接收器
 */
public class NetworkChange extends BroadcastReceiver {

    public interface INetworkChangeInterface {
        void onChange(int type);
    }

    INetworkChangeInterface changeListener;

    public void setChangeListener(INetworkChangeInterface listener) {
        changeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 500毫秒内的重复广播忽略
        if (ClickGuard.isFastClickWithin(500L)) {
            return;
        }
        // Without a listener the broadcast is ignored after the 500 ms check.
        if (changeListener != null) {
            changeListener.onChange(NetworkUtils.getNetworkType(context));
        }
    }
}
