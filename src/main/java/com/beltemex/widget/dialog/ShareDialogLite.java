/*
 * Bottom-anchored share panel that fills the width. onCreate wires the three platform buttons and
 * cancel, and hides the copy-link and action rows. A click maps a button to a platform code and
 * calls share, which checks the platform app is installed and builds a ShareObject from the
 * builder. It then starts the share and dismisses the panel at once. The outcome reaches the
 * builder's callback through a listener that first clears ShareManager's listener.
 */
package com.beltemex.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alneria.util.ToastUtils;
import com.beltemex.R;
import com.beltemex.share.ShareBuilder;
import com.beltemex.sharelib.ShareManager;
import com.beltemex.sharelib.bean.ShareObject;
import com.beltemex.sharelib.constant.ShareConstants;
import com.beltemex.sharelib.listener.ShareListener;

/**
 * Bottom share panel with the platforms only (WeChat, WeChat moments, QQ). It shares what its
 * ShareBuilder holds and hands the outcome to the builder's callback.
 */
public class ShareDialogLite extends Dialog implements View.OnClickListener {

    protected final Activity activity;
    protected final ShareBuilder builder;

    public ShareDialogLite(Activity activity, ShareBuilder builder) {
        super(activity, R.style.News2345_ShareDialog);
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news2345_dialog_share);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.news2345_share_wx).setOnClickListener(this);
        findViewById(R.id.news2345_share_moments).setOnClickListener(this);
        findViewById(R.id.news2345_share_qq).setOnClickListener(this);
        findViewById(R.id.news2345_share_cancel).setOnClickListener(this);
        // Hidden here, so a subclass can show these rows after calling super.onCreate.
        findViewById(R.id.news2345_share_copy_link).setVisibility(View.GONE);
        findViewById(R.id.news2345_share_actions).setVisibility(View.GONE);
    }

    /**
     * The address shared: the item's share address, else its page (the builder's share link is
     * the page's media id, not an address).
     */
    protected String shareUrl() {
        if (builder.newsItemModel == null) {
            // With no item there is no address, so share falls back to a text share.
            return null;
        }
        String url = builder.newsItemModel.iGetShareUrl();
        // An item with an empty share address shares its page url instead.
        return TextUtils.isEmpty(url) ? builder.newsItemModel.iGetUrl() : url;
    }

    /**
     * The panel can only be shown over a page that is still alive.
     */
    public boolean isAvailable() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.news2345_share_wx) {
            // These codes are the platform values passed to ShareManager and kept in
            // ShareObject.platform.
            share(1);
        } else if (id == R.id.news2345_share_moments) {
            share(2);
        } else if (id == R.id.news2345_share_qq) {
            share(3);
        } else if (id == R.id.news2345_share_cancel) {
            dismiss();
        }
    }

    /**
     * 1 WeChat, 2 WeChat moments, 3 QQ. A platform whose app is not installed is not offered.
     */
    protected void share(final int platform) {
        // When the app is missing, nothing is shared and the panel stays open; code 3 gets the QQ
        // message and every other code the WeChat message.
        if (!ShareManager.getInstance().isPlatformInstalled(activity, platform)) {
            ToastUtils.showToast(activity, platform == 3 ? R.string.news2345_share_qq_not_installed
                    : R.string.news2345_share_wx_not_installed);
            return;
        }
        ShareObject shareObject = new ShareObject();
        shareObject.platform = platform;
        shareObject.title = builder.title;
        shareObject.text = builder.content;
        shareObject.url = shareUrl();
        // A null or empty url makes this a text share rather than a web-page share.
        shareObject.shareType = TextUtils.isEmpty(shareObject.url)
                ? ShareConstants.ShareType.TEXT_TYPE : ShareConstants.ShareType.WEB_TYPE;
        ShareManager.getInstance().share(activity, shareObject, new ShareListener() {
            @Override
            public void onSuccess(int platform) {
                // Each outcome clears the manager's listener before forwarding, so this listener
                // does not stay registered after the share ends.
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
        // Dismisses without waiting for the result, because the callbacks use only the builder and
        // not the panel's views.
        dismiss();
    }

    /**
     * Shares to the platform at once, without showing the panel (1 WeChat, 2 moments, 3 QQ).
     */
    public void shareTo(int platform) {
        // share uses only the activity, the builder and ShareManager, never the panel's views, so
        // this works even if the panel has not been shown.
        share(platform);
    }
}
