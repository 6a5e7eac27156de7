/*
 * Pairs an exchangeable-coin count with the path it links to, both kept as strings exactly as set
 * and null until set.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 兑换金币
 */
@NotProguard
public class PersonalExtractedCoin {

    /** 兑换金币跳转路径 */
    private String extractedCoinLinkUrl;
    /** 兑换金币数量 */
    private String extractedCoinNum;

    public String getExtractedCoinLinkUrl() {
        return extractedCoinLinkUrl;
    }

    public String getExtractedCoinNum() {
        return extractedCoinNum;
    }

    public void setExtractedCoinLinkUrl(String extractedCoinLinkUrl) {
        this.extractedCoinLinkUrl = extractedCoinLinkUrl;
    }

    public void setExtractedCoinNum(String extractedCoinNum) {
        this.extractedCoinNum = extractedCoinNum;
    }

    /**
     * Quotes both values, so a null field prints as 'null'; with count "30" and no path set, the
     * result is PersonalExtractedCoin{extractedCoinNum='30', extractedCoinLinkUrl='null'}.
     */
    @Override
    public String toString() {
        return "PersonalExtractedCoin{" +
                "extractedCoinNum='" + extractedCoinNum + '\'' +
                ", extractedCoinLinkUrl='" + extractedCoinLinkUrl + '\'' +
                '}';
    }
}
