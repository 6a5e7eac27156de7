/*
 * Confirmation dialog for clearing the search history: either button closes it, then reports
 * confirm or cancel to a callback the owner sets.
 */
package com.beltemex.search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.beltemex.R;

/**
 * Asks before the whole search history is cleared.
 */
public class ClearSearchHistoryDialog extends Dialog implements View.OnClickListener {

    public interface OnSearchHistoryDialogClickCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Optional; while it is null, a click only closes the dialog.
     */
    private OnSearchHistoryDialogClickCallback callback;

    public ClearSearchHistoryDialog(Context context) {
        super(context);
    }

    public void setCallback(OnSearchHistoryDialogClickCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news2345_dialog_clear_search_history);
        findViewById(R.id.tv_clear_history_confirm).setOnClickListener(this);
        findViewById(R.id.tv_clear_history_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback check, so the dialog closes whether or not a callback was
        // set.
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.tv_clear_history_confirm) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
