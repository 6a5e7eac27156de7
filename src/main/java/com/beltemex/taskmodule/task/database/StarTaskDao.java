/*
 * Keeps a reward count for each task type and text pair in the STAR_TASK table, looking a row up
 * by both values. saveTask sets a row's count to the rule's maximum and incrementRewardTimes adds
 * one; before writing, both delete rows of that type stamped before the start of today.
 * getRewardTimes reads the count back and returns 0 when there is no row or the count is not
 * positive. Each database step opens the writable database through openDatabase, runs one
 * statement and closes it in finally. Exceptions are printed and swallowed, so callers get no
 * failure signal.
 */
package com.beltemex.taskmodule.task.database;

import static com.beltemex.taskmodule.task.database.TaskDatabaseHelper.READ_TIME_COLUMN;
import static com.beltemex.taskmodule.task.database.TaskDatabaseHelper.READ_TIME_STAMP_COLUMN;
import static com.beltemex.taskmodule.task.database.TaskDatabaseHelper.REWARD_TIMES_COLUMN;
import static com.beltemex.taskmodule.task.database.TaskDatabaseHelper.TABLE_NAME;
import static com.beltemex.taskmodule.task.database.TaskDatabaseHelper.TEXT_COLUMN;
import static com.beltemex.taskmodule.task.database.TaskDatabaseHelper.TYPE_COLUMN;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alneria.util.TimeUtils;
import com.beltemex.absservice.task.nestask.bean.RuleDataModel;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;

/**
 * desc   : STAR_TASK 表的读写
 */
public class StarTaskDao {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile StarTaskDao instance;
    /**
     * Last handle returned by the helper; openDatabase reuses it only while it is still open.
     */
    private SQLiteDatabase database;

    private StarTaskDao(){

    }

    /**
     * Checks once without a lock, then again under the class lock, so only one instance is ever
     * created.
     */
    public static StarTaskDao getInstance() {
        if (instance == null) {
            synchronized (StarTaskDao.class) {
                if (instance == null) {
                    instance = new StarTaskDao();
                }
            }
        }
        return instance;
    }

    /**
     * 保存任务记录，奖励次数设为规则的上限（无规则时为 6）
     *
     * @param type    任务类型
     */
    public synchronized void saveTask(String text,int type) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Clearing old rows first means a row from an earlier day is deleted and a fresh one is
        // inserted, instead of the old row being updated.
        deleteExpired(type);

