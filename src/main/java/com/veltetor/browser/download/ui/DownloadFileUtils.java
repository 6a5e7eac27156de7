/*
 * Helpers for the download list screens: they sort downloaded files by extension or MIME type,
 * build the progress, size, speed, error and date text, and open, delete or re-request files.
 * Almost every method reads fields of a DownloadInfo (filePath, url, title, mimeType,
 * currentBytes, totalBytes, status, id, lastModified). Content URIs come from FileProvider with
 * the authority from ProviderAuthority. openFile does the most work: it builds a URI for the file
 * and checks that the file can be opened through the content resolver. If the file is missing it
 * calls showMissingFileDialog; otherwise it sends an .apk to the installer or starts a view intent
 * with a MIME type chosen from the extension. The static fields IMAGE_SUFFIXES and DATE_FORMAT are
 * shared by all callers.
 */
package com.veltetor.browser.download.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.veltetor.browser.R;
import com.veltetor.browser.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.browser.downloadprovider.downloads.DownloadInfo;
import com.veltetor.browser.downloadprovider.downloads.DownloadManager;
import com.veltetor.browser.provider.ProviderAuthority;
import com.veltetor.browser.ui.ConfirmDialog;
import com.veltetor.browser.ui.ToastHelper;
import com.zensanor.commonlib.utils.ContextUtils;
import com.veltetor.utils.BrowserFileUtils;
import com.veltetor.utils.MimeUtil;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.beltemex.absservice.utils.browser.AppInfoHelper;
import com.beltemex.absservice.utils.browser.FileIntentHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadFileUtils {

    /**
     * isImageFile compares these exactly with the lowercased text from the last dot onward, so
     * "a.JPG" matches but "a.jpg?x=1" does not, because its suffix is ".jpg?x=1". The array is
     * public and mutable, so a change made by any caller affects every caller.
     */
    public static String[] IMAGE_SUFFIXES = {
            ".jpg", ".jpeg", ".png", ".gif", ".webp"
    };

    /**
     * A single shared instance used by getDateText; it formats in the default time zone.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * getFileType splits these slash-separated lists and treats each entry as a suffix. These
     * lists differ from IMAGE_SUFFIXES: ".bmp" appears only here and ".webp" appears only there.
     */
    public static final String IMAGE_EXTENSIONS = ".bmp/.jpg/.jpeg/.png/.gif/.tif/.tiff/.psd";
    public static final String VIDEO_EXTENSIONS = ".avi/.rmvb/.rm/.asf/.divx/.mpg/.mpeg/.mpe/.wmv/.mp4/.mkv/.vob/.mov";
    public static final String AUDIO_EXTENSIONS = ".mp3/.wma/.aac/.ac3/.ogg/.flac/.ape/.m4a/.amr/.wav/.pcm/.midi/.mid/.mka/.mpc/.cda/.voc/.aif/.svx/.snd/.vqf";
    public static final String DOCUMENT_EXTENSIONS = ".txt/.doc/.docx/.ppt/.pptx/.xls/.xlsx/.csv/.pdf";

    /**
     * Values returned by getFileType; loadDownloadIcon compares them with the result of
     * getFileType.
     */
    public static final int TYPE_APK = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_DOCUMENT = 5;
    public static final int TYPE_OTHER = 6;

    /**
     * Used in place of an empty url so that isImageFile receives a non-null string and returns
     * false.
     */
    static final String EMPTY_STRING = "";

    /**
     * Returns true only when filePath, as a file URI, starts with the primary external storage
     * path; getErrorMessage uses this to choose between external and cache wording. Null info or a
     * null path gives false.
     */
    public static boolean isOnExternalStorage(DownloadInfo info) {
        if (info == null || info.filePath == null) {
            return false;
        }

        Uri uri = Uri.fromFile(new File(info.filePath));
        if (!TextUtils.equals(uri.getScheme(), "file")) {
            return false;
        }

        // The comparison is a plain string prefix check with no normalisation of the path.
        return uri.getPath().startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Images are picked by the url's extension, not by filePath. The result holds raw file paths,
     * not URIs, and only for files that FileProvider maps to a URI.
     */
    public static ArrayList<String> getShareableImageUris(Activity activity, List<DownloadInfo> downloadInfoList) {
        ArrayList<String> paths = new ArrayList<>();
        for (DownloadInfo downloadInfo: downloadInfoList) {
            if (downloadInfo == null || downloadInfoList.size() <= 0) {
                continue;
            }

            String lowerUrl = TextUtils.isEmpty(downloadInfo.url) ? EMPTY_STRING : downloadInfo.url.toLowerCase();
            if (isImageFile(lowerUrl)) {
                // FileProvider.getUriForFile throws IllegalArgumentException for a file outside
                // the provider's configured paths; nothing here catches it.
                Uri mCurrentUri = FileProvider.getUriForFile(activity, ProviderAuthority.getFileAuthorities(), new File(downloadInfo.filePath));
                if (mCurrentUri == null) {
                    continue;
                }
                paths.add(downloadInfo.filePath);
            }
        }

        return paths;
    }
    /**
     * Uses the same filter as getShareableImageUris but returns content URI strings. Their order
     * follows the input list, and getUriIndex relies on that order for its positions.
     */
    public static ArrayList<String> getImageUris(Activity activity,List<DownloadInfo> downloadInfoList) {
        ArrayList<String> paths = new ArrayList<>();
        for (DownloadInfo downloadInfo: downloadInfoList) {
            if (downloadInfo == null || downloadInfoList.size() <= 0) {
                continue;
            }
            String lowerUrl = TextUtils.isEmpty(downloadInfo.url) ? EMPTY_STRING : downloadInfo.url.toLowerCase();
            if (isImageFile(lowerUrl)) {
                Uri mCurrentUri = FileProvider.getUriForFile(activity, ProviderAuthority.getFileAuthorities(), new File(downloadInfo.filePath));
                if (mCurrentUri != null) {
                    paths.add(mCurrentUri.toString());
                }
            }
        }
        return paths;
    }
    /**
     * Finds where downloadInfo's content URI sits among the list's image URIs. Example: for
     * [a.txt, b.png, c.jpg] and info c.jpg, getImageUris gives [b, c] and the result is 1. A null
     * info, no images or no match all return 0, the same value as the first position.
     */
    public static int getUriIndex(Activity activity, DownloadInfo downloadInfo,List<DownloadInfo> downloadInfoList) {
        List<String> paths = getImageUris(activity,downloadInfoList);
        int index = 0;
        if (downloadInfo != null) {
            Uri mCurrentUri = FileProvider.getUriForFile(activity, ProviderAuthority.getFileAuthorities(), new File(downloadInfo.filePath));
            if (paths != null && paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    if (TextUtils.equals(mCurrentUri.toString(),paths.get(i))) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }
    /**
     * 判断是否为图片文件
     */
    public static boolean isImageFile(String fileName) {
        if(TextUtils.isEmpty(fileName)){
            return false;
        }
        // The suffix starts at the last dot, so "x.tar.png" gives ".png". A name ending in "."
        // gives "." and returns false.
        int lastIndex = fileName.lastIndexOf(".");
        if(lastIndex < 0) {
            return false;
        }
        String suffix = fileName.substring(lastIndex);
        if(TextUtils.isEmpty(suffix)) return false;
        return Arrays.asList(IMAGE_SUFFIXES).contains(suffix.toLowerCase());
    }
    /**
     * Matching ignores case and is tried in this order: .apk, image, video, audio, document; the
     * first matching suffix wins. Example: "/sdcard/Movie.MP4" lowercases to "...mp4" and gives
     * TYPE_VIDEO, ".amr" gives TYPE_AUDIO, and a null or empty path gives TYPE_OTHER.
     */
    public static int getFileType(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return TYPE_OTHER;
        }
        // The lists are split again on every call; because "/" is the separator, every entry keeps
        // its leading dot.
        String[] image_extensions = IMAGE_EXTENSIONS.split("/");
        String[] video_extensions = VIDEO_EXTENSIONS.split("/");
        String[] audio_extensions = AUDIO_EXTENSIONS.split("/");
        String[] document_extensions = DOCUMENT_EXTENSIONS.split("/");

        if(filePath.toLowerCase().endsWith(".apk")) {
            return TYPE_APK;
        }
        for (String ext : image_extensions) {
            if (filePath.toLowerCase().endsWith(ext)) {
                return TYPE_IMAGE;
            }
        }
        for(String ext:video_extensions){
            if(filePath.toLowerCase().endsWith(ext)){
                return TYPE_VIDEO;
            }
        }
        for(String ext:audio_extensions){
            if(filePath.toLowerCase().endsWith(ext)){
                return TYPE_AUDIO;
            }
        }
        for(String ext:document_extensions){
            if(filePath.toLowerCase().endsWith(ext)){
                return TYPE_DOCUMENT;
            }
        }
        return TYPE_OTHER;
    }
    /**
     * Decodes the full image behind the URI through the activity's content resolver. It returns
     * null when opening or reading throws, and also when BitmapFactory cannot decode the data.
     */
    public static Bitmap decodeBitmap(Activity activity,Uri imageUri){
        Bitmap result = null;
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            try (InputStream inputStream = contentResolver.openInputStream(imageUri)) {
                result = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds "downloaded/total", for example currentBytes 500 and totalBytes 0 gives "500 B/-- B".
     * Null info or negative currentBytes returns an empty string; formatFileSize follows the
     * context's locale.
     */
    public static String getSizeProgressText(Context context, DownloadInfo info) {
        String result = "";
        if (info == null) {
            return result;
        }
        long downloadedSize = info.currentBytes;
        if (downloadedSize < 0) {
            return result;
        }
        long fileSize = info.totalBytes;
        StringBuilder builder = new StringBuilder();
        builder.append(Formatter.formatFileSize(context, downloadedSize));
        builder.append("/");
        String unknownText = "-- B";
        builder.append((fileSize <= 0) ? unknownText : Formatter.formatFileSize(context, fileSize));
        return builder.toString();
    }

    /**
     * Formats a byte count with the application context and adds "/S". Zero or a negative value
     * returns the localized unknown-progress string instead.
     */
    public static String getSpeedText(long speed) {
        if (speed <= 0) {
            Context mContext = CommonUtil.getApplication();
            return mContext.getString(R.string.download_progress_unknown);
        }

        return Formatter.formatFileSize(CommonUtil.getApplication(), speed) + "/S";
    }

    public static String getErrorMessage(DownloadInfo info) {
        String message;

        // 491 is used as the unknown-error status when there is no info
        int status = info != null ? info.status : 491;

        // Maps a status code to a localized message. Codes not listed here, including 491 for null
        // info, use the generic failure text. For 498 and 488 the wording also depends on
        // isOnExternalStorage.
        switch (status) {
            // device not found
            case 499:
                message = CommonUtil.getApplication().getString(R.string.dialog_media_not_found);
                break;

            // cannot resume
            case 489:
                message = CommonUtil.getApplication().getString(R.string.dialog_cannot_resume);
                break;

            // insufficient space
            case 498:
                // The message names external storage or the cache, according to where filePath
                // points.
                if (isOnExternalStorage(info)) {
                    message = CommonUtil.getApplication().getString(R.string.dialog_insufficient_space_on_external);
                } else {
                    message = CommonUtil.getApplication().getString(R.string.dialog_insufficient_space_on_cache);
                }
                break;

            // file already exists
            case 488:
                // When the file is not under external storage, the generic failure text is shown
                // instead of the "already exists" text.
                if (isOnExternalStorage(info)) {
                    message = CommonUtil.getApplication().getString(R.string.dialog_file_already_exists);
                } else {
                    message = CommonUtil.getApplication().getString(R.string.dialog_failed_body);
                }
                break;

            default:
                message = CommonUtil.getApplication().getString(R.string.dialog_failed_body);
                break;
        }

        return message;
    }

    /**
     * Returns a percentage rounded down: 999 of 1000 bytes gives 99.9, cast to 99. A total of zero
     * or less (unknown size) gives 0, and equal positive counts give exactly 100.
     */
    public static int getProgress(DownloadInfo info) {
        if (info == null) {
            return 0;
        }

        long downloadedSize = info.currentBytes;
        long totalSize = info.totalBytes;

        if (totalSize == downloadedSize && totalSize > 0) {
            return 100;
        }

        if (totalSize > 0) {
            return (int) (downloadedSize * 100.0 / totalSize);
        }

        return 0;
    }

    /**
     * Uses the title if there is one; otherwise BrowserFileUtils derives a name from the url. Null
     * info gives an empty string.
     */
    public static String getFileName(DownloadInfo info) {
        String fileName = "";
        if (info != null) {
            fileName = info.title;
            if (TextUtils.isEmpty(fileName)) {
                fileName = BrowserFileUtils.getFileName(info.url);
            }
        }
        return fileName;
    }

    /**
     * Same dialog as showRedownloadDialog, without the download-started toast.
     */
    public static void showMissingFileDialog(Activity activity, final long id, String message) {
        showRedownloadDialog(activity, id, message, false);
    }

    /**
     * Does nothing when ContextUtils.checkActivity rejects the activity. The positive button
     * dismisses the dialog and calls pauseDownload with the given id, then shows the started toast
     * if asked; the negative button only dismisses.
     */
    public static void showRedownloadDialog(Activity activity, final long id, String message, boolean showStartedToast) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }

        final Activity context = activity;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        final ConfirmDialog finalDialog = dialog;
        // show() runs before the message and button texts are set, so the setters act on a dialog
        // that is already visible.
        dialog.show();
        finalDialog.setMessage(message);
        finalDialog.setPositiveButtonText(R.string.download_again);
        finalDialog.setNegativeButtonText(R.string.no);

        // redownload
        finalDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                DownloadManager.getInstance().pauseDownload(id);

                // showStartedToast can be read inside the listener because it is never reassigned
                // (effectively final).
                if (showStartedToast) {
                    DownloadHelpers.showDownloadStartedToast(context);
                }
            }
        });

        // do nothing
        finalDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
    }

    /**
     * Returns early for null info, an empty path, or a null or finishing activity.
     */
    public static void openFile(final Activity activity, final DownloadInfo downloadInfo,List<DownloadInfo> downloadInfoList) {

        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.filePath) || activity == null || activity.isFinishing()) {
            return;
        }

        final String mCurrentUrl;
        Uri mCurrentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                mCurrentUri = FileProvider.getUriForFile(activity, ProviderAuthority.getFileAuthorities(),
                        new File(downloadInfo.filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mCurrentUri = Uri.fromFile(new File(downloadInfo.filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mCurrentUri == null) {
            return;
        }

        mCurrentUrl = mCurrentUri.toString();

        // Opening a read-only descriptor checks that the file still exists. FileNotFoundException
        // shows the missing-file dialog and stops; other failures are ignored and the method goes
        // on to open the file.
        try {
            ContentResolver ctResolver = activity.getContentResolver();
            ParcelFileDescriptor file = ctResolver.openFileDescriptor(mCurrentUri, "r");
            file.close();
        } catch (FileNotFoundException e) {
            showMissingFileDialog(activity, downloadInfo.id, activity.getString(R.string.dialog_file_missing_body));
            return;
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The branches test the lowercased URI string. An .apk goes to AppInfoHelper with the
        // package-archive MIME type. Image files match neither branch, so this method launches
        // nothing for them.
        String lowerCaseUrl = mCurrentUrl.toLowerCase();
        if (lowerCaseUrl.endsWith(".apk")) { // 安装apk
            {
                AppInfoHelper.installApk(activity, ProviderAuthority.getFileAuthorities(), downloadInfo.filePath, "application/vnd.android.package-archive");
            }
        } else if (!isImageFile(lowerCaseUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // 部分文件类型无法找到适用于打开的应用
            if (lowerCaseUrl.endsWith(".swf")
                    || lowerCaseUrl.endsWith(".mmf")
                    || lowerCaseUrl.endsWith(".amr")
                    || lowerCaseUrl.endsWith(".isf")) {
                ToastHelper.makeText(R.string.download_no_application_title, Toast.LENGTH_LONG).show();

                return;
            }
            int fileType = getFileType(downloadInfo.filePath);
            String mimeType;

            if(lowerCaseUrl.endsWith(".txt") || lowerCaseUrl.endsWith(".csv")) {
                mimeType = "text/plain";
            } else if(lowerCaseUrl.endsWith(".doc") || lowerCaseUrl.endsWith(".docx")) {
                mimeType = "application/msword";
            } else if(lowerCaseUrl.endsWith(".ppt") || lowerCaseUrl.endsWith(".pptx")) {
                mimeType = "application/vnd.ms-powerpoint";
            } else if(lowerCaseUrl.endsWith(".xls") || lowerCaseUrl.endsWith(".xlsx")) {
                mimeType = "application/vnd.ms-excel";
            } else {
                if (lowerCaseUrl.endsWith(".ppt")) {
                    mimeType = "application/vnd.ms-powerpoint";
                } else if (fileType == TYPE_VIDEO) {
                    mimeType = "video/*";
                } else {
                    if (TextUtils.isEmpty(downloadInfo.mimeType)) {
                        mimeType = MimeUtil.getMimeType(downloadInfo.filePath);
                    } else {
                        mimeType = downloadInfo.mimeType;
                    }
                }
            }

            // FLAG_ACTIVITY_NEW_TASK starts the viewer in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FileIntentHelper sets the intent's data and type from the file and the provider
            // authority; mCurrentUri is then passed to FileIntentHelper.grantUriPermission.
            FileIntentHelper.setDataAndType(activity, intent, mimeType, ProviderAuthority.getFileAuthorities(),
                    new File(downloadInfo.filePath), false);

            FileIntentHelper.grantUriPermission(activity, intent, mCurrentUri, false);

            // The catch covers ActivityNotFoundException, which is thrown when no installed app
            // can handle the data and type.
            try {
                activity.startActivity(intent);
            } catch (RuntimeException ex) {
                // activity couldn't handle it
                ToastHelper.makeText(R.string.download_no_application_title, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the target path from path's parent directory, for example "/sdcard/Download/a.pdf"
     * with "b.pdf" gives "/sdcard/Download/b.pdf". Both paths go to scanMediaFiles with null MIME
     * types. A path with no "/" makes lastIndexOf return -1 and substring throw.
     */
    public static void renameFile(String path, String targetName) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(targetName)) {
            return;
        }
        String parentPath = path.substring(0, path.lastIndexOf("/"));
        String targetPath = parentPath + "/" + targetName;
        DownloadHelpers.scanMediaFiles(CommonUtil.getApplication(),
                new String[]{path, targetPath}, null);
    }

    /**
     * Work runs on a new background thread, which reads the caller's list after this method
     * returns. Paths and MIME types are collected into two lists kept in step, one entry per
     * non-empty filePath. When deleteFile is set, each file is deleted and then all collected
     * paths are scanned together; otherwise nothing is deleted or scanned.
     */
    public static void deleteFiles(List<DownloadInfo> downloadInfos, final boolean deleteFile) {
        if (downloadInfos == null || downloadInfos.size() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<>();
                List<String> mimeTypes = new ArrayList<>();
                for (int i = 0; i < downloadInfos.size(); i++) {
                    DownloadInfo info = downloadInfos.get(i);
                    if (!TextUtils.isEmpty(info.filePath)) {
                        paths.add(info.filePath);
                        mimeTypes.add(info.mimeType);
                    }
                    if (deleteFile) {
                        DownloadHelpers.deleteLocalFile(info.filePath);
                    }
                }
                if (deleteFile) {
                    DownloadHelpers.scanMediaFiles(CommonUtil.getApplication(),
                            paths.toArray(new String[paths.size()]), mimeTypes.toArray(new String[mimeTypes.size()]));
                }
            }
        }).start();
    }

    /**
     * The id and status saved in view tags let the method return early when the view is bound
     * again to the same download in the same status.
     */
    public static void loadDownloadIcon(Context context, ImageView imageView, int imageType, DownloadInfo info) {

        if (imageView == null || info == null) {
            return;
        }
        long tag = -1;
        if (imageView.getTag(R.id.download_id_tag) != null) {
            // The casts require the tags to hold a Long and an Integer, which the setTag calls
            // below store from info.id and info.status.
            tag = (long) (imageView.getTag(R.id.download_id_tag));
        }

        int status = -1;
        if (imageView.getTag(R.id.download_status_tag) != null) {
            status = (int) (imageView.getTag(R.id.download_status_tag));
        }

        if (imageView.getTag(R.id.download_id_tag) != null && imageView.getTag(R.id.download_status_tag) != null && tag == info.id  && status == info.status) {
            return;
        }
        // When there is no filePath, the display name from getFileName is used for the .apk test.
        String path = TextUtils.isEmpty(info.filePath) ? getFileName(info) : info.filePath;
        imageView.setTag(R.id.download_id_tag, info.id);
        imageView.setTag(R.id.download_status_tag, info.status);
        // For an .apk with imageType 1, GlideUtil loads from the path with apk_icon_01 as the
        // placeholder; any other imageType sets apk_icon_01 directly.
        if (!TextUtils.isEmpty(path) && path.toLowerCase().trim().endsWith(".apk")) {
            if (1 == imageType) {
                GlideUtil.loadImageWithPlaceholderSize(context, path, R.drawable.apk_icon_01, imageView);
            } else {
                imageView.setImageResource(R.drawable.apk_icon_01);
            }
        } else {
            // Either the MIME prefix or the extension type can pick the icon, tested in the order
            // image, audio, video, document, package MIME, then other. Example: mime
            // "application/octet-stream" on "x.mp4" gives TYPE_VIDEO and apk_icon_03. A null mime
            // always gives apk_icon_06, whatever the extension.
            int type = DownloadFileUtils.getFileType(info.filePath);
            String mime = info.mimeType;
            if (mime != null) {
                mime = mime.toLowerCase(Locale.US);
                if (mime.startsWith("image/") || type == DownloadFileUtils.TYPE_IMAGE) {
                    imageView.setImageResource(R.drawable.apk_icon_02);
                } else if (mime.startsWith("audio/") || type == DownloadFileUtils.TYPE_AUDIO) {
                    imageView.setImageResource(R.drawable.apk_icon_04);
                } else if (mime.startsWith("video/") || type == DownloadFileUtils.TYPE_VIDEO) {
                    imageView.setImageResource(R.drawable.apk_icon_03);
                } else if (mime.startsWith("text/") || mime.equalsIgnoreCase("application/txt") || type == DownloadFileUtils.TYPE_DOCUMENT) {
                    imageView.setImageResource(R.drawable.apk_icon_05);
                } else if (mime.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    imageView.setImageResource(R.drawable.apk_icon_01);
                } else {
                    imageView.setImageResource(R.drawable.apk_icon_06);
                }
            } else {
                imageView.setImageResource(R.drawable.apk_icon_06);
            }

        }
    }

    /**
     * Uses the first available value: totalBytes, then currentBytes, then the length of the file
     * on disk. If none is available, or context or info is null, it returns "-- B".
     */
    public static String getFileSizeText(Context context, DownloadInfo downloadInfo) {
        String sizeText = "-- B";
        if(downloadInfo == null || context == null){
            return sizeText;
        }
        if(downloadInfo.totalBytes > 0){
            sizeText = Formatter.formatFileSize(context, downloadInfo.totalBytes);
        } else if(downloadInfo.currentBytes > 0){
            sizeText = Formatter.formatFileSize(context, downloadInfo.currentBytes);
        } else if(!TextUtils.isEmpty(downloadInfo.filePath)){
            File file = new File(downloadInfo.filePath);
            if(file.exists()){
                sizeText = Formatter.formatFileSize(context, file.length());
            }
        }
        return sizeText;
    }

    /**
     * Treats lastModified as milliseconds since the epoch and formats it with the shared
     * DATE_FORMAT; null info gives an empty string.
     */
    public static String getDateText(DownloadInfo downloadInfo) {
        String dateText = "";
        if(downloadInfo != null){
            Date date = new Date(downloadInfo.lastModified);
            StringBuilder buffer = new StringBuilder();
            buffer.append(DATE_FORMAT.format(date));
            dateText = buffer.toString();
        }
        return dateText;
    }

}
