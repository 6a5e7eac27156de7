package com.beltemex.notifyGuide;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * The start-up config's notification guide: on or off, how many days between two guides, and
 * its texts.
 */
@NotProguard
public class NotifyGuidePopupConfig {
    private int popupSwitch;
    private int intervalDays;
    private String title;
    private String content;

    public boolean isOpen() {
        return popupSwitch == 1;
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
