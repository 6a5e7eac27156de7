/*
 * Stand-in for the maker's push library (com.galdetix.pushlibrary, outside code, not served):
 * joins the Getui and JPush channels behind one listener. No push server is reachable here: init
 * registers both channels locally and reports each id through onRegister; a run hands a push to
 * notify(..) or deliverMessage(..), as the channel would on its arrival. A notification push is
 * posted in the bar (at most the latest-notification number kept) and reported as arrived; its
 * tap comes back through NotificationClickReceiver and is reported as opened.
 */
package com.galdetix.pushlibrary.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galdetix.pushlibrary.client.IPushClient;
import com.galdetix.pushlibrary.client.PushClientType;
import com.galdetix.pushlibrary.entity.MCustomMessage;
import com.galdetix.pushlibrary.entity.MNotificationMessage;
import com.galdetix.pushlibrary.interfaces.IPushMessageListener;
import com.galdetix.pushlibrary.receiver.NotificationClickReceiver;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;

public class PushClientManager {

    private static final String CHANNEL_ID = "push";
    private static final int DEFAULT_NOTIFICATION_NUMBER = 5;

    private static final PushClientManager INSTANCE = new PushClientManager();

    private final AtomicInteger nextNotificationId = new AtomicInteger(1);
    private final Deque<Integer> shownNotifications = new ArrayDeque<>();
    private IPushMessageListener listener;
    private boolean debugMode;
    private String userId;
    private String channel;
    private int latestNotificationNumber = DEFAULT_NOTIFICATION_NUMBER;

    private final IPushClient pushClient = new IPushClient() {
        @Override
        public void setChannel(Context context, String channel) {
            PushClientManager.this.channel = channel;
        }

        @Override
        public void setLatestNotificationNumber(Context context, int number) {
            synchronized (shownNotifications) {
                latestNotificationNumber = number;
                trimNotifications(context);
            }
        }
    };

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setPushMessageListener(IPushMessageListener listener) {
        this.listener = listener;
    }

    public void init(Context context, String userId) {
        this.userId = userId;
        String clientId = com.igexin.sdk.PushManager.getInstance().initialize(context);
        String registrationId = JPushInterface.init(context);
        IPushMessageListener l = listener;
        if (l != null) {
            l.onRegister(context, clientId, PushClientType.GETUI);
            l.onRegister(context, registrationId, PushClientType.JPUSH);
        }
    }

    public IPushClient getPushClient() {
        return pushClient;
    }

    /**
     * A notification push arrives on the given channel: it is posted in the bar and reported.
     * Returns the notification's id.
     */
    public int notify(Context context, PushClientType type, MNotificationMessage message) {
        message.notificationId = nextNotificationId.getAndIncrement();
        Intent click = new Intent(NotificationClickReceiver.ACTION_OPENED)
                .setPackage(context.getPackageName())
                .putExtra(NotificationClickReceiver.EXTRA_TYPE, type.name())
                .putExtra(NotificationClickReceiver.EXTRA_ID, message.notificationId)
                .putExtra(NotificationClickReceiver.EXTRA_TITLE, message.notificationTitle)
                .putExtra(NotificationClickReceiver.EXTRA_CONTENT, message.notificationContent)
                .putExtra(NotificationClickReceiver.EXTRA_EXTRAS, message.notificationExtras);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.notificationId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        synchronized (shownNotifications) {
            manager.notify(message.notificationId, notification);
            shownNotifications.addLast(message.notificationId);
            trimNotifications(context);
        }
        IPushMessageListener l = listener;
        if (l != null) {
            l.onNotifyMessageArrived(context, message, type);
        }
        return message.notificationId;
    }

    /**
     * A pass-through message arrives on the given channel: it is handed to the listener only.
     */
    public void deliverMessage(Context context, PushClientType type, MCustomMessage message) {
        IPushMessageListener l = listener;
        if (l != null) {
            l.onMessage(context, message, type);
        }
    }

    /**
     * The user tapped a posted notification.
     */
    public void onNotificationOpened(Context context, PushClientType type, MNotificationMessage message) {
        synchronized (shownNotifications) {
            shownNotifications.remove(message.notificationId);
        }
        IPushMessageListener l = listener;
        if (l != null) {
            l.onNotifyMessageOpened(context, message, type);
        }
    }

    private void trimNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        while (latestNotificationNumber > 0 && shownNotifications.size() > latestNotificationNumber) {
            manager.cancel(shownNotifications.removeFirst());
        }
    }
}
