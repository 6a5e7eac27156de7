/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * one game of a series, as the series list gives it.
 */
package com.galdetix.gamezonesdk.bean;

public class SeriesInfo {
    public String gameCode;
    public String name;
    public String link;
    public String iconUrl;
    public String selectIconUrl;
    public String unlockTip;
    /** 1 while the game is locked for the user */
    public int isLock;
    /** 1 for the series' resident game */
    public int isResident;

    public boolean judgeLockStates() {
        return isLock == 1;
    }

    public boolean judgeGameResident() {
        return isResident == 1;
    }
}
