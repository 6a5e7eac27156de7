/*
 * Immutable description of one permission-explanation dialog: the permission, a header image
 * resource, the title and body text, and a callback for the dialog's events. Every value is set
 * once in the constructor and read back through getters. Cancelability and exit-after-setting are
 * fixed in the class, not passed in. EventCallback is the hook through which a dialog shown from
 * this model reports being shown, clicked and closed.
 */
package com.beltemex.absservice.permission.bean;

/**
 * What a permission explanation dialog shows for one permission, and whom it tells of the
 * dialog's events.
 */
public class PermissionDialogModel {

    private final String permission;
    private final int headerImageRes;
    private final String title;
    private final String content;
    private final EventCallback eventCallback;
    /**
     * Always true: no constructor argument or setter changes it, so every dialog built from this
     * model reports itself as cancelable.
     */
    private final boolean cancelable = true;
    /**
     * Always false for the same reason, so isExitAppAfterSetting never asks the dialog to leave
     * the app after the settings step.
     */
    private final boolean exitAppAfterSetting = false;

    public PermissionDialogModel(String permission, int headerImageRes, String title, String content,
                                 EventCallback eventCallback) {
        this.permission = permission;
        this.headerImageRes = headerImageRes;
        this.title = title;
        this.content = content;
        this.eventCallback = eventCallback;
    }

    public int getHeaderImageRes() {
        return headerImageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public EventCallback getEventCallback() {
        return eventCallback;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isExitAppAfterSetting() {
        return exitAppAfterSetting;
    }

    /**
     * The dialog's events: shown, authorise clicked, closed.
     */
    public interface EventCallback {
        void show();

        void click();

        void close();
    }
}
