/*
 * Read-only holder of a double-reward popup: whether it shows, the days left, its background,
 * title, button, day text, id and link.
 */
package com.beltemex.main.bean;

public class DoubleRewardBean {
    /**
     * show and remainDay are primitives, so they read false and 0 when never set, while the string
     * fields read null.
     */
    private boolean show;
    private int remainDay;
    private String background;
    private String title;
    private String buttonText;
    private String doubleContentDay;
    private String sid;
    private String linkUrl;

    public boolean isShow() {
        return show;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public String getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDoubleContentDay() {
        return doubleContentDay;
    }

    public String getSid() {
        return sid;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
