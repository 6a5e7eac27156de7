/*
 * Direct share to one platform without the panel: checks that the platform's app is installed,
 * turns the builder's title and content into a ShareObject, hands it to ShareManager, and routes
 * the outcome to the builder's shareCallback. The Controller reads the listener set here from
 * ShareManager when the platform answers, and each outcome clears that listener before forwarding.
 */
package com.beltemex.share;

import android.text.TextUtils;

import com.alneria.util.ToastUtils;
import com.beltemex.R;
import com.beltemex.sharelib.ShareManager;
import com.beltemex.sharelib.listener.ShareListener;
import com.beltemex.sharelib.bean.ShareObject;
import com.beltemex.sharelib.constant.ShareConstants;
import com.teltetec.share.api.NewsShareMedia;

/**
 * Shares what a ShareBuilder describes straight to one platform (the share buttons under a
 * video), without the share panel; the builder's callback hears the result.
 */
public class ShareHelper {

    public static void share(final ShareBuilder builder, String url, NewsShareMedia media) {
        // Without an activity there is nothing to check installation against or start the share
        // from, so any of these nulls just returns.
        if (builder == null || builder.activity == null || media == null) {
            return;
        }
        // WECHAT_CIRCLE maps to 2, any other media to 1.
        int platform = ShareMediaHelper.toPlatform(media);
        if (!ShareManager.getInstance().isPlatformInstalled(builder.activity, platform)) {
            // The same not-installed toast is shown for either platform, and no share starts.
            ToastUtils.showToast(builder.activity, R.string.news2345_share_wx_not_installed);
            return;
        }
        ShareObject shareObject = new ShareObject();
        shareObject.platform = platform;
        shareObject.title = builder.title;
        shareObject.text = builder.content;
        shareObject.url = url;
        // A null or empty url shares plain text; any non-empty url makes it a web share.
        shareObject.shareType = TextUtils.isEmpty(url)
                ? ShareConstants.ShareType.TEXT_TYPE : ShareConstants.ShareType.WEB_TYPE;
        ShareManager.getInstance().share(builder.activity, shareObject, new ShareListener() {
            @Override
            public void onSuccess(int platform) {
                // The shareCallback is optional; the listener is cleared even when there is none
                // to forward to.
                ShareManager.getInstance().clearShareListener();
                if (builder.shareCallback != null) {
                    builder.shareCallback.onShareSuccess(platform, builder);
                }
            }

            @Override
            public void onCancel(int platform) {
                ShareManager.getInstance().clearShareListener();
                if (builder.shareCallback != null) {
                    builder.shareCallback.onShareCancel(platform, builder);
                }
            }

            @Override
            public void onError(int platform, String message) {
                ShareManager.getInstance().clearShareListener();
                if (builder.shareCallback != null) {
                    builder.shareCallback.onShareError(platform, builder, message);
                }
            }
        });
    }
}
