package com.veltetor.browser.webframe;

/**
 * The app a recommendation's deep link is expected to open next (a "double jump": page, then app).
 */
public class DoubleJumpManager {
    private static final DoubleJumpManager INSTANCE = new DoubleJumpManager();
    private String jumpPackage;

    public static DoubleJumpManager getInstance() {
        return INSTANCE;
    }

    public void setJumpPackage(String jumpPackage) {
        this.jumpPackage = jumpPackage;
    }

    public void reset() {
        jumpPackage = null;
    }
}
