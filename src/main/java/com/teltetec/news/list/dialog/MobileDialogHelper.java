/*
 * Callers check shouldShowDialog, which is true only on a mobile network until the user has once
 * agreed, and then call showDialog; showDialog itself does not check the network. The agreement is
 * a static flag, so it lasts as long as the process. The overload with a click model builds the
 * listener itself when none is given, so agreeing replays the held-back tap.
 */
package com.teltetec.news.list.dialog;

import android.app.Activity;

import com.beltemex.R;
import com.beltemex.download.MobileDataDialog;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;

/**
 * Asks once per run before a video or novel is opened over mobile data.
 */
public class MobileDialogHelper {

    /** The user agreed to use mobile data during this run. */
    private static boolean allowedMobileData;

    private MobileDialogHelper() {
    }

    public static boolean shouldShowDialog() {
        // With no application object there is no network check and no dialog.
        return !allowedMobileData && CommonUtil.getApplication() != null
                && NetworkUtils.isMobileNetwork(CommonUtil.getApplication());
    }

    public static void showDialog(Activity activity, final MobileClickListener listener) {
        // A finishing activity gets no dialog, and the listener is not called in that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MobileDataDialog dialog = new MobileDataDialog(activity, R.string.news2345_feed_video_mobile_data_tips);
        dialog.setOnDialogClickListener(new MobileDataDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Set before the listener runs, so a tap it replays finds shouldShowDialog false
                // and is not asked about again.
                allowedMobileData = true;
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Without a listener, agreeing carries out the held-back tap.
     */
    public static void showDialog(final Activity activity, final NewsListClickModel clickModel, MobileClickListener listener) {
        // A given listener takes precedence; with neither a listener nor an item, the dialog still
        // shows and confirming only sets the flag.
        if (listener == null && clickModel != null && clickModel.item != null) {
            listener = new MobileClickListener() {
                @Override
                public void onClick() {
                    clickModel.item.iHandlerClick(activity, null, clickModel.taskKey, clickModel.channelType,
                            clickModel.pageNum, clickModel.position, clickModel.pageFrom, clickModel.taskFrom,
                            clickModel.channelCityName, null);
                }

                @Override
                public void onCancel() {
                }
            };
        }
        showDialog(activity, listener);
    }
}
