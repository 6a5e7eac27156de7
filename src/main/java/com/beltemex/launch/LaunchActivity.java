package com.beltemex.launch;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beltemex.R;
import com.beltemex.launch.openscreen.IOpenScreenAdCallback;
import com.beltemex.launch.openscreen.OpenScreenAdController;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.base.BaseActivity;

/**
 * The launcher's screen: shows the open-screen ad, then opens the main screen. A scheme or push
 * uri handed here under "uri" goes on to the main screen with it.
 */
@Route(path = "/app/launch")
public class LaunchActivity extends BaseActivity implements IOpenScreenAdCallback {

    private boolean mainOpened;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        new OpenScreenAdController().showColdStartAd(this, this);
    }

    @Override
    public void onAdFinish() {
        // The ad's close and the show timeout may both arrive: the main screen opens once.
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(this)
                .options(getIntent().getExtras())
                .path("/app/main")
                .build());
        finish();
    }
}
