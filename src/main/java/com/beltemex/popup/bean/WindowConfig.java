package com.beltemex.popup.bean;

/**
 * The cached "guide_window_data": the operator popups and the novice guide.
 */
public class WindowConfig {
    private OperatorGuideWindow operatorDialog;
    private GuideWindow noviceWindow;

    public OperatorGuideWindow getOperatorDialog() {
        return operatorDialog;
    }

    public GuideWindow getNoviceWindow() {
        return noviceWindow;
    }
}
