package com.beltemex.jumpintercept.dialog;

/**
 * The user's answer to the out-jump confirm dialog.
 */
public interface IOutJumpInterceptListener {
    void onClick();

    void onCancel();
}
