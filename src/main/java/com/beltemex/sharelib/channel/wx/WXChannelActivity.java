/*
 * Hosts the WX share flow: it builds a WXController from the inherited shareObject, hands every
 * activity result to it, and releases it once the base onDestroy has run.
 */
package com.beltemex.sharelib.channel.wx;

import android.content.Intent;

import com.beltemex.sharelib.channel.BaseChannelActivity;

public class WXChannelActivity extends BaseChannelActivity<WXController> {
    @Override
    public WXController createController() {
        return new WXController(this, shareObject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // The controller is typed as WXController through the base class parameter, so it can call
        // this channel-specific method after the base handling.
        controller.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        controller.release();
    }
}
