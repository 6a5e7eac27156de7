/*
 * Names cached Lottie zip files and their directory. Files live under the app cache directory plus
 * /PopNews/Lottie, each named by the MD5 of its URL, and downloads go through a caller-supplied
 * FileDownloader using that same name.
 */
package com.seltarel.light2345.baseservice.view.lottieview;

import android.text.TextUtils;
import android.util.Log;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.MD5;
import com.seltarel.light2345.baseservice.download.FileDownloader;

public class LottieCache {

    /**
     * Recomputed on every getCacheDir call. If that fails, the previous value is returned, which
     * is empty before any success.
     */
    private static String lottieDir = "";
    private final static String DIR_SUFFIX = "/PopNews/Lottie";

    public static String getCacheDir() {
        try {
            lottieDir = CommonUtil.getApplication().getCacheDir() + DIR_SUFFIX;
            Log.e("Environment:>>", "===sLottieDir>");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Environment:>>", "===lottieCacheDir>" + e.getMessage());
        }

        return lottieDir;
    }


    /**
     * 下载动画文件
     *
     * @param url      动画文件URL
     */
    public static void download(FileDownloader downloader, String url, FileDownloader.FileDownloadListener fileDownloadListener) {
        String name = toFileName(url);

        // The listener is set on the downloader before the download starts, replacing any earlier
        // one.
        downloader.setDownloadListener(fileDownloadListener);
        downloader.download(url, name);
    }

    /**
     * URL转换文件名
     *
     * @param url 动画文件URL
     * @return 文件名
     */
    public static String toFileName(String url) {
        String fileName = MD5.getMd5(url);

        if (TextUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf("/"));
        }
        return fileName;
    }

}
