/*
 * A single shared store over the SQLite file browser_data.db with history and bookmarks tables.
 * Visits and titles are written by tasks on the ThreadPoolManager pool, while clearing runs on the
 * calling thread. historyLock guards a generation count so that a visit queued before a clear is
 * not written after it.
 */
package com.veltetor.browser.webframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltarel.light2345.baseservice.utils.ThreadPoolManager;
import com.zensanor.commonlib.CommonUtil;

/**
 * The browsing history and bookmarks (browser_data.db): a visited page is added to the history
 * (none in no-trace mode), and a page's title is written to its history and bookmark rows when it
 * arrives. Writes run on a pool thread.
 */
public class DataController {
    /**
     * Set once by getInstance; volatile so the double-checked creation there hands other threads a
     * fully built object.
     */
    private static volatile DataController instance;
    private final DbHelper dbHelper;
    private final Object historyLock = new Object();
    /**
     * Raised by each clearHistory; an addHistory task writes only if it still matches the value
     * read when the task was queued.
     */
    private int historyGeneration;

    private DataController(Context context) {
        dbHelper = new DbHelper(context);
    }

    public static DataController getInstance() {
        if (instance == null) {
            synchronized (DataController.class) {
                if (instance == null) {
                    // The application context is used, so the helper does not depend on any one
                    // activity.
                    instance = new DataController(CommonUtil.getApplication());
                }
            }
        }
        return instance;
    }

    public void addHistory(final String url) {
        if (BrowserSettings.getInstance().isNoTraceMode()) {
            return;
        }
        // Worked case: the count is 0 when a visit is queued, clearHistory makes it 1 before the
        // task runs, so the task sees 1 != 0 and drops the visit.
        final int generation;
        synchronized (historyLock) {
            generation = historyGeneration;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (historyLock) {
                    if (generation != historyGeneration) {
                        return;
                    }
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("date", System.currentTimeMillis());
                    // The row for this url gets a new date; when none exists the update touches 0
                    // rows and a new row is inserted with url and date and no title.
                    if (db.update("history", values, "url = ?", new String[]{url}) == 0) {
                        values.put("url", url);
                        db.insert("history", null, values);
                    }
                }
            }
        });
    }

    public void updateHistoryTitle(String url, String title) {
        updateTitle("history", url, title);
    }

    public void updateBookmarkTitle(String url, String title) {
        updateTitle("bookmarks", url, title);
    }

    /**
     * An update only: when no row has the url, nothing is written.
     */
    private void updateTitle(final String table, final String url, final String title) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("title", title);
                dbHelper.getWritableDatabase().update(table, values, "url = ?", new String[]{url});
            }
        });
    }

    /** Clears the browsing history (clear traces). */
    public void clearHistory() {
        // Deleting under the same lock means a visit task either finishes before the delete or,
        // running after it, finds the raised count and skips.
        synchronized (historyLock) {
            historyGeneration++;
            dbHelper.getWritableDatabase().delete("history", null, null);
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "browser_data.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, date INTEGER)");
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, date INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
