package com.beltemex.popup;

import android.text.TextUtils;

import com.beltemex.popup.queue.PopupTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The home popups' queue: one popup at a time, the highest priority whose condition holds first;
 * the next one shows when the current one is dismissed.
 */
public class PopupQueueManager {
    private static final PopupQueueManager instance = new PopupQueueManager();

    private final List<PopupTask> queue = new ArrayList<>();
    private PopupTask showing;

    private PopupQueueManager() {
    }

    public static PopupQueueManager getInstance() {
        return instance;
    }

    /**
     * Queues the popup and shows it at once when nothing else is showing and it comes first.
     */
    public void addQueue(PopupTask task) {
        if (task == null) {
            return;
        }
        int index = 0;
        while (index < queue.size() && queue.get(index).getPriority() >= task.getPriority()) {
            index++;
        }
        queue.add(index, task);
        showNextView();
    }

    public boolean isExistsTagPopView(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (showing != null && tag.equals(showing.getTag())) {
            return true;
        }
        for (PopupTask task : queue) {
            if (tag.equals(task.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the first queued popup that may show now, unless one is showing already.
     */
    public void showNextView() {
        if (showing != null) {
            return;
        }
        Iterator<PopupTask> iterator = queue.iterator();
        while (iterator.hasNext()) {
            PopupTask task = iterator.next();
            if (!task.canShow()) {
                continue;
            }
            iterator.remove();
            showing = task;
            task.setOnDismiss(() -> {
                if (showing == task) {
                    showing = null;
                }
                showNextView();
            });
            if (task.show()) {
                return;
            }
            showing = null;
            iterator = queue.iterator();
        }
    }

    /**
     * Drops the popups that belong to the given bottom tab.
     */
    public void removeQueue(String tabTag) {
        if (TextUtils.isEmpty(tabTag)) {
            return;
        }
        Iterator<PopupTask> iterator = queue.iterator();
        while (iterator.hasNext()) {
            if (tabTag.equals(iterator.next().getTab())) {
                iterator.remove();
            }
        }
    }
}
