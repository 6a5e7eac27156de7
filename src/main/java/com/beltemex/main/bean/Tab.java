/*
 * Holds one bottom tab's settings: type, labels, tag, page and tourist links, day and night icons,
 * login and tourist flags, and child labels. Only type, lableTag, the two links and the two int
 * flags have setters. updateTabIconData must run before getIconUrls, because iconUrls stays null
 * until then. Being transient, iconUrls is skipped by Java serialization and must be rebuilt after
 * a tab is read back. equals compares every field except iconUrls.
 */
package com.beltemex.main.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One bottom tab of the main screen as the tab config gives it. type: 1 headline, 2 video,
 * 3 H5 link (task centre), 4 activity tab with its own icons, 5 small video, 6 game; "my" is
 * added by the presenter with type 0.
 */
public class Tab implements Serializable {
    private int type;
    private String lableName;
    private String selectedLableName;
    private String lableTag;
    private String linkUrl;
    private String touristLinkUrl;
    private String selectedIconUrl;
    private String normalIconUrl;
    private String selectedIconUrlNight;
    private String normalIconUrlNight;
    private int isOldUserLogin;
    private int isTouristVisible;
    /**
     * Compared in equals by List equality, so the same sub tabs in another order make the tabs
     * unequal.
     */
    private List<SubTab> childLabel;
    /**
     * Icon urls the tab view shows, filled by updateTabIconData from the configured ones.
     */
    private transient String[] iconUrls;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLableName() {
        return lableName;
    }

    public String getSelectedLableName() {
        return selectedLableName;
    }

    public String getLableTag() {
        return lableTag;
    }

    public void setLableTag(String lableTag) {
        this.lableTag = lableTag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTouristLinkUrl() {
        return touristLinkUrl;
    }

    /**
     * Replaces both links at once, so a caller changing only one must pass the other's current
     * value.
     */
    public void setLinkUrls(String linkUrl, String touristLinkUrl) {
        this.linkUrl = linkUrl;
        this.touristLinkUrl = touristLinkUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public String getNormalIconUrl() {
        return normalIconUrl;
    }

    public String getSelectedIconUrlNight() {
        return selectedIconUrlNight;
    }

    public String getNormalIconUrlNight() {
        return normalIconUrlNight;
    }

    /**
     * No getter reads this flag or isTouristVisible, but both still take part in equals.
     */
    public void setIsOldUserLogin(int isOldUserLogin) {
        this.isOldUserLogin = isOldUserLogin;
    }

    public void setIsTouristVisible(int isTouristVisible) {
        this.isTouristVisible = isTouristVisible;
    }

    public List<SubTab> getChildLabel() {
        return childLabel;
    }

    /**
     * Selected day, selected night, normal day, normal night; empty urls stay null so the view
     * keeps its local icons for them.
     */
    public void updateTabIconData() {
        // A new array replaces the old one on each call; with normalIconUrl empty and the rest
        // set, the array holds urls at 0, 1 and 3 and null at 2.
        iconUrls = new String[]{emptyToNull(selectedIconUrl), emptyToNull(selectedIconUrlNight),
                emptyToNull(normalIconUrl), emptyToNull(normalIconUrlNight)};
    }

    /**
     * Returns null before the first updateTabIconData call; otherwise it returns the stored array
     * itself, so writes to it show in this tab.
     */
    public String[] getIconUrls() {
        return iconUrls;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so either one becomes null.
     */
    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tab)) return false;
        Tab tab = (Tab) o;
        return type == tab.type && isOldUserLogin == tab.isOldUserLogin
                && isTouristVisible == tab.isTouristVisible
                && Objects.equals(lableName, tab.lableName)
                && Objects.equals(selectedLableName, tab.selectedLableName)
                && Objects.equals(lableTag, tab.lableTag) && Objects.equals(linkUrl, tab.linkUrl)
                && Objects.equals(touristLinkUrl, tab.touristLinkUrl)
                && Objects.equals(selectedIconUrl, tab.selectedIconUrl)
                && Objects.equals(normalIconUrl, tab.normalIconUrl)
                && Objects.equals(selectedIconUrlNight, tab.selectedIconUrlNight)
                && Objects.equals(normalIconUrlNight, tab.normalIconUrlNight)
                && Objects.equals(childLabel, tab.childLabel);
    }

    @Override
    public int hashCode() {
        // Uses three of the fields that equals checks, so tabs equal under equals always hash
        // alike, while unequal tabs with the same type, tag and name share a hash.
        return Objects.hash(type, lableTag, lableName);
    }
}
