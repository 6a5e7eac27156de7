/*
 * Stand-in for the cloud ad SDK's splash request (outside code, not served): the activity, the container the ad goes into, its size and the load timeout.
 */
package com.zalbevan.shell.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Holds the activity, ad container, size and load timeout of a splash request, copied once from a
 * Builder into final fields, so any setter left uncalled gives null or zero.
 */
public class SplashRequestParam {
    private final Activity activity;
    private final ViewGroup adContainer;
    private final int width;
    private final int height;
    private final int timeout;

    private SplashRequestParam(Builder builder) {
        activity = builder.activity;
        adContainer = builder.adContainer;
        width = builder.width;
        height = builder.height;
        timeout = builder.timeout;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {
        private Activity activity;
        private ViewGroup adContainer;
        private int width;
        private int height;
        private int timeout;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public SplashRequestParam build() {
            return new SplashRequestParam(this);
        }
    }
}
