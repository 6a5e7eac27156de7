/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the screen with the user
 * centre's privacy statement.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PrivacyStatementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("用户中心隐私声明");
        setContentView(text);
    }
}
