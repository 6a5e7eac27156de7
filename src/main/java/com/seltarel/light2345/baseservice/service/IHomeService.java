/*
 * ARouter provider contract for the home module. It opens home from an activity with extras or
 * from a context with a HomeConfig. It also initializes home, pushes an updated User, and saves a
 * setting given as a type and a URL.
 */
package com.seltarel.light2345.baseservice.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.seltarel.light2345.baseservice.bean.HomeConfig;
import com.seltarel.light2345.baseservice.bean.User;

/**
 * 首页逻辑模块
 */
public interface IHomeService extends IProvider {

    void openHome(Activity activity, Bundle bundle);

    /**
     * 初始化首页
     */
    void initHome();

    void updateUser(User user);

    void saveHomeSetting(String type, String url);

    void openHomeWithConfig(Context context, HomeConfig config);
}
