/*
 * Holds the sign-in guide text and link as two strings that start as empty strings rather than
 * null.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 签到跳转url和金额
 */
@NotProguard
public class PersonalSignGuid {

    /** signGuideInfo */
    private String signGuideInfo = "";
    /** signGuideLink */
    private String signGuideLink = "";

    public String getSignGuideInfo() {
        return signGuideInfo;
    }

    public String getSignGuideLink() {
        return signGuideLink;
    }

    /**
     * Replaces the empty default with the given value, so passing null makes the matching getter
     * return null afterwards.
     */
    public void setSignGuideInfo(String signGuideInfo) {
        this.signGuideInfo = signGuideInfo;
    }

    public void setSignGuideLink(String signGuideLink) {
        this.signGuideLink = signGuideLink;
    }

    @Override
    public String toString() {
        return "PersonalSignGuid{" +
                "signGuideInfo='" + signGuideInfo + '\'' +
                ", signGuideLink='" + signGuideLink + '\'' +
                '}';
    }
}
