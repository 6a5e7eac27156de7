/*
 * Manages app reminders in the Android calendar provider. It finds or creates one dedicated local
 * calendar, identified by a fixed account name, display name and owner. To apply a config list it
 * deletes every event in that calendar and inserts one event per entry, each with an alert
 * reminder at its start time. Access needs both the declared CALENDAR permission group and a
 * provider query that succeeds. addRemindToCalendar first passes through the storage-permission
 * request. It can show a calendar-permission dialog, whose grant re-enters it with permissionAuto
 * false. Provider work runs on the RxJava io scheduler and callbacks arrive on the main thread.
 * The user's local reminder switch is stored in PopNewsCacheUtil.
 */
package com.beltemex.calendar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.CommonUtil;
import com.galdetix.epermission.Permission;
import com.galdetix.epermission.checker.PermissionChecker;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.permission.PermissionHelper;
import com.beltemex.absservice.permission.bean.PermissionDialogModel;
import com.beltemex.absservice.service.UserService;
import com.beltemex.calendar.bean.CalendarDataConfigEntity;
import com.beltemex.calendar.callback.CalendarCallback;
import com.beltemex.launch.openscreen.ActivityHolder;
import com.beltemex.permission.StoragePermissionManger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * @Description 日历管理器
 */
public class CalendarManager {
    private static final String TAG = "CalendarManager";
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static CalendarManager instance;

    /**
     * Same strings as the CalendarContract Calendars, Events and Reminders content URIs.
     */
    private static final String calendarsUri = "content://com.android.calendar/calendars";
    private static final String eventsUri = "content://com.android.calendar/events";
    private static final String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Evaluated at class initialization, so the application returned by CommonUtil.getApplication
     * must already exist when this class is first used.
     */
    private static final String appName = CommonUtil.getApplication().getString(R.string.app_name);
    private static final String accountType = AppConfig.accountType;
    /**
     * The account name, display name and owner together identify the app's own calendar in
     * queryCalendarId and createLocalCalendar.
     */
    private static final String accountEmail = "reminder@calendar.example";
    private static final String calendarDisplayName = CommonUtil.getApplication().getString(R.string.app_name);
    /**
     * 24-hour pattern expected for each config entry's start and end time strings.
     */
    public static final String datePattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * The whole method is synchronized, so only one instance is ever created.
     */
    public static synchronized CalendarManager getInstance() {
        if (instance == null) {
            synchronized (CalendarManager.class) {
                if (instance == null) {
                    instance = new CalendarManager();
                }
            }
        }

        return instance;
    }

