/*
 * Shows a two-button dialog leading to the app's notification settings when notifications are off.
 * The config arrives through setPopupConfig and is saved as JSON, and the lazily created singleton
 * restores it on first use. Before it shows anything, showGuide checks the page, the switch, the
 * current notification state and the time of the last showing.
 */
package com.beltemex.notifyGuide;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.alneria.util.CommonLogger;
import com.alneria.util.NotificationUtils;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.view.dialog.TwoButtonDialog;
import com.beltemex.R;

/**
 * Asks a user whose notifications are off to turn them on, as the start-up config says: only
 * while the guide is switched on, and at most once per its interval of days.
 */
public class NotifyGuideHelper {
    private static final String TAG = "NotifyGuideHelper";
    private static final String KEY_CONFIG = "notify_guide_popup_config";
    private static final String KEY_LAST_SHOW = "notify_guide_last_show_time";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private NotifyGuidePopupConfig popupConfig;

    private NotifyGuideHelper() {
        // Restores the config last saved by setPopupConfig, so a new process keeps using it until
        // a new one arrives.
        popupConfig = JsonUtils.fromJson(PopNewsCacheUtil.getString(KEY_CONFIG, ""), NotifyGuidePopupConfig.class);
    }

    public static NotifyGuideHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Replaces the config both in memory and in the cache; the new switch and interval apply from
     * the next showGuide.
     */
    public void setPopupConfig(NotifyGuidePopupConfig config) {
        popupConfig = config;
        PopNewsCacheUtil.putString(KEY_CONFIG, JsonUtils.toJsonOrNull(config));
    }

    /**
     * After a push notification was opened: the guide on the page now in front.
     */
    public void checkNotifyGuide() {
        // Uses whichever activity is on top at this moment; it goes through showGuide's own checks
        // like any other page.
        showGuide(BaseApplicationLike.getInstance().getTopActivity(), 2);
    }

    /**
     * @param scene where the guide is asked for (1: the app's start, 2: a push opened)
     */
    public void showGuide(Activity activity, int scene) {
        // No guide is shown for an unusable page, or while the config is missing or switched off.
        if (!ContextUtils.checkActivity(activity) || popupConfig == null || !popupConfig.isOpen()) {
            return;
        }
        if (NotificationUtils.areNotificationsEnabled(activity)) {
            return;
        }
        long lastShow = PopNewsCacheUtil.getLong(KEY_LAST_SHOW, 0L);
        // The interval in ms: intervalDays 3 gives 3 * 86,400,000 = 259,200,000, and a last
        // showing less than that ago blocks the guide. With no stored time the default 0 lets the
        // first call pass. The int is multiplied by a long, so the product is computed in long.
        if (System.currentTimeMillis() - lastShow < popupConfig.getIntervalDays() * DAY_MILLIS) {
            return;
        }
        CommonLogger.logDebugWithTag(TAG, "show notify guide, scene " + scene);
        // The time is stored before the dialog is built, so the interval counts from this showing
        // whichever button is pressed, or if the dialog is dismissed.
        PopNewsCacheUtil.putLong(KEY_LAST_SHOW, System.currentTimeMillis());
        TwoButtonDialog.create(activity)
                .setTitleText(popupConfig.getTitle())
                .setContentText(popupConfig.getContent())
                .setConfirmText(R.string.notify_guide_confirm)
                .setCancelText(R.string.notify_guide_cancel)
                .setClickListener(new TwoButtonDialog.ClickListener() {
                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        // The page may have gone while the dialog was open, so it is checked again
                        // before settings are started.
                        if (ContextUtils.checkActivity(activity)) {
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            // The package extra names this app, so settings open on its
                            // notification page.
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * The holder class defers building the singleton, and with it the cache read, until the first
     * getInstance; class initialisation makes that thread safe.
     */
    private static class Holder {
        private static final NotifyGuideHelper INSTANCE = new NotifyGuideHelper();
    }
}
