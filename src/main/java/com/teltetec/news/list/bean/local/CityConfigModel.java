/*
 * Holds the two city lists from the config data, all cities and hot cities, with each entry a
 * CityInfoModel.
 */
package com.teltetec.news.list.bean.local;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

@NotProguard
public class CityConfigModel {

    @SerializedName("allCities")
    public List<CityInfoModel> allCities;
    @SerializedName("hotCities")
    public List<CityInfoModel> hotCities;


}
