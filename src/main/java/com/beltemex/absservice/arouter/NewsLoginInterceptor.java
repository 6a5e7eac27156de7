/*
 * Router interceptor that makes navigation wait for login. A postcard passes through untouched
 * unless its extra flag is 1 or its URI has newsLogin=1. A flagged postcard continues if the user
 * is logged in. Otherwise login starts with a LoginRouteCallback that holds the URI and extras,
 * and this navigation is interrupted. A null postcard or URI is interrupted at once.
 */
package com.beltemex.absservice.arouter;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.TypeConversionUtil;
import com.seltarel.light2345.baseservice.arouter.ARouterUtils;
import com.beltemex.absservice.arouter.callback.LoginRouteCallback;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;

@Interceptor(priority = 1)
public class NewsLoginInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard == null) {
            // Interrupted with no exception, so the caller learns only that navigation stopped.
            callback.onInterrupt(null);
            return;
        }
        Uri uri = postcard.getUri();
        if (uri == null) {
            callback.onInterrupt(null);
            return;
        }
        int newsLogin = TypeConversionUtil.parseInt(ARouterUtils.getQueryParam(uri, "newsLogin"));
        // Either marker is enough to require login.
        if (postcard.getExtra() != 1 && newsLogin != 1) {
            callback.onContinue(postcard);
            return;
        }
        boolean newsTabLoginBefore = UserService.isLogin();
        if (newsTabLoginBefore) {
            callback.onContinue(postcard);
        } else {
            LoginServiceProxy.startLogin(CommonUtil.getApplication(),
                    1, new LoginRouteCallback(uri, postcard.getExtras()));
            // Navigation ends here; the saved URI and extras go to LoginRouteCallback when login
            // is started.
            callback.onInterrupt(null);
        }

    }

    @Override
    public void init(Context context) {

    }
}
