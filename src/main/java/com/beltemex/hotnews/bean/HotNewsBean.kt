/*
 * Holds the hot list response as Gson-mapped source groups, defaulting to an empty list.
 */
package com.beltemex.hotnews.bean

import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard

@NotProguard
data class HotNewsBean(
    @SerializedName("list") var hotList: MutableList<HotNewsSourceBean> = mutableListOf()
)
