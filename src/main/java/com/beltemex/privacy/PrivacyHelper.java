/*
 * Keeps a stored flag saying whether the user agreed to the privacy policy, mirrors it in a static
 * field, and shows the policy dialog that changes it. showPrivacyDialog checks the activity,
 * builds the dialog's texts, and routes the two buttons to setAgreed and then the callback; links
 * in the text open a web view with the agreement or the privacy address. The static field is read
 * once, when the class loads, so only setAgreed keeps it in step with the store.
 */
package com.beltemex.privacy;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.beltemex.R;
import com.beltemex.absservice.common.PopNewsUrl;
import com.beltemex.privacy.dialog.PopNewsPmsPrivacyDialog;

import pmsui.privacy.dialog.params.PrivacyDialogParams;
import pmsui.privacy.dialog.style.config.PrivacyDialogConfig;

/**
 * Whether the user has agreed to the privacy policy (kept in the store), and the dialog that asks.
 */
public class PrivacyHelper {
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    /**
     * True while the user has not agreed to the current policy.
     */
    public static boolean privacyUpdateRequired = !PopNewsCacheUtil.getBoolean(KEY_PRIVACY_AGREED, false);

    /**
     * @param isUpdate true when the policy changed since the user last agreed
     */
    public void showPrivacyDialog(boolean isUpdate, FragmentActivity activity, CheckPrivacyCallback callback) {
        // When checkActivity rejects the activity, the caller gets onFail and no dialog is built.
        if (!ContextUtils.checkActivity(activity)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        PrivacyDialogConfig config = new PrivacyDialogConfig();
        // The update title is used when the policy changed; otherwise the first-time title is
        // used.
        config.title = activity.getString(isUpdate ? R.string.privacy_update_title : R.string.privacy_title);
        config.positiveText = activity.getString(R.string.privacy_agree);
        config.negativeText = activity.getString(R.string.privacy_disagree);
        PrivacyDialogParams params = new PrivacyDialogParams();
        params.config = config;

        PopNewsPmsPrivacyDialog dialog = new PopNewsPmsPrivacyDialog();
        dialog.setConfig(params);
        // Not cancelable, so only the two buttons can resolve the dialog.
        dialog.setCancelable(false);
        dialog.setOnPmsDialogClickListener(new AbstractPmsDialog.OnPmsDialogClickListener() {
            @Override
            public void onPositiveClick() {
                setAgreed(true);
                if (callback != null) {
                    callback.onAgree();
                }
            }

            @Override
            public void onNegativeClick() {
                // Disagreeing also stores false, which leaves the flag saying agreement is still
                // required.
                setAgreed(false);
                if (callback != null) {
                    callback.onDisAgree();
                }
            }

            @Override
            public void onContentLinkClick(String link) {
                Bundle bundle = new Bundle();
                // Any link whose text contains the agreement string opens the user protocol; every
                // other link opens the privacy policy.
                bundle.putString("webview_url", link.contains(activity.getString(R.string.pms_agreement))
                        ? PopNewsUrl.USER_PROTOCOL : PopNewsUrl.USER_PRIVACY);
                ARouterNavigator.getInstance().route(RouterRequest.builder()
                        .context(activity).path("/webView/activity").options(bundle).build());
            }
        });
        dialog.show(activity.getSupportFragmentManager(), PopNewsPmsPrivacyDialog.TAG);
    }

    private static void setAgreed(boolean agreed) {
        PopNewsCacheUtil.putBoolean(KEY_PRIVACY_AGREED, agreed);
        // Setting the static field here keeps it in step without reading the store again.
        privacyUpdateRequired = !agreed;
    }
}
