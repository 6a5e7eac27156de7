/*
 * Turns download state reports into custom status-bar notifications, one per download id. The
 * package-private callbacks receive a DownloadInfo, find the cached DownloadItem or make a new
 * one, bind it and give it a notifier status. dispatchStatus then builds or patches RemoteViews
 * and a click PendingIntent, and showNotification builds or mutates a cached Notification and
 * passes it to DownloadSlots. The callbacks are synchronized on the singleton and share three
 * pieces of state: the item map, the notification map and one lazily created builder.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.veltetor.browser.R;
import com.veltetor.browser.download.ui.DownloadFileUtils;
import com.veltetor.browser.download.ui.DownloadUiStub;
import com.veltetor.browser.helper.NotificationHelper;
import com.alneria.util.NotificationUtils;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;
import com.galdetix.magician.api.RCompat;
import com.beltemex.absservice.utils.browser.NotificationBuilders;

import java.util.HashMap;

/**
 * 下载通知栏管理者：<br>
 */
public class DownloadNotifier {

    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_REMOVED = 2;
    public static final int STATUS_PROGRESS = 3;
    public static final int STATUS_CANCELED = 4;

    /**
     * volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private volatile static DownloadNotifier instance;

    /**
     * Fallback gray for every text view, used whenever NotificationHelper reports a color of 0.
     */
    private int defaultTextColor = Color.parseColor("#acacac");
    private Context context = CommonUtil.getApplication();
    /**
     * One builder shared by all download ids; showNotification creates it on first use and sets
     * content, intent and time again before each build.
     */
    NotificationCompat.Builder builder;
    /**
     * Items by download id. Only onDownloadUpdated adds entries, and the reused item carries its
     * previous status so that changed can be computed.
     */
    private HashMap<Long, DownloadItem> downloadItems = new HashMap<>();
    /**
     * Built notifications by download id. An entry lets a later update mutate the same
     * Notification in place, and removing it makes the next showNotification build a new one.
     */
    private HashMap<Long, Notification> notifications = new HashMap<>();


    private DownloadNotifier() {
        // NotificationHelper is initialised only when both of its static colors are still 0, so a
        // second construction path does not reinitialise it.
        if (NotificationHelper.textColor == 0 && NotificationHelper.titleTextColor == 0) {
            NotificationHelper.init(context);
        }
    }

