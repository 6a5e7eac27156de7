/*
 * Holds one guide popup's settings as fields with getters and no setters, so its values come from
 * whatever fills the object.
 */
package com.beltemex.popup.bean;

/**
 * One guide popup of the cached "guide_window_data". guideShowStatus: 1 off, 2 on;
 * guideShowIntervalTime in minutes.
 */
public class GuideWindow {
    private String guideId;
    private String guideKind;
    private String guideTab;
    /**
     * Stays 0 when absent, which is neither 1 nor 2.
     */
    private int guideShowStatus;
    private String guideBackground;
    private String guideLinkUrl;
    /**
     * Stored as a string even though it holds minutes, so callers must parse it and handle empty
     * or non-numeric values.
     */
    private String guideShowIntervalTime;

    public String getGuideId() {
        return guideId;
    }

    public String getGuideKind() {
        return guideKind;
    }

    public String getGuideTab() {
        return guideTab;
    }

    public int getGuideShowStatus() {
        return guideShowStatus;
    }

    public String getGuideBackground() {
        return guideBackground;
    }

    public String getGuideLinkUrl() {
        return guideLinkUrl;
    }

    public String getGuideShowIntervalTime() {
        return guideShowIntervalTime;
    }
}
