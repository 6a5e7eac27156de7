/*
 * Keeps the cloud-pushed calendar settings (an on/off switch, two dialog tip texts and a list of
 * event configs) in the PopNewsCacheUtil key-value cache, and reconciles the system calendar
 * through CalendarManager. applyCalendarData is the entry point. It stores the switch and the
 * tips, then compares the incoming list with the JSON stored last time. When the list has changed,
 * it stores the new list and rewrites the calendar events. When the switch is off, it removes the
 * events and clears the stored list. cachedConfig is an in-memory mirror of that stored JSON:
 * getConfig fills it lazily, and clearCloudConfig and a changed list reset it.
 */
package com.beltemex.calendar;

import android.app.Activity;
import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.UserService;
import com.beltemex.calendar.bean.CalendarDataConfigEntity;
import com.beltemex.calendar.bean.CalendarDataEntity;
import com.beltemex.calendar.callback.CalendarCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 日历数据控制器，根据云数据信息来更新日历提醒
 */
public class CalendarDataManager {
    private static final String TAG = "CalendarDataManager";
    /**
     * Lazily created singleton; stays null until the first getInstance call.
     */
    private static CalendarDataManager instance;

    /**
     * Parsed copy of the list stored under "key_calendar_cloud_config"; null means not loaded yet,
     * cleared, or nothing stored.
     */
    private ArrayList<CalendarDataConfigEntity> cachedConfig;

    /**
     * The whole method is synchronized, so concurrent first calls still create exactly one
     * instance.
     */
    public static synchronized CalendarDataManager getInstance() {
        if (instance == null) {
            synchronized (CalendarDataManager.class) {
                if (instance == null) {
                    instance = new CalendarDataManager();
                }
            }
        }

        return instance;
    }

    /**
     * 设置日历云控开关
     */
    private void setCloudSwitch(boolean on) {
        PopNewsCacheUtil.putBoolean("key_calendar_cloud_switch", on);
    }

    /**
     * 存储弹窗提示
     *
     * @param tips
     * @param tipsNight
     */
    private void saveDialogTips(String tips, String tipsNight) {
        PopNewsCacheUtil.putString("key_calendar_dialog_tips", tips);
        PopNewsCacheUtil.putString("key_calendar_dialog_tips_night", tipsNight);
    }

    /**
     * 根据云控数据更新日历
     *
     * @param activity
     * @param on
     * @param datas
     */
    private void updateCalendarData(Activity activity, boolean on, ArrayList<CalendarDataConfigEntity> datas) {
        // Turning the switch off removes the calendar events whatever the list holds, including a
        // null list.
        if (!on) {
            // 关闭云控则清理日历
            updateCalendar(activity, on, null);
            return;
        }

        // 云控打开需比较日历数据是否有变动
        if (datas == null) {
            // With the switch on, a null list leaves both the stored config and the calendar
            // untouched.
            return;
        }
        // Returns null when nothing is stored or the stored JSON cannot be parsed.
        List<CalendarDataConfigEntity> original = loadCachedConfig();
        // List equality compares sizes, then each pair of elements in order through the entity's
        // equals. A null original makes any non-null list count as changed.
        if (!datas.equals(original)) {
            // 数据有变动，更新日历
            CommonLogger.logDebugWithTag(TAG, "updateCalendarData:date is changed");
            // The list is stored before the calendar is touched. If updateCalendar then skips the
            // write (local switch off or no permission), the same list counts as unchanged next
            // time and is not applied again until it changes.
            PopNewsCacheUtil.putString("key_calendar_cloud_config", JsonUtils.toJsonOrNull(datas));
            cachedConfig = datas;
            updateCalendar(activity, on, datas);
        } else {
            // 数据无变动，不处理
            CommonLogger.logDebugWithTag(TAG, "updateCalendarData:date is unchanged");
        }
    }

