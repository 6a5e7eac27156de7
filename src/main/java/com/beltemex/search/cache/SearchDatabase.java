/*
 * Creates and migrates the SQLite file news2345.db, which holds the channel lists, channel caches,
 * read tags, hot words, clicked hot words and search history. One lazily built helper instance is
 * shared, and getDatabase hands out its writable connection. onCreate builds the tables for a
 * fresh install. onUpgrade runs, in ascending order, every version step newer than the stored
 * version. Those steps use CREATE TABLE IF NOT EXISTS or a sqlite_master text check, so work
 * already present is skipped. Two insert triggers cap the size of the read-tag and search-history
 * tables.
 */
package com.beltemex.search.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensanor.commonlib.CommonUtil;

public class SearchDatabase extends SQLiteOpenHelper {

    // change log:
    // VERSION_2: add MEDIA_ID_COLUMN
    // VERSION_3: no change;
    // VERSION_4: add NEW_NEWS_SINGLE_CHANNEL_TABLE NEW_CHANNEL_SINGLE_TABLE ;
    // VERSION_5: add titleUrl,contentType,isTaskSupport columns
    //     and recreate NEW_CHANNEL_SINGLE_TABLE
    // VERSION_6: add search hot word, hot word clicked and search history tables
    // VERSION_7 add search hot word databox data
    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;
    private static final int VERSION_4 = 4;
    private static final int VERSION_5 = 5;
    private static final int PREVIOUS_DB_VERSION = 6;
    private static final int CURRENT_DB_VERSION = 7;
    public static final int DB_VERSION_HOT_WORD = 19;
    /**
     * Version handed to SQLiteOpenHelper; it equals CURRENT_DB_VERSION, so the last onUpgrade step
     * (oldVersion < 7) runs for every older file and none runs for a file already at 7.
     */
    private static final int DB_VERSION = 7;


    private static final String DATABASE_NAME = "news2345.db";

    private static volatile SearchDatabase instance;

