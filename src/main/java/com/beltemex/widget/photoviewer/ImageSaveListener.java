/*
 * Reports the result of a photo save. It shows the user a toast and logs an analytics event tagged
 * with the source string given at construction. ImageSaver calls it on the main thread.
 */
package com.beltemex.widget.photoviewer;

import com.alneria.util.ToastUtils;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.utils.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;

/**
 * Tells the user how saving a photo went and counts it under the viewer's source.
 */
public class ImageSaveListener {
    private final String fromType;

    public ImageSaveListener(String fromType) {
        this.fromType = fromType;
    }

    public void onSaveSuccess(String path) {
        // The toast uses the application context, so it needs no activity. The event name differs
        // from the failure case, and both events carry fromType.
        ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_photo_save_success));
        NewsAnalytics.onEvent("viewpic_save", fromType);
    }

    public void onSaveFailed() {
        ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_photo_save_fail));
        NewsAnalytics.onEvent("viewpic_save_fail", fromType);
    }
}
