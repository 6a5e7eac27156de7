/*
 * Stand-in for the cloud ad SDK's host-bridge protocol (outside code, not served): the type under
 * which the host hands its abilities to the ad plugin, and the key it is put under.
 */
package com.zalbevan.protocol;

public interface IBizHostBridge {
    String KEY = "biz_host_bridge";
}
