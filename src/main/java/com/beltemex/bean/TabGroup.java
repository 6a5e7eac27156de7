/*
 * Holds two tab lists, one for existing users and one for newly signed users, each an ArrayList of
 * Tab that is stored and returned by reference, with no copy and no default.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

import java.util.ArrayList;

/**
 * 更换tab配置数据
 */
@NotProguard
public class TabGroup {

    /**mainTabList 老用户*/
    private ArrayList<Tab> mainTabList;
    /** mainTabListXq 新签用户*/
    private ArrayList<Tab> mainTabListXq;

    public ArrayList<Tab> getMainTabList() {
        return mainTabList;
    }

    public ArrayList<Tab> getMainTabListXq() {
        return mainTabListXq;
    }

    public void setMainTabList(ArrayList<Tab> mainTabList) {
        this.mainTabList = mainTabList;
    }

    public void setMainTabListXq(ArrayList<Tab> mainTabListXq) {
        this.mainTabListXq = mainTabListXq;
    }

    /**
     * Each list prints through ArrayList.toString as bracketed Tab entries, and an unset list
     * prints as null.
     */
    @Override
    public String toString() {
        return "TabGroup{" +
                "mainTabList=" + mainTabList +
                ", mainTabListXq=" + mainTabListXq +
                '}';
    }
}
