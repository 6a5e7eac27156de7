/*
 * Gson-mapped rule for the active dialog. Its visibility checks combine the display flag, a scene
 * code and a positive display cap, and toJson serializes the rule back with a new Gson.
 */
package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ActiveRule {

    /**
     * isDisplay : false
     * displayScene : 1
     * maxDisplayTimes : 10
     * activeTitle :
     * activeBtnText :
     * activeHiddenDays : 0
     * activeCloseTimes : 0
     * activeDeeplink :
     */

    @SerializedName("isDisplay")
    public boolean isDisplay;
    @SerializedName("displayScene")
    public int displayScene;
    @SerializedName("maxDisplayTimes")
    public int maxDisplayTimes;
    @SerializedName("activeTitle")
    public String activeTitle;
    @SerializedName("activeBtnText")
    public String activeBtnText;
    @SerializedName("activeHiddenDays")
    public int activeHiddenDays;
    @SerializedName("activeCloseTimes")
    public int activeCloseTimes;
    @SerializedName("activeDeeplink")
    public String activeDeeplink;

    /**
     * 二次活跃里面是否显示活跃弹框
     *
     * @return true可以显示
     */
    public boolean isNewListShowActiveDialog() {
        // Scenes 1 and 3 allow the list page. For example, isDisplay true with displayScene 3 and
        // maxDisplayTimes 0 still returns false, because the cap must be positive.
        return isDisplay && (1 == displayScene || 3 == displayScene) && maxDisplayTimes > 0;
    }

    public boolean isNewsDetailShowActiveDialog() {
        // Uses the same test as the list check but accepts scenes 2 and 3, so scene 3 shows on
        // both pages.
        return isDisplay && (2 == displayScene || 3 == displayScene) && maxDisplayTimes > 0;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
