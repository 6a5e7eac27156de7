package com.beltemex.main.task.bean;

/**
 * What a tab is told when it is shown again: the sub-tab to select (by label tag) and whether to
 * stop after selecting it.
 */
public class HiddenChangeBean {
    private String labelTag;
    private boolean skipTabSelect;

    public String getLabelTag() {
        return labelTag;
    }

    public boolean isSkipTabSelect() {
        return skipTabSelect;
    }
}
