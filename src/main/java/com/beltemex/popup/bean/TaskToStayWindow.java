package com.beltemex.popup.bean;

/**
 * The quit-stay dialog's entry of the cached "guide_window_data".
 */
public class TaskToStayWindow {
    private StayDialogConfigBean config;

    public StayDialogConfigBean getConfig() {
        return config;
    }
}
