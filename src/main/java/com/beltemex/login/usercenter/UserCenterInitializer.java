/*
 * Configures and starts the UserCenterSDK login module. initUserCenter reads the saved token, uid
 * and user name from UserService. It combines them with ids and keys from string resources, the
 * app channel, a list of login types and a package-to-signature map from buildUnionLoginRules into
 * one UcDefaultConfig, which it passes to UserCenterSDK.init. It returns without doing anything
 * when no Application is available.
 */
package com.beltemex.login.usercenter;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.beltemex.absservice.service.UserService;
import com.beltemex.login.R;
import com.zendevan.UcInitCallBack;
import com.zendevan.UserCenterSDK;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.UcLoginType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * UserCenter初始化
 */

public class UserCenterInitializer {

    public static void initUserCenter() {
        // Stops before touching UserService or the SDK when CommonUtil has no Application.
        Application application = CommonUtil.getApplication();
        if (application == null) {
            return;
        }
        // These three values reach the SDK through setUserInfo below, so the SDK starts with the
        // session UserService already holds.
        UserService userService = UserService.getInstance();
        String token = userService.getToken();
        String uid = userService.getUserId();
        String userName = userService.getUserName();
        UserCenterConfig.TRUST_ALL = false;

        // The icon is given by the resource name app_logo, not by a resource id.
        UcDefaultConfig.UiOption uiOption = new UcDefaultConfig.UiOption()
                //登录界面登录按钮字体颜色
                .setButtonTextColor(Color.WHITE)
                //logo 图标
                .setIconResName("app_logo")
                //登录页面是否设置返回键
                .setNeedLoginBackIcon(true);
        HashMap<String, String> unionLoginRules = buildUnionLoginRules(application);
        List<Enum<UcLoginType>> loginTypes = buildLoginTypes();
        // Each setter returns the same config, so the chain yields a single object for init. The
        // string resources are read at this point.
        UcDefaultConfig config = new UcDefaultConfig()
                //日志
                .setLogEnable(AppConfig.ENABLE_LOGGING)
                //UserCenter MID、KEY
                .setUserCenterInfo(
                        CommonUtil.getApplication().getString(R.string.user_center_mid),
                        CommonUtil.getApplication().getString(R.string.user_center_uc_key))
                //跨APP跨账号登录规则
                .setUnionLoginRules(unionLoginRules)
                //设置应用的渠道参数
                .setAppChannel(BaseApplicationLike.getInstance().getChannel())
                        //跨APP跨账号登录开关
                .setUnionLoginEnable(true)
                        //静默登录开关
                .setQuietLoginEnable(true)
                        //一键登录开关
                .setFastVerifyEnable(true)
                        //用户信息
                .setUserInfo(userName, uid, token)
                        //不需要权限获取
                .setNeedRequestPermission(false)
                        //设置UC登录类型
                .setLoginType(loginTypes)
                        //设置微信AppId
                .setWeChatId(CommonUtil.getApplication().getString(R.string.share_weixin_id))
                        //阿里一键登录 AcSecret
                .setAliPhoneAuthSecret(CommonUtil.getApplication().getString(R.string.login_ali_secret_id))
                        //UC一键登录 appId AppKey
                .setFastVerifyId(
                        CommonUtil.getApplication().getString(R.string.new_fast_verify_id),
                        CommonUtil.getApplication().getString(R.string.new_fast_verify_secret))
                        //UC自动请求静默登录
                .setAutoRequest(true)
                        //UI配置
                .setUiOptions(uiOption);

        // Both callback bodies are empty, so nothing here depends on the init result or on a
        // refused permission.
        UserCenterSDK.getInstance().init(application, config, new UcInitCallBack() {
            @Override
            public void permissionRefused() {

            }

            @Override
            public void initResult(int i, String s) {

            }
        });
    }

    /**
     * Phone comes first and WX second; the list reaches the SDK through setLoginType.
     */
    private static List<Enum<UcLoginType>> buildLoginTypes() {
        List<Enum<UcLoginType>> loginTypes = new ArrayList<>();
        loginTypes.add(UcLoginType.PHONE);
        loginTypes.add(UcLoginType.WX);
        return loginTypes;
    }

    /**
     * 跨App登录规则
     */
    private static HashMap<String, String> buildUnionLoginRules(Context context) {
        // Eight package-name and signature pairs are read from resources, and each pair is put
        // into the map. Package names are the keys, so if two resources held the same package
        // name, only the later put would remain.
        String planetPackageName = context.getString(R.string.planet_package_name);
        String planetSign = context.getString(R.string.planet_sign);
        String browserPackageName = context.getString(R.string.browser_package_name);
        String browserSign = context.getString(R.string.browser_sign);
        String gsqPackageName = context.getString(R.string.gsq_package_name);
        String gsqSign = context.getString(R.string.gsq_sign);
        String tqwPackageName = context.getString(R.string.tqw_package_name);
        String tqwSign = context.getString(R.string.tqw_sign);
        String tqw2PackageName = context.getString(R.string.tqw2_package_name);
        String tqw2Sign = context.getString(R.string.tqw2_sign);
        String wnlPackageName = context.getString(R.string.wnl_package_name);
        String wnlSign = context.getString(R.string.wnl_sign);
        String zhushouPackageName = context.getString(R.string.zhushou_package_name);
        String zhushouSign = context.getString(R.string.zhushou_sign);
        String searchPackageName = context.getString(R.string.search_package_name);
        String searchSign = context.getString(R.string.search_sign);
        // The put order differs from the read order, which has no effect on a HashMap.
        HashMap<String, String> signs = new HashMap<>();
        signs.put(planetPackageName, planetSign);
        signs.put(gsqPackageName, gsqSign);
        signs.put(tqwPackageName, tqwSign);
        signs.put(tqw2PackageName, tqw2Sign);
        signs.put(zhushouPackageName, zhushouSign);
        signs.put(browserPackageName, browserSign);
        signs.put(wnlPackageName, wnlSign);
        signs.put(searchPackageName, searchSign);
        return signs;
    }
}
