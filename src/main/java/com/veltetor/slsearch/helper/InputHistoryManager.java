/*
 * Keeps address-bar input records in one SQLite table behind a lazily created singleton. Newer
 * rows have larger autoincrement _id values, so getAll orders by _id DESC to list newest first.
 * save deletes an earlier record with the same title and url before inserting, so a repeated entry
 * comes back with a higher id. trimRecords uses the same order to keep the newest rows.
 */
package com.veltetor.slsearch.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltetor.slsearch.bean.UrlInput;
import com.zensanor.commonlib.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The address bar's input history (searches and opened urls), newest first.
 */
public class InputHistoryManager {
    private static final String TABLE = "input_history";
    /**
     * Volatile so that the double-checked test in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile InputHistoryManager instance;
    private final SQLiteOpenHelper helper;

    private InputHistoryManager(Context context) {
        // onCreate builds the table only when the file is first created, which happens on the
        // first getReadableDatabase or getWritableDatabase call.
        helper = new SQLiteOpenHelper(context, "input_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " title TEXT, url TEXT, type INTEGER, date TEXT, tag TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static InputHistoryManager getInstance() {
        if (instance == null) {
            synchronized (InputHistoryManager.class) {
                if (instance == null) {
                    instance = new InputHistoryManager(CommonUtil.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Adds a record and returns its row id (-1 when it could not be written).
     */
    public long insert(UrlInput input) {
        ContentValues values = new ContentValues();
        values.put("title", input.title);
        values.put("url", input.url);
        values.put("type", input.type);
        values.put("date", input.date);
        values.put("tag", input.tag);
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Adds a record in place of an earlier one with the same title and url, so it moves to the top.
     */
    public void save(UrlInput input) {
        // IFNULL turns a stored NULL into "", the same way the arguments treat a null title or
        // url. So a record stored with a null title and url "a.com" is removed by an input with
        // title "" and url "a.com".
        helper.getWritableDatabase().delete(TABLE, "IFNULL(title, '') = ? AND IFNULL(url, '') = ?",
                new String[]{input.title == null ? "" : input.title, input.url == null ? "" : input.url});
        insert(input);
    }

    public List<UrlInput> getAll() {
        List<UrlInput> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                UrlInput input = new UrlInput();
                input.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                input.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                input.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                input.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                input.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                // The INTEGER _id is read as a String, which is the form remove takes back.
                input.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                list.add(input);
            }
        } finally {
            // Closed in finally, so a missing column, where getColumnIndexOrThrow throws, still
            // releases the cursor.
            cursor.close();
        }
        return list;
    }

    public int getRecordCount() {
        return (int) android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    /** Keeps the newest count records. */
    public void trimRecords(int count) {
        // Example: with ids 1 to 10 and count 3, rows 8, 9 and 10 stay. A count of 0 empties the
        // table, and a negative LIMIT means no limit in SQLite, so a negative count deletes
        // nothing.
        helper.getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM "
                + TABLE + " ORDER BY _id DESC LIMIT ?)", new Object[]{count});
    }

    public void remove(String id) {
        helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{id});
    }

    public void clear() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
