package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * Gson-mapped red package rule. The JSON key isDisplay is stored in isRedPackageDisplay, and
 * isShowRedPackage returns that flag alone, ignoring hidden days and close counts.
 */
@NotProguard
public class RedPackageRule {
    /**
     * isDisplay : true
     * redImgUrl :
     * redHiddenDays : 5
     * redCloseTimes : 3
     */

    @SerializedName("isDisplay")
    public boolean isRedPackageDisplay;
    @SerializedName("redImgUrl")
    public String redImgUrl;
    @SerializedName("redHiddenDays")
    public int redHiddenDays;
    @SerializedName("redCloseTimes")
    public int redCloseTimes;


    public boolean isShowRedPackage(){
        return isRedPackageDisplay;
    }

    public String toJson(){
        return new Gson().toJson(this);
    }

}
