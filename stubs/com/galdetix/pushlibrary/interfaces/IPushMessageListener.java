/*
 * Stand-in for the maker's push library (com.galdetix.pushlibrary, outside code, not served):
 * the app's listener for every push callback.
 */
package com.galdetix.pushlibrary.interfaces;

import android.content.Context;

import com.galdetix.pushlibrary.client.PushClientType;
import com.galdetix.pushlibrary.entity.MCmdMessage;
import com.galdetix.pushlibrary.entity.MCustomMessage;
import com.galdetix.pushlibrary.entity.MNotificationMessage;
import com.galdetix.pushlibrary.entity.MPushMessage;

public interface IPushMessageListener {

    void onRegister(Context context, String pushID, PushClientType pushClientType);

    void onConnected(Context context, boolean connected, PushClientType pushClientType);

    void onCommandResult(Context context, MCmdMessage cmdMessage, PushClientType pushClientType);

    void onNotifyMessageArrived(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType);

    void onNotifyMessageOpened(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType);

    void onNotifyMessageDismiss(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType);

    void onMessage(Context context, MCustomMessage message, PushClientType pushClientType);

    void onAliasOperatorResult(Context context, MPushMessage message, PushClientType pushClientType);

    void onTagOperatorResult(Context context, MPushMessage message, PushClientType pushClientType);

    void onCheckTagOperatorResult(Context context, MPushMessage message, PushClientType pushClientType);

    void onFeedbackOperatorResult(Context context, MPushMessage message, PushClientType pushClientType);
}
