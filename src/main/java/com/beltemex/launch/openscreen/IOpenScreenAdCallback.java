package com.beltemex.launch.openscreen;

/**
 * Told once the open-screen ad is over: closed, failed or timed out.
 */
public interface IOpenScreenAdCallback {

    void onAdFinish();
}
