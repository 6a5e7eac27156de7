/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the screen for
 * binding a new phone to the account (a number and a confirm button).
 */
package com.zendevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.util.MessageUtils;
import com.zendevan.library1.util.PhoneUtils;

public class BindPhoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText phone = new EditText(this);
        Button confirm = new Button(this);
        confirm.setText("绑定");
        confirm.setOnClickListener(v -> {
            String number = phone.getText().toString().trim();
            if (!PhoneUtils.isPhone(number)) {
                MessageUtils.showToast("请输入正确的手机号");
                return;
            }
            UserCenterSDK.getInstance().bindPhone(this, number);
            finish();
        });
        root.addView(phone);
        root.addView(confirm);
        setContentView(root);
    }
}
