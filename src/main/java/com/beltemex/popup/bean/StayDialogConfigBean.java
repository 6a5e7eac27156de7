package com.beltemex.popup.bean;

/**
 * What the task centre's quit-stay dialog shows: its text, its button's text and where the button
 * leads.
 */
public class StayDialogConfigBean {
    public String desc;
    public String buttonDesc;
    public String linkUrl;
}
