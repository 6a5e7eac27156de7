package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * Gson-mapped envelope of the guide config response, pairing status fields with a GuideRuleData
 * payload. toJson turns the whole envelope, payload included, back into JSON with a new Gson on
 * each call.
 */
@NotProguard
public class GuideRule {

    /**
     * stat : 1
     * subCode : 0
     * subMsg :
     * data : {"active":{"isDisplay":true,"displayScene":1,"maxDisplayTimes":3,"activeTitle":"活跃标题","activeBtnText":"活跃按钮文案","activeHiddenDays":1,"activeCloseTimes":5,"activeDeeplink":""},"download":{"isNewsBtnDisplay":true,"isPopDisplay":true,"displayScene":1,"maxDisplayTimes":3,"newsBtnText":"新闻文案","downloadTitle":"下载标题","downloadImgUrl":"","downloadBtnText":"下载文案","downloadHiddenDays":1,"downloadCloseTimes":3,"downloadStyle":{"1":{"activity_index":6},"2":{"activity_index":7},"3":{"activity_index":8}}},"redPackage":{"isDisplay":true,"redImgUrl":"","redHiddenDays":5,"redCloseTimes":3},"appUrl":"","appMd5":"","packageName":""}
     */

    @SerializedName("stat")
    public int stat;
    @SerializedName("subCode")
    public int subCode;
    @SerializedName("subMsg")
    public String subMsg;
    /**
     * Gson leaves this null when the response has no data key, so check it before calling the
     * GuideRuleData helpers.
     */
    @SerializedName("data")
    public GuideRuleData data;

    public String toJson(){
        return new Gson().toJson(this);
    }
}
