/*
 * Stand-in for the maker's permission-guide library, whose helpers no registry serves: its switches
 * (debug log, back key), the permission names its settings dialog names, the links of its
 * agreement text (the host app's privacy policy and user agreement pages) and the end of a
 * permission flow.
 */
package com.zensanor.permissionlibrary;

import android.os.Bundle;

import com.beltemex.absservice.common.PopNewsUrl;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.zensanor.commonlib.CommonUtil;

public class PermissionConstants {

    /** Whether the library writes its debug log. */
    public static boolean debug = false;

    /** The permissions the settings dialog asks the user to switch on. */
    public static final String PERMISSION_NAME = "电话、存储";

    private static final PermissionConstants INSTANCE = new PermissionConstants();

    private boolean backDisabled;

    public static PermissionConstants getInstance() {
        return INSTANCE;
    }

    /** Whether the permission page ignores every key (no back while the flow must finish). */
    public boolean isBackDisabled() {
        return backDisabled;
    }

    public static void openPrivacyPolicy(String title) {
        openWebPage(PopNewsUrl.USER_PRIVACY, title);
    }

    public static void openUserAgreement(String title) {
        openWebPage(PopNewsUrl.USER_PROTOCOL, title);
    }

    private static void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        bundle.putString("webview_title", title);
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(CommonUtil.getApplication())
                .path("/webView/activity")
                .options(bundle).build());
    }

    /** The permission page closed: the flow is over until the page is shown again. */
    public static void onPermissionFinished() {
        PermissionLog.d("permission flow finished");
    }
}
