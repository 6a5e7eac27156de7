/*
 * Permission dialog that PermissionDelegatorImp attaches as the setting dialog of each request. It
 * inflates the shell_pms_dialog_setting layout, binds its five views in onViewInitialized and then
 * applies mUiConfig, which has to be set through setUiConfig before the view is initialized
 * because setupUi runs only there. An empty text or a zero colour or resource keeps the layout's
 * own value, except for button backgrounds, which fall back to a generated drawable with a default
 * colour. An exception inside setupUi is printed, and the dialog shows whatever was applied before
 * it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.teltetec.pluginsdk.common.INoProGuard;
import com.teltetec.shell.R;

public class PmsSettingDialogShell extends AbstractPmsDialog implements INoProGuard {

    public static final String TAG = "PmsSettingDialogShell";
    public PermissionRequestItem mUiConfig = null;
    public TextView mTitleTv;
    public TextView mSettingTitleTv;
    public TextView mContentTv;
    public TextView mPositiveBtn;
    public TextView mNegativeBtn;


    @Override
    public View getNegativeBtn() {
        return mNegativeBtn;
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
        // Inflates with this dialog's context rather than the supplied inflater, without attaching
        // the view to viewGroup.
        return LayoutInflater.from(getContext())
                .inflate(R.layout.shell_pms_dialog_setting, viewGroup,false);
    }

    @Override
    public void onViewInitialized(@NonNull View view, @Nullable Bundle bundle) {
        mTitleTv = view.findViewById(R.id.pms_title_tv);
        mSettingTitleTv = view.findViewById(R.id.pms_forever_reject_title_tv);
        mContentTv = view.findViewById(R.id.pms_forever_reject_content_tv);
        mPositiveBtn = view.findViewById(R.id.pms_positive_btn);
        mNegativeBtn = view.findViewById(R.id.pms_negative_btn);
        try {
            setupUi();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setUiConfig(PermissionRequestItem uiConfig) {
        this.mUiConfig = uiConfig;
    }

    /**
     * Zero means unset for every colour and resource id. A background resource takes precedence
     * over a background colour. The positive and negative buttons pass false and true as the last
     * createBackground argument. Button texts are applied after the backgrounds.
     */
    private void setupUi() {
        if(mUiConfig != null){
            if(!TextUtils.isEmpty(mUiConfig.title)){
                mTitleTv.setText(mUiConfig.title);
            }
            if(!TextUtils.isEmpty(mUiConfig.subTitle)){
                mSettingTitleTv.setText(mUiConfig.subTitle);
            }
            if(!TextUtils.isEmpty(mUiConfig.content)){
                mContentTv.setText(mUiConfig.content);
            }
            if(mUiConfig.positiveBtnTextColor != 0){
                mPositiveBtn.setTextColor(mUiConfig.positiveBtnTextColor);
            }
            if(mUiConfig.positiveBtnBackgroundRes !=0){
                mPositiveBtn.setBackgroundResource(mUiConfig.positiveBtnBackgroundRes);
            }else {
                if(mUiConfig.positiveBtnBackgroundColor == 0){
                    // The default colour is written back into mUiConfig, so the shared config
                    // object keeps it after the dialog is shown.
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
            if(mUiConfig.negativeBtnTextColor != 0){
                mNegativeBtn.setTextColor(mUiConfig.negativeBtnTextColor);
            }

            if(mUiConfig.negativeBtnBackgroundRes != 0){
                mNegativeBtn.setBackgroundResource(mUiConfig.negativeBtnBackgroundRes);
            }else {
                if(mUiConfig.negativeBtnBackgroundColor == 0){
                    // Same fallback for the negative button, with its own fixed default colour,
                    // also written back into mUiConfig.
                    mUiConfig.negativeBtnBackgroundColor = Color.parseColor("#FFFFFFFF");
                }

                Drawable negativeBtnBg = DensityUtil.createBackground(getContext(),
                        mUiConfig.negativeBtnBackgroundColor,
                        mUiConfig.negativeBtnBackgroundRadius,
                        true);
                if(negativeBtnBg !=  null){
                    mNegativeBtn.setBackgroundDrawable(negativeBtnBg);
                }
            }


            if(!TextUtils.isEmpty(mUiConfig.positiveBtnText)){
                mPositiveBtn.setText(mUiConfig.positiveBtnText);
            }

            if(!TextUtils.isEmpty(mUiConfig.negativeBtnText)){
                mNegativeBtn.setText(mUiConfig.negativeBtnText);
            }
        }

    }
}
