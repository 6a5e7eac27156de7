/*
 * Gson model for a favorites response: a code and message, plus a wrapper whose data list holds
 * FavoriteInfo items, which extend the news list model with selection and invalid flags.
 */
package com.beltemex.favorite.page.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import java.util.List;

@NotProguard
public class FavoriteInfoBean {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public Favorites data;

    @NotProguard
    public static class Favorites {
        @SerializedName("data")
        public List<FavoriteInfo> data;

        public static class FavoriteInfo extends NewsListDataModel {
            @SerializedName("isSelected")
            public boolean isSelected = false; // 默认未选中
            @SerializedName("isInvalid")
            public int isInvalid; // 标示新闻是否已失效

            /**
             * Gson uses this no-arg constructor, so deserialized items start with isFav 1 unless
             * the JSON overrides it.
             */
            public FavoriteInfo() {
                super();
                this.isFav = 1;
            }

            public FavoriteInfo(String url, String topic, boolean hasSelected) {
                this.url = url;
                this.topic = topic;
                // isFav becomes 1 when selected, otherwise 2.
                this.isFav = hasSelected ? 1 : 2;
            }
        }
    }
}
