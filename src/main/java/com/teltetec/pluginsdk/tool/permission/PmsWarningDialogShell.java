/*
 * Runtime-warning permission dialog with a single positive button, which is why getNegativeBtn
 * returns null. PermissionDelegatorImp attaches it to each request. It inflates the
 * shell_pms_dialog_runtime_warning layout, binds the title, content, button and background image
 * in onViewInitialized, and then applies mUiConfig from setUiConfig. As in the setting dialog,
 * empty texts and zero colours keep the layout values, and exceptions from setupUi are printed,
 * not rethrown.
 */
package com.teltetec.pluginsdk.tool.permission;

import pmssdk.core.permission.utils.DensityUtil;
import pmssdk.core.permission.ui.config.PermissionRequestItem;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.teltetec.pluginsdk.common.INoProGuard;
import com.teltetec.shell.R;

public class PmsWarningDialogShell extends AbstractPmsDialog implements INoProGuard {

    public static final String TAG = "PmsWarningDialog";
    public PermissionRequestItem mUiConfig = null;
    public TextView mTitleTv;
    public TextView mContentTv;
    public TextView mPositiveBtn;
    public ImageView mBackgroundIv;


    @Override
    public View getNegativeBtn() {
        return null;
    }

    @Override
    public View getPositiveBtn() {
        return mPositiveBtn;
    }

    /**
     * Returns 0; the view comes from the inflating overload below.
     */
    @Override
    public int onCreateView() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.shell_pms_dialog_runtime_warning, viewGroup, false);

    }

    @Override
    public void onViewInitialized(@NonNull View view, @Nullable Bundle bundle) {
        mTitleTv = view.findViewById(R.id.pms_title_tv);
        mContentTv = view.findViewById(R.id.pms_warning_content_tv);
        mPositiveBtn = view.findViewById(R.id.pms_runtime_warning_positive_btn);
        mBackgroundIv = view.findViewById(R.id.pms_warning_bg_iv);
        try {
            setupUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setUiConfig(PermissionRequestItem uiConfig) {
        this.mUiConfig = uiConfig;
    }

    private void setupUi() {
        if (mUiConfig != null) {
            if (!TextUtils.isEmpty(mUiConfig.title)) {
                if (mTitleTv != null) {
                    mTitleTv.setText(mUiConfig.title);
                }
            }

            // Non-empty content is shown and forced visible.
            if (!TextUtils.isEmpty(mUiConfig.content)) {
                mContentTv.setText(mUiConfig.content);
                mContentTv.setVisibility(View.VISIBLE);
            }
            // Hide the content view when there is neither an icon nor text to show
            if (mUiConfig.icon == null && TextUtils.isEmpty(mUiConfig.content)) {
                if (mContentTv != null) {
                    mContentTv.setVisibility(View.GONE);
                }
            }

            // Replaces the background image only when the config supplies a drawable; otherwise
            // the layout image stays.
            if (mUiConfig.background != null) {
                if (mBackgroundIv != null) {
                    mBackgroundIv.setImageDrawable(mUiConfig.background);
                }
            }

            if (!TextUtils.isEmpty(mUiConfig.positiveBtnText)) {
                mPositiveBtn.setText(mUiConfig.positiveBtnText);
            }
            if (mUiConfig.positiveBtnTextColor != 0) {
                mPositiveBtn.setTextColor(mUiConfig.positiveBtnTextColor);
            }
            // A background resource takes precedence over a colour. A zero colour is replaced by a
            // fixed default that is written back into mUiConfig before the rounded background is
            // generated.
            if (mUiConfig.positiveBtnBackgroundRes != 0) {
                mPositiveBtn.setBackgroundResource(mUiConfig.positiveBtnBackgroundRes);
            } else {
                if (mUiConfig.positiveBtnBackgroundColor == 0) {
                    mUiConfig.positiveBtnBackgroundColor = Color.parseColor("#FF3097FD");
                }
                Drawable positiveBtnBg = DensityUtil.createBackground(getContext(),
                        mUiConfig.positiveBtnBackgroundColor,
                        mUiConfig.positiveBtnBackgroundRadius,
                        false);
                if (positiveBtnBg != null) {
                    mPositiveBtn.setBackgroundDrawable(positiveBtnBg);
                }
            }
        }

    }
}
