/*
 * Phone-and-password login screen that sends a login request and reacts to its outcome. Text
 * watchers on the account and password fields set two flags that together enable the login button.
 * A click on that button trims the inputs, checks them, builds a request through RequestManager
 * and runs it with a LoadingCallback. On success the cookie and phone are saved to preferences and
 * the screen finishes with a result; on failure the password is cleared, the server token becomes
 * the session id, and a captcha zone may be shown and loaded for that session. Sub-screens are
 * opened with the request code this screen received, and a matching 2345 result from them is
 * passed up.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendevan.AppConfig;
import com.zendevan.ClickThrottle;
import com.zendevan.ImmersiveActivity;
import com.zendevan.LoadingCallback;
import com.zendevan.LoginResultHelper;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.http.callback.CaptchaLoader;
import com.zendevan.library1.http.request.ApiRequest;
import com.zendevan.library1.util.PrefsHelper;
import com.zendevan.library1.util.PhoneUtils;
import com.zendevan.library1.util.MessageUtils;

/**
 * A login screen
 */
public class LoginByPhoneActivity extends ImmersiveActivity implements View.OnClickListener{
    private String phone;
    private String password;
    private String verifyCode;
    private EditText verifyCodeInput;
    private ImageView captchaImage;
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    /**
     * Stays null until the first failed login response supplies a token; it is then reused for
     * every captcha load and later login request.
     */
    private String sessionId;
    private Button msgLoginButton;
    private Button forgetPasswordButton;
    private Button otherLoginButton;
    private ImageView clearAccountIcon;
    private ImageView clearPasswordIcon;
    private TitleBarView titleBar;
    /**
     * Set to true on the first 304 failure and never reset in this instance; it is passed to the
     * login request and makes every later failure reload the captcha.
     */
    private boolean needVerifyCode = false;
    private LinearLayout verifyCodeZone;
    /**
     * Set only by the text watchers; the login button is enabled only while both flags are true.
     */
    private boolean phoneValid = false;
    private boolean passwordValid = false;
    /**
     * Read from the starting intent in onCreate, defaulting to 0. It is used both as the code for
     * startActivityForResult and as an extra for the child, and onActivityResult matches results
     * against it.
     */
    private int requestCode;

    private void showMessage(String message) {
        MessageUtils.showToast(message);
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears: an invalid
     * phone with an empty password shows only the phone message. The verify code is required only
     * while its zone is visible, and the zone is shown in the same step that sets needVerifyCode.
     */
    private boolean checkInput(String phone, String password, String verifyCode) {
        boolean valid = true;
        String message = "";
        if (!PhoneUtils.isPhone(phone)) {
            valid = false;
            message = getResources().getString(R.string.login_please_enter_phone);
        } else if (TextUtils.isEmpty(password)) {
            valid = false;
            message = getResources().getString(R.string.login_password_hint);
        } else if (verifyCodeZone.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(verifyCode)) {
                valid = false;
                message = getResources().getString(R.string.please_enter_verify_code);

            }
        }
        // A valid input leaves the message empty, so no toast is shown.
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
        return valid;
    }

    /**
     * Must run after initViews, because it uses the button fields that initViews assigns. Disabled
     * entry points are set INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    private void setupImmersive() {
        findViewById(R.id.ll_content).setBackgroundColor(AppConfig.getInstance().getBackgroundColor());
        if (!AppConfig.getInstance().isRegisterEnabled()) {
            findViewById(R.id.title_btn_rihgt).setVisibility(View.INVISIBLE);
        }
        if (!AppConfig.getInstance().isMsgLoginEnabled()) {
            msgLoginButton.setVisibility(View.INVISIBLE);
        } else {
            msgLoginButton.setTextColor(createTextColorStateList(AppConfig.getInstance().getTextNormalColor(), AppConfig.getInstance().getTextPressedColor(), AppConfig.getInstance().getTextNormalColor(), AppConfig.getInstance().getTextNormalColor()));
        }
        if (!AppConfig.getInstance().isForgetPasswordEnabled()) {
            forgetPasswordButton.setVisibility(View.INVISIBLE);
        } else {
            forgetPasswordButton.setTextColor(createTextColorStateList(AppConfig.getInstance().getTextNormalColor(), AppConfig.getInstance().getTextPressedColor(), AppConfig.getInstance().getTextNormalColor(), AppConfig.getInstance().getTextNormalColor()));
        }
        if (!AppConfig.getInstance().isOtherLoginEnabled()) {
            otherLoginButton.setVisibility(View.INVISIBLE);
        } else {
            otherLoginButton.setTextColor(createTextColorStateList(AppConfig.getInstance().getTextNormalColor(), AppConfig.getInstance().getTextPressedColor(), AppConfig.getInstance().getTextNormalColor(), AppConfig.getInstance().getTextNormalColor()));
        }
    }

    /**
     * Called after every account or password change, so the button always reflects the latest pair
     * of flags.
     */
    private void updateLoginButton() {
        if (phoneValid && passwordValid) {
            loginButton.setEnabled(true);
            loginButton.setBackgroundDrawable(createButtonBackground(AppConfig.getInstance().getNormalColor(), AppConfig.getInstance().getPressedColor()));
        } else {
            loginButton.setBackgroundResource(R.drawable.login_btn_unenable_belongto_uc2345);
            loginButton.setEnabled(false);
        }
    }

