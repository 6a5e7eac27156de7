/*
 * Inflates the phone and code form and forwards its two buttons to the LoginPresenter set on it:
 * send code passes the trimmed phone, and login passes the trimmed phone and code. Before
 * setLoginPresenter is called, and after release, both clicks do nothing. The presenter calls back
 * onCodeSent, showMessage and the abstract loading hooks, which a subclass implements.
 */
package com.beltemex.login_module.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alneria.util.ToastUtils;
import com.beltemex.login_module.R;
import com.beltemex.login_module.presenter.LoginPresenter;

/**
 * Phone and SMS-code login form; its host shows and hides the loading state.
 */
public abstract class LoginMobileView extends LinearLayout {

    /**
     * The wait before a code can be sent again, 60 seconds, ticked once a second.
     */
    private static final long CODE_INTERVAL = 60 * 1000L;

    private final EditText phoneEdit;
    private final EditText codeEdit;
    private final TextView sendCodeView;
    private LoginPresenter loginPresenter;
    private CountDownTimer countDownTimer;

    public LoginMobileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.login_view_mobile, this, true);
        phoneEdit = findViewById(R.id.et_login_phone);
        codeEdit = findViewById(R.id.et_login_code);
        sendCodeView = findViewById(R.id.tv_login_send_code);
        sendCodeView.setOnClickListener(v -> {
            if (loginPresenter != null) {
                loginPresenter.sendCode(getPhone());
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            if (loginPresenter != null) {
                loginPresenter.login(getPhone(), codeEdit.getText().toString().trim());
            }
        });
    }

    public abstract void onShowLoading(String phoneNum, boolean isUpdateMobile, boolean isFromLogin);

    public abstract void onDismissLoading();

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    public void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }

    /**
     * The code is on its way: the send button waits out the interval.
     */
    public void onCodeSent() {
        sendCodeView.setEnabled(false);
        // A running countdown is cancelled first, so two timers never write the button text at the
        // same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, since the division truncates: about 60,000 ms left shows 60,
                // and 59,400 ms shows 59.
                sendCodeView.setText(getContext().getString(R.string.login_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(R.string.login_send_code);
            }
        }.start();
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getContext(), message);
        }
    }

    /**
     * Stops the countdown so it no longer updates the button, and drops the presenter so the
     * buttons do nothing after this.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        loginPresenter = null;
    }

    private String getPhone() {
        return phoneEdit.getText().toString().trim();
    }
}
