package com.teltetec.news.detailpage.bean.speed;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.beltemex.absservice.task.nestask.bean.SpeedInfoBean;

/**
 * 加速信息类
 */
@NotProguard
public class SpeedInfoModel {

    /**
     * subCode
     */
    @SerializedName("subCode")
    public int subCode;
    /**
     * stat
     */
    @SerializedName("stat")
    public int stat;

    /**
     * data
     */
    @SerializedName("data")
    public SpeedInfoBean data;
}
