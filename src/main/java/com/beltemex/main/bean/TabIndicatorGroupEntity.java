/*
 * Holds two indicator lists, one for normal users and one for Xq users, each read and replaced
 * whole through its getter and setter.
 */
package com.beltemex.main.bean;

import java.util.ArrayList;

/**
 * The cached "tab_indication_config": task-centre indicators for normal and Xq users.
 */
public class TabIndicatorGroupEntity {
    /**
     * The getters return the stored lists themselves, so a caller's edits change this group's
     * lists.
     */
    private ArrayList<TabIndicatorEntity> tabIndicatorList;
    private ArrayList<TabIndicatorEntity> tabIndicatorListXq;

    public ArrayList<TabIndicatorEntity> getTabIndicatorList() {
        return tabIndicatorList;
    }

    public void setTabIndicatorList(ArrayList<TabIndicatorEntity> tabIndicatorList) {
        this.tabIndicatorList = tabIndicatorList;
    }

    public ArrayList<TabIndicatorEntity> getTabIndicatorListXq() {
        return tabIndicatorListXq;
    }

    public void setTabIndicatorListXq(ArrayList<TabIndicatorEntity> tabIndicatorListXq) {
        this.tabIndicatorListXq = tabIndicatorListXq;
    }
}
