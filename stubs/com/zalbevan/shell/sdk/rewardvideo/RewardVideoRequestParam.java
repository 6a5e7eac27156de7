/*
 * Stand-in for the cloud ad SDK's reward video request (outside code, not served): the activity to play on and the reward server id.
 */
package com.zalbevan.shell.sdk.rewardvideo;

import android.app.Activity;

public class RewardVideoRequestParam {
    private final Activity activity;
    private final String serverId;

    private RewardVideoRequestParam(Activity activity, String serverId) {
        this.activity = activity;
        this.serverId = serverId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getServerId() {
        return serverId;
    }

    public static class Builder {
        private Activity activity;
        private String serverId;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public RewardVideoRequestParam build() {
            return new RewardVideoRequestParam(activity, serverId);
        }
    }
}