    /**
     * 将指定的提醒添加到到日历中
     *
     * @param context
     * @param list
     * @param permissionAuto 是否需要自动申请权限
     * @param callback
     */
    public void addRemindToCalendar(final Context context, final List<CalendarDataConfigEntity> list, boolean permissionAuto,
                                    final int from, final CalendarCallback callback) {
        // Null input fails synchronously, before any permission request.
        if (context == null || list == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        CommonLogger.logDebugWithTag(TAG, "addRemindToCalendar:getPermissionAuto=" + permissionAuto);
        // 有权限的情况下添加日历数据
        Activity activity = null;
        // Uses the given context when it is an Activity, otherwise the holder's current activity.
        // Both may be absent, leaving activity null for the storage request.
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        } else if (ActivityHolder.getInstance().getActivity() != null) {
            activity = ActivityHolder.getInstance().getActivity();
        }
        // Storage permission comes first; all calendar work runs only inside its run
        // callback.
        StoragePermissionManger.getInstance().requestStoragePermission(activity, false, new Runnable() {
            @Override
            public void run() {
                // The permission check uses the application context, not the caller's context.
                if (!getInstance().hasCalendarPermissions(CommonUtil.getApplication())) {
                    // 没有权限的情况下请求权限
                    if (permissionAuto) {
                        CommonLogger.logDebugWithTag(TAG, "addRemindToCalendar:start check permission");
                        // A later grant re-enters addRemindToCalendar with permissionAuto false,
                        // so the request cannot loop.
                        requestCalendarPermission(context, list, callback, from);
                    }
                    return;
                }
                CommonLogger.logDebugWithTag(TAG, "addRemindToCalendar:start update calendar data");
                // Deleting first makes the list replace the calendar's events rather than add to
                // them. On first use no calendar exists yet, deleteEvents returns false for id -1,
                // and addEventWithReminder creates the calendar. A per-item failure only returns
                // false and is ignored, so onComplete still fires. An exception thrown inside the
                // block reaches onError.
                Observable.create((ObservableEmitter<Boolean> emitter) -> {
                    // 先删除日历数据
                    deleteEvents(context, queryCalendarId(context));
                    // 添加日历数据
                    for (CalendarDataConfigEntity item : list) {
                        addEventWithReminder(context, item);
                    }
                    emitter.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 删除日历数据
     *
     * @param context
     * @param callback
     */
    public void removeRemindFromCalendar(final Context context, final CalendarCallback callback) {
        // A null context, or missing permission below, returns without calling the callback.
        if (context == null) {
            return;
        }

        CommonLogger.logDebugWithTag(TAG, "removeRemindFromCalendar:be called");
        if (!getInstance().hasCalendarPermissions(context)) {
            // 没有权限的情况下不处理
            CommonLogger.logDebugWithTag(TAG, "removeRemindFromCalendar:have no permission");
            return;
        }

        CommonLogger.logDebugWithTag(TAG, "removeRemindFromCalendar:start remove calendar date");
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            long id = queryCalendarId(context);
            // No app calendar means nothing to delete. This path still ends in onComplete, so the
            // callback reports success.
            if (id == -1) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }

            try {
                // 删除APP负责插入的事件
                emitter.onNext(deleteEvents(context, id));
            } catch (Exception e) {
                emitter.onError(e);
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        CommonLogger.logDebugWithTag(TAG, "removeRemindFromCalendar result " + aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * 是否开启了本地日历提醒
     *
     * @return
     */
    public boolean isLocalReminderOn() {
        // Defaults to false until setLocalReminderStatus stores a value.
        return PopNewsCacheUtil.getBoolean("key_calendar_reminder_local_status", false);
    }

    /**
     * 设置本地日历提醒状态
     *
     * @param on
     */
    public void setLocalReminderStatus(boolean on) {
        PopNewsCacheUtil.putBoolean("key_calendar_reminder_local_status", on);
    }

    /**
     * 是否有读取和写入日历的权限
     *
     * @return true:有权限；false:没有权限
     */
    public boolean hasCalendarPermissions(Context context) {
        // Returns true only when both the runtime permission check and an actual provider query
        // succeed. A null context gives false.
        if (context == null) {
            return false;
        }
        // 先判断是否有权限
        if (!PermissionChecker.hasPermissions(context, Permission.Group.CALENDAR)) {
            CommonLogger.logDebugWithTag(TAG, "hasCalendarPermissions:don't have permission ");
            return false;
        }
        // 再通过获取游标的方式判断是否有实际权限
        boolean hasCursorPermission = hasCalendarCursorAccess(context);
        CommonLogger.logDebugWithTag(TAG, "hasCalendarPermissions:cursor result is " + hasCursorPermission);
        return hasCursorPermission;
    }

    /**
     * 创建本地日历账户
     *
     * @param context
     * @return 创建的日历id
     */
    private long createLocalCalendar(Context context) {
        // Inserts as a sync adapter (CALLER_IS_SYNCADAPTER plus matching account name and type),
        // which the provider requires for writing the Calendars table. Returns the new row id, or
        // -1 on a null URI or an exception.
        if (context == null) {
            return -1;
        }

        TimeZone timeZone = TimeZone.getDefault();
        ContentValues newCalEvent = new ContentValues();

        newCalEvent.put(CalendarContract.Calendars.NAME, appName);  //日历原始名字
        newCalEvent.put(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail); //账户名字
        newCalEvent.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType); //账户类型
        newCalEvent.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName); //日历显示名字
        newCalEvent.put(CalendarContract.Calendars.VISIBLE, 1);  //账户是否可见
        newCalEvent.put(CalendarContract.Calendars.CALENDAR_COLOR, android.graphics.Color.BLUE);  //日历显示的颜色
        // Owner access level lets this calendar hold events that the app inserts.
        newCalEvent.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);  //日历级别
        newCalEvent.put(CalendarContract.Calendars.SYNC_EVENTS, 1);  //是否同步事件
        newCalEvent.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());  //时区设置
        newCalEvent.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountEmail); //帐户所有人
        newCalEvent.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        try {
            Uri newUri = Uri.parse(calendarsUri).buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                    .build();
            Uri uri = context.getContentResolver().insert(newUri, newCalEvent);
            if (uri != null) {
                return ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return -1;
    }

    /**
     * 遍历所有日历账户，返回用于提醒的日历ID,没有返回-1
     *
     * @param context
     * @return 日历ID，没有返回-1
     */
    private int queryCalendarId(Context context) {
        // Scans every calendar row and returns the first whose account name, display name and
        // owner all match the app's values. Returns -1 when the cursor is null, no row matches, or
        // reading throws.
        if (context == null) {
            return -1;
        }

        Cursor userCursor = null;
        try {
            Uri uri = Uri.parse(calendarsUri);
            userCursor = context.getContentResolver().query(uri, null, null,
                    null, null);
            if (userCursor == null) { //查询返回空值
                return -1;
            }
            int count = userCursor.getCount();
            if (count > 0) { //存在现有账户，遍历账户寻找合适的插入账户
                userCursor.moveToFirst();
                for (; !userCursor.isAfterLast(); userCursor.moveToNext()) {
                    int userId = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
                    String userAccount = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                    String userDisplayName = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
                    String userOwner = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT));
                    if (accountEmail.equals(userAccount) && (calendarDisplayName.equals(userDisplayName)) && (accountEmail.equals(userOwner))) {  //有合适的则直接返回calId;
                        return userId;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }finally {
            // Runs on every exit, including the early returns inside the try.
            closeCursor(userCursor);
        }
        return -1;
    }

    /**
     * 获取自己的日历ID
     *
     * @param context
     * @return
     */
    private long getOrCreateCalendarId(Context context) {
        if (context == null) {
            return -1;
        }

        // The int result widens to long; -1 means no matching calendar.
        long calId = queryCalendarId(context); //检查是否存在日历账户，存在直接返回账户id，否则返回-1
        if (calId >= 0) {
            return calId;
        } else {  //不存在日历账户，创建一个本地账户
            // After creating the calendar, the id is looked up again rather than taken from the
            // insert, so the returned id is one that the match criteria find.
            if (createLocalCalendar(context) >= 0) {
                // 创建日历成功后重新查询Id
                return queryCalendarId(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * Parses a string in datePattern form using the device's default time zone. A parse failure
     * raises an IllegalArgumentException and a null string raises another runtime error; the
     * caller's catch turns either into false.
     */
    private long parseTimeMillis(String dateStr) {
        try {
            // A new formatter per call, since SimpleDateFormat instances are not safe to share
            // across threads.
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            Date date = sdf.parse(dateStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Calendar lookup, and creation when needed, runs once per item. Returns true only if both the
     * event and its reminder rows were inserted.
     */
    private boolean addEventWithReminder(Context context, CalendarDataConfigEntity model) {
        if (context == null || model == null) {
            return false;
        }

        long calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return false;
        }

        try {
            ContentValues eventValues = new ContentValues();
            eventValues.put(CalendarContract.Events.CALENDAR_ID, calId);   //插入账户id
            eventValues.put(CalendarContract.Events.TITLE, model.getTitle());  //插入标题
            eventValues.put(CalendarContract.Events.DESCRIPTION, model.getDescription());//插入描述
            // Either bad time string throws here. The catch below turns it into false before any
            // row is written.
            long startTime = parseTimeMillis(model.getStartTime());
            long endTime = parseTimeMillis(model.getEndTime());
            eventValues.put(CalendarContract.Events.ALL_DAY, false);
            eventValues.put(CalendarContract.Events.DTSTART, startTime);  //开始时间
            eventValues.put(CalendarContract.Events.DTEND, endTime);  //结束时间
            eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
            // DTSTART and DTEND are absolute millis parsed in the device's default zone. The
            // stored event time zone is a fixed value and does not depend on the device.
            eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

            ContentResolver cr = context.getContentResolver();
            //调用insert方法，返回插入事件对应的URI
            Uri newEvent = cr.insert(Uri.parse(eventsUri), eventValues);
            if (newEvent == null) { //插入失败直接返回
                return false;
            }

            //事件提醒的设定
            ContentValues reminderValues = new ContentValues();
            // The reminder is tied to the event through the row id parsed from the inserted
            // event's URI.
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));  //提醒的事件
            // 提前n分钟有提醒
            int minutes = 0;
            reminderValues.put(CalendarContract.Reminders.MINUTES, minutes);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            //调用insert插入提醒
            Uri uri = cr.insert(Uri.parse(remindersUri), reminderValues);
            // If the reminder insert fails, the event row stays without a reminder and false is
            // returned.
            return uri != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes every event in the given calendar, not only ones matching a config entry. Returns
     * false for id -1 or an exception.
     */
    private boolean deleteEvents(Context context, long id) {
        if (context == null || id == -1) {
            return false;
        }

        int count = 0;
        try {
            count = context.getContentResolver().delete(Uri.parse(eventsUri),
                    CalendarContract.Events.CALENDAR_ID + "=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // ContentResolver.delete returns a row count, so this is true whenever no exception
        // occurred, even when zero rows were deleted.
        return count != -1;
    }

    /**
     * Close errors are printed and swallowed, so closing never throws into the finally blocks that
     * call this.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查是否有读取或写入日历的权限
     *
     * @param context 上下文
     * @return true 有权限，false 无权限
     */
    private boolean hasCalendarCursorAccess(Context context) {
        // Any exception from the query, such as a security exception when access is actually
        // blocked, is caught and gives false.
        if (context == null) {
            CommonLogger.logDebugWithTag(TAG, "hasCursorCalendarPermissions:cursor error ");
            return false;
        }

        Cursor cursor = null;

        CommonLogger.logDebugWithTag(TAG, "hasCursorCalendarPermissions:start check cursor ");
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse(calendarsUri), null, null, null, null);
            if (cursor != null) {
                CommonLogger.logDebugWithTag(TAG, "hasCursorCalendarPermissions:check cursor success ");
                // A readable provider counts as access, even with zero calendar rows.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        CommonLogger.logDebugWithTag(TAG, "hasCursorCalendarPermissions:cursor error ");

        return false;
    }

    /**
     * 添加设置日历提醒
     *
     * @param context
     * @param list
     * @param callback
     * @param from     页面来源
     */
    private void requestCalendarPermission(final Context context, final List<CalendarDataConfigEntity> list,
                                           final CalendarCallback callback, final int from) {
        // The map holds one dialog model for each of the read and write permissions. Each model
        // carries a statistics callback built with the page-source value from.
        CommonLogger.logDebugWithTag(TAG, "permissionChecked: start check permission");
        PermissionHelper.requestPermissionsWithDialog(context, new HashMap<String, PermissionDialogModel>() {
            {
                // 请求读取日历权限
                put("android.permission.READ_CALENDAR", new PermissionDialogModel("android.permission.READ_CALENDAR", R.drawable.ic_main_calendar_permission,
                        CommonUtil.getApplication().getResources().getString(R.string.dialog_calendar_permission_title),
                        CommonUtil.getApplication().getResources().getString(R.string.dialog_calendar_permission_content), new CalendarStatisticsCallback(from)));
                // 请求写入日历权限
                put("android.permission.WRITE_CALENDAR", new PermissionDialogModel("android.permission.WRITE_CALENDAR", R.drawable.ic_main_calendar_permission,
                        CommonUtil.getApplication().getResources().getString(R.string.dialog_calendar_permission_title),
                        CommonUtil.getApplication().getResources().getString(R.string.dialog_calendar_permission_content), new CalendarStatisticsCallback(from)));
            }
        }, true, new PermissionHelper.DialogPermissionCallback() {
            @Override
            public void onPermissionsGranted(List<String> permissionsGranted) {
                // 检验日历权限是否开启成功
                if (!hasCalendarCursorAccess(context)) {
                    onPermissionsDenied(permissionsGranted, null);
                    return;
                }
                CommonLogger.logDebugWithTag(TAG, "get permission success");
                // 日历权限申请成功
                addRemindToCalendar(context, list, false, from, callback);
                Statistics.create().module("sq").page("tgsdk").location("rltx").sid(UserService.getInstance().getUserId()).event("dj").send();
            }

            @Override
            public void onRequestFailed() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> neverAskAgainPermission) {
                super.onPermissionsDenied(deniedPermissions, neverAskAgainPermission);
                if (callback != null) {
                    callback.onDenied();
                }
            }
        });
    }
}
