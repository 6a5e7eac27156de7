/*
 * Front end for social sharing through the Umeng SDK. It registers platform keys, starts a share
 * through a new ShareHandler each time, and checks whether a target app is installed. The listener
 * passed to share is kept in the singleton until it is replaced or cleared, and can be read back
 * with getShareListener.
 */
package com.beltemex.sharelib;

import android.app.Activity;
import android.app.Application;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.sharelib.bean.ShareObject;
import com.beltemex.sharelib.handler.ShareHandler;
import com.beltemex.sharelib.listener.ShareListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ShareManager instance;

    private ShareListener shareListener;

    private ShareManager() {}

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public static void initPlatforms(Application application, String wx_id, String wx_secret,
            String qq_id, String qq_secret) {
        // Registers the WeChat and QQ keys with PlatformConfig, giving both platforms the same
        // file provider authority.
        PlatformConfig.setWeixin(wx_id, wx_secret);
        PlatformConfig.setWXFileProvider("com.tencent.sample2.fileprovider");
        PlatformConfig.setQQZone(qq_id, qq_secret);
        PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider");
    }

    /**
     * Replaces any earlier listener. It also reapplies the WeChat id and secret from string
     * resources before each share, so each share uses the resource values even if initPlatforms
     * set others.
     */
    public void share(Activity activity, ShareObject shareObject, ShareListener listener) {
        shareListener = listener;
        configureWeixin(CommonUtil.getApplication().getString(R.string.share_weixin_id),
                CommonUtil.getApplication().getString(R.string.share_weixin_secrete));
        ShareHandler shareHandler = new ShareHandler();
        shareHandler.share(activity, shareObject);
    }

    public void clearShareListener() {
        this.shareListener = null;
    }

    /**
     * Maps 1 to WeChat, 2 to WeChat moments and 3 to QQ. A null activity or any other type returns
     * false without asking the SDK.
     */
    public boolean isPlatformInstalled(Activity activity, int shareType) {
        SHARE_MEDIA shareMedia = null;
        if (activity == null) {
            return false;
        }
        // 1: WeChat, 2: WeChat moments, 3: QQ
        switch (shareType) {
            case 1:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.QQ;
                break;
        }
        if (shareMedia == null) {
            return false;
        }
        return UMShareAPI.get(activity).isInstall(activity, shareMedia);
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    /**
     * The same WeChat setup as in initPlatforms, callable on its own.
     */
    public void configureWeixin(String wx_id, String wx_secret) {
        PlatformConfig.setWeixin(wx_id, wx_secret);
        PlatformConfig.setWXFileProvider("com.tencent.sample2.fileprovider");
    }
}