    /**
     * The volatile field and the second null check under the class lock mean that concurrent first
     * callers build only one helper; later calls skip the lock.
     */
    public static SearchDatabase getInstance() {
        if (instance == null) {
            synchronized (SearchDatabase.class) {
                if (instance == null) {
                    instance = new SearchDatabase();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase database;

    private SearchDatabase() {
        super(CommonUtil.getApplication(), DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Caches the writable connection and asks the helper again only when none is cached or it was
     * closed; SQLiteOpenHelper opens the file lazily, so the first call here is what triggers
     * onCreate or onUpgrade.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = getInstance().getWritableDatabase();
        }
        return database;
    }

    static final String ID_COLUMN = "_id";
    public static final String UNDERSCORE = "_";

    /**
     * Several constants repeat another's string (ID_COLUMN_MULTI and ID_COLUMN are both "_id",
     * TITLE_URL_COLUMN_ALT equals TITLE_URL_COLUMN), so either one builds the same SQL.
     */
    static final String ID_COLUMN_MULTI = ID_COLUMN;
    static final String TITLE_COLUMN = "title";
    static final String TYPE_COLUMN = "type";
    static final String URL_COLUMN = "url";
    static final String DEFAULT_CHANNEL_COLUMN = "defaultChannel";
    static final String TITLE_URL_COLUMN_ALT = "titleUrl";
    static final String TITLE_URL_COLUMN = "titleUrl";
    static final String IS_TASK_SUPPORT_COLUMN = "isTaskSupport";
    static final String CONTENT_TYPE_COLUMN = "contentType";

    static final String TITLE_COLUMN_ALT = "title";
    static final String TYPE_COLUMN_SINGLE = "type";
    static final String URL_COLUMN_ALT = "url";
    static final String IS_TASK_SUPPORT_COLUMN_ALT = "isTaskSupport";
    static final String CONTENT_TYPE_COLUMN_ALT = "contentType";

    static final String CHANNEL_COLUMN = "channel";

    static final String CHANNEL_COLUMN_ALT = "channel";
    static final String CACHE_COLUMN = "cache";
    static final String ID_COLUMN_HISTORY = "_id";
    static final String MEDIA_ID_COLUMN = "mediaId";
    static final String MEDIA_ID_COLUMN_ALT = "mediaId";

    static final String NEWS_ID_COLUMN = "news_id";
    static final String ID_COLUMN_READ = ID_COLUMN;

    private static final String CHANNEL_SINGLE_TABLE = "channel_single";
    private static final String NEWS_SINGLE_CHANNEL_TABLE = "news_single_channel";
    static final String NEW_MULTI_CHANNEL_TABLE = "new_multi_channel";
    static final String STAR_NEWS_TABLE_PREFIX = "star_news_";
    static final String NEW_CHANNEL_SINGLE_TABLE = "new_channel_single";
    static final String NEW_NEWS_SINGLE_CHANNEL_TABLE = "new_news_single_channel";
    static final String READ_TAG_TABLE = "readTag";
    static final String NEWS_TABLE = "news";

    //热搜词
    public static final String SEARCH_HOT_WORD_TABLE = "search_hot_word";
    public static final String HOT_WORD_COLUMN = "hotWord";
    public static final String HINT_IMG_COLUMN = "hintImg";
    public static final String POSITION_COLUMN = "position";
    public static final String INSERT_TIME_COLUMN = "insertTime";
    public static final String CLICKED_COLUMN = "clicked";
    public static final String SEARCH_HISTORY_TABLE = "search_history";
    public static final String HOT_WORD_COLUMN_ALT = "hotWord";
    public static final String INSERT_TIME_COLUMN_ALT = "insertTime";
    //搜索记录词
    public static final String SEARCH_HISTORY_WORD_COLUMN = "searchHistoryWord";
    public static final String SEARCH_HISTORY_TIME_COLUMN = "searchHistoryTime";

    public static final String DATABOX_COLUMN = "databox";

    public static final String HOT_WORD_CLICKED_TABLE = "hot_word_clicked";

    /**
     * All creations share one try block, so an exception skips the remaining tables and is only
     * printed. The multi-channel layout is also created as a table literally named "channel"
     * (CHANNEL_COLUMN).
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createMultiChannelTable(db, NEW_MULTI_CHANNEL_TABLE);
            createMultiChannelTable(db, CHANNEL_COLUMN);
            createChannelTable(db, CHANNEL_SINGLE_TABLE);
            createChannelTable(db, NEW_CHANNEL_SINGLE_TABLE);
            createChannelCacheTable(db, NEWS_SINGLE_CHANNEL_TABLE);
            createChannelCacheTable(db, NEW_NEWS_SINGLE_CHANNEL_TABLE);
            createReadTagTable(db);

            createNewsTable(db);

            createSearchHotWordTable(db);
            createHotWordClickedTable(db);

            createSearchHistoryTable(db);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps are cumulative, not a switch: a file at version 3 runs the version 5, 6 and 7 steps in
     * that order, and version 3 itself has no step. The version-4 step creates new_channel_single
     * before the version-5 step drops it, so the drop finds a table. The version-6 step builds
     * search_hot_word with databox already in it, so the version-7 check then adds nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < VERSION_2) {
            addMediaIdColumn(db);
        }

        if (oldVersion < VERSION_4) {
            createChannelTable(db, NEW_CHANNEL_SINGLE_TABLE);
            createChannelCacheTable(db, NEW_NEWS_SINGLE_CHANNEL_TABLE);
        }

        if (oldVersion < VERSION_5) {
            addNewMultiChannelColumns(db);
            recreateNewChannelSingleTable(db);
        }

        if (oldVersion < PREVIOUS_DB_VERSION) {
            createSearchHotWordTable(db);
            createHotWordClickedTable(db);
            createSearchHistoryTable(db);
        }

        if (oldVersion < CURRENT_DB_VERSION) {
            addSearchHotWordDataboxColumn(db);
        }


    }

    /**
     * An empty body keeps the schema when the stored version is newer, instead of
     * SQLiteOpenHelper's default, which throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reports a column when sqlite_master has an entry with this name whose stored CREATE text
     * matches LIKE "%column%"; for example, table "channel" with column "mediaId" matches any
     * definition containing mediaId. SQLite rewrites that text on ALTER TABLE ADD, so added
     * columns count too. A null database, a missing table or a query error gives false.
     */
    private boolean hasColumn(SQLiteDatabase sqLiteDatabase, String table, String column) {
        if (sqLiteDatabase == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select * from sqlite_master where name = ? " +
                    "and sql like ?", new String[]{table, "%" + column + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Version-2 step: alters "channel" only when hasColumn does not already find mediaId there.
     */
    private void addMediaIdColumn(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        if (!hasColumn(db, CHANNEL_COLUMN, MEDIA_ID_COLUMN)) {
            db.execSQL("alter table " + CHANNEL_COLUMN + " add " + MEDIA_ID_COLUMN + " text");
        }
    }

    /**
     * Version-5 step: each column is checked and added separately, so a table that already has
     * some of them gets only the missing ones.
     */
    private void addNewMultiChannelColumns(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        if (!hasColumn(db, NEW_MULTI_CHANNEL_TABLE, TITLE_URL_COLUMN)) {
            db.execSQL("alter table " + NEW_MULTI_CHANNEL_TABLE + " add " + TITLE_URL_COLUMN + " text");
        }
        if (!hasColumn(db, NEW_MULTI_CHANNEL_TABLE, CONTENT_TYPE_COLUMN)) {
            db.execSQL("alter table " + NEW_MULTI_CHANNEL_TABLE + " add " + CONTENT_TYPE_COLUMN + " int");
        }
        if (!hasColumn(db, NEW_MULTI_CHANNEL_TABLE, IS_TASK_SUPPORT_COLUMN)) {
            db.execSQL("alter table " + NEW_MULTI_CHANNEL_TABLE + " add " + IS_TASK_SUPPORT_COLUMN + " int");
        }
    }

    /**
     * Shared by channel_single and new_channel_single; unlike the multi-channel layout it has no
     * defaultChannel. IF NOT EXISTS leaves an existing table and its rows untouched.
     */
    private void createChannelTable(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return;
        }

        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                "(" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + TITLE_COLUMN + " TEXT, "
                + TYPE_COLUMN_SINGLE + " TEXT, "
                + URL_COLUMN + " TEXT, "
                + TITLE_URL_COLUMN_ALT + " TEXT, "
                + IS_TASK_SUPPORT_COLUMN_ALT + " INT, "
                + CONTENT_TYPE_COLUMN_ALT + " INT, "
                + MEDIA_ID_COLUMN_ALT + " TEXT "
                + ")"
        );
    }

    private void createMultiChannelTable(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                "(" + ID_COLUMN_MULTI + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + TITLE_COLUMN + " TEXT, "
                + TYPE_COLUMN + " TEXT, "
                + URL_COLUMN + " TEXT, "
                + DEFAULT_CHANNEL_COLUMN + " INT, "
                + MEDIA_ID_COLUMN + " TEXT, "
                + TITLE_URL_COLUMN + " TEXT, "
                + IS_TASK_SUPPORT_COLUMN + " INT, "
                + CONTENT_TYPE_COLUMN + " INT "
                + ")");
    }

    /**
     * Version-5 step that discards the rows of new_channel_single by dropping the table and
     * creating it again. If the drop throws, the create is skipped as well and the error is only
     * printed.
     */
    private void recreateNewChannelSingleTable(SQLiteDatabase db) {

        try {
            db.execSQL("drop table " + NEW_CHANNEL_SINGLE_TABLE);

            createChannelTable(db, NEW_CHANNEL_SINGLE_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows pair a channel text with its cache text; channel carries no UNIQUE constraint, so
     * repeated inserts for one channel add rows.
     */
    private void createChannelCacheTable(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                "(" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + CHANNEL_COLUMN + " TEXT, "
                + CACHE_COLUMN + " TEXT "
                + ")");
    }

    private void createReadTagTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + READ_TAG_TABLE +
                "(" + ID_COLUMN_READ + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + NEWS_ID_COLUMN + " TEXT UNIQUE)");
        // With neither BEFORE nor AFTER, SQLite runs the trigger before each insert. With 101 rows
        // present, count-100 = 1 lowest _id is deleted and the insert brings the table back to
        // 101. With 100 rows or fewer, nothing is deleted.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_till_101 INSERT ON " + READ_TAG_TABLE
                + " WHEN (select count(*) from " + READ_TAG_TABLE + ")>100 "
                + "BEGIN "
                + " DELETE FROM " + READ_TAG_TABLE
                + " WHERE " + READ_TAG_TABLE + "." + ID_COLUMN_READ + " IN "
                + " (SELECT " + READ_TAG_TABLE + "." + ID_COLUMN_READ + " FROM " + READ_TAG_TABLE
                + " ORDER BY " + READ_TAG_TABLE + "." + ID_COLUMN_READ + " limit "
                + "(select count(*) -100 from " + READ_TAG_TABLE + " )); "
                + "END;");
    }

    /**
     * Still called from onCreate, so fresh installs get this table.
     */
    @Deprecated
    private void createNewsTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        db.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_TABLE +
                "(" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + CHANNEL_COLUMN_ALT + " TEXT, "
                + CACHE_COLUMN + " TEXT "
                + ")");
    }

    private void createSearchHotWordTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // hotWord is the primary key, so a word is stored at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SEARCH_HOT_WORD_TABLE +
                "(" + HOT_WORD_COLUMN + " TEXT PRIMARY KEY NOT NULL, "
                + HINT_IMG_COLUMN + " TEXT, "
                + POSITION_COLUMN + " INT, "
                + INSERT_TIME_COLUMN + " TEXT, "
                + CLICKED_COLUMN + " INT, "
                + DATABOX_COLUMN + " text "
                + ")");
    }

    private void addSearchHotWordDataboxColumn(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        if (!hasColumn(db, SEARCH_HOT_WORD_TABLE, DATABOX_COLUMN)) {
            db.execSQL("alter table " + SEARCH_HOT_WORD_TABLE + " add " + DATABOX_COLUMN + " text");
        }
    }

    private void createHotWordClickedTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HOT_WORD_CLICKED_TABLE +
                "(" + HOT_WORD_COLUMN_ALT + " TEXT PRIMARY KEY NOT NULL, "
                + INSERT_TIME_COLUMN_ALT + " TEXT "
                + ")");
    }

    /**
     * Keyed by the word, so one row per word; the trigger below orders rows by searchHistoryTime.
     */
    private void createSearchHistoryTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
