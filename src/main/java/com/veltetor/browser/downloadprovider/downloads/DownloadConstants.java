/*
 * Gathers shared download settings: thread, buffer and retry limits, broadcast action strings,
 * table column names and numeric status codes. It also builds the download directory paths. Each
 * directory getter joins the root string resource with a subdirectory string resource and keeps
 * the result in a static field, so the first value read stays in use for the rest of the process,
 * even if resources would later resolve differently. The status helpers classify a code only by
 * its numeric range: 100–199 is informational, 200–299 success, 400–599 error, and "finished"
 * means success or error.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.text.TextUtils;

import com.veltetor.browser.R;
import com.zensanor.commonlib.CommonUtil;

/***
 *
 * @描述: 下载相关静态常量
 */

public class DownloadConstants {
    public static final String TAG = "DownloadManager";

    // ---------------------------------------------------------------------
    // 下载基础常量
    // ---------------------------------------------------------------------
    public static final String AGENT_NAME = "AndroidDownloadManager";
    /**
     * Also used for PROGRESS_INTERVAL_MS below, where 3 * 1000 / 2 is worked out in int arithmetic
     * as 1500 ms and then widened to long.
     */
    public static final int ONE_SECOND_MS = 1000;
    static final boolean FLAG_DISABLED = false;
    public static final boolean ENABLED_FLAG = true;
    public static final boolean ENABLED_FLAG_ALT = true;
    private static final boolean FLAG_PRIVATE_ENABLED = true;


    // 进度刷新间隔
    public static final long PROGRESS_INTERVAL_MS = 3 * DownloadConstants.ONE_SECOND_MS / 2;

    // ---------------------------------------------------------------------
    // 下载控制相关常量
    // ---------------------------------------------------------------------
    public static final int MIN_THREADS = 3;
    /**
     * MIN_THREADS and MAX_THREADS are both 3, so the allowed range holds one value and
     * DEFAULT_THREADS is 3 as well.
     */
    public static final int MAX_THREADS = 3;
    public static final int DEFAULT_THREADS = MAX_THREADS;
    public static final int VALUE_ONE = 1;
    public static final int NO_VALUE = 0;
    /**
     * 24 * 60 * 60 = 86400 seconds.
     */
    public static final int ONE_DAY_SECONDS = 24 * 60 * 60;
    public static final String DEFAULT_NAME_TEXT = "未知文件名";
    public static final String EXT_BIN = ".bin";
    public static final String DASH = "-";

    public static final int MAX_RETRY_COUNT = 30;
    public static final int RETRY_STEP = 4;
    public static final int MAX_REDIRECT_COUNT = 30;
    /**
     * 1024 * 4 = 4096, the same size as BUFFER_SIZE_COPY below.
     */
    public static final int BUFFER_SIZE = 1024 * 4;

    //文件缓存大小
    public static final int BUFFER_SIZE_COPY = 4096;

    public static final String EXT_HTML = ".html";
    public static final String EXT_TXT = ".txt";

    // 正常或未知错误
    public static final int NO_ERROR = 0;

    // ---------------------------------------------------------------------
    // Broadcast Actions and Components
    // ---------------------------------------------------------------------
    public static final String ACTION_OPEN_PAGER = "android.intent.action_DOWNLOAD_PAGER_ACTIVITY";

    // 开始下载通知
    public static final String ACTION_START_NOTIFY = "android.intent.action_START_DOWNLOAD_NOTIFY";

    // 暂停下载通知
    public static final String ACTION_PAUSE_NOTIFY = "android.intent.action_PAUSE_DOWNLOAD_NOTIFY";

    /**
     * This action uses a dot before DOWNLOAD_WAKEUP, while the other actions use "action_";
     * senders and receivers must use these exact strings.
     */
    public static final String ACTION_WAKEUP = "android.intent.action.DOWNLOAD_WAKEUP";

