/*
 * create returns a NotificationCompat builder on channelId, first registering a low-importance
 * channel named "download" when the system has none with that id.
 */
package com.beltemex.absservice.utils.browser;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Notification builders on a channel of the app (the channel is made when missing).
 */
public class NotificationBuilders {

    public static NotificationCompat.Builder create(Context context, String channelId) {
        // Notification channels exist only from Android O (API 26); earlier versions go straight
        // to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A null manager skips channel creation but still returns a builder.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, "download",
                        NotificationManager.IMPORTANCE_LOW));
            }
        }
        return new NotificationCompat.Builder(context, channelId);
    }
}
