/*
 * Shows one download progress notification and keeps it current. The constructor registers the
 * notification channel on Android O and later, builds a NotificationCompat builder with an empty
 * progress bar and posts it at once. updateProgress, showCompleted and showFailed then change that
 * same builder and repost it under the same notificationId, and cancel removes it. Because every
 * update reuses one builder, anything a caller sets through getBuilder stays on later posts. After
 * showCompleted, updateProgress stops posting.
 */
package com.beltemex.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.utils.ActivityTransitionUtil;
import com.beltemex.utils.ResourceUtils;

public class DownloadNotifier {
    private NotificationCompat.Builder builder;
    private NotificationManagerCompat notificationManager;
    /**
     * Id used for every notify and cancel call; two notifiers given the same id replace each
     * other's notification.
     */
    private int notificationId;
    // 总大小未知时用于估算进度的字节数
    private long totalBytes = 30712791;
    // 估算进度的上限
    private static final int maxProgress = 96;
    /**
     * Set only by showCompleted; once true, updateProgress returns without posting, so a late
     * progress callback cannot overwrite the 100% state.
     */
    private boolean finished = false;
    private String title;
    /**
     * Every notifier posts on channel "1", which must match the channel registered in
     * createNotification on Android O and later.
     */
    private String channelId = "1";
    private NotificationChannel channel;
    private Notification notification;

    public DownloadNotifier(String title, int notificationId) {
        this.notificationId = notificationId;
        this.title = title;
        createNotification();
    }

    private void createNotification() {
        notificationManager = NotificationManagerCompat.from(CommonUtil.getApplication());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // channel starts null on each new instance, so each notifier registers channel "1"
            // again; Android treats a repeat registration of an existing id as an update, not a
            // new channel.
            if (channel == null) {
                String channelName = ResourceUtils.getString(R.string.news2345_tips_notify_channel_name);
                //正常重要性
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                channel = new NotificationChannel(channelId, channelName, importance);
                NotificationManager notificationManager = null;
                // If the service lookup throws, the manager stays null and registration is skipped
                // instead of aborting construction.
                try {
                    notificationManager = (NotificationManager) CommonUtil.getApplication()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                } catch (Exception ignored) {
                }
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

        final Intent intent = new Intent("com.news2345_ACTION_DOWNLOAD_APP");
        // Tapping the notification sends a broadcast with this action; request code 1 with
        // FLAG_UPDATE_CURRENT makes all notifiers share one PendingIntent.
        PendingIntent penDown = PendingIntent.getBroadcast(CommonUtil.getApplication(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(CommonUtil.getApplication(),channelId);
        // Every update reposts under the same id, so alerting only on the first post keeps
        // progress updates silent.
        builder.setOnlyAlertOnce(true);
        String defaultTitle = ResourceUtils.getString(R.string.news2345_tips_notify_title);
        // A null or empty title falls back to the default string resource.
        if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
        }
        builder
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .setContentIntent(penDown)
                .setContentText(ResourceUtils.getString(R.string.news2345_tips_notify_content))
                .setProgress(100, 0, false);
        builder.setSmallIcon(ActivityTransitionUtil.getNotificationIcon());
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    public void updateProgress(long currentBytes, long totalBytes) {
        if (builder == null || notificationManager == null || finished) {
            return;
        }
        // A total of zero or below means the size is unknown. Progress is then estimated against
        // the totalBytes field and capped at maxProgress, so the bar never shows completion. For
        // example, currentBytes equal to that field gives 100, which is shown as 96. If
        // currentBytes is zero, nothing is posted.
        if (totalBytes <= 0) {
            if (currentBytes > 0) {
                int percent = (int) (currentBytes * 100 / this.totalBytes);
                String text;
                if (percent > maxProgress) {
                    builder.setProgress(100, maxProgress, false);
                    text = String.format(ResourceUtils.getString(R.string.news2345_download_progress), maxProgress) +
                            ResourceUtils.getString(R.string.news2345_download_progress_percent);
                } else {
                    builder.setProgress(100, percent, false);
                    text = String.format(ResourceUtils.getString(R.string.news2345_download_progress), percent) +
                            ResourceUtils.getString(R.string.news2345_download_progress_percent);
                }
                builder.setContentText(text);
                notification = builder.build();
                notificationManager.notify(notificationId, notification);
            }
        } else {
            // Known size: the percent is integer division, so 5242880 of 10485760 bytes gives 50.
            // The text gets the downloaded amount in MiB as a float, here 5.0.
            builder.setProgress(100, (int) (100 * currentBytes / totalBytes), false);
            final String text = String.format(ResourceUtils.getString(R.string.news2345_downloaded_byte),
                    ((float) currentBytes / 1024 / 1024));
            builder.setContentText(text);
            notification = builder.build();
            notificationManager.notify(notificationId, notification);

            // Only an exact match cancels the notification here; a final count above or below the
            // total leaves it shown.
            if (currentBytes == totalBytes) {
                cancel();
            }
        }
    }

    public void showCompleted() {
        // Set before posting so later updateProgress calls are ignored; the bar is then filled to
        // 100 of 100.
        finished = true;
        builder.setProgress(100, 100, false);
        String text = String.format(ResourceUtils.getString(R.string.news2345_download_progress), 100) +
                ResourceUtils.getString(R.string.news2345_download_progress_percent);
        builder.setContentText(text);
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    public void showFailed() {
        String failedText = ResourceUtils.getString(R.string.news2345_tips_notify_download_fail);
        SpannableStringBuilder failedStyle = new SpannableStringBuilder(failedText);
        // The whole failure text is drawn in opaque red, and the progress bar keeps its last
        // value.
        failedStyle.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, failedText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setContentText(failedStyle);
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    public void cancel() {
        if (notificationManager == null) {
            return;
        }
        // Removes only this notifier's notification, found by its id.
        notificationManager.cancel(notificationId);
    }

    /**
     * Callers can change the shared builder; their changes appear on the next post by any method
     * here.
     */
    public NotificationCompat.Builder getBuilder() {
        return builder;
    }
}
