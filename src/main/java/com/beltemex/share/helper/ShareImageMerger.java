/*
 * Builds a shareable poster image and saves it as a JPEG under external storage. The image is a
 * background downloaded from a URL, with a QR code carrying the share link and a logo, plus the
 * user's invite text. mergeShareImage checks the input and loads the background through Glide. Its
 * callback appends the sid to the QR text and hands off to saveMergedImageAsync, which composes,
 * compresses and writes the image on an RxJava io thread and reports back on the main thread.
 * Outcomes are reported through the optional callback and statistics events, and failures also
 * show a toast.
 */
package com.beltemex.share.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.DeviceUtil;
import com.zensanor.commonlib.utils.UIUtils;
import com.seltarel.light2345.baseservice.statistics.StatisticsUtil;
import com.seltarel.light2345.baseservice.utils.BitmapUtil;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.beltemex.R;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.User;
import com.beltemex.absservice.utils.UrlUtil;
import com.beltemex.share.bean.ShareInfo;
import com.beltemex.share.callback.OnImageMergeCallback;
import com.beltemex.utils.QrCodeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class ShareImageMerger {

    /**
     * Layout constants below are in 1080x1920 design pixels. Positions, text size and the final QR
     * size are multiplied by displayScale, while QR_LOGO_SIZE and QR_SIZE are used unscaled when
     * the QR code is generated.
     */
    private static final int QR_LOGO_SIZE = 120;
    private static final int QR_TEXT_Y = 1590;
    private static final int TEXT_SIZE = 33;
    private static final int LOGO_Y = 1128;
    private static final int QR_SIZE = 420;
    private static final int MAX_SCREEN_HEIGHT = 1920;
    /**
     * Appended to the final path while writing, so the final file name only appears after the
     * bitmap has been saved.
     */
    private static final String TEMP_SUFFIX = ".temp";
    private static final int BASE_WIDTH = 1080;
    /**
     * Width-to-height ratio used for the requested background size.
     */
    private static final double ASPECT_RATIO = 9d / 16d;
    private static final int INVALID_VALUE = -1;

    /**
     * Caps the screen height at 1920; for example, 2340 gives 1920 and 960 stays 960.
     */
    private static int getScreenHeightLimit() {
        int realScreenHeight = UIUtils.getScreenHeight();
        if (realScreenHeight >= MAX_SCREEN_HEIGHT) {
            return MAX_SCREEN_HEIGHT;
        }
        return realScreenHeight;
    }

    public static void mergeShareImage(Context context, ShareInfo shareInfo, int shareFrom,
            OnImageMergeCallback callback) {
        // The start event is logged before validation, so it is recorded even for rejected input.
        trackEvent("DEV_SHARE_IMAGE_START", shareFrom);
        if (!ContextUtils.checkContext(context) || shareInfo == null
                || TextUtils.isEmpty(shareInfo.getShareBgUrl())) {
            notifyMergeFailure(context, shareFrom, "data invaild", callback);
            return;
        }
        // Example: a 960-pixel-tall screen gives displayScale 0.5 and a background request of
        // 540x960 (0.5625 * 960). Screens 1920 or taller use scale 1.0 and 1080x1920.
        final int screenHeight = getScreenHeightLimit();
        final double displayScale = screenHeight / (double) MAX_SCREEN_HEIGHT;
        final int overrideWidth = (int) (ASPECT_RATIO * screenHeight);
        final int overrideHeight = screenHeight;
        GlideUtil.loadBitmap(context, shareInfo.getShareBgUrl(), new RequestOptions().override(overrideWidth, overrideHeight),
                new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Failure to load the background ends the flow here, and no file is
                        // written.
                        notifyMergeFailure(context, shareFrom, "background error", callback);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        String placeholderQRcodeText = shareInfo.getShareQRcodeText();
                        String qRcodeText;
                        // With a sid, the QR link gets an "httId" parameter carrying it; otherwise
                        // the base QR text is encoded unchanged.
                        if (!TextUtils.isEmpty(shareInfo.getSid())) {
                            qRcodeText = UrlUtil.appendParam(
                                    placeholderQRcodeText, "httId", shareInfo.getSid());
                        } else {
                            qRcodeText = placeholderQRcodeText;
                        }
                        saveMergedImageAsync(context, qRcodeText, shareFrom, resource, shareInfo, displayScale,
                                callback);
                    }
                });
    }

    /**
     * Shared failure path: logs the error event with errorMsg as its errorType, shows the generic
     * share error toast, then tells the callback if one was given.
     */
    private static void notifyMergeFailure(Context context, int shareFrom, String errorMsg,
            OnImageMergeCallback callback) {
        reportMergeStat("DEV_SHARE_IMAGE_MERGE_ERROR", errorMsg, shareFrom);
        ToastUtils.showToast(context, R.string.share_error_msg, 17);
        if (callback != null) {
            callback.onImageMergeFail();
        }
    }

    /**
     * Requires non-empty QR text, a background bitmap and shareInfo. The emitter runs on an io
     * thread and the observer runs on the main thread, so its callbacks and toasts happen on the
     * UI thread.
     */
    private static void saveMergedImageAsync(final Context context, final String qrCode, final int shareFrom,
            final Bitmap bacground, final ShareInfo shareInfo, final double displayScale,
            final OnImageMergeCallback callback) {
        if (TextUtils.isEmpty(qrCode) || bacground == null || shareInfo == null) {
            notifyMergeFailure(context, shareFrom, "data invaild", callback);
            return;
        }
        Observable.create((ObservableEmitter<File> emitter) -> {
            Bitmap mergedBitmap = createMergedBitmap(context, qrCode, shareFrom, bacground, displayScale);
            File file;
            Bitmap qualityBitmap = BitmapUtil.compressBitmap(mergedBitmap, 80);
            // 保存到临时文件
            String tempPath = new File(getShareImagePath(shareInfo,
                    getShareImageFileName(shareInfo)) + TEMP_SUFFIX).getAbsolutePath();
            // saveBitmap reports success as a boolean, and false leads to the error branch below.
            boolean saveResult = BitmapUtil.saveBitmap(qualityBitmap, tempPath);
            // An error tells the observer to report a failure. The statistics event names the
            // failing step.
            if (!saveResult) {
                emitter.onError(new IllegalStateException("save error"));
                reportMergeStat("DEV_SHARE_IMAGE_MERGE_ERROR_SAVE", "save error", shareFrom);
                BitmapUtil.recycleBitmap(mergedBitmap);
                BitmapUtil.recycleBitmap(qualityBitmap);
                emitter.onComplete();
                return;
            }
            // Writing under the temp name first and renaming afterwards keeps the final path free
            // of a partly written image while saving is in progress.
            File tempFile = new File(tempPath);
            File finalFile = new File(getShareImagePath(shareInfo, getShareImageFileName(shareInfo)));
            boolean renameResult = tempFile.renameTo(finalFile);
            if (renameResult) {
                file = finalFile;
                emitter.onNext(file);
            } else {
                file = null;
                emitter.onError(new IllegalStateException("rename error"));
                reportMergeStat("DEV_SHARE_IMAGE_MERGE_ERROR_RENAME", "rename error", shareFrom);
            }
            // Both bitmaps are recycled after the rename attempt, since only the file is handed
            // on. The Glide-supplied background is not recycled here.
            BitmapUtil.recycleBitmap(mergedBitmap);
            BitmapUtil.recycleBitmap(qualityBitmap);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final File file) {
                        if (file == null) {
                            notifyMergeFailure(context, shareFrom, "merge error", callback);
                            return;
                        }
                        // Passes the saved file to notifyMergeResult, which informs the callback.
                        notifyMergeResult(file, context, shareFrom, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyMergeFailure(context, shareFrom, "merge error", callback);
                        File tempFile = new File(
                                getShareImagePath(shareInfo, getShareImageFileName(shareInfo)) + TEMP_SUFFIX);
                        if (tempFile.exists() && tempFile.length() > 0) {
                            tempFile.delete();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Nullable
    private static Bitmap createQrCodeBitmap(Context context, String qrCode, double displayScale) {
        Bitmap logo = BitmapUtil.scaleBitmap(
                BitmapUtil.decodeResource(R.drawable.share_qrcode_logo, context),
                QR_LOGO_SIZE, QR_LOGO_SIZE);
        Bitmap qrBitmap = QrCodeUtil.createQrCode(qrCode, QR_SIZE, QR_SIZE, logo);
        final Bitmap resizeQqBiBmap = BitmapUtil.scaleBitmap(qrBitmap, (int) (QR_SIZE * displayScale),
                (int) (QR_SIZE * displayScale));
        if (logo != null) {
            BitmapUtil.recycleBitmap(logo);
        }
        return resizeQqBiBmap;
    }

    @Nullable
    private static Bitmap createMergedBitmap(Context context, String qrCode, int shareFrom,
            Bitmap bacground, double displayScale) {
        Bitmap qrBitmap = createQrCodeBitmap(context, qrCode, displayScale);
        if (qrBitmap == null) {
            reportMergeStat("DEV_SHARE_IMAGE_MERGE_ERROR_QRCODE", "qrcode error", shareFrom);
        }
        Bitmap mergedBitmap = composeBitmap(context, qrBitmap, bacground, displayScale);
        return mergedBitmap;
    }

    private static void notifyMergeResult(File file, Context context, int shareFrom,
            OnImageMergeCallback callback) {
        if (file != null) {
            if (callback != null) {
                callback.onImageMergeSuccess(shareFrom, file);
            }
            trackEvent("DEV_SHARE_IMAGE_MERGE_SUCCESS", shareFrom);
        } else {
            notifyMergeFailure(context, shareFrom, "merge error", callback);
        }
    }

    /**
     * The name is userId + "_share_" + hash of background URL plus base QR text + ".jpg", so the
     * same user, background and QR text give the same name. The hash uses the QR text from before
     * the sid is appended. Returns null when shareInfo is null or either field is empty.
     */
    private static String getShareImageFileName(ShareInfo shareInfo) {
        String shareImagePath = null;
        if (shareInfo != null) {
            String shareBgUrl = shareInfo.getShareBgUrl();
            String shareQrCode = shareInfo.getShareQRcodeText();
            if (TextUtils.isEmpty(shareBgUrl) || TextUtils.isEmpty(shareQrCode)) {
                return null;
            }
            return UserService.getInstance().getUserId() + "_share_" + (shareBgUrl + shareQrCode).hashCode() + ".jpg";
        }
        return shareImagePath;
    }

    /**
     * Concatenates directly because getShareImageDir ends with a separator.
     */
    private static String getShareImagePath(ShareInfo shareInfo, String fileName) {
        if (shareInfo != null) {
            return getShareImageDir() + fileName;
        }
        return null;
    }

    private static Bitmap composeBitmap(Context context, Bitmap qrBitmap, Bitmap bacground, double displayScale) {
        // Returns null unless both bitmaps exist. The QR code is centered horizontally: for a
        // 540-wide background and a 210-wide code, x = (540 - 210) / 2 = 165. Its top is at 1128 *
        // scale, which is 564 at scale 0.5.
        if (qrBitmap != null && bacground != null) {
            Bitmap mergedBitmap = BitmapUtil.overlayBitmap(bacground, qrBitmap, (bacground.getWidth() - qrBitmap.getWidth()) / 2,
                    (int) (LOGO_Y * displayScale));
            User user = UserService.getInstance().getUser();
            String inviteCode;
            // The assignment inside the condition reads the invite code. A missing user, an empty
            // code or an unusable context falls back to a single space.
            if (user != null && !TextUtils.isEmpty(inviteCode = user.inviteCode)
                    && ContextUtils.checkContext(context)) {
                inviteCode = context.getString(R.string.share_invite_format, inviteCode);
            } else {
                inviteCode = " ";
            }
            // Draws the invite text in white with a scaled size and vertical position, in the
            // PingFangSC font family. At scale 0.5 that is size 16 (33 * 0.5 truncated) at y 795.
            mergedBitmap = BitmapUtil.drawText(mergedBitmap, inviteCode, Color.WHITE,
                    (int) (TEXT_SIZE * displayScale),
                    (int) (QR_TEXT_Y * displayScale),
                    "PingFangSC");
            return mergedBitmap;
        }
        return null;
    }

    /**
     * Every event carries shareFrom, the Android API level, the device model and the screen
     * resolution as width*height. errorType is added only for a non-empty message.
     */
    private static void reportMergeStat(String eventName, String msg, int shareFrom) {
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("shareFrom", String.valueOf(shareFrom));
        extraData.put("androidApi", String.valueOf(Build.VERSION.SDK_INT));
        extraData.put("model", DeviceUtil.getModel());
        extraData.put("resolution",
                String.valueOf(UIUtils.getScreenWidth() + "*" + UIUtils.getScreenHeight()));
        if (!TextUtils.isEmpty(msg)) {
            extraData.put("errorType", msg);
        }
        StatisticsUtil.onEvent(CommonUtil.getApplication(), eventName, extraData);
    }

    /**
     * Logs an event without errorType by passing an empty message.
     */
    private static void trackEvent(String eventName, int shareFrom) {
        reportMergeStat(eventName, "", shareFrom);
    }

    /**
     * Returns popnewsApp/.shareImages/ under external storage, with a trailing separator, creating
     * the directories when they are missing.
     */
    private static String getShareImageDir() {
        String sdcardPath = Environment.getExternalStorageDirectory()
                + File.separator + "popnewsApp" + File.separator
                + ".shareImages" + File.separator;
        File file = new File(sdcardPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return sdcardPath;
    }
}
