package com.veltetor.browser.qqstore.model;

/**
 * The app store's answer body: the app it offers.
 */
public class QQAppBodyBO {
    public QQAppInfoBO appInfo;

    /**
     * An app of the store, with how the browser came to download it (kept as the download's
     * description and read back when it finishes or is installed).
     */
    public static class QQAppInfoBO {
        public String appId;
        public String apkId;
        public String appName;
        public String packageName;
        public int versionCode;
        public String apkUrl;
        public String iconUrl;
        public String fileSize;
        public String recommendId;
        public String source;
        public String channelId;
        public String dataAnalysisId;
        public String extraData;
        public String businessId;
        public String originalUrl;
        public boolean replaceSuccess;
        public boolean replaceTag;
        public boolean isOriginFile;
    }
}
