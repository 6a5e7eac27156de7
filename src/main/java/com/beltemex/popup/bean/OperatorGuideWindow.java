/*
 * Holds the operator popup list and its two show limits, with a lookup for the popup set up for a
 * given bottom tab.
 */
package com.beltemex.popup.bean;

import java.util.List;

/**
 * The operator popups, one per bottom tab, with the per-launch and per-day limits.
 */
public class OperatorGuideWindow {
    private int operatorEachShowTime;
    private int operatorMaxShowTime;
    private List<GuideWindow> guideWindowList;

    public int getOperatorEachShowTime() {
        return operatorEachShowTime;
    }

    public int getOperatorMaxShowTime() {
        return operatorMaxShowTime;
    }

    /**
     * Searches the list in order and returns the first entry whose tab matches exactly; it skips
     * null entries and returns null for a null list, a null tab or no match.
     */
    public GuideWindow getGuideWindowByTab(String tabTag) {
        if (guideWindowList == null || tabTag == null) {
            return null;
        }
        for (GuideWindow guideWindow : guideWindowList) {
            if (guideWindow != null && tabTag.equals(guideWindow.getGuideTab())) {
                return guideWindow;
            }
        }
        return null;
    }
}
