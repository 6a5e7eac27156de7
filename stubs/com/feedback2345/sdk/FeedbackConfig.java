/*
 * Stand-in for the maker's feedback SDK (outside code, not served): the settings of its feedback
 * page.
 */
package com.feedback2345.sdk;

/**
 * Keeps feedback-page settings in one shared instance whose setters return it for chaining;
 * setTheme ignores immersive.
 */
public class FeedbackConfig {

    private static final FeedbackConfig INSTANCE = new FeedbackConfig();

    String appKey;
    String secretKey;
    String uid;
    String editHint;
    int imageCount;
    int theme;

    public static FeedbackConfig getInstance() {
        return INSTANCE;
    }

    public FeedbackConfig setAppKey(String appKey, String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
        return this;
    }

    public FeedbackConfig setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public FeedbackConfig setEditHint(String editHint) {
        this.editHint = editHint;
        return this;
    }

    public FeedbackConfig setImageCount(int imageCount) {
        this.imageCount = imageCount;
        return this;
    }

    public FeedbackConfig setTheme(int theme, boolean immersive) {
        this.theme = theme;
        return this;
    }
}
