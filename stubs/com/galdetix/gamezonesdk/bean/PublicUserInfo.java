/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the user's public id.
 */
package com.galdetix.gamezonesdk.bean;

public class PublicUserInfo {
    private String passId;

    public void setPassId(String passId) {
        this.passId = passId;
    }
}
