/*
 * Stand-in for the maker's push library (com.galdetix.pushlibrary, outside code, not served):
 * receives the tap on a posted push notification and hands it to PushClientManager.
 */
package com.galdetix.pushlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetix.pushlibrary.client.PushClientType;
import com.galdetix.pushlibrary.core.PushClientManager;
import com.galdetix.pushlibrary.entity.MNotificationMessage;

public class NotificationClickReceiver extends BroadcastReceiver {

    public static final String ACTION_OPENED = "com.galdetix.pushlibrary.NOTIFICATION_OPENED";
    public static final String EXTRA_TYPE = "push_type";
    public static final String EXTRA_ID = "push_notification_id";
    public static final String EXTRA_TITLE = "push_title";
    public static final String EXTRA_CONTENT = "push_content";
    public static final String EXTRA_EXTRAS = "push_extras";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_OPENED.equals(intent.getAction())) {
            return;
        }
        MNotificationMessage message = new MNotificationMessage();
        message.notificationId = intent.getIntExtra(EXTRA_ID, 0);
        message.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
        PushClientType type = PushClientType.valueOf(intent.getStringExtra(EXTRA_TYPE));
        PushClientManager.getInstance().onNotificationOpened(context, type, message);
    }
}
