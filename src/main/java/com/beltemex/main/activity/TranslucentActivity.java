package com.beltemex.main.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * A see-through page with no content. Started alone in a cleared task with the extra "exit", it
 * finishes at once and so leaves the app.
 */
public class TranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("exit", false)) {
            finish();
        }
    }
}
