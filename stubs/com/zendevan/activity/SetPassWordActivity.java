/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the last step of a
 * registration by phone: the user sets a password; the phone and its checked SMS code come as
 * extras. A registered account is logged in as after any SDK login (LoginResultHelper).
 */
package com.zendevan.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zendevan.ImmersiveActivity;
import com.zendevan.LoadingCallback;
import com.zendevan.LoginResultHelper;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.util.MessageUtils;
import com.zendevan.library1.util.PrefsHelper;

public class SetPassWordActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String phone = getIntent().getStringExtra("phone");
        final String msgCode = getIntent().getStringExtra("msgCode");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText password = new EditText(this);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("请设置密码");
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            String text = password.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                MessageUtils.showToast("请设置密码");
                return;
            }
            RequestManager.getInstance().registerByPassword(phone, msgCode, text)
                    .execute(new LoadingCallback(this, "正在注册...") {
                        @Override
                        public void onResponseSuccess(ApiResponse response) {
                            PrefsHelper.putString(getApplication(), "Cookie", response.cookie);
                            PrefsHelper.putString(getApplication(), "usercenter_phone", phone);
                            LoginResultHelper.finishWithResult(SetPassWordActivity.this, 1, "注册成功");
                        }

                        @Override
                        public void onResponseFailure(ApiResponse response) {
                            MessageUtils.showToast(response.message);
                        }
                    });
        });
        root.addView(password);
        root.addView(done);
        setContentView(root);
    }
}
