/*
 * Aggregates the personal-center response: the sign-in guide, extracted-coin and today-coin beans,
 * a today-read link, and lists of banners, lead configs and high-reward tasks, plus a display name
 * for the high-reward section. Each getter returns the stored object or list itself, and each
 * setter replaces it without copying or checking. Only highActivityName starts with a value; every
 * other field is null until set, so a section that was never filled reads as null.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

/**
 * 个人中心接口返回信息
 */
@NotProguard
public class PersonalResponse {

    /** 个人中心签到跳转路径 */
    private PersonalSignGuid signGuide;
    /** 高额活动自定义名称 */
    private String highActivityName = "高额活动";
    /** 兑换金币展示 */
    private PersonalExtractedCoin extractedCoin;
    /** 今日金币展示 */
    private PersonalTodayCoin todayCoin;
    /** 今日已读链接地址 */
    private String todayReadLinkUrl;
    /** banner信息 */
    private List<PersonalBanner> banners;
    /** 热门任务引导 */
    private List<PersonalLeadConfig> leadConfig;
    /**
     * Holds the high-reward task entries; like the other lists it is null until set.
     */
    private List<PersonalHighTask> highActivity;

    public List<PersonalBanner> getBanners() {
        return banners;
    }

    public PersonalExtractedCoin getExtractedCoin() {
        return extractedCoin;
    }

    public List<PersonalHighTask> getHighActivity() {
        return highActivity;
    }

    public String getHighActivityName() {
        return highActivityName;
    }

    public List<PersonalLeadConfig> getLeadConfig() {
        return leadConfig;
    }

    public PersonalSignGuid getSignGuide() {
        return signGuide;
    }

    public PersonalTodayCoin getTodayCoin() {
        return todayCoin;
    }

    public String getTodayReadLinkUrl() {
        return todayReadLinkUrl;
    }

    public void setBanners(List<PersonalBanner> banners) {
        this.banners = banners;
    }

    public void setExtractedCoin(PersonalExtractedCoin extractedCoin) {
        this.extractedCoin = extractedCoin;
    }

    public void setHighActivity(List<PersonalHighTask> highActivity) {
        this.highActivity = highActivity;
    }

    /**
     * Overwrites the default title; passing null replaces it with null rather than restoring the
     * default.
     */
    public void setHighActivityName(String highActivityName) {
        this.highActivityName = highActivityName;
    }

    public void setLeadConfig(List<PersonalLeadConfig> leadConfig) {
        this.leadConfig = leadConfig;
    }

    public void setSignGuide(PersonalSignGuid signGuide) {
        this.signGuide = signGuide;
    }

    public void setTodayCoin(PersonalTodayCoin todayCoin) {
        this.todayCoin = todayCoin;
    }

    public void setTodayReadLinkUrl(String todayReadLinkUrl) {
        this.todayReadLinkUrl = todayReadLinkUrl;
    }

    /**
     * Nested beans and lists print through their own toString, so the output expands the sign
     * guide, the coin beans and each list element inline, while unset sections print as null.
     */
    @Override
    public String toString() {
        return "PersonalResponse{" +
                "signGuide=" + signGuide +
                ", highActivityName='" + highActivityName + '\'' +
                ", extractedCoin=" + extractedCoin +
                ", todayCoin=" + todayCoin +
                ", todayReadLinkUrl='" + todayReadLinkUrl + '\'' +
                ", banners=" + banners +
                ", leadConfig=" + leadConfig +
                ", highActivity=" + highActivity +
                '}';
    }
}