        RuleDataModel rule = TaskListDataManager.getInstance().getRules(type);
        // Falls back to 6 when there is no rule or its maxTimes is 0 or negative; for example,
        // maxTimes 3 gives 3, and maxTimes 0 gives 6.
        int maxRewards = 6;
        if (rule != null && rule.maxTimes > 0) {
            maxRewards = rule.maxTimes;
        }
        StarTaskRecord record = queryRecord(text,type);
        if (record == null) {
            record = new StarTaskRecord();
            record.feedTxt = text;
            record.feedType = type;
            record.feedTime = System.currentTimeMillis();

            record.rewardTimes = maxRewards;
            insertRecord(record);
        } else {
            record.feedTime = System.currentTimeMillis();
            // The existing count is replaced by the maximum, not added to, and the timestamp is
            // moved to now so the row survives today's purge.
            record.rewardTimes = maxRewards;
            updateRecord(record);
        }
    }

    /**
     * 奖励次数加一，没有记录时新建一条次数为 1 的记录
     */
    public synchronized void incrementRewardTimes(String text, int type) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        deleteExpired(type);

        StarTaskRecord record = queryRecord(text, type);
        if (record == null) {
            record = new StarTaskRecord();
            record.feedTxt = text;
            record.feedType = type;
            record.feedTime = System.currentTimeMillis();

            // With no existing row, the first increment starts the count at 1.
            record.rewardTimes = 1;
            insertRecord(record);
        } else {
            // A negative count is raised to 0 before the increment, so -2 becomes 1 rather than
            // -1.
            if (record.rewardTimes < 0) {
                record.rewardTimes = 0;
            }
            record.rewardTimes++;
            record.feedTime = System.currentTimeMillis();

            updateRecord(record);
        }
    }

    /**
     * 清除已存在的记录
     */
    public synchronized void clearAll() {
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            if (database == null) {
                return;
            }
            // A null where clause deletes every row of every type, not just expired ones.
            database.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 删除已过期的记录
     */
    public synchronized void deleteExpired(int type) {
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            if (database == null) {
                return;
            }
            // Any row stamped before midnight today counts as expired; for example, a row written
            // yesterday evening is deleted, while one written this morning is kept.
            long curTime = TimeUtils.getTodayStartMillis();
            // Only rows of the given type are purged, so other types keep their stale rows until
            // they are written.
            database.delete(
                    TABLE_NAME,
                    TYPE_COLUMN + "= ? and " + READ_TIME_STAMP_COLUMN + "< ?",
                    new String[]{String.valueOf(type), String.valueOf(curTime)}
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * 插入一条记录
     */
    private void insertRecord(StarTaskRecord record) {
        if (record == null) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            if (database == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(TEXT_COLUMN, record.feedTxt);
            values.put(TYPE_COLUMN, record.feedType);
            values.put(REWARD_TIMES_COLUMN, record.rewardTimes);
            values.put(READ_TIME_STAMP_COLUMN, record.feedTime);
            // READ_TIME is declared NOT NULL, so this column always needs a value to insert.
            values.put(READ_TIME_COLUMN, record.readTime);
            database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 更新记录
     */
    private void updateRecord(StarTaskRecord record) {
        if (record == null) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            if (database == null) {
                return;
            }
            ContentValues values = new ContentValues();
            // Text and type are left out because they are the match key in the where clause below.
            values.put(REWARD_TIMES_COLUMN, record.rewardTimes);
            values.put(READ_TIME_STAMP_COLUMN, record.feedTime);
            values.put(READ_TIME_COLUMN, record.readTime);
            // Every row with this type and text is updated, not only the one returned by
            // queryRecord.
            database.update(
                    TABLE_NAME,
                    values,
                    TYPE_COLUMN + "= ? and " + TEXT_COLUMN + "= ?",
                    new String[]{String.valueOf(record.feedType), record.feedTxt}
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询任务记录
     */
    private StarTaskRecord queryRecord(String text, int type) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] param = {String.valueOf(type), text};
        SQLiteDatabase database = null;
        Cursor cursor = null;
        StarTaskRecord record = null;
        try {
            database = openDatabase();
            if (database == null) {
                return null;
            }
            // 查找相同类型、相同文案的数据
            cursor = database.query(
                    TABLE_NAME,
                    null,
                    TYPE_COLUMN + "= ? and " + TEXT_COLUMN + "= ?",
                    param,
                    null,
                    null,
                    null
            );
            if (cursor == null) {
                return null;
            }
            // 有的话，读取第一条
            while (cursor.moveToNext()) {
                record = new StarTaskRecord();
                record.feedTxt = cursor.getString(cursor.getColumnIndex(TEXT_COLUMN));
                record.feedType = cursor.getInt(cursor.getColumnIndex(TYPE_COLUMN));
                record.readTime = cursor.getLong(cursor.getColumnIndex(READ_TIME_COLUMN));
                record.feedTime = cursor.getLong(cursor.getColumnIndex(READ_TIME_STAMP_COLUMN));
                record.rewardTimes = cursor.getInt(cursor.getColumnIndex(REWARD_TIMES_COLUMN));
                return record;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached with null when no row matches or an exception was caught.
        return record;
    }

    /**
     * 获取可写数据库
     */
    private synchronized SQLiteDatabase openDatabase() {
        // The other methods close the database after each use, so this usually asks the helper for
        // the handle again.
        if (database == null || !database.isOpen()) {
            database = TaskDatabaseHelper.getInstance().getWritableDatabase();
        }
        return database;
    }

    public synchronized int getRewardTimes(String text, int type) {
        StarTaskRecord record = queryRecord(text, type);
        // Reads without purging expired rows first, so a count from an earlier day is returned
        // until a save or increment for that type clears it.
        if (record != null && record.rewardTimes > 0) {
            return record.rewardTimes;
        }
        return 0;
    }
}