    /**
     * The two guards below drop updates that would not change anything. A success item is redrawn
     * only if its state just changed and its lastUpdateTime is less than 180000 ms behind
     * System.currentTimeMillis(), so a success reported 200000 ms later is ignored. Failed,
     * canceled and removed items are redrawn only on the call that moves them into that state.
     */
    private void dispatchStatus(DownloadItem item) {
        if (item == null) {
            return;
        }
        //完成
        if (item.status == STATUS_SUCCESS
                && (!item.changed || System.currentTimeMillis() - item.lastUpdateTime >= 3 * 60 * 1000)) {
            return; //不刷新Notification
        }
        if ((item.status == STATUS_CANCELED || item.status == STATUS_REMOVED || item.status == STATUS_FAILED) && !item.changed) {
            return; //不刷新Notification
        }
        switch (item.status) {
            //成功
            case STATUS_SUCCESS:
                // Dropping the cached notification makes showNotification build a fresh
                // Notification for the final view, instead of patching the ongoing progress one.
                notifications.remove(item.id);
                RemoteViews successViews = new RemoteViews(context.getPackageName(),
                        R.layout.hot_status_bar_ongoing_event_progress_bar);

                // Byte counts are narrowed with an int cast; values above 2147483647 wrap, so
                // 3000000000 becomes -1294967296.
                successViews.setProgressBar(R.id.hot_progress_bar, (int)item.downloadedBytes, (int)item.totalBytes, false);
                successViews.setTextViewText(R.id.hot_loadifo, item.progressText);
                successViews.setTextViewText(R.id.hot_paused_text, ResourceUtils.getString(CommonUtil.getApplication(), R.string.hot_download_success));
                successViews.setTextViewText(R.id.hot_title, item.title);
                applyTextColor(successViews);
                PendingIntent pendingIntent = null;
                // title is never null after bindFrom, which falls back to a string resource. A
                // title ending in ".apk" that also has a uri opens the file itself; anything else
                // opens the download UI.
                if (item.title.endsWith(".apk")
                        && !TextUtils.isEmpty(item.uri)) {
                    pendingIntent = buildViewFileIntent(item.id, item.uri, item.mimeType);
                } else {
                    pendingIntent = buildActivityIntent(item.id);
                }
                // buildViewFileIntent returns null for a null id, and in that case no success
                // notification is posted.
                if (pendingIntent != null) {
                    showNotification(successViews, Notification.FLAG_AUTO_CANCEL, pendingIntent, item.id);
                }
                break;
            //失败
            case STATUS_FAILED:
                // A failure view sets only the status text and hides the size text; title and
                // progress bar keep their layout defaults.
                notifications.remove(item.id);
                RemoteViews failureViews = new RemoteViews(context.getPackageName(),
                        R.layout.hot_status_bar_ongoing_event_progress_bar);
                failureViews.setTextViewText(R.id.hot_paused_text, ResourceUtils.getString(CommonUtil.getApplication(), R.string.download_fail));
                failureViews.setViewVisibility(R.id.hot_paused_text, View.VISIBLE);
                failureViews.setViewVisibility(R.id.hot_loadifo, View.INVISIBLE);
                applyTextColor(failureViews);
                pendingIntent = buildActivityIntent(item.id);

                showNotification(failureViews, Notification.FLAG_AUTO_CANCEL, pendingIntent, item.id);
                break;
            case STATUS_PROGRESS://进度条
                // With notifications turned off, the cached notification and its slot are dropped
                // so that a later update rebuilds from scratch, and nothing is posted.
                if (!NotificationUtils.areNotificationsEnabled(CommonUtil.getApplication())) {
                    if (notifications.containsKey(item.id)) {
                        notifications.remove(item.id);
                        DownloadSlots.getInstance().remove(item.id);
                    }
                    return;
                }
                RemoteViews contentViewState;
                // Patch path: with no state change and a cached notification, the new speed,
                // progress and size actions are added to the existing contentView. The title and
                // colors set when that view was built are kept.
                if (!item.changed && notifications.containsKey(item.id)) {
                    contentViewState = notifications.get(item.id).contentView;
                    contentViewState.setTextViewText(R.id.hot_paused_text, DownloadFileUtils.getSpeedText(item.speed));
                    contentViewState.setProgressBar(R.id.hot_progress_bar, (int)item.downloadedBytes, (int)item.totalBytes, false);
                    contentViewState.setTextViewText(R.id.hot_loadifo, item.progressText);
                } else {
                    // Rebuild path for a state change or a first progress update. The slot entry
                    // is removed before a new layout is filled completely.
                    DownloadSlots.getInstance().remove(item.id);
                    contentViewState = new RemoteViews(context.getPackageName(),
                            R.layout.hot_status_bar_ongoing_event_progress_bar);
                    contentViewState.setViewVisibility(R.id.hot_paused_text, View.VISIBLE);
                    contentViewState.setTextViewText(R.id.hot_paused_text, DownloadFileUtils.getSpeedText(item.speed));
                    contentViewState.setViewVisibility(R.id.hot_loadifo, View.VISIBLE);
                    contentViewState.setTextViewText(R.id.hot_title, item.title);
                    contentViewState.setTextViewText(R.id.hot_paused_text, DownloadFileUtils.getSpeedText(item.speed));
                    contentViewState.setProgressBar(R.id.hot_progress_bar, (int)item.downloadedBytes, (int)item.totalBytes, false);
                    contentViewState.setTextViewText(R.id.hot_loadifo, item.progressText);
                    applyTextColor(contentViewState);
                }
                // Progress notifications use FLAG_ONGOING_EVENT, which the user cannot swipe away.
                // Success and failure use FLAG_AUTO_CANCEL, which clears on tap.
                pendingIntent = buildActivityIntent(item.id);
                showNotification(contentViewState, Notification.FLAG_ONGOING_EVENT, pendingIntent, item.id);
                break;
            // Canceled and removed downloads lose their cached item, notification and slot, and no
            // replacement notification is built.
            case STATUS_CANCELED:
                downloadItems.remove(item.id);
                notifications.remove(item.id);
                DownloadSlots.getInstance().remove(item.id);
                break;
            case STATUS_REMOVED:
                downloadItems.remove(item.id);
                notifications.remove(item.id);
                DownloadSlots.getInstance().remove(item.id);
                break;
            default:
                break;
        }
    }

    /**
     * Codes from 200 up to, but not including, 400 count as success.
     */
    private boolean isSuccessCode(DownloadInfo download) {
        return download != null && download.status >= 200 && download.status < 400;
    }

