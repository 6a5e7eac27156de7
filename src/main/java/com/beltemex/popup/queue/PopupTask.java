package com.beltemex.popup.queue;

/**
 * One popup waiting in PopupQueueManager's queue. A higher priority shows first; the condition,
 * when set, must hold at the moment the popup would show; the tab, when set, names the bottom tab
 * the popup belongs to, so the queue can drop it when that tab goes away.
 */
public abstract class PopupTask {
    private int priority;
    private String tag;
    private String tab;
    private Condition condition;
    private Runnable onDismiss;

    public interface Condition {
        boolean canShow();
    }

    public PopupTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public PopupTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PopupTask setTab(String tab) {
        this.tab = tab;
        return this;
    }

    public PopupTask setCondition(Condition condition) {
        this.condition = condition;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public String getTab() {
        return tab;
    }

    public boolean canShow() {
        return condition == null || condition.canShow();
    }

    /**
     * The queue hands this in before show(); the popup runs it once it is gone.
     */
    public void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    protected void notifyDismissed() {
        Runnable runnable = onDismiss;
        onDismiss = null;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Shows the popup; returns false when it could not be shown (its window is gone).
     */
    public abstract boolean show();
}
