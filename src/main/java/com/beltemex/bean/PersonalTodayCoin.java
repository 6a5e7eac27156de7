/*
 * Pairs today's coin count with its jump path, both strings kept as set and null by default; the
 * count is text, so no numeric check is made.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 今日金币
 */
@NotProguard
public class PersonalTodayCoin {

    /** 今日金币跳转路径 */
    private String todayCoinLinkUrl;
    /** 今日金币数量 */
    private String todayCoinNum;

    public String getTodayCoinLinkUrl() {
        return todayCoinLinkUrl;
    }

    public String getTodayCoinNum() {
        return todayCoinNum;
    }

    public void setTodayCoinLinkUrl(String todayCoinLinkUrl) {
        this.todayCoinLinkUrl = todayCoinLinkUrl;
    }

    public void setTodayCoinNum(String todayCoinNum) {
        this.todayCoinNum = todayCoinNum;
    }

    /**
     * With count "12" and no path set, the output is PersonalTodayCoin{todayCoinNum='12',
     * todayCoinLinkUrl='null'}.
     */
    @Override
    public String toString() {
        return "PersonalTodayCoin{" +
                "todayCoinNum='" + todayCoinNum + '\'' +
                ", todayCoinLinkUrl='" + todayCoinLinkUrl + '\'' +
                '}';
    }
}
