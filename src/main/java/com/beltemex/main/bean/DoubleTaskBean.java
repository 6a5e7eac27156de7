/*
 * Holds the double-reward task's popup icon, id and on/off switch; the raw switch is read only as
 * a boolean.
 */
package com.beltemex.main.bean;

public class DoubleTaskBean {
    private String popupIcon;
    /**
     * Any value but 1, including the default 0, counts as off.
     */
    private int taskSwitch;
    private String sid;

    public String getPopupIcon() {
        return popupIcon;
    }

    /**
     * 1 means the double-reward task is on.
     */
    public boolean checkTaskSwitch() {
        return taskSwitch == 1;
    }

    public String getSid() {
        return sid;
    }
}
