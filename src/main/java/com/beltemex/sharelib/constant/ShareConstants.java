/*
 * Groups the share module's constants into nested holders: content types, result codes, callback
 * states and the package ids of the two target apps.
 */
package com.beltemex.sharelib.constant;

/**
 * 分享相关常量
 */
public class ShareConstants {
    
    /**
     * 分享类型
     */
    public static class ShareType {
        /**
         * Content types run from 0 to 6 and overlap in value with CallbackStatus, so an int alone
         * does not show which group it belongs to.
         */
        public static final int TEXT_TYPE = 0;
        public static final int AUDIO_TYPE = 1;
        public static final int IMAGE_TYPE = 2;
        public static final int MINI_PROGRAM_TYPE = 3;
        public static final int WEB_TYPE = 4;
        public static final int VIDEO_TYPE = 5;
        public static final int FILE_TYPE = 6;
    }
    
    /**
     * 结果码
     */
    public static class ErrorCodes {
        /**
         * Result codes start at 100, which keeps them clear of the ShareType and CallbackStatus
         * ranges.
         */
        public static final int SHARE_SUCCESS = 100;
        public static final int AUTH_SUCCESS = 101;
        public static final int SHARE_CANCELLED = 102;
        public static final int AUTH_FAILED = 103;
        public static final int SHARE_FAILED = 104;
    }
    
    /**
     * 分享回调状态
     */
    public static class CallbackStatus {
        public static final int STATUS_UNKNOWN = -1;
        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_ERROR = 2;
        public static final int STATUS_PENDING = 3;
        public static final int STATUS_TIMEOUT = 4;
        public static final int STATUS_NOT_INSTALLED = 5;
    }
    
    /**
     * 包名
     */
    public static class PackageNames {
        public static final String WECHAT_PACKAGE = "com.tencent.mm";
        public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    }
}
