/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * how the SDK asks the host for the device's description.
 */
package com.galdetix.gamezonesdk.game;

import com.galdetix.gamezonesdk.bean.DeviceInfo;

public interface DeviceInfoCallback {
    DeviceInfo getDeviceInfo();
}
