package com.beltemex.launch.openscreen;

/**
 * Posted when the ad is requested; ends the open screen if the ad hasn't by then.
 */
class OpenScreenAdTimeoutRunnable implements Runnable {
    private final OpenScreenAdController controller;
    private final IOpenScreenAdCallback callback;

    OpenScreenAdTimeoutRunnable(OpenScreenAdController controller, IOpenScreenAdCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onAdFinish();
    }
}
