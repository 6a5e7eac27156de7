/*
 * LottieAnimationView that plays animations packaged as zip files, using the cache directory and
 * file names from LottieCache. loadAnimation plays a cached file directly; otherwise it downloads
 * the file with this view as listener, and complete() then loads the saved path. One
 * FileDownloader is created lazily and shared by the view's downloads, and each URL is recorded so
 * onDetachedFromWindow can cancel them, drop the listener and discard the downloader. While
 * detached, setAnimZipFile ignores files until the view is attached again.
 */
package com.seltarel.light2345.baseservice.view.lottieview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.seltarel.light2345.baseservice.download.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LottieAsyncView extends LottieAnimationView implements FileDownloader.FileDownloadListener {

    private static final String TAG = "LottieAsyncView";

    /**
     * Created on the first download and set back to null on detach, so the next download builds a
     * new one.
     */
    private FileDownloader downloader;

    /**
     * Holds each URL started by this view once. Entries are never removed, so detach cancels all
     * of them whether or not they finished.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>();

    /** 是否已脱离窗口 */
    private boolean detached = false;


    public LottieAsyncView(Context context) {
        this(context, null);
    }

    public LottieAsyncView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAsyncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * 下载动画文件
     *
     * @param url      动画文件URL
     */
    private void startDownload(String url, FileDownloader.FileDownloadListener listener, String sLottieDir) {

        if (!pendingUrls.contains(url)) {
            pendingUrls.add(url);
        }

        // The save directory is fixed when the downloader is built. Later calls reuse it until the
        // next detach, so the directory they pass is not applied again.
        if (downloader == null) {
            FileDownloader.Config configuration = new FileDownloader.Config()
                    .setSaveDir(sLottieDir);

            downloader = new FileDownloader();
            downloader.setConfig(configuration);
        }

        // The shared downloader's listener is replaced on every call, so the most recent caller's
        // listener receives callbacks.
        LottieCache.download(downloader, url, listener);
    }

    @Override
    public void onResponse(Response<ResponseBody> response) {

    }

    @Override
    public void progress(long currentLength, long totalLength) {

    }

    @Override
    public void start() {
        Log.e(TAG, "start: ");
    }

    /**
     * Runs when a download started with this view as listener finishes. The file then plays unless
     * the view has detached, and an empty path throws from setAnimZipPath.
     */
    @Override
    public void complete(String filePath) {
        Log.e(TAG, "complete: ");
        setAnimZipPath(filePath);
    }

    /**
     * 下载错误
     */
    @Override
    public void error() {
        Log.e(TAG, "onError");
    }

    /**
     * 下载动画文件
     *
     * @param url      动画文件URL
     */

    public void downloadAnimation(String url, FileDownloader.FileDownloadListener listener) {

        // An empty URL or cache directory reports error() to the listener instead of downloading.
        // Unlike loadAnimation, no cached file is checked, and the result goes to the given
        // listener rather than playing here.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.error();
            }
            return;
        }

        String sLottieDir = LottieCache.getCacheDir();
        if (TextUtils.isEmpty(sLottieDir)) {
            Log.e(TAG, "lottieCacheDir is empty,please check user read/write storage permission");

            if (listener != null) {
                listener.error();
            }
            return;
        }

        startDownload(url, listener, sLottieDir);
    }

    /**
     * 从本地加载动画文件, 本地不存在时下载
     *
     * @param url 动画文件URL
     */
    public void loadAnimation(String url) {

        // An empty URL throws here, whereas downloadAnimation reports it through the listener.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url can not be empty!");
        }

        // Uses the same name LottieCache.download saves under, so a finished download is found
        // here on the next call.
        String fileName = LottieCache.toFileName(url);
        String sLottieDir = LottieCache.getCacheDir();
        if (TextUtils.isEmpty(sLottieDir)) {
            Log.e(TAG, "lottieCacheDir is empty,please check user read/write storage permission");
            return;
        }

        File animFile = new File(sLottieDir, fileName);

        if (animFile.exists()) {
            Log.i(TAG, "local File exist and load it");
            setAnimZipFile(animFile);

        } else {

            startDownload(url, this, sLottieDir);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching clears the flag, so files set afterwards play again.
        this.detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;

        if (downloader != null) {

            // The listener is dropped first, then every recorded URL is cancelled and the
            // downloader discarded.
            downloader.setDownloadListener(null);
            for (String url : pendingUrls) {
                downloader.cancel(url);
            }
            this.downloader = null;
        }
    }

    /**
     * 设置动画文件(压缩包格式)
     *
     * @param animZipFile 动画文件
     */
    public void setAnimZipFile(File animZipFile) {

        // Skips files arriving after detach, such as a download completing late.
        if (this.detached) {
            Log.e(TAG, "View has detach from Window");
            return;
        }

        if (animZipFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(animZipFile);
                ZipInputStream zis = new ZipInputStream(fis);
                // Parses the whole zip synchronously on the calling thread.
                LottieResult<LottieComposition> result = LottieCompositionFactory.fromZipStreamSync(zis, animZipFile.getName());
                LottieComposition composition = result.getValue();
                // A corrupt zip gives no composition; the current animation then stays.
                if (composition != null) {
                    setComposition(composition);
                    playAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "lottie zip is not exists");
        }
    }

    /**
     * 设置动画文件(压缩包格式)
     *
     * @param path 动画文件路径
     */
    public void setAnimZipPath(String path) {
        // An empty path throws rather than being ignored.
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path can not be empty!");
        }

        setAnimZipFile(new File(path));
    }
}
