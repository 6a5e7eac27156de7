package com.beltemex.sharelib.channel;

import android.app.Activity;
import android.os.Bundle;

import com.beltemex.sharelib.bean.ShareObject;

/**
 * A platform's screen in the share flow: takes the ShareObject from its intent and has its
 * controller share it; the controller finishes the screen when the platform answers.
 */
public abstract class BaseChannelActivity<T extends Controller> extends Activity {

    public static final String EXTRA_SHARE_OBJECT = "share_object";

    protected ShareObject shareObject;
    protected T controller;

    public abstract T createController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareObject = (ShareObject) getIntent().getSerializableExtra(EXTRA_SHARE_OBJECT);
        controller = createController();
        if (shareObject == null) {
            finish();
            return;
        }
        controller.share();
    }
}
