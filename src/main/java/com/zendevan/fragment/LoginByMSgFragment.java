/*
 * Drives a phone-number and SMS-code sign-in screen that either logs in an existing number or
 * registers a new one. Text watchers keep phoneValid and codeFilled current, and the get-code and
 * done buttons are enabled from those flags. Tapping get-code starts a chain: requestPhoneStatus
 * picks login or register mode and stores the returned token, sendMsgCode asks whether an image
 * captcha is needed, and submitVerifyCode sends the SMS, possibly from a captcha dialog, then
 * starts a 60-second resend countdown. The done button sends the phone and code with the latest
 * token; on success it saves the cookie and phone in preferences and finishes the host activity
 * with a result. Each request relies on the token, mode and needCaptcha values left by the one
 * before it.
 */
package com.zendevan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.activity.PrivacyStatementActivity;
import com.zendevan.activity.CaptchaDialog;
import com.zendevan.ClickThrottle;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.LibraryConfig;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.http.callback.CaptchaLoader;
import com.zendevan.library1.http.callback.ResponseCallback;
import com.zendevan.library1.http.request.ApiRequest;
import com.zendevan.library1.util.MessageUtils;
import com.zendevan.library1.util.PhoneUtils;
import com.zendevan.library1.util.PrefsHelper;
import com.zendevan.LoadingCallback;
import com.zendevan.AppConfig;
import com.zendevan.LoginResultHelper;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every button here and tells them apart by view id, so a new clickable view
 * needs its own id branch there.
 */
public class LoginByMSgFragment extends Fragment implements View.OnClickListener{

