/*
 * Shows a dialog with a hint text and a close button, built fresh on each show. It calls the
 * optional Listener's onClose only when that button is tapped.
 */
package com.beltemex.exchange.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;

/**
 * 提现提示浮层：一段提示和一个关闭按钮
 */
public class ExchangeHintPopup {

    public interface Listener {
        void onClose();
    }

    private final Context context;
    private Listener listener;

    private ExchangeHintPopup(Context context) {
        this.context = context;
    }

    public static ExchangeHintPopup with(Context context) {
        return new ExchangeHintPopup(context);
    }

    public ExchangeHintPopup setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show(View parent, CharSequence hint) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_exchange_hint);
        ((TextView) dialog.findViewById(R.id.tv_exchange_hint)).setText(hint);
        // Only this button reports onClose. Closing the dialog another way, such as with back,
        // dismisses it without calling the listener.
        dialog.findViewById(R.id.tv_exchange_hint_close).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        dialog.show();
    }
}