    // ---------------------------------------------------------------------
    // 下载数据表相关常量
    // ---------------------------------------------------------------------
    public static final String COLUMN_ENTITY = "entity";
    /**
     * COLUMN_ID and COLUMN_ROW_ID name the same "_id" column.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ROW_ID = "_id";
    public static final String COLUMN_DOWNLOAD_ID = "download_id";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_HEADER = "header";
    public static final String COLUMN_HEADER_VALUE = "header_value";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_HINT = "hint";
    public static final String COLUMN_FLAG = "flag";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_HOST = "host";
    public static final String COLUMN_REFERER = "referer";
    public static final String COLUMN_USER_AGENT = "useragent";
    public static final String COLUMN_COOKIE_DATA = "cookiedata";
    public static final String COLUMN_LAST_MODIFIED = "lastmod";
    public static final String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";
    public static final String COLUMN_NOTIFICATION_CLASS = "notificationclass";
    public static final String COLUMN_NOTIFICATION_EXTRAS = "notificationextras";
    public static final String COLUMN_METHOD = "method";
    public static final String COLUMN_DATA = "_data";
    public static final String COLUMN_MIMETYPE = "mimetype";
    public static final String COLUMN_DESTINATION = "destination";
    public static final String COLUMN_NO_SYSTEM = "no_system";
    public static final String COLUMN_VISIBILITY = "visibility";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_NUM_FAILED = "numfailed";
    public static final String COLUMN_ETAG = "etag";
    public static final String COLUMN_DELETED = "deleted";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_OTHER_UID = "otheruid";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_IS_PUBLIC_API = "is_public_api";
    public static final String COLUMN_ALLOW_ROAMING = "allow_roaming";
    public static final String COLUMN_ALLOWED_NETWORKS = "allowed_network_types";
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_SRC = "src";
    public static final String COLUMN_VISIBLE_IN_UI = "is_visible_in_downloads_ui";

    // 文件完整性匹配是否需要
    public static final String COLUMN_NO_INTEGRITY = "no_integrity";
    public static final String COLUMN_DESCRIPTION = "description";

    // 绕过大小限制
    public static final String COLUMN_BYPASS_SIZE_LIMIT = "bypass_recommended_size_limit";
    public static final String COLUMN_REQUEST_HEADERS = "request_headers";
    public static final String RECOVERY_KEY = "recovery";

    // 状态控制
    public static final String COLUMN_CONTROL = "control";

    // ---------------------------------------------------------------------
    // Key-Value 常量
    // ---------------------------------------------------------------------
    public static final String OTA_UPDATE = "otaupdate";
    /**
     * The name of the directory where a filesystem check puts recovered files.
     */
    public static final String DIR_LOST_FOUND = "lost+found";

    // ---------------------------------------------------------------------
    // Enum Constants
    // ---------------------------------------------------------------------
    // 下载状态枚举
    public static final int STATUS_ONGOING = 190;
    /**
     * All in-progress states fall between 190 and 196, so isInformational is true and isFinished
     * is false for them. The numbers do not follow the listing order: PAUSED (193) lies between
     * PENDING (192) and RUNNING (194).
     */
    public static final int STATUS_PENDING = 192;
    public static final int STATUS_RUNNING = 194;
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_WAITING_RETRY = 195;
    /**
     * 挂起，用于wifi条件不符合的时间
     */
    public static final int STATUS_WAITING_FOR_WIFI = 196;

    // 下载结果枚举
    public static final int STATUS_SUCCESS = 200;

    // 请求结果枚举
    public static final int STATUS_BAD_REQUEST = 400;
    /**
     * These request codes are in the 400 range, so isError, isClientError and isFinished all
     * return true for them.
     */
    public static final int STATUS_NOT_ACCEPTABLE = 406;
    public static final int STATUS_LENGTH_REQUIRED = 411;
    public static final int STATUS_PRECONDITION_FAILED = 412;

