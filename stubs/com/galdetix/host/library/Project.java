/*
 * Stand-in for the plugin host library (outside code, not served): the description of a plugin
 * to register. The creator keeps the member names its caller uses: fGW6 app key, wOH2 plugin name,
 * Vezw plugin package, sALb channel, M6CX / HuG6 plugin version code / name, YSyw / Y5Wh host SDK
 * version code / name, aq0L builds.
 */
package com.galdetix.host.library;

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

        public Creator fGW6(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Creator wOH2(String name) {
            this.name = name;
            return this;
        }

        public Creator Vezw(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Creator sALb(String channel) {
            this.channel = channel;
            return this;
        }

        public Creator M6CX(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Creator HuG6(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Creator YSyw(int sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public Creator Y5Wh(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
            return this;
        }

        public Project aq0L() {
            return new Project(this);
        }
    }
}