    private void openForgetPassword() {
        Intent intent = new Intent(this, PwdGetByLocalActivity.class);
        startActivity(intent);
    }

    /**
     * The request code is passed on so that the child can hand a 2345 result back, which
     * onActivityResult then forwards.
     */
    private void openOtherLogin() {
        Intent intent = new Intent(this, LoginByUserOrEmailActivity.class);
        intent.putExtra("requestCode", requestCode);
        startActivityForResult(intent, requestCode);
    }

    private void openMsgLogin() {
        Intent intent = new Intent(this, LoginOrRegByMsgStep1Activity.class);
        intent.putExtra("type", "login");
        intent.putExtra("requestCode", requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Started without a result, so finishing registration never reaches onActivityResult and does
     * not close this screen.
     */
    private void openCommonReg() {
        Intent intent = new Intent(this, LoginOrRegByMsgStep1Activity.class);
        intent.putExtra("type", "commonReg");
        startActivity(intent);
    }

    /**
     * The trimmed values are stored in fields so the success callback can save the phone that was
     * actually sent.
     */
    private void doLogin() {
        phone = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        verifyCode = verifyCodeInput.getText().toString().trim();
        if (!checkInput(phone, password, verifyCode)) {
            return;
        }
        // A null request returns without any message or callback.
        ApiRequest request = RequestManager.getInstance().login(sessionId, phone, password, verifyCode, needVerifyCode);
        if (request == null) {
            return;
        }
        request.execute(new LoadingCallback(this, getString(R.string.login_now), AppConfig.getInstance().isLoadingCancelable()) {
            @Override
            public void onResponseSuccess(ApiResponse response) {
                super.onResponseSuccess(response);
                // The phone is stored under the key that onResume reads, so the next visit fills
                // in the account field.
                PrefsHelper.putString(LoginByPhoneActivity.this.getApplication(), "Cookie", response.cookie);
                PrefsHelper.putString(LoginByPhoneActivity.this.getApplication(), "usercenter_phone", LoginByPhoneActivity.this.phone);
                LoginResultHelper.finishWithResult(LoginByPhoneActivity.this, 1, LoginByPhoneActivity.this.getString(R.string.login_success));
                // Runs after finishWithResult, so the password field is cleared even though the
                // screen is closing.
                passwordInput.setText("");
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (AppConfig.getInstance().getValidator() != null) {
                    AppConfig.getInstance().getValidator().onLogin(false, null, null);
                }
            }

            @Override
            public void onResponseFailure(ApiResponse response) {
                super.onResponseFailure(response);
                LoginByPhoneActivity.this.showMessage(response.message);
                // Clears the password and any visible verify code before the captcha is reloaded,
                // so stale input is never submitted with a new image.
                clearInputs();
                // Only the first token is adopted; tokens in later failures are ignored while
                // sessionId is non-empty.
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = response.token;
                }
                if (needVerifyCode) {
                    refreshCaptcha();
                } else {
                    // 304: the server asks for an image verify code
                    if (response.code == 304) {
                        refreshCaptcha();
                        if (!needVerifyCode) {
                            needVerifyCode = true;
                            verifyCodeZone.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The validator, if set, is told of the failed login both here and in onError.
                if (AppConfig.getInstance().getValidator() != null) {
                    AppConfig.getInstance().getValidator().onLogin(false, null, null);
                }
            }
        });
    }

    private void clearInputs() {
        passwordInput.setText("");
        if (verifyCodeZone.getVisibility() == View.VISIBLE) {
            verifyCodeInput.setText("");
        }
    }

    /**
     * Loads the image for the current sessionId into captchaImage, passing a drawable resource
     * along. It is called after failures and when the image is tapped.
     */
    private void refreshCaptcha() {
        RequestManager.getInstance().loadCaptchaImage(sessionId, captchaImage, R.drawable.login_refresh_img_belongto_uc2345)
                .execute(new CaptchaLoader());
    }

    /**
     * This activity is the click listener for every button and icon; onClick dispatches on the
     * view id.
     */
    protected void initViews() {
        verifyCodeZone = findViewById(R.id.ll_login_verify_code_zone);
        accountInput = findViewById(R.id.et_login_account);
        passwordInput = findViewById(R.id.et_login_password);
        verifyCodeInput = findViewById(R.id.et_login_verify_code);
        loginButton = findViewById(R.id.bt_login);
        clearAccountIcon = findViewById(R.id.iv_login_clear_account);
        clearPasswordIcon = findViewById(R.id.iv_login_clear_password);
        captchaImage = findViewById(R.id.iv_image_verify_code);
        msgLoginButton = findViewById(R.id.btn_login_msg);
        forgetPasswordButton = findViewById(R.id.btn_login_forget_password);
        otherLoginButton = findViewById(R.id.btn_login_other);

        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.login_in));
        titleBar.setBtnRightText(getString(R.string.register));
        // The right title button is matched in onClick by the id title_btn_rihgt, the same id that
        // setupImmersive hides.
        titleBar.getBtnRight().setOnClickListener(this);
        titleBar.getBtnLeft().setOnClickListener(this);

        loginButton.setOnClickListener(this);
        clearAccountIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        msgLoginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        otherLoginButton.setOnClickListener(this);

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the text on every change, even when the field does not
                // have focus.
                if (!TextUtils.isEmpty(s)) {
                    clearAccountIcon.setVisibility(View.VISIBLE);
                } else {
                    clearAccountIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This format check only gates the login button. checkInput applies
                // PhoneUtils.isPhone separately, and a request is sent only if both accept
                // the number.
                if (!TextUtils.isEmpty(s) && s.length() > 0 && PhoneUtils.isPhone(s.toString())) {
                    phoneValid = true;
                } else {
                    phoneValid = false;
                }
                updateLoginButton();
            }
        });
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus changes the icon shows only when the field is focused and non-empty.
                if (hasFocus && !TextUtils.isEmpty(accountInput.getText())) {
                    clearAccountIcon.setVisibility(View.VISIBLE);
                } else {
                    clearAccountIcon.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(passwordInput.getText())) {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordIcon.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw text, while doLogin trims it. A password of three spaces enables
                // the button, but doLogin trims it to an empty string and checkInput shows the
                // password hint.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    passwordValid = true;
                } else {
                    passwordValid = false;
                }
                updateLoginButton();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is logged; the second line logs only the case that closes this screen.
        Log.e("jys", "1:" + requestCode + ":::" + resultCode);
        // Both the request code and the 2345 result must match; the same result is then set here,
        // so it passes up the chain of screens that were opened with request codes.
        if (this.requestCode == requestCode && resultCode == 2345) {
            Log.e("jys", requestCode + ":::" + resultCode);
            setResult(2345);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views, and initViews before
        // setupImmersive uses them.
        setContentView(R.layout.activity_login_belongto_uc2345);
        initViews();
        setupImmersive();
        if (getIntent() != null) {
            // A missing extra gives 0, which is then used as the request code for child screens.
            requestCode = getIntent().getIntExtra("requestCode", 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle reports as too fast, given 300 ms, are dropped for every view,
        // including the clear icons.
        if (ClickThrottle.isFastClick(300L)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_login_clear_account) {
            // Clearing the text fires the account watcher, which sets phoneValid to false and
            // disables the login button.
            accountInput.setText("");
            clearAccountIcon.setVisibility(View.GONE);

        } else if (i == R.id.iv_login_clear_password) {
            passwordInput.setText("");
            clearPasswordIcon.setVisibility(View.GONE);
        } else if (i == R.id.bt_login) {
            doLogin();
        } else if (i == R.id.btn_login_msg) {
            openMsgLogin();
        } else if (i == R.id.btn_login_other) {
            openOtherLogin();
        } else if (i == R.id.btn_login_forget_password) {
            openForgetPassword();
        } else if (i == R.id.iv_image_verify_code) {
            refreshCaptcha();
        } else if (i == R.id.title_btn_rihgt) {
            openCommonReg();
        } else if (i == R.id.title_btn_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so a phone saved by an earlier successful
        // login is offered at once.
        String phone = PrefsHelper.getString(getApplication(), "usercenter_phone");
        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(accountInput.getText())) {
            // Setting the text fires the account watcher, which recomputes phoneValid and the
            // button state. A typed account is kept.
            accountInput.setText(phone);
        }
    }
}
