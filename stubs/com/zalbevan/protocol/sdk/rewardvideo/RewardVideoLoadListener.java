/*
 * Stand-in for the cloud ad SDK's reward video listener (outside code, not served): the callbacks of a reward video as it loads, plays and the user acts on it.
 */
package com.zalbevan.protocol.sdk.rewardvideo;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudRewardVideo;

public interface RewardVideoLoadListener {
    void onSuccess(CloudRewardVideo ad);

    void onError(CloudError cloudError);

    void onReward();

    void onVideoStart();

    void onVideoCompleted();

    void onVideoError(CloudError cloudError);

    void onSkipVideo();

    void onClose();

    void onClick();
}
