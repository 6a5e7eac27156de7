/*
 * Stand-in for the maker's union-login SDK (login authorised by another of the maker's apps), which
 * no registry serves: the dialog that offers that login. Confirm asks the partner app, of which none
 * is installed here, so the listener is told the authorisation failed; cancel closes the dialog.
 */
package com.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.union.callback.UnionListener;

public class UnionDialog extends Dialog {

    /** Told which button the user tapped. */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    private final UnionListener unionListener;
    private final TextView titleView;
    private DialogListener listener;

    public UnionDialog(Context context, UnionListener unionListener) {
        super(context);
        this.unionListener = unionListener;
        titleView = new TextView(context);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        Button confirm = new Button(getContext());
        confirm.setText("授权登录");
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
            if (unionListener != null) {
                unionListener.onAuthFailed();
            }
        });
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }
}
