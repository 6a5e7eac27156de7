package com.beltemex.launch;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.beltemex.R;
import com.beltemex.launch.openscreen.HotStartHelper;
import com.beltemex.launch.openscreen.IOpenScreenAdCallback;
import com.beltemex.launch.openscreen.OpenScreenAdController;
import com.seltarel.light2345.baseservice.base.BaseActivity;

/**
 * Shown over the page the user comes back to after a long enough time in the background: the
 * hot-start open-screen ad, then back to that page.
 */
public class HotStartOpenScreenAdActivity extends BaseActivity implements IOpenScreenAdCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        new OpenScreenAdController().showHotStartAd(this, this);
    }

    @Override
    public void onAdFinish() {
        // The ad's close and the show timeout may both arrive.
        if (isFinishing()) {
            return;
        }
        HotStartHelper.getInstance().setStartAdPending(false);
        finish();
    }
}