    // 下载错误码枚举
    public static final int STATUS_ERROR_488 = 488;
    /**
     * Every code from 488 to 499 counts as a client error and as finished in the range checks
     * below.
     */
    public static final int STATUS_ERROR_489 = 489;
    public static final int STATUS_ERROR_490 = 490;
    public static final int STATUS_ERROR_491 = 491;
    public static final int STATUS_ERROR_492 = 492;
    public static final int STATUS_ERROR_493 = 493;
    public static final int STATUS_ERROR_494 = 494;
    public static final int STATUS_ERROR_495 = 495;
    public static final int STATUS_ERROR_496 = 496;
    public static final int STATUS_ERROR_497 = 497;
    public static final int STATUS_ERROR_498 = 498;
    public static final int STATUS_ERROR_499 = 499;
    /**
     * Has the same value as STATUS_ERROR_488, so comparing values cannot tell the two apart.
     */
    public static final int STATUS_ERROR_488_ALT = STATUS_ERROR_488;

    // ---------------------------------------------------------------------
    // 下载流程常量
    // ---------------------------------------------------------------------
    public static final String MIME_APK = "application/vnd.android.package-archive";
    /**
     * Path caches start as null and are filled on first use. TextUtils.isEmpty treats null and ""
     * alike, so a getter reads its resource again until it has a non-empty value.
     */
    private static String cachedRootDir;
    private static String cachedApkDir;
    private static String cachedImageDir;
    private static String cachedVideoDir;
    private static String cachedOtherDir;
    private static String cachedMusicDir;

    /**
     * 获取视频目录
     */
    public static String getVideoDir() {
        if (TextUtils.isEmpty(cachedVideoDir)) {
            // The root and subdirectory strings are joined as they are, with no separator added,
            // so any "/" must come from the resources; for example "A/" plus "video" gives
            // "A/video".
            cachedVideoDir = getRootDir() + CommonUtil.getApplication().getString(R.string.download_sub_dir_video);
        }
        return cachedVideoDir;
    }

    /**
     * 获取其他目录
     */
    public static String getOtherDir() {
        if (TextUtils.isEmpty(cachedOtherDir)) {
            cachedOtherDir = getRootDir() + CommonUtil.getApplication().getString(R.string.download_sub_dir_other);
        }
        return cachedOtherDir;
    }

    /**
     * 获取图片目录
     */
    public static String getImageDir() {
        if (TextUtils.isEmpty(cachedImageDir)) {
            cachedImageDir = getRootDir() + CommonUtil.getApplication().getString(R.string.download_sub_dir_img);
        }
        return cachedImageDir;
    }

    /**
     * 获取下载目录
     */
    public static String getRootDir() {
        if (TextUtils.isEmpty(cachedRootDir)) {
            // Every other directory getter builds on this value, so the root string resource is
            // read once per process.
            cachedRootDir = CommonUtil.getApplication().getString(R.string.download_sub_dir);
        }
        return cachedRootDir;
    }

    /**
     * 获取APK目录
     */
    public static String getApkDir() {
        if (TextUtils.isEmpty(cachedApkDir)) {
            cachedApkDir = getRootDir() + CommonUtil.getApplication().getString(R.string.download_sub_dir_apk);
        }
        return cachedApkDir;
    }

    /**
     * 获取音乐目录
     */
    public static String getMusicDir() {
        if (TextUtils.isEmpty(cachedMusicDir)) {
            cachedMusicDir = getRootDir() + CommonUtil.getApplication().getString(R.string.download_sub_dir_music);
        }
        return cachedMusicDir;
    }

    public static boolean isInformational(int statusCode) {
        // For example 192 (pending) gives true, and 200 gives false.
        return statusCode >= 100 && statusCode < 200;
    }

    public static boolean isFinished(int statusCode) {
        // Codes from 300 to 399 and any code of 600 or above count as not finished. For example
        // 200 and 406 give true, while 194 and 301 give false.
        return (statusCode >= 200 && statusCode < 300) || (statusCode >= 400 && statusCode < 600);
    }

    public static boolean isClientError(int statusCode) {
        return statusCode >= 400 && statusCode < 500;
    }

    public static boolean isServerError(int statusCode) {
        return statusCode >= 500 && statusCode < 600;
    }

    public static boolean isError(int statusCode) {
        // Covers both isClientError and isServerError; 500 to 599 has no named constants here but
        // still counts as an error.
        return statusCode >= 400 && statusCode < 600;
    }

    public static boolean isSuccess(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }


}
