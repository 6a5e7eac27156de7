/*
 * Gson-mapped share-guide config with icon and banner URLs. isSwitchOpen is true only when switch
 * equals OPEN (1), so a missing field or any other value reads as closed.
 */
package com.teltetec.news.detailpage.detailbottom.bean

import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard

/**
 * @description 配置数据
 */
@NotProguard
data class ShareGuideConfigEntity(
        @SerializedName("switch")
        var switch: Int = CLOSE,//判断开关是否打开，1:开，2:关
        @SerializedName("icon")
        var shareGuideIconUrl: String = "",
        @SerializedName("banner")
        var shareGuideBannerUrl: String = ""
){
    companion object{
        const val OPEN = 1
        const val CLOSE = 2
    }

    fun isSwitchOpen() = switch == OPEN
}
