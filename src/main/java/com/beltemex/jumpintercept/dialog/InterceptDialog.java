/*
 * Builds a confirm dialog that names the app about to be opened: create makes it, setAppName and
 * setListener fill it in, and onCreate puts the name into the title. The confirm button reports
 * onClick and the cancel button reports onCancel, and each then dismisses the dialog. A back-key
 * cancel also reports onCancel. appName must be set before the dialog is first shown, since
 * onCreate reads it only once; the listener is read again at each click.
 */
package com.beltemex.jumpintercept.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.beltemex.R;

/**
 * Asks before a page opens another app: confirm opens it, cancel (or back) stays.
 */
public class InterceptDialog extends BaseLayerDialog {
    private String appName;
    private IOutJumpInterceptListener listener;

    private InterceptDialog(Context context) {
        super(context, R.style.Common_CustomDialog_70_Transparent);
    }

    public static InterceptDialog create(Context context) {
        return new InterceptDialog(context);
    }

    public InterceptDialog setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public InterceptDialog setListener(IOutJumpInterceptListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_out_jump_intercept, null));
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getContext().getString(R.string.out_jump_intercept_title, appName));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        // The buttons call dismiss(), which does not fire the cancel listener, so this covers only
        // cancels such as the back key, and the cancel button does not report onCancel twice.
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
