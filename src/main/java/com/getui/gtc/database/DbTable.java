/*
 * Base for one SQLite table: subclasses supply the table name and its create statement, and the
 * insert, replace, update, delete and query helpers all run against that name. A table only works
 * once a helper in this package calls attach; until then every data call throws a RuntimeException
 * through getWritableDatabase2 or getReadableDatabase2. onCreate, onUpgrade and onDowngrade are
 * empty hooks for subclasses to override.
 */
package com.getui.gtc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

abstract public class DbTable {
    /**
     * Stays null until attach runs; both database getters check it before every operation.
     */
    private BaseDatabaseHelper database;

    abstract public String getTableName();

    /**
     * 获取建表语句
     */
    public abstract String getCreateSql();

    /**
     * 数据库构建后
     */
    protected void onCreate() {
    }

    /**
     * 数据库升级
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 数据库降级
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 绑定所属数据库
     */
    final void attach(BaseDatabaseHelper baseDatabaseHelper) {
        this.database = baseDatabaseHelper;
    }

    public void execute(String sql) {
        getWritableDatabase2().execSQL(sql);
    }

    public long replace2(String nullColumnHack, ContentValues values) {
        // Returns the new row ID, or -1 if SQLite reports an error.
        return getWritableDatabase2().replace(getTableName(), nullColumnHack, values);
    }

    public int update3(ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase2().update(getTableName(), values, whereClause, whereArgs);
    }

    public int delete2(String whereClause, String[] whereArgs) {
        return getWritableDatabase2().delete(getTableName(), whereClause, whereArgs);
    }

    public long insert2(ContentValues values) {
        // With a null column hack, an empty ContentValues cannot be inserted; SQLite then fails
        // and -1 is returned.
        return getWritableDatabase2().insert(getTableName(), null, values);
    }

    /**
     * 建议使用 {@link #query2(String[], String, String[], String, String, String)} 防止注入
     */
    public Cursor rawQuery2(String sql) {
        // No selection arguments are bound, so sql must already hold every value as literal text.
        return getReadableDatabase2().rawQuery(sql, null);
    }

    public Cursor query2(
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return getReadableDatabase2().query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor select(String[] columns, String selection, String[] selectionArgs) {
        // Same as query2 with no grouping, having filter or ordering, so the row order is whatever
        // SQLite returns.
        return getReadableDatabase2().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }

    /**
     * 可写DataBase
     */
    public final SQLiteDatabase getWritableDatabase2() {
        if (database == null) {
            throw new RuntimeException("table " + getTableName() + " has not been added to a db");
        }
        return database.getOpenHelper().getWritableDatabase();
    }

    /**
     * 可读DataBase
     */
    public final SQLiteDatabase getReadableDatabase2() {
        if (database == null) {
            throw new RuntimeException("table " + getTableName() + " has not been added to a db");
        }
        return database.getOpenHelper().getReadableDatabase();
    }
}
