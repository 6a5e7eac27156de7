package com.beltemex.privacy;

import androidx.fragment.app.FragmentActivity;

import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.view.dialog.TwoButtonDialog;
import com.beltemex.R;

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
        if (!ContextUtils.checkActivity(activity)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        TwoButtonDialog dialog = TwoButtonDialog.create(activity)
                .setTitleText(isUpdate ? R.string.privacy_update_title : R.string.privacy_title)
                .setContentText(R.string.privacy_content)
                .setConfirmText(R.string.privacy_agree)
                .setCancelText(R.string.privacy_disagree)
                .setClickListener(new TwoButtonDialog.ClickListener() {
                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        setAgreed(true);
                        if (callback != null) {
                            callback.onAgree();
                        }
                    }

                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                        setAgreed(false);
                        if (callback != null) {
                            callback.onDisAgree();
                        }
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void setAgreed(boolean agreed) {
        PopNewsCacheUtil.putBoolean(KEY_PRIVACY_AGREED, agreed);
        privacyUpdateRequired = !agreed;
    }
}
