/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the settings a host
 * hands to UserCenterSDK.init. Setters chain; the SDK reads what it uses.
 */
package com.zendevan.config;

import com.zendevan.library1.model.UcLoginType;

import java.util.HashMap;
import java.util.List;

public class UcDefaultConfig {

    boolean logEnable;
    String mid;
    String ucKey;
    HashMap<String, String> unionLoginRules;
    String appChannel;
    boolean unionLoginEnable;
    boolean quietLoginEnable;
    boolean fastVerifyEnable;
    String userName;
    String uid;
    String token;
    boolean needRequestPermission;
    List<Enum<UcLoginType>> loginTypes;
    String weChatId;
    String aliPhoneAuthSecret;
    String fastVerifyId;
    String fastVerifySecret;
    boolean autoRequest;
    UiOption uiOption;

    public UcDefaultConfig setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public UcDefaultConfig setUserCenterInfo(String mid, String ucKey) {
        this.mid = mid;
        this.ucKey = ucKey;
        return this;
    }

    public UcDefaultConfig setUnionLoginRules(HashMap<String, String> unionLoginRules) {
        this.unionLoginRules = unionLoginRules;
        return this;
    }

    public UcDefaultConfig setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public UcDefaultConfig setUnionLoginEnable(boolean unionLoginEnable) {
        this.unionLoginEnable = unionLoginEnable;
        return this;
    }

    public UcDefaultConfig setQuietLoginEnable(boolean quietLoginEnable) {
        this.quietLoginEnable = quietLoginEnable;
        return this;
    }

    public UcDefaultConfig setFastVerifyEnable(boolean fastVerifyEnable) {
        this.fastVerifyEnable = fastVerifyEnable;
        return this;
    }

    public UcDefaultConfig setUserInfo(String userName, String uid, String token) {
        this.userName = userName;
        this.uid = uid;
        this.token = token;
        return this;
    }

    public UcDefaultConfig setNeedRequestPermission(boolean needRequestPermission) {
        this.needRequestPermission = needRequestPermission;
        return this;
    }

    public UcDefaultConfig setLoginType(List<Enum<UcLoginType>> loginTypes) {
        this.loginTypes = loginTypes;
        return this;
    }

    public UcDefaultConfig setWeChatId(String weChatId) {
        this.weChatId = weChatId;
        return this;
    }

    public UcDefaultConfig setAliPhoneAuthSecret(String aliPhoneAuthSecret) {
        this.aliPhoneAuthSecret = aliPhoneAuthSecret;
        return this;
    }

    public UcDefaultConfig setFastVerifyId(String fastVerifyId, String fastVerifySecret) {
        this.fastVerifyId = fastVerifyId;
        this.fastVerifySecret = fastVerifySecret;
        return this;
    }

    public UcDefaultConfig setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
        return this;
    }

    public UcDefaultConfig setUiOptions(UiOption uiOption) {
        this.uiOption = uiOption;
        return this;
    }

    public String getMid() {
        return mid;
    }

    public String getUcKey() {
        return ucKey;
    }

    public static class UiOption {

        int buttonTextColor;
        String iconResName;
        boolean needLoginBackIcon;

        public UiOption setButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public UiOption setIconResName(String iconResName) {
            this.iconResName = iconResName;
            return this;
        }

        public UiOption setNeedLoginBackIcon(boolean needLoginBackIcon) {
            this.needLoginBackIcon = needLoginBackIcon;
            return this;
        }
    }
}
