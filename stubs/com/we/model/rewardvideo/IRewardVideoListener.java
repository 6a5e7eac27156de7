/*
 * Stand-in for the older cloud ad SDK's reward video listener (com.we, outside code, not served):
 * hears reward videos opened by deep link.
 */
package com.we.model.rewardvideo;

public interface IRewardVideoListener {
    void onAdSuccess();

    void onAdFail();

    void onAdClick();

    void onAdClose();

    void onSkipVideo();

    void onVideoAdStartPlay();

    void onVideoAdFinish();
}
