/*
 * Stand-in for the cloud ad SDK's loaded reward video (outside code, not served): handed to
 * RewardVideoLoadListener.onSuccess; the stand-in shows it as a placeholder screen.
 */
package com.zalbevan.protocol.core;

public class CloudRewardVideo {
    private final String codeId;

    public CloudRewardVideo(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
