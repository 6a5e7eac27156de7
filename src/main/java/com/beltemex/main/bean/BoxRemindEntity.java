/*
 * Read-only holder of one box reminder: a popup image, the next box's title, button text, link and
 * id, exposed through getters only.
 */
package com.beltemex.main.bean;

public class BoxRemindEntity {
    private String popupImage;
    private String nextBoxTitle;
    private String buttonText;
    /**
     * The getter returns this same array, so a caller that changes it changes this entity.
     */
    private String[] nextBoxLeft;
    private String sid;
    private String popupLink;

    public String getPopupImage() {
        return popupImage;
    }

    public String getNextBoxTitle() {
        return nextBoxTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String[] getNextBoxLeft() {
        return nextBoxLeft;
    }

    public String getSid() {
        return sid;
    }

    public String getPopupLink() {
        return popupLink;
    }
}
