package com.veltetor.browser.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltetor.browser.R;

/**
 * A two-button question: a message with a confirm and a cancel button (layout dialog_confirm, or
 * another layout with the same ids and more views, e.g. a check box or a name field).
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public ConfirmDialog(Context context) {
        this(context, R.layout.dialog_confirm);
    }

    public ConfirmDialog(Context context, int layoutId) {
        super(context, R.style.dialog);
        setContentView(layoutId);
        messageView = findViewById(R.id.confirm_message);
        positiveButton = findViewById(R.id.confirm_positive);
        negativeButton = findViewById(R.id.confirm_negative);
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    public void setPositiveButtonText(int resId) {
        positiveButton.setText(resId);
    }

    public void setNegativeButtonText(int resId) {
        negativeButton.setText(resId);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
