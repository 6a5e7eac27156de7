package com.veltetor.browser.downloadprovider.downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zensanor.commonlib.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The downloads' share of the device: the running-download slots (at most three are counted) and
 * the notification each download shows, posted under the download's id.
 */
public class DownloadSlots {
    private static final DownloadSlots INSTANCE = new DownloadSlots();

    /** Downloads holding a running slot. */
    public final AtomicInteger activeCount = new AtomicInteger();
    private final Map<Long, Notification> shown = new HashMap<>();

    public static DownloadSlots getInstance() {
        return INSTANCE;
    }

    public synchronized void put(Long id, Notification notification) {
        if (id == null || notification == null) {
            return;
        }
        shown.put(id, notification);
        NotificationManager manager = manager();
        if (manager != null) {
            manager.notify(id.intValue(), notification);
        }
    }

    public synchronized void remove(Long id) {
        if (id == null) {
            return;
        }
        shown.remove(id);
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(id.intValue());
        }
    }

    /** The notifications shown now, by download id. */
    public synchronized Map<Long, Notification> getSlotInfo() {
        return new HashMap<>(shown);
    }

    private NotificationManager manager() {
        return (NotificationManager) CommonUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
