/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the SDK's look and
 * behaviour switches for its login screens. One getter each (colours, flags, listeners).
 */
package com.zendevan;

import android.graphics.Color;

public class AppConfig {

    /** Told when the user leaves the app from the login screen with a double back press. */
    public interface ExitListener {
        void onExit();
    }

    private static final AppConfig INSTANCE = new AppConfig();

    private int normalColor = Color.parseColor("#FF4F4F");
    private int pressedColor = Color.parseColor("#E04545");
    private int textNormalColor = Color.parseColor("#333333");
    private int textPressedColor = Color.parseColor("#999999");
    private int statusBarColor = Color.WHITE;
    private int backgroundColor = Color.WHITE;
    private int linkColor = Color.parseColor("#4A90E2");
    private int linkPressedColor = Color.parseColor("#2D6CB5");
    private boolean doubleBackExit;
    private boolean showCancel = true;
    private boolean showSkipLogin;
    private boolean forgetPasswordEnabled = true;
    private boolean registerEnabled = true;
    private boolean msgLoginEnabled = true;
    private boolean otherLoginEnabled = true;
    private boolean loadingCancelable;
    private PhoneValidator validator;
    private ExitListener exitListener;
    private SkipLoginCallback skipLoginCallback;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public int getTextPressedColor() {
        return textPressedColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /** Set by a screen before it starts, as the white status bar of the common login screen. */
    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public int getLinkPressedColor() {
        return linkPressedColor;
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public boolean isMsgLoginEnabled() {
        return msgLoginEnabled;
    }

    public boolean isOtherLoginEnabled() {
        return otherLoginEnabled;
    }

    /** Whether the progress dialog of a running request may be cancelled with back. */
    public boolean isLoadingCancelable() {
        return loadingCancelable;
    }

    /** Told of each login's outcome on the SDK's own screens; none is set by default. */
    public PhoneValidator getValidator() {
        return validator;
    }

    public boolean isDoubleBackExit() {
        return doubleBackExit;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public boolean isShowSkipLogin() {
        return showSkipLogin;
    }

    public boolean isForgetPasswordEnabled() {
        return forgetPasswordEnabled;
    }

    public ExitListener getExitListener() {
        return exitListener;
    }

    public SkipLoginCallback getSkipLoginCallback() {
        return skipLoginCallback;
    }
}