    /**
     * 与 dispatchStatus 相同，资源 id 经 RCompat 转换为宿主的 id
     *
     * @param item
     */
    private void dispatchStatusCompat(DownloadItem item) {
        if (item == null) {
            return;
        }
        //完成
        if (item.status == STATUS_SUCCESS
                && (!item.changed || System.currentTimeMillis() - item.lastUpdateTime >= 3 * 60 * 1000)) {
            return; //不刷新Notification
        }
        if ((item.status == STATUS_CANCELED || item.status == STATUS_REMOVED || item.status == STATUS_FAILED) && !item.changed) {
            return; //不刷新Notification
        }
        switch (item.status) {
            //成功
            case STATUS_SUCCESS:
                notifications.remove(item.id);
                RemoteViews successViews = new RemoteViews(context.getPackageName(), RCompat.getHostIdentifier(context, R.layout.hot_status_bar_ongoing_event_progress_bar));

                successViews.setProgressBar(RCompat.getHostIdentifier(context, R.id.hot_progress_bar), (int)item.downloadedBytes, (int)item.totalBytes, false);
                successViews.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_loadifo), item.progressText);
                successViews.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_paused_text), ResourceUtils.getString(CommonUtil.getApplication(), R.string.hot_download_success));
                successViews.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_title), item.title);
                applyTextColorCompat(successViews);
                PendingIntent pendingIntent = null;
                if (item.title.endsWith(".apk")
                        && !TextUtils.isEmpty(item.uri)) {
                    pendingIntent = buildViewFileIntent(item.id, item.uri, item.mimeType);
                } else {
                    pendingIntent = buildActivityIntent(item.id);
                }
                if (pendingIntent != null) {
                    showNotificationCompat(successViews, Notification.FLAG_AUTO_CANCEL, pendingIntent,item.id);
                }
                break;
            //失败
            case STATUS_FAILED:
                notifications.remove(item.id);
                RemoteViews failureViews = new RemoteViews(context.getPackageName(),
                        RCompat.getHostIdentifier(context, R.layout.hot_status_bar_ongoing_event_progress_bar));
                failureViews.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_paused_text), ResourceUtils.getString(CommonUtil.getApplication(), R.string.download_fail));
                failureViews.setViewVisibility(RCompat.getHostIdentifier(context, R.id.hot_paused_text), View.VISIBLE);
                failureViews.setViewVisibility(RCompat.getHostIdentifier(context, R.id.hot_loadifo), View.INVISIBLE);
                applyTextColorCompat(failureViews);
                pendingIntent = buildActivityIntent(item.id);

                showNotificationCompat(failureViews, Notification.FLAG_AUTO_CANCEL, pendingIntent, item.id);
                break;
            case STATUS_PROGRESS://进度条
                if (!NotificationUtils.areNotificationsEnabled(CommonUtil.getApplication())) {
                    if (notifications.containsKey(item.id)) {
                        notifications.remove(item.id);
                        DownloadSlots.getInstance().remove(item.id);
                    }
                    return;
                }
                RemoteViews contentViewState;
                if (!item.changed && notifications.containsKey(item.id)) {
                    contentViewState = notifications.get(item.id).contentView;
                    contentViewState.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_paused_text), DownloadFileUtils.getSpeedText(item.speed));
                    contentViewState.setProgressBar(RCompat.getHostIdentifier(context, R.id.hot_progress_bar), (int)item.downloadedBytes, (int)item.totalBytes, false);
                    contentViewState.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_loadifo), item.progressText);
                } else {
                    DownloadSlots.getInstance().remove(item.id);
                    contentViewState = new RemoteViews(context.getPackageName(),
                            RCompat.getHostIdentifier(context, R.layout.hot_status_bar_ongoing_event_progress_bar));
                    contentViewState.setViewVisibility(RCompat.getHostIdentifier(context, R.id.hot_paused_text), View.VISIBLE);
                    contentViewState.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_paused_text), DownloadFileUtils.getSpeedText(item.speed));
                    contentViewState.setViewVisibility(RCompat.getHostIdentifier(context, R.id.hot_loadifo), View.VISIBLE);
                    contentViewState.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_title), item.title);
                    contentViewState.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_paused_text), DownloadFileUtils.getSpeedText(item.speed));
                    contentViewState.setProgressBar(RCompat.getHostIdentifier(context, R.id.hot_progress_bar), (int)item.downloadedBytes, (int)item.totalBytes, false);
                    contentViewState.setTextViewText(RCompat.getHostIdentifier(context, R.id.hot_loadifo), item.progressText);
                    applyTextColorCompat(contentViewState);
                }
                pendingIntent = buildActivityIntent(item.id);
                showNotificationCompat(contentViewState,Notification.FLAG_ONGOING_EVENT, pendingIntent, item.id);
                break;
            case STATUS_CANCELED:
                downloadItems.remove(item.id);
                notifications.remove(item.id);
                DownloadSlots.getInstance().remove(item.id);
                break;
            case STATUS_REMOVED:
                downloadItems.remove(item.id);
                notifications.remove(item.id);
                DownloadSlots.getInstance().remove(item.id);
                break;
            default:
                break;
        }
    }

    /**
     * Title and body text get separate colors from NotificationHelper. A value of 0 there means
     * unset, so the gray default is used.
     */
    private void applyTextColor(RemoteViews contentView) {
        if (contentView == null) {
            return;
        }
        if (NotificationHelper.titleTextColor == 0) {
            contentView.setTextColor(R.id.hot_title, defaultTextColor);
        } else {
            contentView.setTextColor(R.id.hot_title, NotificationHelper.titleTextColor);
        }
        if (NotificationHelper.textColor == 0) {
            contentView.setTextColor(R.id.hot_loadifo, defaultTextColor);
            contentView.setTextColor(R.id.hot_paused_text, defaultTextColor);
        } else {
            contentView.setTextColor(R.id.hot_loadifo, NotificationHelper.textColor);
            contentView.setTextColor(R.id.hot_paused_text, NotificationHelper.textColor);
        }
    }

    /**
     * Reuses the cached item when there is one, so that item.status still holds the previous state
     * when changed is computed below. A new item starts at STATUS_FAILED, so a first mapping to
     * FAILED yields changed == false.
     */
    private DownloadItem toDownloadItem(DownloadInfo download) {
        if (download == null) {
            return null;
        }

        DownloadItem item = null;
        if (downloadItems.containsKey(download.id)) {
            item = downloadItems.get(download.id);
            item.bindFrom(context, download);
        } else {
            item = new DownloadItem();
            item.id = download.id;
            item.bindFrom(context, download);
        }

        // The raw status is mapped to a notifier state. 200 up to 400 exclusive is tested first, so
        // 400 lands in failure. The changed flag is true only when the mapped state differs
        // from the item's previous state; dispatchStatus uses it to choose between rebuilding and
        // patching the view.
        if (isSuccessCode(download)) {
            item.changed = item.status != STATUS_SUCCESS;
            item.status = STATUS_SUCCESS;
            item.progressText = Formatter.formatFileSize(context, item.downloadedBytes);
        } else if (isDownloadingCode(download.status)) {
            item.changed = item.status != STATUS_CANCELED;
            item.status = STATUS_CANCELED;
        } else if (isPausedCode(download)) {
            item.changed = item.status != STATUS_REMOVED;
            item.status = STATUS_REMOVED;
        } else if (isPendingCode(download)) {
            item.changed = item.status != STATUS_PROGRESS;
            item.status = STATUS_PROGRESS;
        } else if (400 <= download.status) {
            item.changed = item.status != STATUS_FAILED;
            item.status = STATUS_FAILED;
        } else {
            item.changed = item.status != STATUS_FAILED;
            item.status = STATUS_FAILED;
        }
        return item;

    }

    private boolean isDownloadingCode(int status) {
        return status == DownloadConstants.STATUS_PAUSED;
    }

    private boolean isPausedCode(DownloadInfo download) {
        return download != null && download.status == 190;
    }

    private boolean isPendingCode(DownloadInfo download) {
        return download != null && download.status == 192;
    }

    /**
     * Double-checked locking: the unsynchronized read avoids locking once the instance exists, and
     * the second check inside the lock stops two threads from both constructing it.
     */
    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    private PendingIntent buildActivityIntent(final long id) {
        // Build action intents
        Intent intent = new Intent(context, DownloadUiStub.class);
        intent.putExtra(DownloadUiStub.EXTRA_DOWNLOAD_ID, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the download id, so each download gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one. Integer.valueOf throws
        // NumberFormatException for ids above 2147483647.
        return PendingIntent.getActivity(context, Integer.valueOf(Long.toString(id)), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void applyTextColorCompat(RemoteViews contentView) {
        if (contentView == null) {
            return;
        }
        if (NotificationHelper.titleTextColor == 0) {
            contentView.setTextColor(RCompat.getHostIdentifier(context, R.id.hot_title), defaultTextColor);
        } else {
            contentView.setTextColor(RCompat.getHostIdentifier(context, R.id.hot_title), NotificationHelper.titleTextColor);
        }
        if (NotificationHelper.textColor == 0) {
            contentView.setTextColor(RCompat.getHostIdentifier(context, R.id.hot_loadifo), defaultTextColor);
            contentView.setTextColor(RCompat.getHostIdentifier(context, R.id.hot_paused_text), defaultTextColor);
        } else {
            contentView.setTextColor(RCompat.getHostIdentifier(context, R.id.hot_loadifo), NotificationHelper.textColor);
            contentView.setTextColor(RCompat.getHostIdentifier(context, R.id.hot_paused_text), NotificationHelper.textColor);
        }
    }

    private void showNotification(final RemoteViews contentView, final int flags, final PendingIntent contentIntent, Long id) {
        // First call for an id builds and caches a Notification. Later calls mutate the cached
        // object's view, intent and icon directly instead of building again.
        Notification n = notifications.get(id);
        if (n == null) {
            // The channel id string "10001" is fixed when the shared builder is created;
            // setOngoing(true) is applied once here.
            if (builder == null) {
                builder = NotificationBuilders.create(context, "10001")
                        .setOngoing(true);
            }
            n = builder.setSmallIcon(R.drawable.mipush_small_notification)
                    .setContent(contentView)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
                    .build();

            // Caching here is what lets the next progress update for this id take the patch path
            // in dispatchStatus.
            notifications.put(id, n);
        } else {
            n.contentView = contentView;
            n.contentIntent = contentIntent;
            n.icon = R.drawable.mipush_small_notification;
        }
        // Assigning flags replaces every bit the builder set, including the ongoing and
        // only-alert-once bits, so only the caller's flag remains.
        n.flags = flags;
        // Each call, new or patched, hands the notification to DownloadSlots under the same id.
        DownloadSlots.getInstance().put(id, n);
    }

    private void showNotificationCompat(final RemoteViews contentView, final int flags, final PendingIntent contentIntent, Long id) {
        Notification n = notifications.get(id);
        if (n == null) {
            if (builder == null) {
                builder = NotificationBuilders.create(context, "10001")
                        .setOngoing(true);
            }
            n = builder.setSmallIcon(RCompat.getHostIdentifier(context, R.drawable.mipush_small_notification))
                    .setContent(contentView)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
                    .build();

            notifications.put(id, n);
        } else {
            n.contentView = contentView;
            n.contentIntent = contentIntent;
            n.icon = RCompat.getHostIdentifier(context, R.drawable.mipush_small_notification);
        }
        n.flags = flags;
        DownloadSlots.getInstance().put(id, n);
    }

    /**
     * Create {@link PendingIntent} that opens the downloaded file.
     */
    private PendingIntent buildViewFileIntent(final Long id, final String fileUri, final String mimeType) {
        // A null id yields no intent, which makes dispatchStatus skip the success notification.
        if (id == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(fileUri), mimeType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // intValue keeps only the low 32 bits of the id, so 4294967297 and 1 share a request code,
        // and FLAG_UPDATE_CURRENT makes them share one PendingIntent.
        return PendingIntent.getActivity(context.getApplicationContext(),
                id.intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The item is not stored in downloadItems, so a new id still has no cached item on the next
     * update. changed is computed against SUCCESS before the status is overwritten.
     */
    synchronized void onDownloadStarted(DownloadInfo download) {
        if (download == null) {
            return;
        }

        DownloadItem item = null;
        if (downloadItems.containsKey(download.id)) {
            item = downloadItems.get(download.id);

        } else {
            item = new DownloadItem();
            item.id = download.id;
        }
        if (item != null) {
            item.bindFrom(context, download);
            item.changed = item.status != STATUS_SUCCESS;
            item.status = STATUS_SUCCESS;
            item.progressText = Formatter.formatFileSize(context, item.totalBytes);
            // A new item holds STATUS_FAILED, so changed is true. dispatchStatus still requires
            // lastModified to be within 180000 ms of the current time before it shows anything.
            dispatchStatus(item);
        }
    }

    synchronized void onDownloadFinished(DownloadInfo download) {
        if (download == null) {
            return;
        }
        // Success here means 200 to 399. JPEG downloads stop right away, and only uris ending in
        // ".apk" in any case, ignoring surrounding spaces, get further handling.
        if (isSuccessCode(download)) {//成功
            if ("image/jpeg".equals(download.mimeType)) {
                return;
            }
            if (!TextUtils.isEmpty(download.uri)
                    && download.uri.trim().toLowerCase().endsWith(".apk")) {
                // For an apk, DownloadHelpers is called with the file's uri and mime type, its
                // slot is dropped, and InstallReporter receives the id, package name, md5 and uri.
                DownloadHelpers.downloadFileWithMimeType(context, download.uri, download.mimeType);
                DownloadSlots.getInstance().remove(download.id);
                InstallReporter.onDownloadComplete(download.id, download.packageName, download.md5, download.uri);
            }
        } else if (download.status >= 200
                && download.status <= 400) {
            // After the success test, the range 200 to 400 inclusive leaves only status 400 here,
            // which drops an apk's slot without reporting anything. Other statuses do nothing.
            if (!TextUtils.isEmpty(download.uri)
                    && download.uri.trim().toLowerCase().endsWith(".apk")) {
                DownloadSlots.getInstance().remove(download.id);
            }
        }
    }

    synchronized void onDownloadUpdated(DownloadInfo download) {
        if (download == null) {
            return;
        }
        // JPEG downloads never get a progress notification.
        if ("image/jpeg".equals(download.mimeType)) {
            return;
        }

        // Any status of 200 or more ends the notifier's tracking: the cached item and notification
        // are forgotten, but the DownloadSlots entry is left as it is.
        if (download.status >= 200) {//下载结束
            this.downloadItems.remove(download.id);
            this.notifications.remove(download.id);
            return;
        }
        // Only statuses below 200 reach the mapping, so from this path an item ends up as
        // CANCELED, REMOVED, PROGRESS or FAILED.
        DownloadItem item = toDownloadItem(download);
        if (item == null) {
            return;
        }
        if (!downloadItems.containsKey(download.id)) {
            downloadItems.put(download.id, item);
        }
        dispatchStatus(item);
    }

    synchronized void onDownloadFailed(DownloadInfo download) {
        if (download == null) {
            return;
        }
        // Unlike onDownloadUpdated, a newly created item is not stored. Its default STATUS_FAILED
        // makes changed false, so dispatchStatus returns without posting anything for an id that
        // was never cached.
        DownloadItem item = null;
        if (downloadItems.containsKey(download.id)) {
            item = downloadItems.get(download.id);
        } else {
            item = new DownloadItem();
            item.id = download.id;
        }
        if (item != null) {
            item.bindFrom(context, download);
            item.changed = item.status != STATUS_FAILED;
            item.status = STATUS_FAILED;
            dispatchStatus(item);
        }
    }

    /**
     * Per-download view state, rebound from each DownloadInfo; status and changed are written by
     * the notifier callbacks, not by bindFrom.
     */
    public static class DownloadItem {
        public Long id;
        String title;
        long totalBytes = 0;
        long downloadedBytes = 0;
        long speed = 0;
        String progressText = "";
        long lastUpdateTime = 0;
        /**
         * Defaulting to STATUS_FAILED means a first report mapped to FAILED counts as unchanged.
         */
        int status = DownloadNotifier.STATUS_FAILED;

        public String mimeType = null;
        public String uri = null;
        /**
         * True only on the update that moves the item into a new notifier state; dispatchStatus
         * uses it to choose between rebuilding the view and patching it.
         */
        boolean changed = false;

        /**
         * Overwrites every display field from the DownloadInfo on each call; status and changed
         * are left for the caller to set afterwards.
         */
        void bindFrom(Context context, DownloadInfo download) {
            if (download == null) {
                return;
            }
            mimeType = download.mimeType;
            title = TextUtils.isEmpty(download.title) ? ResourceUtils.getString(CommonUtil.getApplication(), R.string.download_unknown_title) : download.title;
            uri = download.uri;
            // Taken from download.lastModified and compared directly with
            // System.currentTimeMillis() in the 180000 ms success check.
            lastUpdateTime = download.lastModified;
            speed = download.speed;
            totalBytes = download.totalBytes;
            downloadedBytes = download.downloadedBytes;
            progressText = DownloadFileUtils.getSizeProgressText(context, download);
        }
    }

}
