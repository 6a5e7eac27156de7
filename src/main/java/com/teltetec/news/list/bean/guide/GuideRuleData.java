package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * Holds the guide payload: rules for the active dialog, download prompts and the red package, plus
 * app download fields. Each boolean helper returns false when its rule object is null and
 * otherwise delegates to that rule's own check. Callers can therefore ask about any page without
 * checking the nested objects first.
 */
@NotProguard
public class GuideRuleData {

    /**
     * active : {"isDisplay":true,"displayScene":1,"maxDisplayTimes":3,"activeTitle":"活跃标题","activeBtnText":"活跃按钮文案","activeHiddenDays":1,"activeCloseTimes":5,"activeDeeplink":""}
     * download : {"isNewsBtnDisplay":true,"isPopDisplay":true,"displayScene":1,"maxDisplayTimes":3,"newsBtnText":"新闻文案","downloadTitle":"下载标题","downloadImgUrl":"","downloadBtnText":"下载文案","downloadHiddenDays":1,"downloadCloseTimes":3,"downloadStyle":{"1":{"activity_index":6},"2":{"activity_index":7},"3":{"activity_index":8}}}
     * redPackage : {"isDisplay":true,"redImgUrl":"","redHiddenDays":5,"redCloseTimes":3}
     * appUrl :
     * appMd5 :
     * packageName :
     */

    @SerializedName("active")
    public ActiveRule active;
    @SerializedName("download")
    public DownloadRule download;
    @SerializedName("redPackage")
    public RedPackageRule redPackage;
    @SerializedName("appUrl")
    public String appUrl;
    @SerializedName("appMd5")
    public String appMd5;
    @SerializedName("packageName")
    public String packageName;


    /**
     * Returns the raw packageName field unchanged, which may be null or empty.
     */
    public String getGuideAppPackageName() {
        return packageName;
    }

    /**
     * 二次活跃列表页面是否显示活跃弹框
     *
     * @return true
     */
    public boolean isNewListShowActiveDialog() {
        // When the response has no active object, Gson leaves it null and this returns false
        // instead of throwing.
        return active != null && active.isNewListShowActiveDialog();
    }

    /**
     * 二次活跃新闻详情页面里面是否显示活跃弹框
     *
     * @return true
     */
    public boolean isNewsDetailShowActiveDialog() {
        return active != null && active.isNewsDetailShowActiveDialog();
    }

    /**
     * 阅读详情页面的下载按钮
     *
     * @return h5新闻详情页面是否显示下载的开关
     */
    public boolean isNewsDetailShowDownloadButton() {
        // Delegates only to the button flag, so it can be true while both download dialog checks
        // are false.
        return download != null && download.isNewsDetailShowDownloadButton();
    }

    /**
     * 新闻详情页面是否显示下载弹框
     *
     * @return true可以显示
     */
    public boolean isNewsDetailShowDownloadDialog() {
        return download != null && download.isNewsDetailShowDownloadDialog();
    }

    /**
     * 新闻列表页面
     *
     * @return true按照规则显示
     */
    public boolean isNewsListShowDownloadDialog() {
        // Null-safe like the others; a missing download object means no list dialog.
        return download != null && download.isNewsListShowDownloadDialog();
    }

    /**
     * 是否展示红包
     * @return
     */
    public boolean isShowRedPackage(){
        // The red package depends only on its own flag; no scene or cap rules apply.
        return redPackage!=null && redPackage.isShowRedPackage();
    }

    public String toJson(){
        return new Gson().toJson(this);
    }

}
