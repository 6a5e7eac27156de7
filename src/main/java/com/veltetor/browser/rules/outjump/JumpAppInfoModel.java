package com.veltetor.browser.rules.outjump;

/**
 * A page's request to open an app: the app's package and the url of the page asking.
 */
public class JumpAppInfoModel {
    public String packageName;
    public String fromUrl;
}
