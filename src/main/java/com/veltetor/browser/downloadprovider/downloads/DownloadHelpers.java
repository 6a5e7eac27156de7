/*
 * Decides where browser downloads are saved and under what name, and starts downloads from UI
 * actions. The public entry points check for an SD card and look up any existing record for the
 * URL with getDownloadStatus. Depending on that record, they open a confirm popup through
 * startDownloadDialog, show an "exists" toast, or show a duplicate-file dialog. enqueueDownload
 * builds the DownloadManager.Request with a cookie and MIME type, then enqueues it at once or asks
 * first, depending on Wi-Fi and a saved preference. pendingDeleteOld is shared state: the
 * duplicate dialogs set it, and enqueueDownload consumes it to remove the old record. Save paths
 * flow getDownloadFilePath → getOrCreateSaveFile → getDownloadDirectory and buildUniqueFilePath →
 * generateUniqueFile.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.veltetor.browser.R;
import com.veltetor.browser.download.ui.DownloadConfirmPopup;
import com.veltetor.browser.provider.ProviderAuthority;
import com.veltetor.browser.qqstore.model.QQAppBodyBO;
import com.veltetor.browser.ui.ConfirmDialog;
import com.veltetor.browser.ui.ToastHelper;
import com.veltetor.utils.ActivityStateUtils;
import com.zensanor.commonlib.utils.ContextUtils;
import com.veltetor.utils.BrowserFileUtils;
import com.veltetor.utils.UrlUtils;
import com.veltetor.utils.MimeUtil;
import com.veltetor.utils.StorageUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.browser.CommonPermissionSdkHelper;
import com.beltemex.absservice.utils.browser.AppInfoHelper;
import com.beltemex.absservice.utils.browser.FileSizeUtils;
import com.beltemex.absservice.utils.browser.BrowserLogger;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public class DownloadHelpers {

    private static final String TAG = "DownloadHelpers";

    /**
     * Besides its own comparisons, getDownloadDirectory uses this to route files into the APK
     * directory, and every app-download path passes it as the MIME type.
     */
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Cap applied in buildUniqueFilePath; longer names have their base name cut so the name plus
     * extension fits.
     */
    static final int MAX_FILENAME_LENGTH = 255;

    /**
     * getDownloadDirectory uses this root in place of external storage when external storage is
     * not mounted; this file only reads it.
     */
    public static File fallbackStorageDir;

    /**
     * Set to true by either duplicate-file dialog's positive button. The next enqueueDownload path
     * that runs removes the existing record for its URL before enqueuing, then clears the flag.
     * The flag is global, not tied to a particular URL.
     */
    public static boolean pendingDeleteOld = false;

    /**
     * Seeded from uptime; generateUniqueFile uses it to make random jumps between numbered
     * filename candidates.
     */
    public static Random random = new Random(SystemClock.uptimeMillis());

    public static TextView statusTextView = null;
    public static TextView sizeTextView = null;

    /**
     * Carries a numeric status with a text message. getDownloadDirectory and generateUniqueFile
     * throw it when no usable directory or free filename can be produced.
     */
    public static class GenerateSaveFileError extends Exception {
        private static final long serialVersionUID = 4293675292408637112L;
        int mStatus;
        String mMessage;

        public GenerateSaveFileError(int status, String message) {
            mStatus = status;
            mMessage = message;
        }
    }

    private DownloadHelpers() {

    }

    /**
     * Asks whether to download a file that already has a record. On confirm, it marks the old
     * record for removal and restarts through the popup or a direct enqueue. It differs from
     * showDuplicateFileDialogIfAllowed only in forwarding the referer and skipping the
     * ContextUtils check.
     */
    public static void showDuplicateFileDialog(
            final Activity activity, final String url, final long contentLength, final String contentDisposition,
            final String mMimetype, final String filename, final QQAppBodyBO.QQAppInfoBO downloadInfo,
            final boolean isShowDialog,final String referer) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        // A finishing or absent activity cannot host the dialog, so nothing is shown and no event
        // is logged.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
        NewsAnalytics.onEvent("alart_download");
        dialog.setMessage(ResourceUtils.getString(CommonUtil.getApplication(),R.string.dialog_download_file_exist_tip));
        dialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NewsAnalytics.onEvent("alart_download_install");
                // Must be set before the restart so that enqueueDownload, whichever way it is
                // reached, deletes the existing record for this URL before adding the new one.
                pendingDeleteOld = true;
                // App downloads whose caller has not shown the popup yet go back through
                // startDownloadDialog with isShowDialog true. If that popup ends in another
                // duplicate prompt, it then takes the enqueue branch instead of looping. Every
                // other case enqueues directly.
                if (!isShowDialog && downloadInfo != null) {

                    //dialog提前控制
                    startDownloadDialog(activity, url, contentLength, contentDisposition, mMimetype, downloadInfo, true,null);

                } else {
                    enqueueDownload(activity, url, contentLength, contentDisposition, mMimetype, filename,referer);
                }
            }
        });

        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsAnalytics.onEvent("alart_download_cancel");
                dialog.dismiss();
            }
        });

        // The back key counts as cancel for analytics. Returning false leaves the dialog's own key
        // handling in place.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    NewsAnalytics.onEvent("alart_download_cancel");
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Hands a downloaded file to AppInfoHelper.installApk with a MIME type. The type is taken from
     * the file's extension when MimeTypeMap knows it, and from the caller's mimeType otherwise.
     */
    public static void downloadFileWithMimeType(final Context context, final String filename, final String mimeType) {
        if (TextUtils.isEmpty(filename)) {
            Log.v("DownloadManager", "filename is null or ''");
            return;
        }
        String outMimeType = null;
        if (!TextUtils.isEmpty(filename)) {
            // Needs a first dot after position 0 and a last dot that is not the final character.
            // "a.b.apk" yields "apk"; ".nomedia" and "file." yield nothing and keep the caller's
            // type.
            int lastDotPos = filename.indexOf(".");
            int lastCharIndex = filename.lastIndexOf('.');
            if (lastDotPos > 0 && lastCharIndex != filename.length() - 1) {
                String extension = filename.substring(filename.lastIndexOf(".") + 1);
                outMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        if (TextUtils.isEmpty(outMimeType)) {
            outMimeType = mimeType;
        }
        final String finalMime = outMimeType;
        try {
            // In the foreground the install starts immediately; otherwise it is posted to the main
            // looper. Failures on either path are only printed.
            if (ActivityStateUtils.isForeground()) {
                AppInfoHelper.installApk(context, ProviderAuthority.getFileAuthorities(), filename,
                        finalMime);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (context != null) {
                            if (!TextUtils.isEmpty(filename)) {
                                try {
                                    AppInfoHelper.installApk(context, ProviderAuthority.getFileAuthorities(),
                                            filename, finalMime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns base+extension when that file does not exist and recovery is false; otherwise it
     * appends "-N". N starts at 1 and grows by random.nextInt(magnitude)+1 on each miss. For
     * "/d/a" and ".apk", the first 9 tries are "/d/a-1.apk" to "/d/a-9.apk", because nextInt(1) is
     * always 0. After that, jumps reach up to 10, then 100, and so on. With 9 magnitudes of 9
     * tries, there are at most 81 candidates before error 492. The largest possible N is
     * 999999999, so the int never overflows.
     */
    private static String generateUniqueFile(String base, String extension, boolean recovery)
            throws GenerateSaveFileError {
        String candidate = base + extension;
        if (!new File(candidate).exists() && !recovery) {
            return candidate;
        }
        base = base + '-';
        int sequence = 1;
        for (int magnitude = 1; magnitude < 1000000000; magnitude *= 10) {
            for (int iteration = 0; iteration < 9; ++iteration) {
                candidate = base + sequence + extension;
                if (!new File(candidate).exists()) {
                    return candidate;
                }
                Log.v("DownloadManager", "file with sequence number " + sequence + " exists");
                sequence += random.nextInt(magnitude) + 1;
            }
        }
        throw new DownloadHelpers.GenerateSaveFileError(492,
                "failed to generate an unused filename on internal " + "download storage");
    }

    private static String chooseExtension(String mimeType, boolean usePlainText) {
        String extension = null;
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                Log.v("DownloadManager", "adding extension from type");
                extension = '.' + extension;
            } else {
                Log.v("DownloadManager", "couldn't find extension for " + mimeType);
            }
        }
        if (extension == null) {
            if (mimeType != null && mimeType.toLowerCase().startsWith("text/")) {
                if (mimeType.equalsIgnoreCase("text/html")) {
                    Log.v("DownloadManager", "adding default html extension");
                    extension = ".html";
                } else if (usePlainText) {
                    Log.v("DownloadManager", "adding default text extension");
                    extension = ".txt";
                }
            } else if (usePlainText) {
                Log.v("DownloadManager", "adding default binary extension");
                extension = ".bin";
            }
        }
        return extension;
    }

    /**
     * Lets only one chmod thread run at a time. getDownloadDirectory sets it under the class lock,
     * and runShellCommand's finally clears it on every exit, so a later call can start another
     * pass.
     */
    private static volatile boolean chmodInProgress = false;

    /**
     * Starts a generic file download. The result is true only when startDownloadDialog bailed out
     * without showing its popup (invalid activity, no URL, not enough space, or a finishing
     * activity). The toast and duplicate-dialog branches return false.
     */
    public static boolean startDownload(Activity activity, final String url, final long contentLength,
            final String contentDisposition, final String mMimetype) {
        if (TextUtils.isEmpty(url) == false && activity != null) {
            if(StorageUtils.getSdcardDirectory(activity) == null){
                ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(),R.string.tips_sdcard_insert),Toast.LENGTH_SHORT).show();
                return false;
            }
            // -1 means no stored record for this URL, so this is a new download and goes to the
            // confirm popup.
            int dStatus = getDownloadStatus(url);
            if (dStatus == -1) {
                //新建下载提前弹框
                if (startDownloadDialog(activity, url, contentLength, contentDisposition, mMimetype, null, false,null)) {
                    return true;
                }
            } else if (dStatus == 190 || dStatus == 192) {
                ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_download_exist),
                        Toast.LENGTH_SHORT).show();
            } else {
                showDuplicateFileDialogIfAllowed(
                        activity, url, contentLength, contentDisposition, mMimetype, null, null, false);
            }
        }
        return false;
    }

    /**
     * "Foo" becomes "Foo.apk" and "Foo.apk" is kept as is. With no app name, the name is guessed
     * from the URL using the APK MIME type.
     */
    public static String apkFileName(String url, String appName) {
        String filename = null;
        if (!TextUtils.isEmpty(appName)) {
            filename = appName.endsWith(".apk") ? appName : (appName + ".apk");
        } else {
            filename = URLUtil.guessFileName(url, null, APK_MIME_TYPE);
        }
        return filename;
    }

    /**
     * Returns true whenever a URL and activity are given, whether or not permission is later
     * granted. For a FragmentActivity, the image download runs only from the success callback, and
     * a refusal does nothing.
     */
    public static boolean downloadWithPermission(final Activity activity, final String url, final String filename) {
        if (!TextUtils.isEmpty(url) && activity != null) {
            if (activity instanceof FragmentActivity) {
                CommonPermissionSdkHelper.requestSavePermission((FragmentActivity) activity,
                        new CommonPermissionSdkHelper.PermissionCallback() {

                    @Override
                    public void onPermissionSuccess() {
                        downloadImage(activity, url, filename);
                    }

                    @Override
                    public void onPermissionFail() {

                    }
                });
            } else {
                downloadImage(activity, url, filename);       //对于非fragmentActivity的处理
            }
            return true;
        }
        return false;
    }

    public static boolean isInStorageRoot(String fullFilePath) {
        if (TextUtils.isEmpty(fullFilePath)) {
            return false;
        }
        // Collapses the first run of slashes into one, so "//storage/x" becomes "/storage/x"
        // before the prefix checks against the download cache and external storage directories.
        fullFilePath = fullFilePath.replaceFirst("/+", "/");
        return (fullFilePath.startsWith(Environment.getDownloadCacheDirectory().toString()) || fullFilePath
                .startsWith(Environment.getExternalStorageDirectory().toString()));
    }

    /**
     * Returns, and creates if needed, the category directory for a download under external storage
     * or fallbackStorageDir. It throws 498 when the root has fewer free bytes than fileSize, and
     * 492 when the directory cannot be created. The first call after any finished chmod also
     * starts a recursive chmod of the root in the background.
     */
    public static File getDownloadDirectory(String url, String filename, String mimeType, long fileSize)
            throws GenerateSaveFileError {
        File root;
        //如果sdcard不可用，使用备用目录
        if (isExternalStorageMounted()) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = DownloadHelpers.fallbackStorageDir;
        }
        if (DownloadHelpers.getAvailableBytes(root) < fileSize) {
            throw new DownloadHelpers.GenerateSaveFileError(498,
                    "insufficient space on external media");
        }
        //优先根据文件名获取后缀名
        if (!TextUtils.isEmpty(filename)) {
            int lastDotPos = filename.indexOf(".");
            int lastCharIndex = filename.lastIndexOf('.');
            if (lastDotPos > 0 && lastCharIndex != filename.length() - 1) {
                String extension = filename.substring(filename.lastIndexOf(".") + 1);
                if (!TextUtils.isEmpty(extension)) {
                    String outMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (!TextUtils.isEmpty(outMimeType)) {
                        mimeType = outMimeType;
                    }
                }
            }
        }
        
        File f = null;
        if (mimeType != null) {
            // Lower-cased with Locale.US so that the prefix and equality checks below do not
            // depend on the device's language rules.
            mimeType = mimeType.toLowerCase(Locale.US);
            // apk
            if (TextUtils.equals(mimeType, DownloadHelpers.APK_MIME_TYPE) ||
                    TextUtils.equals(mimeType, "application/vnd.android.package") ||
                    (!TextUtils.isEmpty(url) && url.endsWith(".apk"))) {
                f = new File(root.getPath() + DownloadConstants.getApkDir());
            } else if (mimeType.startsWith("image/")) {
                f = new File(root.getPath() + DownloadConstants.getImageDir());
            } else if (mimeType.startsWith("audio/")) {
                f = new File(root.getPath() + DownloadConstants.getMusicDir());
            } else if (mimeType.startsWith("video/")) {
                f = new File(root.getPath() + DownloadConstants.getVideoDir());
            } else {
                f = new File(root.getPath() + DownloadConstants.getOtherDir());
            }
        }
        // With no MIME type at all, the file goes to the "other" directory.
        if (f == null) {
            f = new File(root.getPath() + DownloadConstants.getOtherDir());
        }
        //如果目录不存在创建一个目录．
        if (!f.isDirectory()) {
            if (!f.mkdirs()) {
                throw new DownloadHelpers.GenerateSaveFileError(492,
                        "unable to create external " + "downloads directory " + f.getPath());
            }
        }
        // The check and set of chmodInProgress happen under the class lock, so two concurrent
        // callers cannot both start a thread. The thread works on the whole root, not just the
        // category directory.
        synchronized (DownloadHelpers.class) {
            if (chmodInProgress == false) {
                chmodInProgress = true;
                final File oldFile = root;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runShellCommand("chmod -R 755 " + oldFile.getPath());
                    }
                }).start();
            }
        }
        return f;
    }

    /**
     * The return value is inverted: false once enqueueDownload has been called, and true only when
     * the URL is empty or the activity is null. enqueueDownload may still silently refuse the
     * request.
     */
    public static boolean startDownloadIfReady(
            Activity activity, String url, long contentLength, String contentDisposition, String mimetype,
            String filename,String referer) {
        if (TextUtils.isEmpty(url) == false && activity != null) {
            enqueueDownload(activity, url, contentLength, contentDisposition, mimetype, filename,referer);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Downloads an app described by info. The size is parsed from the text fileSize, and stays 0
     * when that is empty. New downloads skip the popup and are checked for space, then enqueued.
     * The result is true only when checkSpaceAndDownloadApk reports a failure such as low space.
     */
    public static boolean downloadApp(Activity activity, QQAppBodyBO.QQAppInfoBO info) {
        if (info != null && TextUtils.isEmpty(info.apkUrl) == false && activity != null) {
            if(StorageUtils.getSdcardDirectory(activity) == null){
                ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_sdcard_insert),Toast.LENGTH_SHORT).show();
                return false;
            }
            int dStatus = DownloadHelpers.getDownloadStatus(info.apkUrl);
            long size = 0;
            if (!TextUtils.isEmpty(info.fileSize)) {
                size = FileSizeUtils.parseSize(info.fileSize);
            }
            if (dStatus == -1) {
                // The app info serialised to JSON travels as the description argument. Through
                // startDownloadIfReady it reaches enqueueDownload's referer parameter and ends up
                // as the request description.
                String downloadInfo = JSON.toJSONString(info);
                String filename = apkFileName(info.apkUrl, info.appName);
                if (checkSpaceAndDownloadApk(activity, info.apkUrl, size, APK_MIME_TYPE, null, filename, downloadInfo)) {
                    return true;
                }
            } else if (dStatus == 190 ||
                    dStatus == 192) {
                ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_download_exist),
                        Toast.LENGTH_SHORT).show();
            } else {
                String filename = apkFileName(info.apkUrl, info.appName);
                // isShowDialog true makes the dialog's confirm button enqueue directly instead of
                // showing the popup.
                showDuplicateFileDialogIfAllowed(
                        activity, info.apkUrl, size, null, APK_MIME_TYPE, filename, info, true);
            }
        }
        return false;
    }

    /**
     * For a URL with no record, it returns true without enqueuing anything. For an existing
     * finished record, isShowDialog true re-enqueues at once with no duplicate prompt and leaves
     * pendingDeleteOld untouched; false shows the duplicate dialog. Every other path returns
     * false.
     */
    public static boolean downloadFileWithOptions(Activity activity, final String url, final long contentLength, final String contentDisposition,
                                     final String mMimetype, final String filename, final boolean isShowDialog) {
        if (TextUtils.isEmpty(url) == false && activity != null) {
            if(StorageUtils.getSdcardDirectory(activity) == null){
                ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_sdcard_insert),Toast.LENGTH_SHORT).show();
                return false;
            }
            int dStatus = getDownloadStatus(url);
            if (dStatus == -1) {
                return true;
            } else if (dStatus == 190 || dStatus == 192) {
                ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_download_exist),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (isShowDialog) {
                    enqueueDownload(activity, url, contentLength, contentDisposition, mMimetype, filename,null);
                } else {
                    showDuplicateFileDialogIfAllowed(activity, url, contentLength, contentDisposition, mMimetype, filename, null, false);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * True only when the slots object and its slot info are both present.
     */
    public static boolean isValidInfo(DownloadSlots slots) {
        return slots != null && slots.getSlotInfo() != null;
    }

    /**
     * A filename without any dot gets MimeUtil's extension for the type appended. An empty
     * filename falls back to a name guessed from the URL. Only a caller-supplied name has '%'
     * replaced with '0', so "50%off.jpg" becomes "500off.jpg"; a guessed name is returned
     * unchanged.
     */
    public static String resolveFileName(String url, String filename, String mimeType) {
        String path;
        if (TextUtils.isEmpty(filename)) {
            path = null;
        } else {
            path = filename;
        }
        //没有后缀名，添加后缀名
        if (!TextUtils.isEmpty(filename) && filename.lastIndexOf(".") < 0) {
            path = filename + MimeUtil.getFileExtension(mimeType);
        }

        if (TextUtils.isEmpty(path)) {
            return URLUtil.guessFileName(url, null, mimeType);
        } else {
            filename = path;
            return filename.replace("%", "0");
        }
    }

    /**
     * Returns the stored record's _id, or 0 when the URL is empty or has no record.
     */
    public static long getDownloadId(String url) {
        long downloadId = 0;
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findByUri(url);
        if (browserDownloads != null) {
            downloadId = browserDownloads._id;
        }
        return downloadId;
    }

    /**
     * Usable bytes = block size × (available blocks − 4), computed in long so large volumes do not
     * overflow int. For example, 4096 × (1000 − 4) = 4,079,616. A null root or a StatFs failure
     * gives 0.
     */
    public static long getAvailableBytes(File root) {
        if (root == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(root.getPath());
            return stat.getBlockSize() * ((long)stat.getAvailableBlocks() - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Splits the name at its last dot and gets a free name from generateUniqueFile. "a.tar.gz"
     * keeps ".gz" with base "a.tar", and a dotless name gets chooseExtension's extension. The
     * existence check runs on the name as given, so a relative name resolves against the process
     * working directory. Empty input returns "".
     */
    public static String makeSaveFileName(
            String aBaseName,
            String aMimeType) throws DownloadHelpers.GenerateSaveFileError {
        if (TextUtils.isEmpty(aBaseName)) {
            return "";
        }
        String baseName, extension;
        boolean recoveryDir = false;
        int lastDotIndex = aBaseName.lastIndexOf('.');
        //file has no extension
        if (lastDotIndex < 0) {
            extension = DownloadHelpers.chooseExtension(aMimeType, true);
            baseName = aBaseName;
        } else {
            extension = keepExtension(aMimeType, aBaseName, lastDotIndex);
            baseName = aBaseName.substring(0, lastDotIndex);
        }

        //生成文件下载路径
        baseName = generateUniqueFile(baseName, extension, recoveryDir);
        return baseName;
    }

    /**
     * Same duplicate-file prompt as showDuplicateFileDialog, with two differences: it first
     * rejects activities that ContextUtils.checkActivity refuses, and a direct enqueue carries no
     * referer.
     */
    public static void showDuplicateFileDialogIfAllowed(
        final Activity activity, final String url, final long contentLength, final String contentDisposition,
        final String mMimetype, final String filename,
            final QQAppBodyBO.QQAppInfoBO downloadInfo, final boolean isShowDialog) {

        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
        NewsAnalytics.onEvent("alart_download");
        dialog.setMessage(ResourceUtils.getString(CommonUtil.getApplication(),R.string.dialog_download_file_exist_tip));
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NewsAnalytics.onEvent("alart_download_install");
                pendingDeleteOld = true;
                if (!isShowDialog && downloadInfo != null) {
                    // 提前控制的dialog
                    startDownloadDialog(activity, url, contentLength, contentDisposition, mMimetype, downloadInfo, true,null);
                } else {
                    enqueueDownload(activity, url, contentLength, contentDisposition, mMimetype, filename,null);
                }
            }
        });

        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsAnalytics.onEvent("alart_download_cancel");
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    NewsAnalytics.onEvent("alart_download_cancel");
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Runs a command without a shell by splitting it on whitespace, so each space-separated token
     * is a separate argument. It reads and discards the merged output until end of stream, which
     * keeps the child from blocking on a full pipe, then waits for it to exit. Any exception
     * returns false.
     */
    private static boolean runShellCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return false;
        }
        Process p = null;
        try {
            p = new ProcessBuilder(command.split("\\s+")).redirectErrorStream(true).start();
            InputStream in = p.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
            }
            p.waitFor();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Cleared on success and on failure alike, so a failed chmod does not block later
            // runs.
            chmodInProgress = false;
            if (p != null) {
                try {
                    p.exitValue();
                    p.destroy();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Only logs the MIME type and delegates to getDownloadDirectory; the context is not used.
     */
    private static File getSaveFile(Context context, String url, String mimeType, long contentLength, String filename)
            throws GenerateSaveFileError {
        Log.d("cc", "mimeType:" + mimeType);
        return getDownloadDirectory(url, filename, mimeType, contentLength);
    }

    /**
     * Returns true on bad input or when getDownloadDirectory throws; the "磁盘空间不足" toast means
     * there is not enough disk space. Otherwise it returns startDownloadIfReady's result, which is
     * false once the download has been enqueued. The empty filename keeps the extension override
     * out of the directory check.
     */
    private static boolean checkSpaceAndDownloadApk(Activity activity, String url, long contentLength, String mimetype,
                                                    String contentDisposition, String filename, String description) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return true;
        }
        try {
            getDownloadDirectory(url, "", mimetype, contentLength);
        } catch (DownloadHelpers.GenerateSaveFileError e) {
            e.printStackTrace();
            ToastHelper.makeText("磁盘空间不足", Toast.LENGTH_LONG).show();
            return true;
        }
        return DownloadHelpers.startDownloadIfReady(activity, url, contentLength, contentDisposition,
                APK_MIME_TYPE, filename, description);
    }

    /**
     * Builds and enqueues the request, carrying the cookie and resolved MIME type. On Wi-Fi, or
     * when the user has chosen "download_yes", it enqueues immediately. On another connected
     * network it asks first, and with no network it only shows a toast. The referer parameter
     * becomes the request description, while the referer header is always the URL itself.
     */
    private static void enqueueDownload(final Activity activity, final String url, final long contentLength,
            final String contentDisposition, final String mimetype, final String filename, String referer) {
        // Non-network URLs are rejected here, so file or data URLs never reach DownloadManager.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url) || !ContextUtils.checkActivity(activity)) {
            return;
        }
        // The guessed name is used as the title only when no filename was supplied.
        String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
        final DownloadManager downloadManager = DownloadManager.getInstance();
        Uri uri = null;
        String cookie = null;
        int lastDotPos = url.lastIndexOf(".");
        int postPos = url.lastIndexOf("#");
        if (lastDotPos > 0 && postPos > 0 && postPos > lastDotPos) {
            String loseUrl = url.substring(0, postPos);
            uri = Uri.parse(loseUrl);
            try {
                cookie = CookieManager.getInstance().getCookie(loseUrl);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                // getCookie可能抛出UnsatisfiedLinkError
                e.printStackTrace();
            }
        }else {
            uri = Uri.parse(url);
            try {
                cookie = CookieManager.getInstance().getCookie(url);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                // getCookie可能抛出UnsatisfiedLinkError
                e.printStackTrace();
            }
        }

        final DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(filename == null ? name : filename);
        if (!TextUtils.isEmpty(cookie)) {
            request.addHeader("cookie", cookie);
        }
        if (!TextUtils.isEmpty(referer)) {
            request.setDescription(referer);
        }
        String ourl = UrlUtils.resolveMimeType(mimetype, url, contentDisposition);
        if (!TextUtils.isEmpty(ourl)) {
            request.setMimeType(ourl);
        }
        // 如果当前网络类型为Wifi,直接下载
        if (NetworkUtils.isWifiConnected(CommonUtil.getApplication())) {
            if (pendingDeleteOld == true) {
                DownloadManager.getInstance().removeByKey(url);
                pendingDeleteOld = false;
            }
            if (!TextUtils.isEmpty(url)) {
                request.setReferer(url);
            }
            downloadManager.enqueue(request);
            showDownloadStartedToast(activity);
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Set from the checkbox in the non-Wi-Fi dialog below. Once true, later mobile-network
        // downloads skip the prompt.
        boolean isDownloadOnNoWifi = prefs.getBoolean("download_yes", false);
        if (isDownloadOnNoWifi) {
            request.setFlag(1);
            if (pendingDeleteOld == true) {
                DownloadManager.getInstance().removeByKey(url);
                pendingDeleteOld = false;
            }
            if (!TextUtils.isEmpty(url)) {
                request.setReferer(url);
            }
            downloadManager.enqueue(request);
            showDownloadStartedToast(activity);
            return;
        }
        //提示用户，然后选择是否下载
        if (NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            final ConfirmDialog dialog = new ConfirmDialog(activity, R.layout.dialog_custom_with_checkbox);
            dialog.show();
            String sizeTips = "当前为非wifi网络，确定要下载吗？";
            // The expected traffic is included in the prompt only when the length is known, i.e.
            // greater than 0.
            if (contentLength > 0) {
                sizeTips = "当前为非wifi网络，下载会耗费" + Formatter.formatFileSize(activity, contentLength)
                        + "流量，确定要下载吗？";
            }
            dialog.setMessage(sizeTips);
            final CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.deleteFileCheckBox);
            checkBox.setText("不再提示");
            dialog.setPositiveButtonText("下载");
            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    prefs.edit().putBoolean("download_yes", checkBox.isChecked()).apply();
                    request.setFlag(1);
                    if (pendingDeleteOld == true) {
                        DownloadManager.getInstance().removeByKey(url);
                        pendingDeleteOld = false;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        request.setReferer(url);
                    }
                    downloadManager.enqueue(request);
                    showDownloadStartedToast(activity);
                }
            });

            dialog.setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    prefs.edit().putBoolean("download_yes", checkBox.isChecked()).apply();
                    if (pendingDeleteOld == true) {
                        DownloadManager.getInstance().removeByKey(url);
                        pendingDeleteOld = false;
                    }
                }
            });
        } else {
            // With no network, nothing is enqueued and pendingDeleteOld stays set for the next
            // enqueue.
            ToastHelper.makeText("当前无可用网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queues a new image with the fixed type "image/jpeg" and a title taken from filename or the
     * URL. A negative id from enqueue gets a failure toast. Status 190 or 192 repeats the
     * "started" toast, and any other existing record reports the image as already downloaded. It
     * returns true once the checks pass.
     */
    private static boolean downloadImage(final Activity activity, String url, final String filename) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        if(StorageUtils.getSdcardDirectory(activity) == null){
            ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_sdcard_insert),Toast.LENGTH_SHORT).show();
            return false;
        }

        int dStatus = DownloadHelpers.getDownloadStatus(url);
        if (dStatus == -1) {
            Uri uri = Uri.parse(url);
            DownloadManager downloadManager;
            downloadManager = DownloadManager.getInstance();

            DownloadManager.Request request = new DownloadManager.Request(uri);
            
            request.setFlag(1);
            if (!TextUtils.isEmpty(filename)) {
                request.setTitle(filename);
            } else {
                request.setTitle(BrowserFileUtils.getFileName(url));
            }
            request.setMimeType("image/jpeg");
            long id = downloadManager.enqueue(request);
            if (id < 0) {
                ToastHelper.showToast(activity, "添加下载失败");
            }else {
                //添加成功，提示开始下载
                showDownloadStartedToast(activity);
            }
        } else if (dStatus == 190 || dStatus == 192) {
            //下载正在运行时
            showDownloadStartedToast(activity);
        } else {
            //下载任务已执行
            ToastHelper.showToast(activity, "图片已下载");
        }
        return true;
    }

    /**
     * Returns the download cache or external storage directory that the path starts with, checked
     * in that order. It returns null for an empty path and throws IllegalArgumentException when
     * neither matches.
     */
    public static File getFilesystemRoot(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final File cache = Environment.getDownloadCacheDirectory();
        if (cache != null && path.startsWith(cache.getPath())) {
            return cache;
        }
        final File external = Environment.getExternalStorageDirectory();
        if (external != null && path.startsWith(external.getPath())) {
            return external;
        }
        throw new IllegalArgumentException("Cannot determine filesystem root for " + path);
    }

    /**
     * Returns the text from the given dot to the end, dot included; "a.tar.gz" with index 5 gives
     * ".gz". The MIME type is ignored.
     */
    private static String keepExtension(String aMimeType, String aBaseName, int aLastDotIndex) {
        if (TextUtils.isEmpty(aBaseName)) {
            return "";
        }
        String extension;
        Log.v("DownloadManager", "keeping extension");
        extension = aBaseName.substring(aLastDotIndex);
        return extension;

    }

    /**
     * Returns the stored record's status, or -1 when the URL is empty or no record exists. Every
     * caller uses -1 to mean "new download".
     */
    public static int getDownloadStatus(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        int status = -1;
        BrowserDownloads browserDownloads = BrowserDownloadsManager.getInstance().findByUri(url);
        if (browserDownloads != null) {
            status = browserDownloads.status;
        }
        return status;
    }

    /**
     * Enqueues an app straight away, with no SD-card check, status check or popup. The path
     * argument fills enqueueDownload's referer slot, so it becomes the request description rather
     * than a save location. Returns true only for invalid input.
     */
    public static boolean downloadAppToPath(Activity activity, QQAppBodyBO.QQAppInfoBO info, String path) {
        boolean needDownload = false;
        if (info != null && TextUtils.isEmpty(info.apkUrl) == false && activity != null) {
            long size = 0;
            if (!TextUtils.isEmpty(info.fileSize)) {
                size = FileSizeUtils.parseSize(info.fileSize);
            }
            String filename = apkFileName(info.apkUrl, info.appName);
            enqueueDownload(activity, info.apkUrl, size, null, APK_MIME_TYPE, filename,path);
        } else {
            needDownload = true;
        }
        return needDownload;
    }

    /**
     * Asks the media scanner to index the paths without a completion callback.
     */
    public static void scanMediaFiles(Context context, String[] paths, String[] mimeTypes) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only or any other state makes getDownloadDirectory use
        // the fallback root.
        if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            Log.d("DownloadManager", "no external storage");
            return false;
        }
        return true;
    }

    public static void showDownloadStartedToast(Activity activity) {
        ToastHelper.showToast(activity,
                ResourceUtils.getString(CommonUtil.getApplication(), R.string.download_start_tips));
    }

    public static void deleteLocalFile(String localUriString) {
        if (TextUtils.isEmpty(localUriString)) {
            BrowserLogger.warn(TAG, "NP of localUriString in deleteSingleFile");
            return;
        }
        Uri localUri = Uri.parse(localUriString);
        if (localUri == null || TextUtils.isEmpty(localUri.getPath())) {
            BrowserLogger.warn(TAG, "NP of localUri or localUri.getPath() in deleteSingleFile");
            return;
        }

        File file = new File(localUri.getPath());
        if (file.exists() && file.isFile()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A record that already has a stored path reuses that path; this recreates its parent
     * directory if needed, so an interrupted download resumes into the same file. A path whose
     * only slash is at index 0, such as "/a.apk", is not reused. Otherwise, a new unique name is
     * built in the category directory.
     */
    private static String getOrCreateSaveFile(Context context, String url, String mimeType, long contentLength,
            String filename, long downloadId) throws GenerateSaveFileError {

        BrowserDownloads downloadInfo = BrowserDownloadsManager.getInstance().findById(downloadId);
        String localPath = null;
        if (downloadInfo != null) {
            localPath = downloadInfo._data;
        }

        String path = null;

        // 1. 如果之前已经生成文件，则直接下载到该文件
        if (!TextUtils.isEmpty(localPath)) {
            int index = localPath.lastIndexOf("/");
            if (index > 0) {
                File file = new File(localPath.substring(0, index));
                if (!file.exists()) {
                    file.mkdirs();
                }
                return localPath;
            }
        }

        // 2. 没有则创建新文件
        File f = DownloadHelpers.getSaveFile(context, url, mimeType, contentLength, filename);
        path = f.getPath();

        // 生成新的唯一文件
        return buildUniqueFilePath(path, url, mimeType, contentLength, filename);
    }

    /**
     * Sanitises the resolved name by turning '/' into '_' so it stays inside the target directory.
     * It then splits the extension, trims over-long names and hands the result to
     * generateUniqueFile for a free full path.
     */
    private static String buildUniqueFilePath(String path, String url, String mimeType, long contentLength,
            String filename) throws GenerateSaveFileError {

        String baseName, safeFileName, extension;
        safeFileName = resolveFileName(url, filename, mimeType).replace('/', '_');
        int lastDotIndex = safeFileName.lastIndexOf('.');
        if (lastDotIndex < 0) {
            extension = chooseExtension(mimeType, true);
            baseName = safeFileName;
        } else {
            extension = keepExtension(mimeType, safeFileName, lastDotIndex);
            baseName = safeFileName.substring(0, lastDotIndex);
        }
        // For a name over 255 characters with ".apk", keepPos is 255 − 4 − 1 = 250, so the base is
        // cut to 250 and the final name is 254 characters long. When keepPos is 0 or less, the
        // base is left as is.
        if (safeFileName.length() > MAX_FILENAME_LENGTH) {
            int keepPos = MAX_FILENAME_LENGTH - extension.length() - 1;
            if (keepPos < baseName.length() && keepPos > 0) {
                baseName = baseName.substring(0, keepPos);
            }
        }

        String fullName = baseName + extension;
        boolean recoveryDir = "recovery".equalsIgnoreCase(fullName);

        String targetFileName = path + File.separator + baseName;
        Log.v("DownloadManager", "target file: " + targetFileName + extension);

        return generateUniqueFile(targetFileName, extension, recoveryDir);
    }

    /**
     * Variant of downloadApp that looks up status by info.apkUrl but opens the confirm popup for
     * new downloads. Duplicates get the dialog with isShowDialog false, so confirming shows the
     * popup again. The result is true only when startDownloadDialog bailed out.
     */
    public static boolean downloadAppFromInfo(Activity activity, String aUrl, long aContentLength,
            String aContentDisposition, String aMimetype, QQAppBodyBO.QQAppInfoBO info) {
        if (info == null || TextUtils.isEmpty(info.apkUrl) || activity == null) {
            return false;
        }

        if(StorageUtils.getSdcardDirectory(activity) == null){
            ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_sdcard_insert),Toast.LENGTH_SHORT).show();
            return false;
        }

        int dStatus = DownloadHelpers.getDownloadStatus(info.apkUrl);
        if (dStatus == -1) {
            //新建，提前弹框处理
            if (startDownloadDialog(activity, aUrl, aContentLength, aContentDisposition, aMimetype, info, false,null)) {
                return true;
            }
        } else if (dStatus == 190 || dStatus == 192) {
            ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_download_exist),
                    Toast.LENGTH_SHORT).show();
        } else {
            long size = 0;
            if (!TextUtils.isEmpty(info.fileSize)) {
                size = FileSizeUtils.parseSize(info.fileSize);
            }
            String filename = apkFileName(info.apkUrl, info.appName);
            showDuplicateFileDialogIfAllowed(
                    activity, aUrl, size, null, APK_MIME_TYPE, filename, info, false);
        }
        return false;
    }

    /**
     * Returns true when it stops without showing anything (invalid activity, no URL, not enough
     * space, or a finishing activity) and false after the popup is scheduled. The app's apkUrl is
     * preferred over aUrl for the space check, but the popup receives aUrl.
     */
    public static boolean startDownloadDialog(
            Activity activity, String aUrl, long aContentLength, final String aContentDisposition, final String aMimetype,
            QQAppBodyBO.QQAppInfoBO info, final boolean isShowDialog,String referer) {
        if (!ContextUtils.checkActivity(activity)) {
            return true;
        }
        String downloadUrl = "";
        if (info != null && !TextUtils.isEmpty(info.apkUrl)) {
            downloadUrl = info.apkUrl;
        } else if (!TextUtils.isEmpty(aUrl)) {
            downloadUrl = aUrl;
        } else {
            return true;
        }
        try {
            // Used only as a space check with an empty filename. As side effects it creates the
            // category directory and may start the chmod thread.
            getDownloadDirectory(downloadUrl, "", aMimetype, aContentLength);
        } catch (DownloadHelpers.GenerateSaveFileError e) {
            e.printStackTrace();
            ToastHelper.makeText("磁盘空间不足", Toast.LENGTH_LONG).show();
            return true;
        }
        DownloadConfirmPopup dialog =
            new DownloadConfirmPopup(activity, info, aUrl, aContentLength, aContentDisposition, aMimetype, isShowDialog,referer);
        // Checked after constructing the popup, just before showing it, since a finishing activity
        // cannot display it.
        if (activity.isFinishing()) {
            return true;
        }
        dialog.showWhenReady();
        return false;
    }

    /**
     * Public entry for the save path. It returns the record's stored path if there is one,
     * otherwise a new unique path, and throws GenerateSaveFileError when none can be produced.
     */
    public static String getDownloadFilePath(
        Context context, String url, String mimeType, long contentLength, String filename, long downloadId)
        throws GenerateSaveFileError {

        return getOrCreateSaveFile(context, url, mimeType, contentLength, filename, downloadId);
    }


    /**
     * Returns "" for an empty URL or no record; otherwise it returns the record's _data as stored.
     */
    public static String getDownloadLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String localPath = "";
        BrowserDownloads downloads = BrowserDownloadsManager.getInstance().findByUri(url);
        if (downloads != null) {
            localPath = downloads._data;
        }
        return localPath;
    }

    public static int countActiveDownloads() {
        try {
            // The raw SQL condition counts records with status 192, 193 or 190 whose flag is not
            // negative.
            List<BrowserDownloads> downloads = BrowserDownloadsManager.getInstance().query(
                    new WhereCondition.StringCondition("status IN (192, 193, 190) AND flag >= 0"));
            if (downloads != null) {
                return downloads.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result or a query failure both count as zero.
        return 0;
    }
}
