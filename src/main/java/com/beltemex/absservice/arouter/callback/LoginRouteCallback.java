package com.beltemex.absservice.arouter.callback;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.absservice.user.LoginCallback;
import com.zensanor.commonlib.CommonUtil;

/**
 * A route the login gate held back: once the login has finished with a user, the route is taken
 * again with its extras.
 */
public class LoginRouteCallback implements LoginCallback {

    private final Uri uri;
    private final Bundle extras;

    public LoginRouteCallback(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras;
    }

    @Override
    public void onFinish(boolean isLogin) {
        if (isLogin) {
            ARouter.getInstance().build(uri).with(extras).navigation(CommonUtil.getApplication());
        }
    }
}
