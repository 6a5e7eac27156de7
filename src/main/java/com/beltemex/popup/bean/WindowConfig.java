package com.beltemex.popup.bean;

/**
 * The cached "guide_window_data": the operator popups, the novice guide and the task centre's
 * quit-stay dialog.
 */
public class WindowConfig {
    private OperatorGuideWindow operatorDialog;
    private GuideWindow noviceWindow;
    private TaskToStayWindow taskToStay;

    public OperatorGuideWindow getOperatorDialog() {
        return operatorDialog;
    }

    public GuideWindow getNoviceWindow() {
        return noviceWindow;
    }

    public TaskToStayWindow getTaskToStay() {
        return taskToStay;
    }
}