    /**
     * 更新系统日历
     *
     * @param activity
     * @param on
     * @param datas
     */
    private void updateCalendar(Activity activity, boolean on, List<CalendarDataConfigEntity> datas) {
        // Events are written only when the cloud switch, the user's local switch and a working
        // calendar permission all hold. permissionAuto is false, so no permission dialog is shown
        // from here.
        if (on) {
            // 打开云控则需检查用户本地开关是否开启
            if (CalendarManager.getInstance().isLocalReminderOn()) {
                // 本地开关开启则需检查是否有权限
                if (CalendarManager.getInstance().hasCalendarPermissions(CommonUtil.getApplication())) {
                    // 有权限则更新日历数据
                    CommonLogger.logDebugWithTag(TAG, "updateCalendar:update date");
                    CalendarManager.getInstance().addRemindToCalendar(activity, datas, false, 0, new CalendarCallback() {
                        @Override
                        public void onSuccess() {
                            // Statistics event sent only after every event was re-added without an
                            // exception.
                            Statistics.create().module("rltx").page("qdtxgx").location("qdtxgx").sid(UserService.getInstance().getUserId()).event("gx").send();
                        }
                    });
                } else {
                    // 没有权限则重置本地开关为关闭
                    CommonLogger.logDebugWithTag(TAG, "updateCalendar:have no permisson");
                    // Lacking permission turns the local switch off, so later cloud updates skip
                    // the calendar until the user enables it again.
                    CalendarManager.getInstance().setLocalReminderStatus(false);
                }
            } else {
                CommonLogger.logDebugWithTag(TAG, "updateCalendar:calendar location switch is close");
            }
        } else {
            CommonLogger.logDebugWithTag(TAG, "updateCalendar:cloud switch is close");
            // 不打开云控则删除日历数据
            CalendarManager.getInstance().removeRemindFromCalendar(CommonUtil.getApplication(), new CalendarCallback() {
                @Override
                public void onSuccess() {
                    Statistics.create().module("rltx").page("qdtxgx").location("qdtxgx").sid(UserService.getInstance().getUserId()).event("sc").send();
                }
            });
            // Runs at once, without waiting for the asynchronous removal above to finish.
            clearCloudConfig();
        }
    }

    /**
     * Reads the stored JSON fresh each call. It returns null for an empty string or any parse
     * exception, so callers cannot tell "nothing stored" from "unreadable".
     */
    private ArrayList<CalendarDataConfigEntity> loadCachedConfig() {
        String json = PopNewsCacheUtil.getString("key_calendar_cloud_config", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds
            // CalendarDataConfigEntity objects rather than maps.
            Type type = new TypeToken<ArrayList<CalendarDataConfigEntity>>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears both the persisted JSON and the in-memory copy, so the next getConfig reloads and
     * gets null.
     */
    public void clearCloudConfig() {
        PopNewsCacheUtil.remove("key_calendar_cloud_config");
        cachedConfig = null;
    }

    /**
     * 是否开启了日历云控开关
     *
     * @return
     */
    public boolean isCloudSwitchOn() {
        // Defaults to false when the switch was never stored.
        return PopNewsCacheUtil.getBoolean("key_calendar_cloud_switch", false);
    }

    /**
     * The switch and the tips are stored before the list is compared, so they take effect even
     * when the config is null or unchanged.
     */
    public void applyCalendarData(Activity activity, CalendarDataEntity data) {
        if (data == null) {
            return;
        }

        setCloudSwitch(data.isIsOpen());
        saveDialogTips(data.getTips(), data.getTipsNight());
        updateCalendarData(activity, data.isIsOpen(), data.getConfig());
    }

    /**
     * Loads lazily from the cache. Callers receive the shared list itself. While nothing is stored
     * it stays null and is re-read on every call.
     */
    public ArrayList<CalendarDataConfigEntity> getConfig() {
        if (cachedConfig == null) {
            cachedConfig = loadCachedConfig();
        }

        return cachedConfig;
    }

    /**
     * @return 日历提醒弹窗的提示文案
     */
    public String getDialogTips() {
        // Returns an empty string when no tip was stored.
        return PopNewsCacheUtil.getString("key_calendar_dialog_tips", "");
    }

    /**
     * @return 存储的云配置信息
     */
    public String getCloudConfigJson() {
        // Raw stored JSON, or an empty string when none is stored or after clearCloudConfig.
        return PopNewsCacheUtil.getString("key_calendar_cloud_config", "");
    }

    public String getDialogTipsNight() {
        // Night-mode tip text; an empty string when none was stored.
        return PopNewsCacheUtil.getString("key_calendar_dialog_tips_night", "");
    }
}
