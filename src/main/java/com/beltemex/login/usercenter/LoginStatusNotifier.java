package com.beltemex.login.usercenter;

import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.news.NewsAnalytics;

/**
 * Tells the statistics layer which user is now logged in.
 */
public class LoginStatusNotifier {

    public static void notifyUserChanged() {
        UserService user = UserService.getInstance();
        NewsAnalytics.setUserInfo(user.getUserId(), user.getPassId());
    }
}
