/*
 * Wraps the SpeedConfig that is read from the JSON key speedConf.
 */
package com.teltetec.news.detailpage.bean.speed;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 加速服务配置实体
 */
@NotProguard
public class SpeedConfigEntity {

    @SerializedName("speedConf")
    public SpeedConfig speedConfig;

}
