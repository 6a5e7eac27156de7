package com.beltemex.privacy;

/**
 * The user's answer to the privacy dialog; onFail when the dialog could not be shown.
 */
public interface CheckPrivacyCallback {
    void onAgree();

    void onDisAgree();

    void onFail();
}
