package com.beltemex.main.task.bean;

/**
 * What a web tab is told when it is hidden or shown again.
 */
public class HiddenChangeBean {
    public String triggeredTime;
}
