/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the screen for a
 * forgotten password (reset by SMS), which this stand-in only opens.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PwdGetByLocalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("找回密码");
        setContentView(text);
    }
}
