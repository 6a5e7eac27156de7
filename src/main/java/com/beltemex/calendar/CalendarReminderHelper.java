/*
 * Static helpers that turn the user's reminder toggle into calendar changes and report integer
 * state codes through ReminderStateCallback. Every reminder state first depends on the cloud
 * switch held by CalendarDataManager. getReminderState is a quick synchronous check built only
 * from stored switches. queryReminderState adds the permission check, which also queries the
 * calendar provider, and turns the local switch off when permission is missing. Turning the toggle
 * on adds the stored config to the calendar and records the switch only after success. Turning it
 * off removes the events and records the switch at once.
 */
package com.beltemex.calendar;

import android.content.Context;

import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.R;
import com.beltemex.calendar.callback.CalendarCallback;
import com.beltemex.calendar.callback.ReminderStateCallback;

/**
 * @Description 日历提醒功能
 */
public class CalendarReminderHelper {
    /**
     * Returned by getReminderState when an asynchronous check is needed; numerically equal to
     * STATE_ON.
     */
    private static final int STATE_CHECKED = 1;
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_OFF = 2;
    private static final int STATE_NONE = 0;

    /**
     * 设置日历提醒开关
     *
     * @param context
     * @param reminderEnabled
     * @param from            页面来源
     * @param callback
     */
    public static void setReminderEnabled(final Context context, boolean reminderEnabled, final int from, final ReminderStateCallback callback) {
        // An invalid context returns without calling the callback.
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        if (reminderEnabled) {
            // The list may be null when no config is stored, in which case addRemindToCalendar
            // fails at once. This callback overrides only onSuccess, so the local switch and
            // STATE_ON are set only after the events are written.
            CalendarManager.getInstance().addRemindToCalendar(context, CalendarDataManager.getInstance().getConfig(), true, from, new CalendarCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.showToast(CommonUtil.getApplication(), R.string.calendar_reminder_enabled);
                    // 打开状态
                    CalendarManager.getInstance().setLocalReminderStatus(true);
                    if (callback != null) {
                        callback.onState(STATE_ON);
                    }
                }
            });
        } else {
            // 关闭状态
            CalendarManager.getInstance().removeRemindFromCalendar(context, null);
            CalendarManager.getInstance().setLocalReminderStatus(false);

            if (callback != null) {
                callback.onState(STATE_OFF);
            }
        }
    }

    /**
     * 同步获取日历提醒状态
     *
     * @return STATE_CHECKED-需异步检查状态；STATE_NONE-其他情况
     */
    public static int getReminderState() {
        // 开启云控后才有提醒状态
        if (CalendarDataManager.getInstance().isCloudSwitchOn()) {
            // 本地无开关则异步检查权限状态
            if (!CalendarManager.getInstance().isLocalReminderOn()) {
                // Cloud switch on but local switch off: the caller must follow up with
                // queryReminderState.
                return STATE_CHECKED;
            }
        }

        // Cloud switch off, or both switches already on.
        return STATE_NONE;
    }

    /**
     * 异步获取校验是否打开日历提醒的状态
     *
     * @param context
     * @param callback STATE_NONE-云控关闭；STATE_ON-打开；STATE_OFF-关闭或未获取到权限
     */
    public static void queryReminderState(final Context context, final ReminderStateCallback callback) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        // 开启云控后才有提醒状态
        if (CalendarDataManager.getInstance().isCloudSwitchOn()) {
            // The provider query inside this check runs on the calling thread.
            if (CalendarManager.getInstance().hasCalendarPermissions(context)) {
                // 有权限后查看开关状态
                boolean on = CalendarManager.getInstance().isLocalReminderOn();
                if (callback != null) {
                    callback.onState(on ? STATE_ON : STATE_OFF);
                }
            } else {
                // 没有权限
                if (callback != null) {
                    callback.onState(STATE_OFF);
                }
                // Resetting the stored switch keeps getReminderState and later cloud updates
                // consistent with the missing permission.
                CalendarManager.getInstance().setLocalReminderStatus(false);
            }
        } else {
            if (callback != null) {
                // Cloud switch off: there is no reminder state to report.
                callback.onState(STATE_NONE);
            }
        }
    }
}
