/*
 * Stand-in for the plugin host library (outside code, not served): the description of a plugin
 * to register.
 */
package com.galdetix.host.library;

/**
 * In this stub, create copies the creator's fields, but appKey has no getter, and the
 * sdkVersionCode and sdkVersionName set on the creator are dropped.
 */
public class Project {
    private final String appKey;
    private final String name;
    private final String packageName;
    private final String channel;
    private final int versionCode;
    private final String versionName;

    private Project(Creator creator) {
        appKey = creator.appKey;
        name = creator.name;
        packageName = creator.packageName;
        channel = creator.channel;
        versionCode = creator.versionCode;
        versionName = creator.versionName;
    }

    public static Creator getSdkCreator() {
        return new Creator();
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public static class Creator {
        private String appKey;
        private String name;
        private String packageName;
        private String channel;
        private int versionCode;
        private String versionName;
        private int sdkVersionCode;
        private String sdkVersionName;

        public Creator setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Creator setName(String name) {
            this.name = name;
            return this;
        }

        public Creator setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Creator setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Creator setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Creator setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Creator setSdkVersionCode(int sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public Creator setSdkVersionName(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
            return this;
        }

        public Project create() {
            return new Project(this);
        }
    }
}