//只保存20条记录
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SEARCH_HISTORY_TABLE +
                "(" + SEARCH_HISTORY_WORD_COLUMN + " TEXT PRIMARY KEY NOT NULL, "
                + SEARCH_HISTORY_TIME_COLUMN + " INTEGER "
                + ")");

        // Runs before each insert. With 20 rows, 20-19 = 1 row with the smallest searchHistoryTime
        // is deleted, 19 remain, and the insert makes 20 again. With 19 rows or fewer, nothing is
        // deleted.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_till_21 INSERT ON " + SEARCH_HISTORY_TABLE
                + " WHEN (select count(*) from " + SEARCH_HISTORY_TABLE + ")>"
                + "19 "
                + "BEGIN "
                + " DELETE FROM " + SEARCH_HISTORY_TABLE
                + " WHERE " + SEARCH_HISTORY_TABLE + "." + SEARCH_HISTORY_WORD_COLUMN + " IN "
                + " (SELECT " + SEARCH_HISTORY_TABLE + "." + SEARCH_HISTORY_WORD_COLUMN + " FROM " + SEARCH_HISTORY_TABLE
                + " ORDER BY " + SEARCH_HISTORY_TABLE + "." + SEARCH_HISTORY_TIME_COLUMN + " limit "
                + "(select count(*)-" + "19 " + "from " + SEARCH_HISTORY_TABLE + ")); "
                + "END;");

    }
}
