/*
 * Holds the novice-task reminder popup: public icon, title, text and button fields, plus a private
 * finished flag, id and link read through getters.
 */
package com.beltemex.main.bean;

public class NoviceTaskRemindBean {
    public String popupIcon;
    public String popupTitle;
    public String popupDesc;
    public String popupButton;
    private boolean finishNewTask;
    private String sid;
    private String linkUrl;

    public boolean isFinishNewTask() {
        return finishNewTask;
    }

    public String getSid() {
        return sid;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
