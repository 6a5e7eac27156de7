/*
 * Carries the task centre's current indicator list to whoever receives the event; the list is
 * stored as given, not copied, so later changes to it show through the getter.
 */
package com.beltemex.main.task.bean;

import com.beltemex.main.bean.TabIndicatorEntity;

import java.util.ArrayList;

/**
 * Posted when the task-centre indicators change.
 */
public class TabTabIndicationChangeEvent {
    private final ArrayList<TabIndicatorEntity> currentTabIndicationList;

    public TabTabIndicationChangeEvent(ArrayList<TabIndicatorEntity> currentTabIndicationList) {
        this.currentTabIndicationList = currentTabIndicationList;
    }

    public ArrayList<TabIndicatorEntity> getCurrentTabIndicationList() {
        return currentTabIndicationList;
    }
}
