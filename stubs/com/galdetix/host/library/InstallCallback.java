/*
 * Stand-in for the plugin host library (outside code, not served): the result of installing a
 * plugin.
 */
package com.galdetix.host.library;

public interface InstallCallback {
    void onSuccess();

    void onReady();

    void onFailed(int errorCode);
}
