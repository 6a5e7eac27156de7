package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * Gson-mapped rule for download prompts. It has a detail-page button toggle, a pop-up dialog gated
 * by scene code and display cap, text and image fields, and downloadStyle kept as a raw
 * JsonObject.
 */
@NotProguard
public class DownloadRule {

    /**
     * isNewsBtnDisplay : false
     * isPopDisplay : false
     * displayScene : 1
     * maxDisplayTimes : 10
     * newsBtnText :
     * downloadTitle :
     * downloadImgUrl :
     * downloadBtnText :
     * downloadHiddenDays : 0
     * downloadCloseTimes : 0
     * downloadStyle : {"1":{"activity_index":2},"2":{"activity_index":5},"3":{"activity_index":1}}
     */

    @SerializedName("isNewsBtnDisplay")
    public boolean isNewsBtnDisplay;
    @SerializedName("isPopDisplay")
    public boolean isPopDisplay;
    @SerializedName("displayScene")
    public int displayScene;
    @SerializedName("maxDisplayTimes")
    public int maxDisplayTimes;
    @SerializedName("newsBtnText")
    public String newsBtnText;
    @SerializedName("downloadTitle")
    public String downloadTitle;
    @SerializedName("downloadImgUrl")
    public String downloadImgUrl;
    @SerializedName("downloadBtnText")
    public String downloadBtnText;
    @SerializedName("downloadHiddenDays")
    public int downloadHiddenDays;
    @SerializedName("downloadCloseTimes")
    public int downloadCloseTimes;
    /**
     * Left as an untyped JsonObject, so its numbered keys are not bound to a class. In the sample,
     * each key maps to an object with activity_index.
     */
    @SerializedName("downloadStyle")
    public JsonObject downloadStyle;

    /**
     * 阅读详情页面的下载按钮
     *
     * @return h5新闻详情页面是否显示下载的开关
     */
    public boolean isNewsDetailShowDownloadButton() {
        // The button depends only on isNewsBtnDisplay; scene and cap are ignored, unlike the
        // dialog checks.
        return isNewsBtnDisplay;
    }

    public boolean isNewsDetailShowDownloadDialog() {
        // Uses isPopDisplay, not the button flag. With displayScene 1 this returns false even when
        // isPopDisplay is true, because only scenes 2 and 3 reach the detail page.
        return isPopDisplay && (2 == displayScene || 3 == displayScene) && maxDisplayTimes > 0;
    }

    public boolean isNewsListShowDownloadDialog() {
        // Scenes 1 and 3 reach the list page, and a cap of 0 or below blocks the dialog.
        return isPopDisplay && (1 == displayScene || 3 == displayScene) && maxDisplayTimes > 0;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
