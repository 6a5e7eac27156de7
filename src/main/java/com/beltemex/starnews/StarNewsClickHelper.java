package com.beltemex.starnews;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.UserService;

/**
 * Where a tap on the reading progress leads, from the start-up config: one link for ordinary
 * users, another for the planet (xq) users. Kept in the store across starts.
 */
public class StarNewsClickHelper {
    private static final String KEY_COMMON_USER_CLICK_URL = "circle_common_user_click_url";
    private static final String KEY_XQ_USER_CLICK_URL = "circle_xq_user_click_url";

    private StarNewsClickHelper() {
    }

    public static StarNewsClickHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void setCommonUserClickUrl(String url) {
        PopNewsCacheUtil.putString(KEY_COMMON_USER_CLICK_URL, url);
    }

    public void setXqUserClickUrl(String url) {
        PopNewsCacheUtil.putString(KEY_XQ_USER_CLICK_URL, url);
    }

    /**
     * The link for a logged-in user: the planet users' one for them, else the ordinary one.
     */
    public String getLoginJumpUrl() {
        if (UserService.getInstance().isXqUser()) {
            return PopNewsCacheUtil.getString(KEY_XQ_USER_CLICK_URL, "");
        }
        return getJumpUrl();
    }

    public String getJumpUrl() {
        return PopNewsCacheUtil.getString(KEY_COMMON_USER_CLICK_URL, "");
    }

    private static class Holder {
        private static final StarNewsClickHelper INSTANCE = new StarNewsClickHelper();
    }
}
