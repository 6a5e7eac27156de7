/*
 * Gson-mapped response for the full city list, with a code, a message and the data object bound to
 * cityConfigModel.
 */
package com.teltetec.news.list.bean.local;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class CityConfigBean {

    /**
     * code : 1
     * msg :
     * data : {"allCities":[{"cityId":"349","name":"石家庄","bopomofo":"shijiazhuang"}]}
     */

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public CityConfigModel cityConfigModel;


}
