/*
 * Asks the user to confirm the Alipay name and account before binding them. The caller sets the
 * account and both button listeners, then shows the dialog. onCreate copies those values into the
 * views once.
 */
package com.beltemex.exchange.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;

/**
 * 绑定支付宝二次确认：显示要绑定的姓名和账号
 */
public class BindConfirmDialog extends Dialog {

    private String name;
    private String account;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener confirmClickListener;

    public BindConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once, on the first show, and reads the fields only then. So setAccount and
        // both listeners must be called before that first show, and later calls do not change an
        // open dialog.
        setContentView(R.layout.dialog_bind_confirm);
        ((TextView) findViewById(R.id.tv_bind_confirm_name)).setText(name);
        ((TextView) findViewById(R.id.tv_bind_confirm_account)).setText(account);
        // Neither button dismisses the dialog itself, so each listener has to dismiss it. A
        // listener left null makes that button do nothing.
        findViewById(R.id.tv_bind_confirm_cancel).setOnClickListener(cancelClickListener);
        findViewById(R.id.tv_bind_confirm_ok).setOnClickListener(confirmClickListener);
    }

    /**
     * Takes the name first and the account second, the reverse of the field order in ApiExchange's
     * bind calls.
     */
    public void setAccount(String name, String account) {
        this.name = name;
        this.account = account;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmClickListener = listener;
    }
}
