/*
 * Runs one share for a channel activity: share() builds a share-SDK ShareAction from the
 * ShareObject. The SDK's answer goes to whichever listener ShareManager holds at that moment, then
 * the activity is finished. callback forwards the activity's results to the SDK, and release()
 * frees the SDK for the activity and drops the callback.
 */
package com.beltemex.sharelib.channel;

import android.app.Activity;
import android.content.Intent;

import com.beltemex.sharelib.ShareManager;
import com.beltemex.sharelib.bean.ShareObject;
import com.beltemex.sharelib.listener.ShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares one ShareObject through the share SDK from its channel activity and reports the outcome
 * to ShareManager's listener. The platform's activity result goes back to the SDK through
 * callback.
 */
public class Controller {

    public interface Callback {
        void onResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    protected final Activity activity;
    protected final ShareObject shareObject;
    protected Callback callback;

    public Controller(Activity activity, ShareObject shareObject) {
        this.activity = activity;
        this.shareObject = shareObject;
        // The default callback hands results to the SDK instance of the activity it is given;
        // subclasses can replace the field.
        this.callback = (a, requestCode, resultCode, data) ->
                UMShareAPI.get(a).onActivityResult(requestCode, resultCode, data);
    }

    public void share() {
        // The platform goes through toMedia, so an unknown number shares to WeChat; the title is
        // sent as the subject.
        new ShareAction(activity)
                .setPlatform(toMedia(shareObject.platform))
                .withSubject(shareObject.title)
                .withText(shareObject.text)
                .withUrl(shareObject.url)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        // The listener is looked up when the answer comes, not when the share
                        // starts; a null listener skips reporting, but the screen still finishes.
                        ShareListener listener = ShareManager.getInstance().getShareListener();
                        if (listener != null) {
                            listener.onSuccess(shareObject.platform);
                        }
                        // Every outcome finishes the channel activity this share ran from.
                        activity.finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                        ShareListener listener = ShareManager.getInstance().getShareListener();
                        if (listener != null) {
                            // A null throwable sends a null message.
                            listener.onError(shareObject.platform, throwable == null ? null : throwable.getMessage());
                        }
                        activity.finish();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        ShareListener listener = ShareManager.getInstance().getShareListener();
                        if (listener != null) {
                            listener.onCancel(shareObject.platform);
                        }
                        activity.finish();
                    }
                })
                .share();
    }

    public void release() {
        // Clears callback as well, so any code that uses it after release sees null.
        UMShareAPI.get(activity).release();
        callback = null;
    }

    /**
     * 2 gives WeChat moments, 3 QQ, and 1 or any other number WeChat; e.g. 0 gives WEIXIN.
     */
    private static SHARE_MEDIA toMedia(int platform) {
        switch (platform) {
            case 2:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 3:
                return SHARE_MEDIA.QQ;
            default:
                return SHARE_MEDIA.WEIXIN;
        }
    }
}
