/*
 * Collects a phone number, keeps Next enabled only while PhoneUtils.isPhone accepts the typed
 * text, and on Next asks the server through checkPhoneStatus whether the number is registered. The
 * reply's status, together with the "type" extra this screen was launched with, chooses the route:
 * step two in "login", "reg" or "commonReg" mode, or a dialog offering phone login or password
 * recovery. The token from each reply is kept in sessionId and sent with the next check and to
 * step two. Step two is started with the caller's requestCode, and a matching 2345 result is
 * passed up before this screen closes.
 */
package com.zendevan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevan.AppConfig;
import com.zendevan.ClickThrottle;
import com.zendevan.ImmersiveActivity;
import com.zendevan.LoadingCallback;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.LibraryConfig;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.http.request.ApiRequest;
import com.zendevan.library1.util.MessageUtils;
import com.zendevan.library1.util.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOrRegByMsgStep1Activity extends ImmersiveActivity implements View.OnClickListener {

    private TitleBarView titleBar;
    private EditText phoneEdit;
    private Button nextButton;
    private ImageView clearAccountView;

    private String type;
    private Dialog dialog;
    /**
     * Recomputed after every edit of the phone field and read only by updateNextButton, so the
     * button state always follows the current text.
     */
    private boolean phoneValid = false;
    /**
     * Null until the first successful check. After that it holds the last token from the server
     * and is sent with every later check.
     */
    private String sessionId;
    private TextView protocolText;
    /**
     * Taken from the launch intent, defaulting to 0. It is used both to start step two and to
     * recognise step two's result in onActivityResult.
     */
    private int requestCode;

    /**
     * Keeps the agreement link highlighted while it is held down. A link fires only if the finger
     * is lifted on the same span it first touched.
     */
    private class TouchLinkMovementMethod extends LinkMovementMethod {
        private AgreementSpan pressedSpan;

        /**
         * Turns the touch point into a character offset. It removes the padding and adds the
         * scroll, then finds the line and the offset on that line. For example, x=100 with 20 px
         * left padding and no scroll gives 80 px into the layout. It returns the first
         * AgreementSpan covering that offset, or null.
         */
        private AgreementSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            AgreementSpan[] result = buffer.getSpans(off, off, AgreementSpan.class);
            if (result.length > 0) {
                return result[0];
            }

            return null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Consuming the down event on a span is what makes the later move and up events arrive
            // here.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findSpanAt(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setSelected(true);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(pressedSpan),
                            buffer.getSpanEnd(pressedSpan));
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                AgreementSpan currentSpan = findSpanAt(widget, buffer, event);
                // Moving off the pressed span cancels the press, whether the finger lands on plain
                // text or on the other link. pressedSpan is then null, so the later up event does
                // not reach super and no click happens.
                if (pressedSpan != null) {
                    if (currentSpan != pressedSpan) {
                        pressedSpan.setSelected(false);
                        pressedSpan = null;
                        Selection.removeSelection(buffer);
                    }
                    return true;
                }
            } else {
                // Up, cancel and any other action end the press. Only a still-pressed span is
                // handed to LinkMovementMethod, which runs the span's onClick on ACTION_UP.
                if (pressedSpan != null) {
                    pressedSpan.setSelected(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }

            // Touches outside the links are consumed as well, so they never fall through to
            // default text handling.
            return true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_msg_belongto_uc2345);
        if (getIntent() != null) {
            // type and requestCode must be read before initViews, which picks the title from type.
            type = getIntent().getStringExtra("type");
            requestCode=getIntent().getIntExtra("requestCode",0);
        }
        initViews();
        findViewById(R.id.ll_content).setBackgroundColor(AppConfig.getInstance().getBackgroundColor());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("msglogin", "1:" + requestCode + ":::" + resultCode);
        // Results for other request codes are ignored. For the matching code, only resultCode 2345
        // is passed on to this screen's caller, after which the screen closes; any other result
        // leaves it open.
        if (this.requestCode == requestCode) {
            if (resultCode == 2345) {
                Log.e("msglogin", requestCode + ":::" + resultCode);

                this.setResult(2345);
                this.finish();
            }

        }

    }


    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nextButton = (Button) findViewById(R.id.btn_next);
        protocolText = (TextView) findViewById(R.id.txt_use_protocol);

        //用户协议
        SpannableString ss = new SpannableString("点击按钮,代表您已阅读并同意《使用协议》《隐私声明》");
        // The offsets follow the characters of the text above. Index 14 is the first 《, so 14–20
        // covers 《使用协议》 and 20–26 covers 《隐私声明》. Each span carries the string resource later
        // passed as the "title" extra.
        ss.setSpan(new AgreementSpan(AppConfig.getInstance().getLinkColor(), AppConfig.getInstance().getLinkPressedColor(), AppConfig.getInstance().getBackgroundColor(), getString(R.string.user_agreement)), 14, 20,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AgreementSpan(AppConfig.getInstance().getLinkColor(), AppConfig.getInstance().getLinkPressedColor(), AppConfig.getInstance().getBackgroundColor(), getString(R.string.user_privacy_statement)),
                20, 26, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolText.setText(ss);
        // The text must be set first, and this movement method is needed for the press tracking
        // and clicks on the spans.
        protocolText.setMovementMethod(new TouchLinkMovementMethod());

        clearAccountView = (ImageView) findViewById(R.id.iv_login_msg_clear_account);
        clearAccountView.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown whenever the field holds any text, valid or not.
                if (!TextUtils.isEmpty(s)) {
                    clearAccountView.setVisibility(View.VISIBLE);
                } else {
                    clearAccountView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && s.length() > 0 && PhoneUtils.isPhone((s.toString()))) {
                    phoneValid = true;
                } else {
                    phoneValid = false;
                }
                updateNextButton();
            }
        });


        titleBar = (TitleBarView) findViewById(R.id.title_bar);

        // 标题
        if (TextUtils.equals(type, "login")) {
            titleBar.setTitle(getString(R.string.user_center_login_msg));
        } else if (TextUtils.equals(type, "reg") || TextUtils.equals(type, "commonReg")) {
            titleBar.setTitle(getString(R.string.register));
        }

        // 右边按钮
        titleBar.setBtnRightVisibility(View.GONE);


        titleBar.getBtnLeft().setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    private void updateNextButton() {
        // When enabled, the button gets a background built from the configured normal and pressed
        // colours. When disabled, it gets a fixed drawable.
        if (phoneValid) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundDrawable(createButtonBackground(AppConfig.getInstance().getNormalColor(), AppConfig.getInstance().getPressedColor()));
        } else {
            nextButton.setBackgroundResource(R.drawable.login_btn_unenable_belongto_uc2345);
            nextButton.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        // The 300 ms throttle covers all three clickable views handled here, not just Next.
        if (ClickThrottle.isFastClick(300L)) {
            return;
        }
        int id = v.getId();

        if (id == R.id.iv_login_msg_clear_account) {
            // Clearing the text also triggers the watcher, which hides the icon and disables Next
            // again.
            phoneEdit.setText("");
            clearAccountView.setVisibility(View.GONE);

        } else if (id == R.id.btn_next) {
            sendSmsCode();

        } else if (id == R.id.title_btn_left) {
            finish();

        }
    }

    private void sendSmsCode() {
        final String phone = phoneEdit.getText().toString().trim();
        // The text is checked again after trimming, since the watcher tested it untrimmed.
        if (!PhoneUtils.isPhone(phone)) {
            MessageUtils.showToast(getResources().getString(R.string.login_please_enter_phone));
            return;
        }
        // 获取验证码
        ApiRequest apiRequest = RequestManager.getInstance().checkPhoneStatus(sessionId, LibraryConfig.APP_KEY, phone);
        // If no request is returned, nothing happens and no message is shown.
        if (apiRequest == null) return;
        apiRequest.execute(new LoadingCallback(this, "") {
            @Override
            public void onFailure(Object response) {
                onResponseFailure((ApiResponse) response);
            }

            @Override
            public void onResponseSuccess(ApiResponse apiResponse) {
                super.onResponseSuccess(apiResponse);
                // A null reply or any code other than 200 ends here without a message.
                if (apiResponse == null || apiResponse.code != 200) {
                    return;
                }

                String status = "";

                // The token is stored before parsing, so it is kept even if the data is not valid
                // JSON.
                sessionId = apiResponse.token;
                try {
                    // If parsing fails, status stays "", matches neither branch below, and the tap
                    // has no visible effect.
                    JSONObject object = new JSONObject(apiResponse.data);
                    status = object.optString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The route depends on status and type. Status "1" with commonReg opens the
                // dialog; "1" with any other type opens step two as "login". Status "0" opens step
                // two as "commonReg" or "reg". Any other status does nothing.
                if (TextUtils.equals(status, "1")) {
                    // 手机号已注册
                    if (TextUtils.equals("commonReg", type)) {
                        showBelongToDialog();
                    } else {
                        openStep2(sessionId, phone, "login");
                    }

                } else if (TextUtils.equals(status, "0")) {
                    // 未注册
                    if (TextUtils.equals("commonReg", type)) {
                        openStep2(sessionId, phone, "commonReg");
                    } else {
                        openStep2(sessionId, phone, "reg");
                    }

                }
            }

            @Override
            public void onSuccess(Object response) {
                // A raw success is routed through onResponseSuccess, so both entry points share
                // the status handling above.
                onResponseSuccess((ApiResponse) response);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onResponseFailure(ApiResponse apiResponse) {
                super.onResponseFailure(apiResponse);
                // Shows the server's message when a failure response is present.
                if (apiResponse != null) {
                    MessageUtils.showToast(apiResponse.message);
                }
            }
        });
    }

    private void openStep2(String mSessionId, String phone, String fromType) {
        Intent intent = new Intent(this, LoginOrRegByMsgStep2Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("mSessionId", mSessionId);
        intent.putExtra("fromType", fromType);
        // requestCode is sent both as an extra and as the activity request code.
        intent.putExtra("requestCode", requestCode);
        startActivityForResult(intent,requestCode);
    }

    private void showBelongToDialog() {
        // Kept in a field so that each button listener can dismiss it.
        dialog = new Dialog(this, R.style.reg_theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_phone_reged_belongto_uc2345, null);
        layout.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This screen finishes before the next one starts, so it leaves the back stack
                // without setting a result.
                finish();

                Intent intent = new Intent(LoginOrRegByMsgStep1Activity.this, LoginByPhoneActivity.class);
                startActivity(intent);
            }
        });

        layout.findViewById(R.id.tv_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

                Intent intent = new Intent(LoginOrRegByMsgStep1Activity.this, PwdGetByLocalActivity.class);
                startActivity(intent);
            }
        });

        dialog.setContentView(layout);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is three quarters of the display width, e.g. 810 px on a 1080 px wide
        // display, and as tall as its content.
        params.width = (int) (display.getWidth() * 0.75);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * A clickable span that draws in one colour pair while selected and another while not. The
     * selected flag is driven by the movement method.
     */
    public class AgreementSpan extends ClickableSpan {
        private boolean selected;
        private int selectedBgColor;
        private int normalColor;
        private int selectedColor;
        private String title;

        public AgreementSpan(int normalColor, int selectedColor, int selectedBgColor, String agreementTitle) {
            super();
            this.selectedBgColor = selectedBgColor;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            title = agreementTitle;
        }

        /**
         * Only changes the flag; the new colours appear when the text is next drawn.
         */
        public void setSelected(boolean isSelected) {
            selected = isSelected;
        }

        @Override
        public void onClick(View widget) {
            // An empty title opens nothing. Otherwise the title is passed as the "title" extra to
            // the privacy statement screen.
            if (!TextUtils.isEmpty(title)) {
                Intent intent = new Intent(LoginOrRegByMsgStep1Activity.this, PrivacyStatementActivity.class);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Selected draws the pressed colour on the selected background. Otherwise the link
            // colour is used on the app background, and the underline is removed in both cases.
            ds.setColor(selected ? selectedColor : normalColor);
            ds.bgColor = selected ? selectedBgColor : AppConfig.getInstance().getBackgroundColor();
            ds.setUnderlineText(false);
        }
    }
}