    private EditText phoneEdit,codeEdit;
    private Button doneButton,getCodeButton;
    private ImageView clearAccountView,clearCodeView;
    /**
     * Seconds left before the get-code button can be used again; startCountdown sets it to 60 and
     * each tick of countdownRunnable takes one off.
     */
    private int countdownSeconds;
    /**
     * Built anew by each initCountdown call; stopCountdown removes it from the handler by this
     * reference, so it must point at the runnable that was posted.
     */
    private Runnable countdownRunnable;
    /**
     * Created in onActivityCreated on the main thread, and null before then; startCountdown and
     * stopCountdown check for null, so calls made earlier change only the button.
     */
    private Handler handler;
    /**
     * True means the number already has an account and the SMS and done requests go to the login
     * endpoints; false sends them to registration. requestPhoneStatus sets it from the server
     * status.
     */
    private boolean isLoginMode = true;
    private TextView noLoginTextView;
    /**
     * token is replaced by every status, captcha-check and phone-status response and passed to the
     * next request. loginType is only rebuilt from isLoginMode just before use.
     */
    private String token, loginType;
    /**
     * Set true when the captcha check returns 200 and false on 201 or after an SMS is sent.
     * submitVerifyCode reads it to require captcha text and passes it along with the send request.
     */
    private boolean needCaptcha = false;
    /**
     * Holds the dialog shown most recently, so the listeners inside showCaptchaDialog act on the
     * current dialog.
     */
    private CaptchaDialog captchaDialog;
    //是否有效手机号码
    private boolean phoneValid = false;
    //是否已填验证码
    private boolean codeFilled = false;
    /**
     * Last text typed into the captcha dialog, read when its confirm button is tapped.
     */
    private String captchaCode;
    private LinearLayout privacyTipLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so layout_* attributes on the layout's root are
        // not applied by a container.
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_by_msg_belongto_uc2345,null);
        initViews(view);

        // AppConfig decides whether users may leave without signing in; the skip text's click is
        // handled in onClick.
        if(AppConfig.getInstance().isShowSkipLogin())
            noLoginTextView.setVisibility(View.VISIBLE);
        else
            noLoginTextView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A Handler made with no arguments binds to the calling thread's looper. Here that is the
        // main thread, so countdown ticks can update the button directly.
        handler = new Handler();
    }

    /**
     * Finds every view and wires the click, focus and text listeners. It must run before onResume
     * and the watchers touch these fields.
     */
    private void initViews(View view)
    {
        clearAccountView = (ImageView) view.findViewById(R.id.iv_login_clear_account);
        noLoginTextView = (TextView) view.findViewById(R.id.tv_no_login_to_see);
        privacyTipLayout = (LinearLayout) view.findViewById(R.id.txt_tip);

        //获取手机号和验证码
        phoneEdit = (EditText) view.findViewById(R.id.etPhone);
        codeEdit = (EditText) view.findViewById(R.id.et_msg_code);

        //登录按钮
        doneButton = (Button) view.findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        //获取验证码按钮
        getCodeButton = (Button) view.findViewById(R.id.btn_get_msg_code);
        getCodeButton.setOnClickListener(this);
        //清除验证码
        clearCodeView = (ImageView) view.findViewById(R.id.img_clear_code);
        clearCodeView.setOnClickListener(this);

        noLoginTextView.setOnClickListener(this);
        clearAccountView.setOnClickListener(this);
        privacyTipLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(getActivity()!=null){
                    Intent intent = new Intent(getActivity(), PrivacyStatementActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The first watcher shows the clear icon while there is text. The second recomputes
        // phoneValid on every edit, so both buttons follow the field as the user types.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    clearAccountView.setVisibility(View.VISIBLE);
                }else{
                    clearAccountView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                    //有效手机号码
                    phoneValid = !TextUtils.isEmpty(s) && s.length() > 0 && PhoneUtils.isPhone(s.toString());
                    //设置获取验证码按钮是否可点
                    updateGetCodeButton();
                    //设置完成按钮是否可点
                    updateLoginButton();
            }
        });
        // Hides the clear icon when the field loses focus even if it holds text, so only the
        // focused field shows its icon.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus&&!TextUtils.isEmpty(phoneEdit.getText())){
                    clearAccountView.setVisibility(View.VISIBLE);
                }else {
                    clearAccountView.setVisibility(View.GONE);
                }

            }
        });

        // Same focus rule as the phone field, applied to the code field and its clear icon.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus&&!TextUtils.isEmpty(codeEdit.getText())){
                    clearCodeView.setVisibility(View.VISIBLE);
                }else{
                    clearCodeView.setVisibility(View.GONE);
                }
            }
        });


        // Any non-empty code counts as filled; length and format are left to the server when done
        // is tapped.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)) {
                    clearCodeView.setVisibility(View.VISIBLE);
                }else{
                    clearCodeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //确保有验证码，并且验证码至少有1位
                codeFilled = !TextUtils.isEmpty(s) && s.length() > 0;
                //设置完成按钮是否可点
                updateLoginButton();
            }
        });

    }


    /**
     * Each call builds a new runnable and restarts from 60. Example: after the first second the
     * button reads 59秒后重发; on the sixtieth tick countdownSeconds hits 0 and stopCountdown replaces
     * the text with 重新发送.
     */
    protected void initCountdown() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdownSeconds -= 1;
                getCodeButton.setText(countdownSeconds + "秒后重发");

                // Re-posting itself once a second keeps only one pending tick at a time, as long
                // as initCountdown is not called again before stopCountdown removes it.
                if (countdownSeconds > 0)
                    handler.postDelayed(this, 1000);
                else
                    stopCountdown();
            }
        };

        startCountdown();
    }


    /**
     * The first tick is delayed one second, so the 60 shown here stays up for a full second before
     * the runnable writes 59.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        if (handler != null) {
            handler.postDelayed(countdownRunnable, 1000);
        }

        if (getCodeButton != null) {
            getCodeButton.setEnabled(false);
            // The plain colour stands in for the disabled look; stopCountdown and
            // updateGetCodeButton restore the selector background.
            getCodeButton.setBackgroundResource(R.color.bt_code_unenable);
            getCodeButton.setText("60秒后重发");
        }
    }

    /**
     * Called when the countdown ends, when the view is destroyed, and whenever the phone field
     * holds a valid number. Typing a valid number mid-countdown therefore cancels it and
     * re-enables the button.
     */
    private void stopCountdown() {
        if (handler != null)
            handler.removeCallbacks(countdownRunnable);

        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            // If getActivity() is null, createSelectorDrawable returns null and
            // setBackgroundDrawable(null) leaves the button with no background.
            getCodeButton.setBackgroundDrawable(createSelectorDrawable(getActivity(), AppConfig.getInstance().getNormalColor(), AppConfig.getInstance().getPressedColor()));
            getCodeButton.setText("重新发送");
        }
    }


    /**
     * Builds a background that shows pressedColor while pressed and normalColor otherwise. Both
     * layers come from the same drawable resource with its shape kept.
     */
    public static StateListDrawable createSelectorDrawable(Context context,
                                                           int normalColor, int pressedColor) {

        if (context == null) return null;

        StateListDrawable bg = new StateListDrawable();

        // mutate() gives each copy its own state, so setColor on one does not recolour the other
        // or other users of the resource.
        GradientDrawable pressed = (GradientDrawable) context.getResources().getDrawable(R.drawable.change_photo_item_bg_belongto_uc2345).mutate();

        pressed.setColor(pressedColor);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);

        GradientDrawable normal = (GradientDrawable) context.getResources().getDrawable(R.drawable.change_photo_item_bg_belongto_uc2345).mutate();

        normal.setColor(normalColor);
        // StateListDrawable uses the first state set that matches. The negated pressed state
        // matches every unpressed state, so placed first it would hide the pressed colour.
        bg.addState(new int[]{-android.R.attr.state_pressed}, normal);// 默认背景色的范围一定要放在正在按下背景色的后面


        return bg;
    }

    @Override
    public void onClick(View v) {
        //两次点击小于300毫秒就返回
        if(ClickThrottle.isFastClick(300L)){
            return;
        }
        //点击清除手机号按钮
        if(v.getId() == R.id.iv_login_clear_account)
        {
            //清除输入框
            phoneEdit.setText("");
            clearAccountView.setVisibility(View.GONE);
            return ;
        }
        //点击清除验证码按钮
        if(v.getId() == R.id.img_clear_code){
            codeEdit.setText("");
            clearCodeView.setVisibility(View.GONE);
            return;
        }else if(v.getId() == R.id.btn_get_msg_code){
            //发送验证码
            requestPhoneStatus();
            return;
        }else if(v.getId() == R.id.btn_done){
            String code = codeEdit.getText().toString();
            // isLoginMode keeps its initial true until requestPhoneStatus runs. Tapping done
            // before a code was ever requested therefore tries a login with a null token.
            loginType = isLoginMode ? "login" : "reg";
            if(loginType.equals("login")){
                loginByCode(token,LibraryConfig.APP_KEY,phoneEdit.getText().toString(),code);
            }else if(loginType.equals("reg")){//注册
                registerByCode(token,LibraryConfig.APP_KEY,phoneEdit.getText().toString(),code);
            }else if(loginType.equals("commonReg")){
            }
            return ;
        }else if(v.getId() == R.id.tv_no_login_to_see){
            if(getActivity() != null){
                // The activity is finished before the callback runs, so the callback should not
                // expect this screen to still be shown.
                getActivity().finish();
            }
            AppConfig.getInstance().getSkipLoginCallback().onSkipLogin();
            return ;
        }
    }

    /**
     * 发送验证码到手机
     * */
    public void sendMsgCode(final String token1, String appKey,final String phone){
        //返回200时先弹出图形验证码，返回201时直接发送短信验证码
        final ApiRequest request = RequestManager.getInstance().checkNeedCaptcha(token1,LibraryConfig.APP_KEY,phone);
        if(request == null) return;
        // The callback receives untyped responses; onSuccess and onFailure cast them to
        // ApiResponse and pass them to the typed handlers, which call the base class first.
        request.execute(new ResponseCallback() {
            public void handleSuccess(ApiResponse response) {
                super.onSuccess(response);
                if(response != null){
                    // The token is taken from both success and failure responses, so the SMS send
                    // and captcha image load that follow use the newest one.
                    token = response.token;
                    if(response.code == 200){
                        needCaptcha = true;
                        showCaptchaDialog();
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
                handleFailure((ApiResponse) response);
            }

            public void handleFailure(ApiResponse response) {
                super.onFailure(response);
                if(response != null){
                    token = response.token;
                    if(response.code == 201){
                        needCaptcha = false;
                        loginType = isLoginMode ? "login" : "reg";
                        // On 201 the SMS goes out at once with no dialog and no captcha, so
                        // submitVerifyCode passes its captcha check because needCaptcha is false.
                        submitVerifyCode(loginType,token,LibraryConfig.APP_KEY,phone,null,null);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((ApiResponse) response);
            }
        });
    }

    /**
     * Opens the image-captcha dialog sized to 75% of the screen width, loads the first image, and
     * wires cancel, confirm and tap-to-refresh. Example: a 1080-pixel-wide display gives a dialog
     * 810 pixels wide.
     */
    private void showCaptchaDialog(){
        if(getActivity() == null) return;
        //得到验证码（getVerifyCode）
        captchaDialog = new CaptchaDialog(getActivity(),R.style.reg_theme_dialog);
        final Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = captchaDialog.getWindow().getAttributes();
        params.width = (int)(0.75 * display.getWidth());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        captchaDialog.getWindow().setAttributes(params);
        captchaDialog.show();
        refreshImageCode(captchaDialog.getCaptchaImage());
        captchaDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                captchaDialog.dismiss();
                // Cancels requests tagged getVerifyCode, which is the tag refreshImageCode puts on
                // captcha image loads.
                RequestManager.getInstance().cancelRequest("getVerifyCode");
            }
        });
        captchaDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                captchaCode = captchaDialog.getCaptchaInput().getText().toString();
                loginType = isLoginMode ? "login" : "reg";
                // Passing the dialog lets submitVerifyCode show its progress and error views and
                // dismiss it once the SMS is sent.
                submitVerifyCode(loginType,token,LibraryConfig.APP_KEY,phoneEdit.getText().toString(),captchaCode,captchaDialog);
            }
        });
        captchaDialog.getCaptchaImage().setOnClickListener(new View.OnClickListener() {//点击图形验证码刷新
            @Override
            public void onClick(View v) {
                refreshImageCode(captchaDialog.getCaptchaImage());
            }
        });
    }

    /**
     * Loads a captcha image for the current token into imageView, using the given drawable as the
     * refresh image. The tag lets the dialog's cancel button abort the load.
     */
    private void refreshImageCode(ImageView imageView){
        final ApiRequest request = RequestManager.getInstance().loadCaptchaImage(token, imageView, R.drawable.login_refresh_img_belongto_uc2345);
        request.tag("getVerifyCode");
        request.execute(new CaptchaLoader());
    }

    /**
     * type 请求类型
     * token 鉴权秘钥
     * phone 手机号
     * verifyCode 图形验证码
     */
    private void submitVerifyCode(final String type,String token,String app_key, final String phone, final String verifyCode, final CaptchaDialog dialog){
        // When a captcha is required and the box is empty, a toast is shown and no request is
        // made, so the dialog stays open.
        if(needCaptcha&&TextUtils.isEmpty(verifyCode)){
            MessageUtils.showToast(getResources().getText(R.string.user_center_caphcha_code_null_notice).toString());
            return;
        }
        ApiRequest request = null;
        // The type string chooses the endpoint; any other value leaves request null and the method
        // returns without sending.
        if(type.equals("login")){
            request = RequestManager.getInstance().sendLoginMsgCode(token,app_key,phone,verifyCode,needCaptcha);
        }else if(type.equals("reg")){
            request = RequestManager.getInstance().sendRegMsgCode(token,app_key,phone,verifyCode,needCaptcha);
        }else if(type.equals("commonReg")){
            request = RequestManager.getInstance().sendCommonRegMsgCode(token,app_key,phone,verifyCode,needCaptcha);
        }
        if(request == null) return;
        request.execute(new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // onBefore and onAfter bracket the request, so the dialog's progress view is shown
                // only while it runs. With no dialog, as on the 201 path, nothing is shown.
                if(dialog!=null){
                    dialog.getProgressView().setVisibility(View.VISIBLE);
                }
            }

            public void handleFailure(ApiResponse response) {
                super.onFailure(response);
                if(dialog!=null && dialog.isShowing()){
                    // After a failure, a fresh image is loaded into an open dialog so the user
                    // retries with a new captcha.
                    refreshImageCode(dialog.getCaptchaImage());
                }
                if(!TextUtils.isEmpty(response.message)){
                    MessageUtils.showToast(response.message);
                }
                // Code 304 shows the dialog's error view. Other failure codes only show a toast
                // when the response has a message.
                if(response.code == 304&&dialog!=null){
                    dialog.getErrorView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if(dialog != null){
                    dialog.getProgressView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                // Transport failures arrive as IOException and get the network message; any other
                // exception gets the generic request message.
                if (exception instanceof IOException) {
                    MessageUtils.showToast(getResources().getText(R.string.network_exception).toString());
                } else {
                    MessageUtils.showToast(getResources().getText(R.string.request_exception).toString());
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((ApiResponse)response);
            }

            @Override
            public void onFailure(Object response) {
                handleFailure((ApiResponse) response);
            }

            public void handleSuccess(ApiResponse response) {
                super.onSuccess(response);
                if(response != null){
                    Log.d("loginSendMsg",response.toString());
                    if(response.code == 200){//成功发送验证码
                        // Once an SMS is sent the captcha state is cleared, the dialog is closed
                        // and the 60-second resend countdown starts.
                        needCaptcha = false;
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        initCountdown();
                    }
                }
            }
        });
    }

    //验证码登录
    private void loginByCode(final String token1, String app_key, final String phone, String code){
        // Sends the phone and SMS code to the login endpoint. LoadingCallback is given the
        // activity and a progress message to show while the request runs.
        final ApiRequest request = RequestManager.getInstance().loginByMsgCode(token1,app_key,phone,code);
        if(request == null) return;
        request.execute(new LoadingCallback(getActivity(),"请求服务器中...") {
            @Override
            public void onResponseSuccess(ApiResponse response) {
                super.onResponseSuccess(response);
                // If the fragment has been detached by the time the response arrives, the result
                // is dropped and nothing is saved.
                if(getActivity()==null) {
                    Log.e("LoginMsgDebug","11111111111111111");
                    return;
                }
                // The cookie is kept under "Cookie", and the phone under the key onResume reads to
                // refill the field on a later visit.
                PrefsHelper.putString(getActivity().getApplication(), "Cookie",response.cookie);
                PrefsHelper.putString(getActivity().getApplication(), "usercenter_phone",phone);
                // Finishes the host activity with result 1 and the success text, so this screen
                // closes on successful login.
                LoginResultHelper.finishWithResult(getActivity(), 1, "登录成功");
            }

            @Override
            public void onFailure(Object response) {
                onResponseFailure((ApiResponse) response);
            }

            @Override
            public void onResponseFailure(ApiResponse response) {
                super.onResponseFailure(response);
                if(response != null){
                    MessageUtils.showToast(response.message);
                }
            }

            @Override
            public void onSuccess(Object response) {
                onResponseSuccess((ApiResponse) response);
            }
        });
    }

    //验证码注册
    private void registerByCode(final String token1, String app_key, final String phone, String code){
        // Same flow as loginByCode but against the registration endpoint; a successful
        // registration is stored and reported as a login.
        final ApiRequest request = RequestManager.getInstance().registerByMsgCode(token1,app_key,phone,code);
        if(request == null) return;
        request.execute(new LoadingCallback(getActivity(),"正在请求服务器...") {
            @Override
            public void onResponseSuccess(ApiResponse response) {
                super.onResponseSuccess(response);
                // Unlike the login path, a detached fragment returns here with no log line.
                if(getActivity()==null) return;
                PrefsHelper.putString(getActivity().getApplication(), "Cookie",response.cookie);
                PrefsHelper.putString(getActivity().getApplication(), "usercenter_phone",phone);
                LoginResultHelper.finishWithResult(getActivity(),1,"登录成功");
            }

            @Override
            public void onFailure(Object response) {
                onResponseFailure((ApiResponse) response);
            }

            @Override
            public void onResponseFailure(ApiResponse response) {
                super.onResponseFailure(response);
                if(response != null){
                    MessageUtils.showToast(response.message);
                }
            }

            @Override
            public void onSuccess(Object response) {
                onResponseSuccess((ApiResponse) response);
            }
        });
    }


    /**
     * 查询手机号状态，确定登录或注册后再发送验证码
     */
    private void requestPhoneStatus(){
        // The number is trimmed before validation, and an invalid number stops the chain with a
        // toast before any request is sent.
        String phone = phoneEdit.getText().toString().trim();
        if (!PhoneUtils.isPhone(phone)) {
            MessageUtils.showToast(getResources().getString(R.string.login_please_enter_phone));
            return;
        }
        // Uses whatever token is held now, which is null on the first attempt.
        final ApiRequest request = RequestManager.getInstance().checkPhoneStatus(token,LibraryConfig.APP_KEY,phone);
        if(request == null) return;
        request.execute(new LoadingCallback(getActivity(),"检查手机状态中...") {
            @Override
            public void onResponseSuccess(ApiResponse response) {
                super.onResponseSuccess(response);
                // Only a 200 reply continues to sendMsgCode; any other successful code ends the
                // chain without a message.
                if(response != null && response.code == 200){
                    token = response.token;
                    String status = "";
                    try {
                        // If data is not valid JSON, status stays empty, neither branch below
                        // matches, and isLoginMode keeps its previous value.
                        status = new JSONObject(response.data).optString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Status 1 means the number is registered and leads to login; status 0 leads
                    // to registration.
                    if(status.equals("1")){
                        isLoginMode = true;
                    }else if(status.equals("0")){
                        isLoginMode = false;
                    }

                    sendMsgCode(token,LibraryConfig.APP_KEY,phoneEdit.getText().toString());
                }
            }

            @Override
            public void onFailure(Object response) {
                onResponseFailure((ApiResponse) response);
            }

            @Override
            public void onResponseFailure(ApiResponse response) {
                super.onResponseFailure(response);
                if(response != null){
                    MessageUtils.showToast(response.message);
                }
            }

            @Override
            public void onSuccess(Object response) {
                onResponseSuccess((ApiResponse) response);
            }
        });
    }

    /**
     * A valid phone restores the selector background and the initial 获取验证码 text. Because
     * stopCountdown runs here, any running countdown is cancelled.
     */
    private void updateGetCodeButton()
    {
        if (phoneValid) {
            getCodeButton.setBackgroundDrawable(createSelectorDrawable(getActivity(), AppConfig.getInstance().getNormalColor(), AppConfig.getInstance().getPressedColor()));
            stopCountdown();
            getCodeButton.setEnabled(true);
            getCodeButton.setText("获取验证码");
        } else {
            // An invalid phone only greys and disables the button; the text from a previous state
            // stays as it was.
            getCodeButton.setBackgroundResource(R.color.bt_code_unenable);
            getCodeButton.setEnabled(false);
        }
    }

    private void updateLoginButton()
    {
        // Done is enabled only when both flags are true. Each watcher calls this method, so
        // clearing either field disables it again.
        if (phoneValid && codeFilled) {
            doneButton.setEnabled(true);
            // The enabled background comes from ClickThrottle.createButtonBackground with the same
            // configured colours, not from createSelectorDrawable in this class.
            doneButton.setBackgroundDrawable(ClickThrottle.createButtonBackground(getActivity(), AppConfig.getInstance().getNormalColor(), AppConfig.getInstance().getPressedColor()));
        } else {
            doneButton.setBackgroundResource(R.drawable.login_btn_unenable_belongto_uc2345);
            doneButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills an empty field with the last phone that logged in or registered. setText fires the phone watcher, so
        // phoneValid and both buttons are updated. The cursor is then moved to the end.
        String phone = "";
        if(getActivity()!=null)
        phone = PrefsHelper.getString(getActivity().getApplication(), "usercenter_phone");
        if(!TextUtils.isEmpty(phone) && TextUtils.isEmpty(phoneEdit.getText())){
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phoneEdit.getText().length());
        }
        Log.e("LoginMsgTrace","onresume+loginByMsg");
    }

    @Override
    public void onDestroyView() {
        // Stopping the countdown here removes the pending tick, so the runnable cannot update the
        // button after its view is gone.
        super.onDestroyView();
        stopCountdown();
    }
}
