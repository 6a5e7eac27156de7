/*
 * Describes one task-guide entry as five strings (icon, label, link, corner tag and task
 * identifier), stored and returned exactly as set, each null until its setter runs.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 任务引导列表
 */
@NotProguard
public class PersonalLeadConfig {

    /** iconUrl */
    private String iconUrl;
    /** 标签名 */
    private String label;
    /** 跳转链接，为空则不跳转 */
    private String linkUrl;
    /** 标签角标 */
    private String tagUrl;
    /** 任务标识 */
    private String sid;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the link unchanged; nothing here tells an empty value from null, so either comes
     * back just as it was stored.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSid() {
        return sid;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    /**
     * Every field is printed in single quotes in declaration order, so a null tagUrl appears as
     * tagUrl='null'.
     */
    @Override
    public String toString() {
        return "PersonalLeadConfig{" +
                "iconUrl='" + iconUrl + '\'' +
                ", label='" + label + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", tagUrl='" + tagUrl + '\'' +
                ", sid='" + sid + '\'' +
                '}';
    }
}
