/*
 * Runs an SMS-code login or registration screen. Typing a valid phone number enables the get-code
 * button, which calls LoginApi.sendVerifyCode. Its onVerifyRequired callback stores
 * captchaRequired and verifyToken and opens a CaptchaDialog. The captcha confirm button, or
 * onSubmit, calls sendLoginCode, which picks the login, register or common-register request by
 * loginType. A 200 reply starts a 60 second resend countdown on the UI handler. The login button
 * passes the same verifyToken to LoginApi.login. Agreement to the licence is stored in default
 * SharedPreferences and is checked only when the intent supplies a licence or privacy URL.
 */
package com.zendevan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.union.callback.UnionListener;
import com.union.manager.UnionManager;
import com.union.ui.UnionDialog;
import com.zendevan.AppConfig;
import com.zendevan.ClickThrottle;
import com.zendevan.ImmersiveActivity;
import com.zendevan.LoginApi;
import com.zendevan.PhoneValidator;
import com.zendevan.R;
import com.zendevan.WebViewActivity;
import com.zendevan.image.ImageLoader;
import com.zendevan.library1.LibraryConfig;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.model.LoginResult;
import com.zendevan.library1.http.callback.ApiCallback;
import com.zendevan.library1.http.callback.CaptchaLoader;
import com.zendevan.library1.http.request.ApiRequest;
import com.zendevan.library1.util.MessageUtils;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.library1.util.PhoneUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Request;

/**
 * 通用登录页
 */
public class CommonLoginActivity extends ImmersiveActivity implements View.OnClickListener, LoginApi.Callback {

    private LinearLayout titleBar;					// 标题栏
    private ImageView adImage;						// 广告图
    private TextView verifyCodeButton;				// 验证码获取按钮
    private EditText accountInput;					// 账号输入框
    private EditText passwordInput;					// 密码输入框
    private TextView loginButton;					// 登录按钮
    private TextView licenceLabel;					// 用户协议标题
    private View privacyLabel;                      // 隐私政策标题
	private LinearLayout licenceLayout;				// 用户协议布局

	/**
	 * Set by onModeChanged and read whenever "login" or "reg" is chosen for loginType.
	 */
	private boolean isLoginMode = true;				// 当前登录/注册模式
	private String loginType;						// 登陆类型（login/reg/commonReg）
	/**
	 * Becomes true in onCreate when either the licence URL or the privacy URL is non-empty; while
	 * false, isLicenceAgreed lets login proceed without the checkbox.
	 */
	private boolean licenceAgreementRequired = false;// 是否需要协议
	private String licenceUrl;						// 用户登录协议
	private String privacyUrl;                      // 隐私政策
	private String adImageUrl;						// 广告图 url
	private String loginText;						// 登录按钮文本

	private boolean hasUnion;						// 是否需要绑定登录
    private UnionDialog unionDialog;                // 绑定登录对话框

    private Handler handler;
    /**
     * Built in beginResendCountdown; stopCountdown removes it from the handler, so both must refer
     * to the same instance.
     */
    private Runnable countdownRunnable;				// 验证码计时任务
    /**
     * Set to 60 by startCountdown and lowered by one on each one-second tick.
     */
    private int countdown;							// 计时变量（秒）

    private boolean captchaRequired;				// 验证码是否必填
    /**
     * Null until onVerifyRequired supplies it, then reused by login, verify-code requests, captcha
     * image loads and sendLoginCode.
     */
    private String verifyToken;						// 获取验证码时的识别码
    private String captchaText;						// 图形验证码
    private CaptchaDialog captchaDialog;			// 图形验证码对话框

    @Override
    public void onModeChanged(boolean isLogin) {
        this.isLoginMode = isLogin;
    }

