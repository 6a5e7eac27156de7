/*
 * Single SQLiteOpenHelper for task2345.db at version 1, built on the application context. It
 * exposes package-private table and column names that StarTaskDao uses to build its queries.
 * onCreate creates the STAR_TASK table the first time the database is opened. onUpgrade does
 * nothing, so raising DB_VERSION leaves an existing table as it is.
 */
package com.beltemex.taskmodule.task.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensanor.commonlib.CommonUtil;

/**
 * desc   : 任务数据库
 */
public class TaskDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper.
     */
    private static volatile TaskDatabaseHelper instance;
    /**
     * 数据库名
     */
    private static final String DB_NAME = "task2345.db";
    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 1;
    /**
     * 表名
     */
    static final String TABLE_NAME = "STAR_TASK";

    /**
     * ID（自增、主键）
     */
    static final String ID_COLUMN = "_id";
    /**
     * 任务文案
     */
    static final String TEXT_COLUMN = "TEXT";
    /**
     * 任务类型
     */
    static final String TYPE_COLUMN = "TYPE";
    /**
     * Declared NOT NULL in the schema, so every insert must supply it.
     */
    static final String READ_TIME_COLUMN = "READ_TIME";
    /**
     * 记录时间戳
     */
    static final String READ_TIME_STAMP_COLUMN = "READ_TIME_STAMP";
    /**
     * 奖励次数
     */
    static final String REWARD_TIMES_COLUMN = "REWARD_TIMES";


    private TaskDatabaseHelper() {
        // Uses the application context, so the helper does not hold on to a shorter-lived context.
        super(CommonUtil.getApplication(), DB_NAME, null, DB_VERSION);
    }

    public static TaskDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (TaskDatabaseHelper.class) {
                if (instance == null) {
                    instance = new TaskDatabaseHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // IF NOT EXISTS makes a repeated create harmless; if this throws, the error is only
            // printed and later reads and writes fail the same quiet way.
            String createSQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    TEXT_COLUMN + " TEXT, " +
                    TYPE_COLUMN + " INTEGER NOT NULL, " +
                    READ_TIME_STAMP_COLUMN + " INTEGER, " +
                    REWARD_TIMES_COLUMN + " INTEGER NOT NULL, " +
                    READ_TIME_COLUMN + " INTEGER NOT NULL " +
                    ")";
            sqLiteDatabase.execSQL(createSQL);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Left empty, so an existing table keeps its columns when the version number is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
