/*
 * Runs the account and password login screen: onCreateView inflates the layout and initViews binds
 * the views, so that the text watchers keep accountFilled and passwordFilled current and the login
 * button enabled only when both are true. A tap on the login button goes to doLogin, which checks
 * the trimmed input and sends the login request. On success it saves the cookie and account and
 * closes the activity with a result. On failure it clears the password, keeps the first token the
 * server returns and may switch on the image captcha. token and verifyCodeRequired carry over
 * between attempts, and onResume fills in the last saved user name.
 */
package com.zendevan.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.activity.PwdGetByLocalActivity;
import com.zendevan.SkipLoginCallback;
import com.zendevan.ActivityStackManager;
import com.zendevan.ClickThrottle;
import com.zendevan.LoadingCallback;
import com.zendevan.AppConfig;
import com.zendevan.LoginResultHelper;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.http.callback.CaptchaLoader;
import com.zendevan.library1.http.request.ApiRequest;
import com.zendevan.library1.util.PrefsHelper;
import com.zendevan.library1.util.MessageUtils;
import com.zendevan.library1.util.PhoneUtils;

/**
 * 描述：账号密码登录
 */

public class CommonLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * View references are set in initViews and stay null until onCreateView has run.
     */
    private EditText accountInput;
    private EditText passwordInput;
    private EditText verifyCodeInput;
    private ImageView verifyCodeImage;
    private Button loginButton;
    private Button forgetPasswordButton;
    private ImageView clearAccountButton;
    private ImageView clearPasswordButton;
    private TextView errorRemindView;
    private TextView noLoginView;
    private LinearLayout verifyCodeZone;
    /**
     * Becomes true the first time a failure carries code 304 and is never reset here; it is sent
     * with every later login request and makes every later failure reload the captcha image.
     */
    private boolean verifyCodeRequired = false;

    /**
     * Empty until a failed login returns one, then kept; the login request and the captcha image
     * load both use it.
     */
    private String token;
    /**
     * Snapshot taken in doLogin; the success callback reads account to choose the preference key
     * it is saved under.
     */
    private String account;
    private String password;
    private String verifyCode;

    /**
     * Written by the text watchers; updateLoginButton enables the button only when both are true.
     */
    private boolean accountFilled = false;
    private boolean passwordFilled = false;
    private Context context;

    /**
     * Runs after every text change; the enabled branch builds a new state-list background from the
     * configured colors each time.
     */
    private void updateLoginButton() {
        if (this.accountFilled && this.passwordFilled) {
            this.loginButton.setEnabled(true);
            this.loginButton.setBackgroundDrawable(createButtonBackground(
                    AppConfig.getInstance().getNormalColor(),
                    AppConfig.getInstance().getPressedColor()));
        } else {
            this.loginButton.setBackgroundResource(R.drawable.login_btn_unenable_belongto_uc2345);
            this.loginButton.setEnabled(false);
        }
    }

    /**
     * The account is kept so the user can retry; the captcha text is cleared only while its zone
     * is shown.
     */
    private void clearInputs(ApiResponse response) {
        passwordInput.setText("");
        if (verifyCodeZone.getVisibility() == View.VISIBLE) {
            verifyCodeInput.setText("");
        }
    }

    private void showMessage(String message) {
        MessageUtils.showToast(message);
    }

    /**
     * The first failed rule wins and only its message is shown: with account "" and password "",
     * the user sees just the enter-account prompt. The code is required only while the captcha
     * zone is visible.
     */
    private boolean checkInput(String account, String password, String code) {
        String errorMessage = "";
        boolean valid = true;

        if (TextUtils.isEmpty(account)) {
            errorMessage = getResources().getString(R.string.login_please_enter_account);
            valid = false;
        } else if (TextUtils.isEmpty(password)) {
            errorMessage = getResources().getString(R.string.login_password_hint);
            valid = false;
        } else if (verifyCodeZone.getVisibility() == View.VISIBLE &&
                TextUtils.isEmpty(code)) {
            errorMessage = getResources().getString(R.string.please_enter_verify_code);
            valid = false;
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            showMessage(errorMessage);
        }

        return valid;
    }

    private void doLogin() {
        // Trimming means "  " counts as empty in checkInput, even though the watchers already
        // enabled the button for it.
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        verifyCode = verifyCodeInput.getText().toString().trim();

        boolean result = checkInput(account, password, verifyCode);
        if (!result) {
            return;
        }

        // If login returns null, nothing is sent and no message appears.
        ApiRequest request = RequestManager.getInstance().login(token, account, password, verifyCode, verifyCodeRequired);
        if (request != null) {
            request.execute(new LoadingCallback(getActivity(), "正在登录..") {
                @Override
                public void onResponseSuccess(ApiResponse response) {
                    super.onResponseSuccess(response);

                    // The response can arrive after the fragment has left its activity; nothing is
                    // stored then.
                    if (CommonLoginFragment.this.getActivity() == null) {
                        return;
                    }
                    PrefsHelper.putString(CommonLoginFragment.this.getActivity().getApplication(), "Cookie", response.cookie);
                    // Phone-number accounts go under a separate key; onResume reads only
                    // usercenter_name, so only non-phone accounts are filled back in.
                    if (PhoneUtils.isPhone(account)) {
                        PrefsHelper.putString(CommonLoginFragment.this.getActivity().getApplication(), "usercenter_phone", account);
                    } else {
                        PrefsHelper.putString(CommonLoginFragment.this.getActivity().getApplication(), "usercenter_name", account);
                    }
                    // Closes the activity with result code 1 and a success message.
                    LoginResultHelper.finishWithResult(CommonLoginFragment.this.getActivity(), 1, "登录成功");
                }

                @Override
                public void onResponseFailure(ApiResponse response) {
                    super.onResponseFailure(response);
                    showMessage(response.message);
                    clearInputs(response);

                    // ClickThrottle is reset only when ActivityStackManager.isActive() reports
                    // true.
                    if (ActivityStackManager.isActive()){
                        ClickThrottle.reset();
                    }

                    // Only the first token is stored; later responses do not replace it.
                    if (TextUtils.isEmpty(token)) {
                        token = response.token;
                    }
                    // Once the captcha is on, each failure loads a new image with the current
                    // token. Before that, only code 304 turns it on: it loads an image, sets the
                    // flag and shows the zone. Other codes leave the captcha hidden.
                    if (verifyCodeRequired) {
                        refreshVerifyCode();
                    } else {
                        if (response.code == 304) {
                            refreshVerifyCode();
                            // 没有显示验证码和刷新验证码功能，则显示验证码和刷新验证码功能
                            if(!verifyCodeRequired) {
                                verifyCodeRequired = true;
                                verifyCodeZone.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * INVISIBLE hides the forget-password button but keeps its space in the layout. When it is
     * enabled, its text takes the pressed color only while pressed and enabled.
     */
    private void updateForgetPasswordStyle(View view) {
        if (!AppConfig.getInstance().isForgetPasswordEnabled()){
            view.findViewById(R.id.btn_login_forget_password).setVisibility(View.INVISIBLE);
        }else {
            forgetPasswordButton.setTextColor(
                    createTextColorList(
                            AppConfig.getInstance().getTextNormalColor(),
                            AppConfig.getInstance().getTextPressedColor(),
                            AppConfig.getInstance().getTextNormalColor(),
                            AppConfig.getInstance().getTextNormalColor()
                    )
            );
        }
    }

    /**
     * Loads the captcha for the current token into verifyCodeImage, with the given drawable as its
     * resource argument; it is also called when the image is tapped.
     */
    private void refreshVerifyCode() {
        RequestManager.getInstance().loadCaptchaImage(token, verifyCodeImage, R.drawable.login_refresh_img_belongto_uc2345)
                .execute(new CaptchaLoader());
    }

    /**
     * ColorStateList uses the first row whose states all match, so the order of rows matters and
     * colors[i] belongs to states[i]. An enabled view being pressed gets pressedColor from row 0,
     * an enabled idle view gets noramlColor from row 2, and a focused disabled view gets
     * focusedColor from row 3. unableColor applies only through row 4, and the empty row 5 matches
     * anything left.
     */
    public ColorStateList createTextColorList(int noramlColor, int pressedColor,
                                              int focusedColor, int unableColor) {
        int[] colors = new int[] {pressedColor, focusedColor, noramlColor, focusedColor,
                unableColor, noramlColor};
        int[][] states = new int[6][];
        states[0] = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[] {android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[] {android.R.attr.state_enabled};
        states[3] = new int[] {android.R.attr.state_focused};
        states[4] = new int[] {android.R.attr.state_window_focused};
        states[5] = new int[] {};
        return new ColorStateList(states, colors);
    }

    /**
     * mutate() gives each copy its own state, so setColor does not recolor other drawables loaded
     * from the same resource. The two copies cover the pressed state and every not-pressed state.
     */
    public StateListDrawable createButtonBackground(int noramlColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable pressed = (GradientDrawable) getResources().getDrawable(R.drawable.login_btn_enable_belongto_uc2345).mutate();
        pressed.setColor(pressedColor);
        drawable.addState(new int[] {android.R.attr.state_pressed}, pressed);

        GradientDrawable normal = (GradientDrawable) getResources().getDrawable(R.drawable.login_btn_enable_belongto_uc2345).mutate();
        normal.setColor(noramlColor);
        drawable.addState(new int[] {-android.R.attr.state_pressed}, normal);

        return drawable;
    }

    /**
     * All clickable views share this fragment's onClick, which tells them apart by view id.
     */
    protected void initViews(View view) {
        noLoginView = (TextView) view.findViewById(R.id.tv_no_login_to_see);
        verifyCodeZone = (LinearLayout) view.findViewById(R.id.ll_login_verify_code_zone);
        accountInput = (EditText) view.findViewById(R.id.et_login_account);
        passwordInput = (EditText) view.findViewById(R.id.et_login_password);
        verifyCodeInput = (EditText) view.findViewById(R.id.et_login_verify_code);
        loginButton = (Button) view.findViewById(R.id.bt_login);
        forgetPasswordButton = (Button) view.findViewById(R.id.btn_login_forget_password);
        clearAccountButton = (ImageView) view.findViewById(R.id.iv_login_clear_account);
        clearPasswordButton = (ImageView) view.findViewById(R.id.iv_login_clear_password);
        verifyCodeImage = (ImageView) view.findViewById(R.id.iv_image_verify_code);

        errorRemindView = (TextView) view.findViewById(R.id.tv_login_remind_error);

        loginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        verifyCodeImage.setOnClickListener(this);
        noLoginView.setOnClickListener(this);

        // The watcher shows the clear icon whenever the text is non-empty, even without focus. The
        // focus listener below hides it again when focus leaves.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A field counts as filled if it has any character, spaces included.
                accountFilled = !TextUtils.isEmpty(s) && s.length() > 0;
                updateLoginButton();
            }
        });

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if (!TextUtils.isEmpty(accountInput.getText())){
                        clearAccountButton.setVisibility(View.VISIBLE);
                    } else {
                        clearAccountButton.setVisibility(View.GONE);
                    }
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(passwordInput.getText())) {
                        clearPasswordButton.setVisibility(View.VISIBLE);
                    } else {
                        clearPasswordButton.setVisibility(View.GONE);
                    }
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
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
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                passwordFilled = !TextUtils.isEmpty(s) && s.length() > 0;
                updateLoginButton();
            }
        });
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when isFastClick(300L) reports true, so repeated taps cannot send two
        // logins.
        if (ClickThrottle.isFastClick(300L)){
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_login_clear_account) {
            // Setting the text to empty also fires the watcher, which clears accountFilled and
            // disables the login button.
            accountInput.setText("");
            clearAccountButton.setVisibility(View.GONE);
        } else if (id == R.id.iv_login_clear_password) {
            passwordInput.setText("");
            clearPasswordButton.setVisibility(View.GONE);
        } else if (id == R.id.bt_login) {
            doLogin();
        } else if (id == R.id.btn_login_forget_password) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), PwdGetByLocalActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.iv_image_verify_code) {
            refreshVerifyCode();
        } else if (id == R.id.tv_no_login_to_see) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            SkipLoginCallback check = AppConfig.getInstance().getSkipLoginCallback();
            if (check != null)
                check.onSkipLogin();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without a parent and is returned for the fragment to attach.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_common_belongto_uc2345, null);
        initViews(root);
        // These run after initViews because they use the views it finds.
        noLoginView.setVisibility(AppConfig.getInstance().isShowSkipLogin() ? View.VISIBLE : View.GONE);
        updateForgetPasswordStyle(root);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no Context while it is detached.
        this.context = null;
    }



    /**
     * Runs on every resume: a stored name replaces whatever is in the account field, and the
     * cursor moves to the end. For example, typing "bob" and coming back shows the saved name
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        String name = "";
        if (getActivity() != null) {
            name = PrefsHelper.getString(getActivity().getApplication(), "usercenter_name");
        }

        if (!TextUtils.isEmpty(name)) {
            accountInput.setText(name);
            accountInput.setSelection(accountInput.getText().length());
        }
        Log.e("dev","onresume+commonLogin");
    }

}
