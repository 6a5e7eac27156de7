/*
 * Builds and shows a dialog that asks the user to confirm a withdrawal of a given amount. The
 * caller gets an instance from with, optionally sets a Listener, then calls show. Each show makes
 * a new Dialog, so the listener is read at click time, not copied in.
 */
package com.beltemex.exchange.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;

/**
 * 提现确认浮层：确认提交，或打开提现说明
 */
public class ExchangeConfirmPopup {

    public interface Listener {
        void onConfirm();

        void onLinkClick();
    }

    private final Context context;
    private Listener listener;

    private ExchangeConfirmPopup(Context context) {
        this.context = context;
    }

    public static ExchangeConfirmPopup with(Context context) {
        return new ExchangeConfirmPopup(context);
    }

    public ExchangeConfirmPopup setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The value is formatted into the exchange_item_value string resource before it is displayed.
     */
    public void show(View parent, String value) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_exchange_confirm);
        ((TextView) dialog.findViewById(R.id.tv_exchange_confirm_value))
                .setText(context.getString(R.string.exchange_item_value, value));
        // Dismisses before calling onConfirm, so the dialog is already gone by the time the submit
        // work starts.
        dialog.findViewById(R.id.tv_exchange_confirm_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // The link leaves the dialog open, so the user returns to it after reading the withdrawal
        // notes.
        dialog.findViewById(R.id.tv_exchange_confirm_link).setOnClickListener(v -> {
            if (listener != null) {
                listener.onLinkClick();
            }
        });
        dialog.show();
    }
}
