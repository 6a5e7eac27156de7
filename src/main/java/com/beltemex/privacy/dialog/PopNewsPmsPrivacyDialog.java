/*
 * Shows a privacy-agreement dialog on top of AbstractPmsDialog: the layout is inflated, its four
 * views are looked up, and bindContent then applies the PrivacyDialogConfig supplied earlier
 * through setConfig. setConfig has to be called before the view is initialized, because binding
 * happens once inside onViewInitialized and later config changes are not reapplied. The confirm
 * and cancel buttons are exposed to the base class through getPositiveBtn and getNegativeBtn.
 */
package com.beltemex.privacy.dialog;

import pmsui.privacy.dialog.params.PrivacyDialogParams;
import pmsui.privacy.dialog.style.config.PrivacyDialogConfig;
import pmsui.privacy.dialog.util.DensityUtil;
import pmsui.privacy.dialog.util.PrivacyTextBuilder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.beltemex.R;

/**
 * 隐私协议弹窗
 */
public class PopNewsPmsPrivacyDialog extends AbstractPmsDialog {
    public static final String TAG = "PopNewsPmsPrivacyDialog";

    private TextView titleView;
    private TextView contentView;
    private TextView positiveBtn;
    private TextView negativeBtn;
    private PrivacyDialogConfig privacyConfig;

    /**
     * Texts are only overwritten when the config value is non-empty, so the layout's own texts
     * stay otherwise; a null config skips all button styling but the content text is still built.
     */
    private void bindContent() {
        if (privacyConfig != null) {
            if (!TextUtils.isEmpty(privacyConfig.title)) {
                titleView.setText(privacyConfig.title);
            }
            if (!TextUtils.isEmpty(privacyConfig.positiveText)) {
                positiveBtn.setText(privacyConfig.positiveText);
            }

            if (!TextUtils.isEmpty(privacyConfig.negativeText)) {
                negativeBtn.setText(privacyConfig.negativeText);
            }

            //设置确定按钮
            if (privacyConfig.positiveTextColor != 0) {
                positiveBtn.setTextColor(privacyConfig.positiveTextColor);
            }
            // A background resource id takes precedence over a color; only when it is 0 is a
            // rounded drawable built from the configured color and radius.
            if (privacyConfig.positiveBgResId != 0) {
                positiveBtn.setBackgroundResource(privacyConfig.positiveBgResId);
            } else {
                // A color of 0 counts as unset, and the fallback is written back into the config
                // object itself, so it stays set for any later bind with the same config.
                if (privacyConfig.positiveBgColor == 0) {
                    privacyConfig.positiveBgColor = Color.parseColor("#ff5040");
                }

                Drawable bg = DensityUtil.createRoundDrawable(getContext(),
                        privacyConfig.positiveBgColor, privacyConfig.positiveBgRadius, false);
                if (bg != null) {
                    positiveBtn.setBackgroundDrawable(bg);
                }
            }

            //设置取消按钮
            if (privacyConfig.negativeBgResId != 0) {

                negativeBtn.setBackgroundResource(privacyConfig.negativeBgResId);
            } else {

                if (privacyConfig.negativeBgColor == 0) {
                    privacyConfig.negativeBgColor = Color.parseColor("#ffffff");
                }

                Drawable bg = DensityUtil.createRoundDrawable(getContext(),
                        privacyConfig.negativeBgColor, privacyConfig.negativeBgRadius, false);
                if (bg != null) {
                    negativeBtn.setBackgroundDrawable(bg);
                }
            }
        }

        // The content text gets clickable spans built from the config and the inner confirm
        // listener; LinkMovementMethod makes those spans respond to taps, and the transparent
        // highlight hides the press tint.
        SpannableStringBuilder span = PrivacyTextBuilder.buildContent(getContext(),
                R.string.permission_privacy_content, privacyConfig,
                mInnerConfirmClickListener);
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(span);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A null params object leaves any earlier config in place.
     */
    public void setConfig(PrivacyDialogParams dialogParams) {
        if (null != dialogParams) {

            privacyConfig = dialogParams.config;
        }
    }

    @Override
    public View getNegativeBtn() {
        return negativeBtn;
    }

    @Override
    public View getPositiveBtn() {
        return positiveBtn;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.popnews_pms_dialog_privacy, container, false);
    }

    @Override
    public void onViewInitialized(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.pms_title_tv);
        contentView = view.findViewById(R.id.pms_privacy_content_tv);
        positiveBtn = view.findViewById(R.id.pms_positive_btn);
        negativeBtn = view.findViewById(R.id.pms_negative_btn);

        // Binding must follow the lookups above, since bindContent dereferences all four views.
        bindContent();
    }

    @Override
    public int onCreateView() {
        return 0;
    }
}
