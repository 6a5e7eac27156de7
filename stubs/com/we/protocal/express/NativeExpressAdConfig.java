/*
 * Stand-in for the older cloud ad SDK's express request (com.we, outside code, not served): the
 * activity, the ad position id and whether the ad shows a close word.
 */
package com.we.protocal.express;

import android.app.Activity;

public class NativeExpressAdConfig {
    private final Activity activity;
    private final boolean closeBtn;
    private final String adSenseId;

    private NativeExpressAdConfig(Builder builder) {
        activity = builder.activity;
        closeBtn = builder.closeBtn;
        adSenseId = builder.adSenseId;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isCloseBtn() {
        return closeBtn;
    }

    public String getAdSenseId() {
        return adSenseId;
    }

    public static class Builder {
        private Activity activity;
        private boolean closeBtn;
        private String adSenseId;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setCloseBtn(boolean closeBtn) {
            this.closeBtn = closeBtn;
            return this;
        }

        public Builder setAdSenseId(String adSenseId) {
            this.adSenseId = adSenseId;
            return this;
        }

        public NativeExpressAdConfig build() {
            return new NativeExpressAdConfig(this);
        }
    }
}
