/*
 * A server city entry with id, name and pinyin, plus a locally set showType. Its helpers derive an
 * index letter and validate the pinyin by regex.
 */
package com.teltetec.news.list.bean.local;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NotProguard
public class CityInfoModel {
    public static final int TYPE_HOT_CITY = 1;
    public static final int TYPE_ALL_CITY = 2;
    public static final String DEFAULT_SECTION = "#";
    private static final String VALID_BOPOMOFO_PATTERN = "[a-zA-Z]+";
    private static final String VALID_SECTION_PATTERN = "[a-zA-Z]";

    @SerializedName("cityId")
    public String cityId;
    @SerializedName("name")
    public String name;
    @SerializedName("bopomofo")
    public String bopomofo;

    // 内部自行设置，类型，用于区分热门城市和所有城市
    public int showType = TYPE_ALL_CITY;

    /**
     * Takes the first pinyin character and uppercases it when it is an ASCII letter. For example,
     * shijiazhuang gives S, while null, empty or a leading digit gives #.
     */
    public String getSection() {
        if (TextUtils.isEmpty(bopomofo)) {
            return DEFAULT_SECTION;
        }
        String c = bopomofo.substring(0, 1);
        Pattern pattern = Pattern.compile(VALID_SECTION_PATTERN);
        Matcher matcher = pattern.matcher(c);
        if (matcher.matches()) {
            return c.toUpperCase();
        } else {
            return DEFAULT_SECTION;
        }
    }

    /**
     * Requires every character to be an ASCII letter, because matches checks the whole input. For
     * example, abc passes, while empty, a space or a digit fails.
     */
    public boolean isValidBopomofo() {
        if (!TextUtils.isEmpty(bopomofo)) {
            Pattern pattern = Pattern.compile(VALID_BOPOMOFO_PATTERN);
            Matcher matcher = pattern.matcher(bopomofo);
            if (matcher.matches()) {
                return true;
            }
        }
        return false;
    }
}