    @Override
    public void onVerifyRequired(boolean required, String token) {
        captchaRequired = required;
        verifyToken = token;
        // Any exception from building or showing the dialog is printed and swallowed, so the
        // callback always returns normally.
        try {
            showCaptchaDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code argument is passed as the captcha, and the mode argument sets loginType before the
     * code is requested.
     */
    @Override
    public void onSubmit(String code, String account, boolean isLoginType) {
        loginType = isLoginType ? "login" : "reg";
        // No dialog is passed here, so sendLoginCode skips the progress and error views and the
        // dismiss on success.
        sendLoginCode(loginType, verifyToken, account, code, null);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, because ImmersiveActivity.onCreate reads the stored
		// colour back during setupImmersive.
		applyWhiteStatusBar();

		super.onCreate(savedInstanceState);

		// Goes through the ImmersiveActivity override, which adds fitsSystemWindows when immersive
		// mode is on.
		setContentView(R.layout.union_activity_login_belongto_uc2345);
		titleBar = (LinearLayout) findViewById(R.id.login_title_bar);
		adImage = (ImageView) findViewById(R.id.iv_login_ad);
		verifyCodeButton = (TextView) findViewById(R.id.tv_get_verity_code);
		accountInput = (EditText) findViewById(R.id.et_login_account);
		passwordInput = (EditText) findViewById(R.id.et_login_password);
		loginButton = (TextView) findViewById(R.id.btn_login_confirm);
		licenceLabel = (TextView) findViewById(R.id.tv_licence_label);
		licenceLayout = (LinearLayout) findViewById(R.id.linear_licence);

		// Created with no looper argument in onCreate, so countdown ticks run on the main thread
		// and may update views.
		handler = new Handler();

		bindPasswordWatcher();
		bindAccountWatcher();

		titleBar.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		licenceLabel.setOnClickListener(this);
        // Every listener is attached before the intent is read, so hidden labels still have
        // listeners but are never clicked.
        privacyLabel = findViewById(R.id.tv_licence_privacy);
        privacyLabel.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			licenceUrl = intent.getStringExtra("extra_licence_url");
			// Example: only the licence URL is set. The privacy label is hidden, the layout stays,
			// and agreement is required. With both URLs empty the whole licence layout is hidden
			// and agreement stays not required.
			if (TextUtils.isEmpty(licenceUrl)) {
				licenceLabel.setVisibility(View.GONE);
			} else licenceAgreementRequired = true;

            privacyUrl = intent.getStringExtra("extra_privacy_url");
            if (TextUtils.isEmpty(privacyUrl)) {
                privacyLabel.setVisibility(View.GONE);
            } else licenceAgreementRequired = true;

            if (TextUtils.isEmpty(privacyUrl) && TextUtils.isEmpty(licenceUrl)) {
                licenceLayout.setVisibility(View.GONE);
            }

			adImageUrl = intent.getStringExtra("extra_ad_image");
			showAdImage();

			loginText = intent.getStringExtra("extra_login_text");
			if (!TextUtils.isEmpty(loginText)) {
				loginButton.setText(loginText);
			}

			// Defaults to false when the extra is absent, and also when there is no intent, since
			// the field then keeps its initial value.
			hasUnion = intent.getBooleanExtra("extra_has_union", false);
		}

		if (hasUnion) {
			showUnionDialog();
		}

		// Restores the checkbox last, once the layout and its views exist.
		restoreLicenceCheckbox();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the countdown runnable stops touching views after the
		// activity is destroyed.
		stopCountdown();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 开始重新发送验证码的倒计时
	 */
	protected void beginResendCountdown() {
		verifyCodeButton.setEnabled(false);
		// Trace: startCountdown shows 60 and posts the first tick one second later. Each tick
		// shows 59, 58, and so on, and reposts itself. The sixtieth tick shows 0 and then calls
		// stopCountdown, which at once replaces that text with the resend label and enables the
		// button.
		countdownRunnable = new Runnable() {
			@Override
			public void run() {
				countdown -= 1;
				verifyCodeButton.setText(getResendWaitText(countdown));
				if (countdown > 0) {
					handler.postDelayed(this, 1000);
				} else {
                    stopCountdown();
                }
			}
		};
		startCountdown();
	}

	@Override
	public void onClick(View v) {
		// Clicks that ClickThrottle reports as too fast, given 300 ms, are dropped before any
		// branch runs.
		if (ClickThrottle.isFastClick(300L)) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_login_confirm) {
			// The licence check comes before the network check, so an unagreed user sees the
			// licence toast even when offline.
			if(!isLicenceAgreed()){
				MessageUtils.showToast(getResources().getString(R.string.agree_user_licence));
				return;
			}
			if (NetworkUtils.isNetworkAvailable(this)) {
				// The account is trimmed and the password is not, so spaces in the password are
				// sent as typed.
				String password = passwordInput.getText().toString();
				loginType = isLoginMode ? "login" : "reg";

				String account = accountInput.getText().toString().trim();
				LoginApi.login(this, verifyToken, loginType, account, password);
			} else {
				MessageUtils.showToast(getResources().getString(R.string.network_exception));
			}
		} else if (id == R.id.tv_get_verity_code) {
			if(NetworkUtils.isNetworkAvailable(this)){
				requestVerifyCode();
			} else {
				MessageUtils.showToast(getResources().getString(R.string.network_exception));
			}
		} else if (id == R.id.login_title_bar) {
			finish();
		} else if (id == R.id.tv_licence_label) {
			if (TextUtils.isEmpty(licenceUrl)) {
				return;
			}
			// licence_type is 1 for the user licence and 2 for the privacy policy, with the title
			// shown in the web view.
			openWebView(1, licenceUrl, getString(R.string.union_register_licence_label_title));
		} else if (id == R.id.tv_licence_privacy) {
            if (TextUtils.isEmpty(privacyUrl)) {
                return;
            }
            openWebView(2, privacyUrl, getString(R.string.union_register_licence_privacy_title));
		}
	}

	/**
	 * 显示绑定登录对话框
	 */
	private void showUnionDialog() {
		// When the dialog is null or already showing, it is created if missing, given an empty
		// listener, shown and titled. When it exists but is hidden, it is only shown and titled
		// again. The title is set after show, and any exception from setting it is ignored.
		if (null == unionDialog || unionDialog.isShowing()) {
            ensureUnionDialog();
            // UnionManager may hand back no dialog; then nothing is shown.
            if (unionDialog == null) {
                return;
            }
            unionDialog.setListener(new UnionDialog.DialogListener() {

                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }

            });
            unionDialog.show();
            try {
                unionDialog.setTitle(getResources().getString(R.string.union_dialog_title));
            } catch (Exception e) {
            }
        } else {
            unionDialog.show();
            try {
                unionDialog.setTitle(getResources().getString(R.string.union_dialog_title));
            } catch (Exception e) {
            }
        }
	}

