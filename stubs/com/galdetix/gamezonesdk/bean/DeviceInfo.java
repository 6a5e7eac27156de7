/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the device's description the host hands over.
 */
package com.galdetix.gamezonesdk.bean;

public class DeviceInfo {
    private String uuid;
    private String uid;
    private String channel;
    private int appCode;
    private String appVersion;
    private String appName;
    private String packageName;
    private String brand;
    private String deviceId;
    private String imei;
    private String mac;
    private String model;
    private String oem;
    private String osv;
    private String romOSName;
    private String romOSVersion;

    public String getUid() {
        return uid;
    }

    public static class Builder {
        private final DeviceInfo info = new DeviceInfo();

        public Builder setUUID(String value) {
            info.uuid = value;
            return this;
        }

        public Builder setUID(String value) {
            info.uid = value;
            return this;
        }

        public Builder setChannel(String value) {
            info.channel = value;
            return this;
        }

        public Builder setAppCode(int value) {
            info.appCode = value;
            return this;
        }

        public Builder setAppVersion(String value) {
            info.appVersion = value;
            return this;
        }

        public Builder setAppName(String value) {
            info.appName = value;
            return this;
        }

        public Builder setPackageName(String value) {
            info.packageName = value;
            return this;
        }

        public Builder setBrand(String value) {
            info.brand = value;
            return this;
        }

        public Builder setDeviceId(String value) {
            info.deviceId = value;
            return this;
        }

        public Builder setIMEI(String value) {
            info.imei = value;
            return this;
        }

        public Builder setMAC(String value) {
            info.mac = value;
            return this;
        }

        public Builder setModel(String value) {
            info.model = value;
            return this;
        }

        public Builder setOEM(String value) {
            info.oem = value;
            return this;
        }

        public Builder setOSV(String value) {
            info.osv = value;
            return this;
        }

        public Builder setRomOSName(String value) {
            info.romOSName = value;
            return this;
        }

        public Builder setRomOSVersion(String value) {
            info.romOSVersion = value;
            return this;
        }

        public DeviceInfo build() {
            return info;
        }
    }
}
