package com.beltemex.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.beltemex.R;

/**
 * Asks before a download runs over mobile data.
 */
public class MobileDataDialog extends Dialog {

    private OnDialogClickListener listener;

    public MobileDataDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news2345_dialog_mobile_data);
        findViewById(R.id.tv_mobile_data_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_mobile_data_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {

        void onConfirm();

        void onCancel();
    }
}
