package com.beltemex.main.bean;

import java.util.List;

/**
 * The notices scrolled at the top of the home page; shown only when dataSwitch is 1.
 */
public class HomeTopScrollBean {
    public int dataSwitch;
    public List<TopDetail> list;

    /**
     * One entry of the headline tab's top strip: its image (a Lottie zip or a picture), title and
     * link. displayType 1 or 2 opens the link full screen; needLogin 1 asks for login first.
     */
    public static class TopDetail {
        public String sid;
        public String title;
        public String imageUrl;
        public String linkUrl;
        public int displayType;
        public int needLogin;

        public boolean needLogin() {
            return needLogin == 1;
        }
    }
}
