package com.veltetor.browser.webframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.veltetor.browser.R;
import com.veltetor.browser.rules.outjump.JumpAppInfoModel;
import com.veltetor.browser.rules.outjump.JumpAppUserRules;
import com.veltetor.browser.rules.visitwhitelist.VisitWhiteListProcessor;
import com.veltetor.browser.tab.ITab;
import com.veltetor.browser.ui.ConfirmDialog;

/**
 * Decides what a link tapped in a page does: web addresses load in the tab; a link to another app
 * (any other scheme) never loads in the page: the app-jump rule for the app and the page decides
 * (JumpAppUserRules: 2 opens it, 3 blocks it, else the user is asked unless the page's site is on
 * the visit white list).
 */
public class WebFrameHelper {
    private static final int JUMP_OPEN = 2;
    private static final int JUMP_BLOCK = 3;
    private final IWebViewController controller;
    private Activity activity;
    /** The app link of the last tap whose app could not be opened. */
    private String pendingJumpUrl;

    public WebFrameHelper(IWebViewController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isPending() {
        return pendingJumpUrl != null;
    }

    public void refresh() {
        pendingJumpUrl = null;
    }

    public boolean shouldOverrideUrlLoading(ITab tab, WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)
                || "javascript".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (activity == null) {
            return true;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (java.net.URISyntaxException e) {
            pendingJumpUrl = url;
            return true;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        ResolveInfo app = activity.getPackageManager().resolveActivity(intent, 0);
        if (app == null || app.activityInfo == null) {
            pendingJumpUrl = url;
            return true;
        }
        JumpAppInfoModel model = new JumpAppInfoModel();
        model.packageName = app.activityInfo.packageName;
        model.fromUrl = tab.getUrl();
        int action = JumpAppUserRules.resolveJumpAction(model.packageName, model.fromUrl);
        if (action == JUMP_BLOCK) {
            return true;
        }
        if (action == JUMP_OPEN || VisitWhiteListProcessor.isWhiteListed(model.fromUrl)) {
            openApp(intent, url);
        } else {
            askOpenApp(intent, url, model, app.loadLabel(activity.getPackageManager()));
        }
        return true;
    }

    /**
     * Asks before the page opens the app: opening with "remember" ticked keeps the choice for the
     * site (the rule answers "open" from then on); a refusal holds for the site while the app runs.
     */
    private void askOpenApp(final Intent intent, final String url, final JumpAppInfoModel model, CharSequence appName) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.layout.dialog_custom_with_checkbox);
        dialog.setMessage(activity.getString(R.string.jump_app_message, appName));
        final CheckBox remember = dialog.findViewById(R.id.deleteFileCheckBox);
        remember.setText(R.string.jump_app_remember);
        dialog.setPositiveButtonText(R.string.jump_app_open);
        dialog.setPositiveButton(v -> {
            dialog.dismiss();
            if (remember.isChecked()) {
                JumpAppUserRules.saveUserRule(model, true);
            }
            openApp(intent, url);
        });
        dialog.setNegativeButton(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> JumpAppUserRules.saveUserRule(model, false));
        dialog.show();
    }

    private void openApp(Intent intent, String url) {
        try {
            activity.startActivity(intent);
            pendingJumpUrl = null;
        } catch (ActivityNotFoundException e) {
            pendingJumpUrl = url;
        }
    }
}