	private String getResendWaitText(int time) {
		Resources resources = getResources();
		// With no resources the button text becomes empty instead of failing.
		if (resources == null) {
			return "";
		}
		String text = resources.getString(R.string.login_resend_verity_code_wait_sec);
		// The resource is a format pattern given the seconds as its one argument, for example 59.
		return String.format(text, time);
	}

	private void openWebView(int whichLabel, String url, String title) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("extra_url", url);
		intent.putExtra("licence_type", whichLabel);
		intent.putExtra("extra_left_title", title);
		startActivity(intent);
	}

	/**
	 * 登录按钮的可用性监听
	 */
	private void bindPasswordWatcher() {
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
                // The login button is enabled only when the password is non-empty and the trimmed
                // account passes PhoneUtils.isPhone. The account watcher applies the same rule, so
                // edits in either field keep the button consistent.
                String account = accountInput.getText().toString().trim();
                boolean enabled = PhoneUtils.isPhone(account);

				if (!TextUtils.isEmpty(s) && enabled) {
					loginButton.setEnabled(true);
				} else {
					loginButton.setEnabled(false);
				}
			}
		});
	}

	private void bindAccountWatcher() {
		accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		accountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			    boolean enabled = PhoneUtils.isPhone(s.toString());
				// A valid number cancels any running countdown and resets the button to the
				// get-code label, overriding the resend label that stopCountdown just set.
				// Example: editing the number during a countdown lets the user request a new code
				// at once.
				if (PhoneUtils.isPhone(s.toString())) {
                    stopCountdown();
                    verifyCodeButton.setEnabled(true);
                    verifyCodeButton.setText(R.string.login_get_verity_code);
				} else {
                    verifyCodeButton.setEnabled(false);
                }

                // Same enable rule as the password watcher, with the roles of the two fields
                // reversed.
                if (passwordInput.length() > 0 && enabled) {
                    loginButton.setEnabled(true);
				} else {
                    loginButton.setEnabled(false);
                }
			}
		});
	}

	/**
	 * 更新广告图片
	 */
	public void showAdImage() {
		// With no URL the ad view is hidden; otherwise ImageLoader fills it.
		if (TextUtils.isEmpty(adImageUrl)) {
			adImage.setVisibility(View.GONE);
		} else {
			ImageLoader.load(adImage, adImageUrl);
		}
	}

	private void restoreLicenceCheckbox() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to unchecked the first time. isLicenceAgreed reads this preference rather than
		// the checkbox, so the stored value decides.
		final boolean checked = prefs.getBoolean("user_agree_licence", false);
		CheckBox checkBox = (CheckBox)findViewById(R.id.agree_user_licence_cb);
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so a login click right after ticking the box
				// already sees the new value.
				prefs.edit().putBoolean("user_agree_licence", isChecked).commit();
			}
		});
	}

	private boolean isLicenceAgreed() {
		// No licence or privacy URL means nothing to agree to, so this returns true.
		if (!licenceAgreementRequired) return true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getBoolean("user_agree_licence", false);
	}

	/**
	 * 申请验证码
	 */
	private void requestVerifyCode() {
		if (accountInput != null) {
			// The activity is also passed as the final argument; it implements LoginApi.Callback.
			LoginApi.sendVerifyCode(this, accountInput.getText().toString().trim(), verifyToken, this);
		}
	}

    /**
     * 点击发送验证码，弹出验证码框
     */
    private void showCaptchaDialog() {
        // A finishing activity cannot show a dialog, so the request is dropped.
        if (isFinishing()) {
            return;
        }
        // A new dialog is built only when none exists or the last one is hidden, so repeated
        // onVerifyRequired calls never stack dialogs.
        if (null == captchaDialog || !captchaDialog.isShowing()) {
            captchaDialog = new CaptchaDialog(this, R.style.reg_theme_dialog);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (null == windowManager) {
                return;
            }
            Display display = windowManager.getDefaultDisplay();
            if (null == display) {
                return;
            }
            WindowManager.LayoutParams params = captchaDialog.getWindow().getAttributes();
            // The dialog is three quarters of the display width, for example 810 px on a 1080 px
            // display, and as tall as its content.
            params.width = (int) (display.getWidth() * 0.75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (captchaDialog != null) {
                captchaDialog.getWindow().setAttributes(params);
                captchaDialog.show();
                // initViews runs after show and before any getter below is used.
                captchaDialog.initViews();
                loadVerifyCode(captchaDialog.getCaptchaImage());

                captchaDialog.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_union_dialog));
                if (captchaDialog.getCancelButton() != null) {
                    captchaDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            captchaDialog.dismiss();
                            // Cancels the captcha image load by the "getVerifyCode" tag that
                            // loadVerifyCode sets.
                            RequestManager.getInstance().cancelRequest("getVerifyCode");
                        }
                    });
                }
                if (captchaDialog.getConfirmButton() != null) {
                    captchaDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trimmed captcha text is kept in captchaText and sent along with
                            // the current mode and trimmed account.
                            captchaText = captchaDialog.getCaptchaInput().getText().toString().trim();
                            loginType = isLoginMode ? "login" : "reg";
                            String account = accountInput.getText().toString().trim();
                            sendLoginCode(loginType, verifyToken, account, captchaText, captchaDialog);
                        }
                    });
                }
                if (captchaDialog.getCaptchaImage() != null) {
                    captchaDialog.getCaptchaImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the image fetches a new captcha for the same verifyToken.
                            loadVerifyCode(captchaDialog.getCaptchaImage());
                        }
                    });
                }
            }
        }
    }

	/**
	 * 开始计时
	 */
	private void startCountdown() {
		// The button is disabled and shows 60 at once, and the first decrement follows one second
		// later.
		countdown = 60;
		if (null != handler) {
			handler.postDelayed(countdownRunnable, 1000);
		}
		if (verifyCodeButton != null) {
			verifyCodeButton.setEnabled(false);
			verifyCodeButton.setText(getResendWaitText(countdown));
		}
	}

	/**
	 * 停止计时
	 */
	private void stopCountdown() {
		if (null != handler) {
			// Also called from the account watcher and from onDestroy, so the null checks cover a
			// handler or button that is not there.
			handler.removeCallbacks(countdownRunnable);
		}
		if (verifyCodeButton != null) {
			verifyCodeButton.setEnabled(true);
			verifyCodeButton.setText(R.string.login_resend_verity_code);
		}
	}

	/**
	 * 加载验证码
	 */
	private void loadVerifyCode(ImageView imageView) {
		if (imageView == null) return;
		ApiRequest req = RequestManager.getInstance().loadCaptchaImage(verifyToken, imageView, R.drawable.common_login_verity_refresh);
		// The tag lets the captcha dialog's cancel button stop this load.
		req.tag("getVerifyCode");
		req.execute(new CaptchaLoader());
	}

	/**
	 * 发送短信验证码
	 */
	private void sendLoginCode(String loginType, String token, String account,
								 String captchaText, final CaptchaDialog dialog) {
        // A blank account returns silently, with no toast.
        if (TextUtils.isEmpty(account)) {
			return;
		}
		// The captcha is checked only while captchaRequired is true; a success clears that flag,
		// so later sends skip the check until onVerifyRequired sets it again.
		if (captchaRequired && TextUtils.isEmpty(captchaText)) {
			CharSequence notice = getResources().getText(R.string.user_center_caphcha_code_null_notice);
			MessageUtils.showToast(notice.toString());
            return;
		}
		// A null login request stops here. The login request serves "login" and any type other
		// than the two register types.
		ApiRequest request = RequestManager.getInstance()
				.sendLoginMsgCode(token, LibraryConfig.APP_KEY, account, captchaText, captchaRequired);
		if (request == null) {
			return;
		}
		// Example: loginType "reg" discards the login request built above and executes the
		// sendRegMsgCode request instead.
		if (TextUtils.equals("reg", loginType)) {
            request = RequestManager.getInstance().sendRegMsgCode(token, LibraryConfig.APP_KEY,
                    account, captchaText, captchaRequired);
        } else if (TextUtils.equals("commonReg", loginType)) {
            request = RequestManager.getInstance().sendCommonRegMsgCode(token, LibraryConfig.APP_KEY,
                    account, captchaText, captchaRequired);
        }

        request.execute(new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    // onStart hides the dialog's progress view, and onRequest shows it once the
                    // request is built.
                    dialog.getProgressView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequest(Request request) {
                super.onRequest(request);
                if (dialog != null) {
                    dialog.getProgressView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                if (apiResponse == null) {
                    return;
                }
                // After any non-null reply the captcha image is reloaded while the dialog is still
                // open, so the next try uses a fresh image.
                if (dialog != null && dialog.isShowing()) {
                    loadVerifyCode(dialog.getCaptchaImage());
                }
                if (!TextUtils.isEmpty(apiResponse.message)) {
                    MessageUtils.showToast(apiResponse.message);
                }
                // Code 304 shows the dialog's error view; without a dialog only the message toast
                // appears.
                if (apiResponse.code == 304 && null != dialog) {
                    dialog.getErrorView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                if (apiResponse != null) {
                    Log.d("loginSendMsg", apiResponse.toString());
                    // Only code 200 closes the dialog and starts the resend countdown; other codes
                    // leave the dialog open.
                    if (apiResponse.code == 200) {
                        captchaRequired = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        beginResendCountdown();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                CharSequence notice;
                // IOException is reported as a network problem, and any other failure as a request
                // error.
                if (e instanceof IOException) {
                    notice = getResources().getText(R.string.network_exception);
                } else {
                    notice = getResources().getText(R.string.request_exception);
                }
                MessageUtils.showToast(notice.toString());
            }
        });
	}

	/**
	 * 授权登录结果回调
	 */
	private static class UnionCallback implements UnionListener {

		/**
		 * Held weakly so a callback kept by the union dialog or UnionManager does not keep a
		 * destroyed activity reachable.
		 */
		WeakReference<CommonLoginActivity> activityRef;

		public UnionCallback(CommonLoginActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onAuthFailed() {
			MessageUtils.showToast("授权登录失败");
		}

		@Override
		public void onAuthSuccess(String accessToken, LoginResult result) {
			// 保存union参数
			if (result != null) {
				// Login data is saved only when a result is present, but the success toast and
				// validator run either way.
				UnionManager.getInstance().saveLogin(
						result.getToken(), String.valueOf(result.getUserId()), accessToken);
			}

			// 通知调用方
			MessageUtils.showToast("登录成功");
			PhoneValidator validator = AppConfig.getInstance().getValidator();
			if (validator != null) {
				// The validator receives the result even when it is null.
				validator.onLogin(true, result, accessToken);
			}

			CommonLoginActivity activity = activityRef.get();
			// The app-wide work above is already done, so only the activity cleanup is skipped
			// when the activity is gone or finishing.
			if (activity == null || activity.isFinishing()) return;
			activity.dismissUnionDialog();
			activity.finish();
		}
	}

	private void dismissUnionDialog() {
		if (unionDialog != null && unionDialog.isShowing()) {
			unionDialog.dismiss();
		}
	}

	private void ensureUnionDialog() {
		if (unionDialog == null) {
			// Created at most once; later calls reuse the same dialog.
			unionDialog = UnionManager.getInstance().createUnionDialog(this, new UnionCallback(this));
		}
	}

	/**
	 * 将状态栏颜色设置为白色
	 */
	private void applyWhiteStatusBar() {
		int white = getResources().getColor(R.color.white_belongto_uc2345);
		// ImmersiveActivity.setupImmersive reads this value back through getStatusBarColor during
		// super.onCreate.
		AppConfig.getInstance().setStatusBarColor(white);
	}
}
