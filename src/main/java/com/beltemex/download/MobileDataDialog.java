/*
 * Dialog with a tip text, a confirm button and a cancel button. The tip resource is chosen at
 * construction and defaults to the download tip. Each button dismisses the dialog and then tells
 * the listener, which may be null.
 */
package com.beltemex.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;

/**
 * Asks before a download (or, with the feed's tip, a video) runs over mobile data.
 */
public class MobileDataDialog extends Dialog {

    /**
     * Read at click time, so a listener set after show still receives the click.
     */
    private OnDialogClickListener listener;
    private final int tipsRes;

    public MobileDataDialog(Context context) {
        // Uses the download-over-mobile-data tip.
        this(context, R.string.news2345_download_mobile_data_tips);
    }

    public MobileDataDialog(Context context, int tipsRes) {
        super(context);
        this.tipsRes = tipsRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below can find anything.
        setContentView(R.layout.news2345_dialog_mobile_data);
        ((TextView) findViewById(R.id.tv_mobile_data_tips)).setText(tipsRes);
        findViewById(R.id.tv_mobile_data_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes even when no listener is set.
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

    /**
     * Exactly one of the two methods runs per click, after the dialog is dismissed.
     */
    public interface OnDialogClickListener {

        void onConfirm();

        void onCancel();
    }
}
