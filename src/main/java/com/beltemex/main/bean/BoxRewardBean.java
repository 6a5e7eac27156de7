/*
 * Read-only holder of one box reward popup: its step, gold title and text, button text and link,
 * with getters only.
 */
package com.beltemex.main.bean;

public class BoxRewardBean {
    /**
     * A plain int, so it reads 0 when never set.
     */
    private int step;
    private String rewardGoldTitle;
    private String rewardGoldText;
    private String buttonText;
    private String popupLink;

    public int getStep() {
        return step;
    }

    public String getRewardGoldTitle() {
        return rewardGoldTitle;
    }

    public String getRewardGoldText() {
        return rewardGoldText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPopupLink() {
        return popupLink;
    }
}
