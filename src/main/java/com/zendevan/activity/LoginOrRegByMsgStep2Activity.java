/*
 * Runs the second step of an SMS-code login or registration. It reads the phone number, session
 * token, request code and a flow type ("login", "reg" or "commonReg") from the intent. On creation
 * it asks the server whether a picture captcha is needed, then sends the SMS code either directly
 * or after the user fills in a captcha dialog. The captchaRequired flag and the sessionId field
 * are written by the check and send callbacks and read by the click handler. A successful send
 * starts a 60-second countdown that blocks resending. The done button submits the typed code to
 * login, to registration, or to a verify step that opens password setup, whose 2345 result is
 * passed back to this activity's caller.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevan.AppConfig;
import com.zendevan.ClickThrottle;
import com.zendevan.ImmersiveActivity;
import com.zendevan.LoadingCallback;
import com.zendevan.LoginResultHelper;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.library1.LibraryConfig;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.http.callback.CaptchaLoader;
import com.zendevan.library1.http.callback.ResponseCallback;
import com.zendevan.library1.http.request.ApiRequest;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.util.MessageUtils;
import com.zendevan.library1.util.PrefsHelper;

import java.io.IOException;

import okhttp3.Request;

public class LoginOrRegByMsgStep2Activity extends ImmersiveActivity implements View.OnClickListener
{
	private Handler handler;
	private Button getCodeButton;
	private ImageView clearImage;
	// 验证码
	private EditText codeEditText;
	private Button doneButton;
	private TitleBarView titleBar;

	private String phone;
	private String fromType;
	private String sessionId;

	/**
	 * Rebuilt on each showCaptchaDialog call; the dialog's listeners read this field rather than a
	 * local copy.
	 */
	private CaptchaDialog captchaDialog;
	/**
	 * Set true when the check returns 200, false when it returns 201 or after a successful send;
	 * while true, a send is refused unless captcha input is non-empty.
	 */
	private boolean captchaRequired = false;
	private String captchaCode;
	private TextView tipView;
	/**
	 * Taken from the intent (0 if absent); used both to start SetPassWordActivity and to match its
	 * result in onActivityResult.
	 */
	private int requestCode;
	private Runnable countdownRunnable;
	/**
	 * Seconds left before resend is allowed; set to 60 by startCountdown and decremented once per
	 * tick.
	 */
	private int countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_send_msg_belongto_uc2345);
		handler = new Handler();

		if (getIntent() != null)
		{
			this.requestCode = getIntent().getIntExtra("requestCode", 0);
			phone = getIntent().getStringExtra("phone");
			sessionId = getIntent().getStringExtra("mSessionId");
			fromType = getIntent().getStringExtra("fromType");
		}
		// Must run before the next lines because it assigns getCodeButton and the other views;
		// calling setBackgroundDrawable first would throw a NullPointerException.
		setupImmersive();
		findViewById(R.id.ll_content).setBackgroundColor(AppConfig.getInstance().getBackgroundColor());
		getCodeButton.setBackgroundDrawable(createButtonBackground(AppConfig.getInstance().getNormalColor(),
				AppConfig.getInstance().getPressedColor()));
		// Starts the captcha check immediately, so the dialog may open, or the SMS may be sent,
		// without any tap.
		checkPhone(sessionId, LibraryConfig.areaCode, phone);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		stopCountdown();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stopping here also re-enables the button with the resend label, so returning from the
		// background does not resume the old count.
		stopCountdown();
	}

	private void setupImmersive()
	{
		tipView = (TextView) findViewById(R.id.txt_tip);
		codeEditText = (EditText) findViewById(R.id.et_msg_code);// 验证码

		doneButton = (Button) findViewById(R.id.btn_done);// 完成按钮
		doneButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btn_get_msg_code);// 获取验证码
		getCodeButton.setOnClickListener(this);
		clearImage = (ImageView) findViewById(R.id.img_clear_msg);// 清除 验证码
		clearImage.setOnClickListener(this);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);// 标题
		titleBar.setTitle("输入短信验证码");
		titleBar.setBtnRightVisibility(View.GONE);
		titleBar.getBtnLeft().setOnClickListener(this);
		// For "login" the layout's own button text is kept.
		if (TextUtils.equals(fromType, "commonReg"))
		{
			doneButton.setText("下一步");
		} else if (TextUtils.equals(fromType, "reg"))
		{
			doneButton.setText("完成");
		}
		SpannableString sb = new SpannableString("验证码的有效期为半小时，若您无法成功获取验证码，请拨打400-555-0100获取");
		// 电话号码部分可点击拨号
		sb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget)
			{
				Intent i = new Intent(Intent.ACTION_DIAL);
				Uri u = Uri.parse("tel:4005550100");
				i.setData(u);
				startActivity(i);
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.use_protocol));
				ds.setUnderlineText(false);
			}
		}, 27, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipView.setText(sb);
		// Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
		tipView.setMovementMethod(LinkMovementMethod.getInstance());

		// 注册监听编辑框的改变
		codeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// 如果编辑框有内容 那么出现 清楚信息按钮 否则隐藏该按钮
				if (!TextUtils.isEmpty(s))
				{
					clearImage.setVisibility(View.VISIBLE);
				} else
				{
					clearImage.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Any non-empty input enables the button; the code's length is not checked here.
				if (!TextUtils.isEmpty(s) && s.length() > 0)
				{
					doneButton.setBackgroundResource(R.drawable.login_btn_enable_belongto_uc2345);
					doneButton.setEnabled(true);
				} else
				{
					doneButton.setBackgroundResource(R.drawable.login_btn_unenable_belongto_uc2345);
					doneButton.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Taps arriving within 300 ms of the previous one are dropped, which prevents duplicate
		// requests.
		if (ClickThrottle.isFastClick(300))
			return;

		int id = v.getId();
		if (id == R.id.img_clear_msg)
		{
			codeEditText.setText("");
			clearImage.setVisibility(View.GONE);
		} else if (id == R.id.btn_get_msg_code)
		{
			// Once a captcha is required, the get-code button reopens the dialog instead of
			// sending directly.
			if (captchaRequired)
			{
				showCaptchaDialog();
			} else
			{
				submitWithCaptcha(fromType, sessionId, LibraryConfig.areaCode, phone, null, null);
			}
		} else if (id == R.id.btn_done)
		{
			String code = codeEditText.getText().toString();
			// A fromType other than the three known values makes the done button do nothing.
			if (fromType.equals("login"))
			{
				loginWithSms(sessionId, LibraryConfig.areaCode, phone, code);
			} else if (fromType.equals("reg"))
			{
				registerWithSms(sessionId, LibraryConfig.areaCode, phone, code);
			} else if (fromType.equals("commonReg"))
			{
				goToSetPassword(LibraryConfig.areaCode, phone, code);
			}
		} else if (id == R.id.title_btn_left)
		{
			finish();
		}

	}

	/**
	 * The server checks the code before the password step opens; SetPassWordActivity receives the
	 * phone, the code and requestCode, and its result comes back through onActivityResult.
	 */
	private void goToSetPassword(final String areaCode, final String phone, final String msgCode)
	{
		ApiRequest apiRequest = RequestManager.getInstance().verifyMsgCode(areaCode, phone, msgCode);
		if (apiRequest == null)
			return;
		apiRequest.execute(new LoadingCallback(this, "正在请求服务器...") {

			@Override
			public void onResponseSuccess(ApiResponse response)
			{
				super.onResponseSuccess(response);
				Intent intent = new Intent(LoginOrRegByMsgStep2Activity.this, SetPassWordActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("msgCode", msgCode);
				intent.putExtra("requestCode", requestCode);
				startActivityForResult(intent, requestCode);
			}

			@Override
			public void onResponseFailure(ApiResponse response)
			{
				super.onResponseFailure(response);
				if (response != null)
					MessageUtils.showToast(response.message);
			}

			// The generic callbacks cast the result to ApiResponse and route it to the typed
			// handlers above.
			@Override
			public void onFailure(Object result)
			{
				onResponseFailure((ApiResponse) result);
			}

			@Override
			public void onSuccess(Object result)
			{
				onResponseSuccess((ApiResponse) result);
			}
		});
	}

	/** 验证码注册 **/
	private void registerWithSms(final String token, final String areaCode, final String phone, final String msgCode)
	{
		// On success the returned cookie and the phone are saved in preferences under "Cookie" and
		// "usercenter_phone", then LoginResultHelper closes the screen with result 1.
		ApiRequest apiRequest = RequestManager.getInstance().registerByMsgCode(token, LibraryConfig.APP_KEY, phone, msgCode);
		if (apiRequest == null)
			return;
		apiRequest.execute(new LoadingCallback(this, "正在请求服务器...") {

			@Override
			public void onResponseSuccess(ApiResponse response)
			{
				super.onResponseSuccess(response);
				PrefsHelper.putString(LoginOrRegByMsgStep2Activity.this.getApplication(), "Cookie", response.cookie);
				PrefsHelper.putString(LoginOrRegByMsgStep2Activity.this.getApplication(), "usercenter_phone",
						phone);
				LoginResultHelper.finishWithResult(LoginOrRegByMsgStep2Activity.this, 1, "登录成功");
			}

			@Override
			public void onResponseFailure(ApiResponse response)
			{
				super.onResponseFailure(response);
				if (response != null)
					MessageUtils.showToast(response.message);
			}

			@Override
			public void onFailure(Object result)
			{
				onResponseFailure((ApiResponse) result);
			}

			@Override
			public void onSuccess(Object result)
			{
				onResponseSuccess((ApiResponse) result);
			}

		});
	}

	private void loginWithSms(final String token, final String areaCode, final String phone, final String msgCode)
	{
		// Follows the same success path as registration: it stores the cookie and phone, then
		// finishes with result 1.
		ApiRequest apiRequest = RequestManager.getInstance().loginByMsgCode(token, LibraryConfig.APP_KEY, phone, msgCode);
		if (apiRequest == null)
			return;
		apiRequest.execute(new LoadingCallback(this, "请求服务器中...") {

			@Override
			public void onResponseSuccess(ApiResponse apiResponse)
			{
				super.onResponseSuccess(apiResponse);
				PrefsHelper.putString(getApplication(), "Cookie", apiResponse.cookie);
				PrefsHelper.putString(getApplication(), "usercenter_phone", phone);
				LoginResultHelper.finishWithResult(LoginOrRegByMsgStep2Activity.this, 1, "登录成功");
			}

			@Override
			public void onFailure(Object result)
			{
				onResponseFailure((ApiResponse) result);
			}

			@Override
			public void onResponseFailure(ApiResponse response)
			{
				super.onResponseFailure(response);
				if (response != null)
					MessageUtils.showToast(response.message);
			}

			@Override
			public void onSuccess(Object result)
			{
				onResponseSuccess((ApiResponse) result);
			}
		});
	}

	private void showCaptchaDialog()
	{
		// A dialog is not shown on a window that is closing.
		if (isFinishing())
		{
			return;
		}
		captchaDialog = new CaptchaDialog(LoginOrRegByMsgStep2Activity.this, R.style.reg_theme_dialog);
		captchaDialog.show();
		// The image load starts right after show, so the dialog's views exist when the request
		// fills them.
		loadCaptcha(captchaDialog.getCaptchaImage());
		captchaDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				captchaDialog.dismiss();
				// Cancels the pending image requests, which loadCaptcha tags "getVerifyCode".
				RequestManager.getInstance().cancelRequest("getVerifyCode");
			}
		});
		captchaDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				captchaCode = captchaDialog.getCaptchaInput().getText().toString();
				// The dialog is passed along so the send callbacks can toggle its progress and
				// error views and dismiss it on success.
				submitWithCaptcha(fromType, sessionId, LibraryConfig.areaCode, phone, captchaCode, captchaDialog);
			}
		});
		captchaDialog.getCaptchaImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				loadCaptcha(captchaDialog.getCaptchaImage());
			}
		});
	}

	private void loadCaptcha(ImageView imageView)
	{
		ApiRequest cptRequest = RequestManager.getInstance().loadCaptchaImage(this.sessionId, imageView,
				R.drawable.login_refresh_img_belongto_uc2345);
		// The tag lets the dialog's cancel button abort a pending image load.
		cptRequest.tag("getVerifyCode");
		cptRequest.execute(new CaptchaLoader());
	}

	/** 检查手机号码 **/
	public void checkPhone(final String token, final String areaCode, final String phone)
	{
		ApiRequest apiRequest = RequestManager.getInstance().checkNeedCaptcha(token, LibraryConfig.APP_KEY, phone);
		if (apiRequest == null)
			return;
		apiRequest.execute(new ResponseCallback() {

			public void handleSuccess(ApiResponse apiResponse)
			{
				super.onSuccess(apiResponse);
				if (apiResponse != null)
				{
					sessionId = apiResponse.token;
					// 200 时需要先输入图形验证码
					if (apiResponse.code == 200)
					{
						captchaRequired = true;
						showCaptchaDialog();
					}
				}
			}

			public void handleFailure(ApiResponse apiResponse)
			{
				super.onFailure(apiResponse);
				if (apiResponse != null)
				{
					sessionId = apiResponse.token;
					// 201 时直接发送短信验证码
					if (apiResponse.code == 201)
					{
						captchaRequired = false;
						submitWithCaptcha(fromType, sessionId, LibraryConfig.areaCode, phone, null, null);
					}
				}
			}

			@Override
			public void onFailure(Object result)
			{
				handleFailure((ApiResponse) result);
			}

			@Override
			public void onSuccess(Object result)
			{
				handleSuccess((ApiResponse) result);
			}
		});
	}

	/**
	 * Here the sessionId parameter shadows the field. The captchaCode is null when no captcha was
	 * asked for, and the captchaDialog is null when the send did not come from the dialog.
	 */
	private void submitWithCaptcha(final String fromType, final String sessionId, final String areaCode,
			final String phone, final String captchaCode, final CaptchaDialog captchaDialog)
	{
		// The toast and early return happen before any request is built, so an empty captcha never
		// reaches the server.
		if (captchaRequired && TextUtils.isEmpty(captchaCode))
		{
			MessageUtils.showToast(getResources().getText(R.string.user_center_caphcha_code_null_notice).toString());
			return;
		}
		ApiRequest apiRequest = null;
		if (fromType.equals("login"))
		{
			apiRequest = RequestManager.getInstance().sendLoginMsgCode(sessionId, LibraryConfig.APP_KEY, phone, captchaCode,
					captchaRequired);
		} else if (fromType.equals("reg"))
		{
			apiRequest = RequestManager.getInstance().sendRegMsgCode(sessionId, LibraryConfig.APP_KEY, phone, captchaCode,
					captchaRequired);
		} else if (fromType.equals("commonReg"))
		{
			apiRequest = RequestManager.getInstance().sendCommonRegMsgCode(sessionId, LibraryConfig.APP_KEY, phone, captchaCode,
					captchaRequired);
		}
		// An unknown fromType leaves no request, and nothing is sent.
		if (apiRequest == null)
			return;
		apiRequest.execute(new ResponseCallback() {

			@Override
			public void onAfter()
			{
				// onBefore shows the dialog's progress view and onAfter hides it; both only act
				// when a dialog was passed.
				super.onAfter();
				if (captchaDialog != null)
					captchaDialog.getProgressView().setVisibility(View.GONE);
			}

			public void handleSuccess(ApiResponse apiResponse)
			{
				super.onSuccess(apiResponse);
				// Only code 200 counts as sent. Clearing captchaRequired lets the next resend tap
				// send directly, then the dialog closes and the countdown starts.
				if (apiResponse != null && apiResponse.code == 200)
				{
					captchaRequired = false;
					if (captchaDialog != null)
					{
						captchaDialog.dismiss();
					}
					LoginOrRegByMsgStep2Activity.this.onCodeSent();
				}
			}

			@Override
			public void onBefore(Request request)
			{
				super.onBefore(request);
				if (captchaDialog != null)
					captchaDialog.getProgressView().setVisibility(View.VISIBLE);
			}

			public void handleFailure(ApiResponse apiResponse)
			{
				super.onFailure(apiResponse);
				// While the dialog is open a new image is fetched, and the error view is made
				// visible.
				if (captchaDialog != null && captchaDialog.isShowing())
					loadCaptcha(captchaDialog.getCaptchaImage());
				if (!TextUtils.isEmpty(apiResponse.message))
					MessageUtils.showToast(apiResponse.message);
				if (captchaDialog != null)
					captchaDialog.getErrorView().setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(Exception exception)
			{
				super.onError(exception);
				Resources resources = getResources();
				// IOException, such as a connection failure, gets the network message; any other
				// exception gets the generic request message.
				if (exception instanceof IOException)
				{
					MessageUtils.showToast(resources.getText(R.string.network_exception).toString());
				} else
				{
					MessageUtils.showToast(resources.getText(R.string.request_exception).toString());
				}
			}

			@Override
			public void onFailure(Object result)
			{
				handleFailure((ApiResponse) result);
			}

			@Override
			public void onSuccess(Object result)
			{
				handleSuccess((ApiResponse) result);
			}
		});
	}

	/** 短信验证码发送成功后开始倒计时 **/
	protected void onCodeSent()
	{
		// A new runnable is created on each send; it re-posts itself every second until countdown
		// reaches 0.
		countdownRunnable = new Runnable() {

			@Override
			public void run()
			{
				countdown--;
				getCodeButton.setText(countdown + "秒后重发");
				if (countdown > 0)
				{
					handler.postDelayed(this, 1000);
				} else
				{
					stopCountdown();
				}
			}
		};
		startCountdown();
	}

	private void startCountdown()
	{
		// Trace: the label starts at "60秒后重发", and the first tick after 1 s shows 59. On the 60th
		// tick countdown hits 0 and stopCountdown replaces the label with "重新发送" and re-enables
		// the button.
		countdown = 60;
		if (handler != null)
		{
			handler.postDelayed(countdownRunnable, 1000);
		}
		if (getCodeButton != null)
		{
			getCodeButton.setEnabled(false);
			getCodeButton.setBackgroundResource(R.color.bt_code_unenable);
			getCodeButton.setText("60秒后重发");
		}
	}

	private void stopCountdown()
	{
		if (handler != null)
		{
			// Removing the callbacks drops any pending tick, so the runnable stops re-posting.
			handler.removeCallbacks(countdownRunnable);
		}
		if (getCodeButton != null)
		{
			getCodeButton.setEnabled(true);
			getCodeButton.setBackgroundDrawable(createButtonBackground(AppConfig.getInstance().getNormalColor(),
					AppConfig.getInstance().getPressedColor()));
			getCodeButton.setText("重新发送");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("uclog", "1:" + requestCode + ":::" + resultCode);
		// Only result 2345 for the request code this activity used is forwarded; setting 2345 and
		// finishing passes completion to the caller.
		if ((this.requestCode == requestCode) && (resultCode == 2345))
		{
			Log.e("uclog", requestCode + ":::" + resultCode);
			setResult(2345);
			this.finish();
		}
	}
}
