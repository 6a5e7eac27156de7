/*
 * Shows a permission explanation dialog built from a PermissionDialogModel and reports its show,
 * click and cancel events to the model's event callback. Android runs onCreate on the first show,
 * and that is where the layout is inflated and wired, so the model and button text must be set
 * before then. Tapping the button dismisses the dialog. It then runs the caller's listener, or
 * opens the app's settings page and can also launch TranslucentActivity in a cleared task with an
 * exit extra.
 */
package com.beltemex.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.beltemex.R;
import com.beltemex.absservice.permission.PermissionHelper;
import com.beltemex.absservice.permission.bean.PermissionDialogModel;
import com.beltemex.main.activity.TranslucentActivity;

/**
 * 权限说明弹窗：展示权限说明，点击授权后回调监听或跳转到设置页。
 */
public class PermissionDialog extends BaseLayerDialog {

    private ImageView headerBg;
    private TextView titleView, contentView;
    private TextView authorizeButton;

    /**
     * May be null, and every use checks for it; a null model leaves the layout's own image and
     * texts in place.
     */
    private PermissionDialogModel model;
    /**
     * When set, this replaces the default open-settings action on the button.
     */
    private View.OnClickListener clickListener;
    private String buttonText;

    public PermissionDialog(Context context, PermissionDialogModel model) {
        super(context, R.style.Common_CustomDialogTransparent);
        this.model = model;
        if (model != null) {
            // Without a model, the dialog keeps the base class's cancelable setting.
            setCancelable(model.isCancelable());
        }
    }

    private void initViews() {
        headerBg = findViewById(R.id.iv_header_bg);
        titleView = findViewById(R.id.tv_permission_title);
        contentView = findViewById(R.id.tv_permission_content);
        authorizeButton = findViewById(R.id.tv_to_authorize);
    }

    private void bindData() {
        if (model == null) return;
        headerBg.setImageResource(model.getHeaderImageRes());
        titleView.setText(model.getTitle());
        contentView.setText(model.getContent());
        // Only reached when the model is non-null, so a custom button text is ignored without a
        // model; a null or empty text keeps the layout's default.
        if (!TextUtils.isEmpty(buttonText)) {
            authorizeButton.setText(buttonText);
        }
    }

    private void setListeners() {
        authorizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null && model.getEventCallback() != null) {
                    model.getEventCallback().click();
                }
                // Dismissing does not fire the cancel listener, so a button tap reports click but
                // never close.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else if (context instanceof Activity) {
                    PermissionHelper.openSettings((Activity) context);
                    if (model != null && model.isExitAppAfterSetting()) {
                        Intent intent = new Intent(context, TranslucentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // NEW_TASK with CLEAR_TASK removes the app's existing activities, so
                        // TranslucentActivity starts alone in a fresh task with the exit extra.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("exit", true);
                        // Checking resolution first avoids an ActivityNotFoundException when
                        // nothing handles the intent.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }

                }
            }
        });
        // Fires only when the dialog is cancelled rather than dismissed, and reports close to the
        // callback.
        setOnCancelListener((dialog) -> {
            if (model != null && model.getEventCallback() != null) {
                model.getEventCallback().close();
            }
        });
    }

    public static PermissionDialog newInstance(Context context, PermissionDialogModel model) {
        return new PermissionDialog(context, model);
    }

    /**
     * 点击授权时回调；未设置时默认跳转到设置页
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = View.inflate(getContext(), R.layout.dialog_common_permissions, null);
        setContentView(layout, createLayoutParams());
        // Views are looked up before listeners and data are attached, because both use these
        // fields.
        initViews();
        setListeners();
        bindData();
    }

    @Override
    public void show() {
        // The show event is reported after the window is shown, on every call, including repeated
        // ones.
        super.show();
        if (model != null && model.getEventCallback() != null) {
            model.getEventCallback().show();
        }
    }
}
