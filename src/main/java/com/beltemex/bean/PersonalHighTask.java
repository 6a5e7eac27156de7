/*
 * Describes one high-reward task entry as five strings (desc, iconUrl, lable, linkUrl and sid),
 * stored as given, null until set, and never validated.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 高额任务列表
 */
@NotProguard
public class PersonalHighTask {

    private String desc;
    private String iconUrl;
    private String lable;
    private String linkUrl;
    private String sid;

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLable() {
        return lable;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSid() {
        return sid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Fields print in a different order from their declarations, and sid alone is left unquoted,
     * so with sid "7" the output ends in , sid=7} and with a null sid it ends in , sid=null}.
     */
    @Override
    public String toString() {
        return "PersonalHighTask{" +
                "iconUrl='" + iconUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", lable='" + lable + '\'' +
                ", sid=" + sid +
                '}';
    }
}
