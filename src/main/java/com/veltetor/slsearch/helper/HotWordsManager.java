/*
 * Keeps the hot words in one SQLite table, opened lazily through HotWordsDatabaseHelper and shared
 * by all static methods. save replaces the whole table in one transaction; the readers query it
 * with raw SQL built from HotWordsEntityDao's column names and map rows back with read. Home-bar
 * words are picked by position among undisplayed type 0 rows, the search page pages through type 1
 * rows, and onHotWordClicked reorders a word by giving its row an id past the current maximum.
 * Every list query orders by _id, so the ids fix the order in which words appear.
 */
package com.veltetor.slsearch.helper;

import android.database.Cursor;

import com.veltetor.database.HotWordsEntityDao;
import com.veltetor.database.HotWordsEntityDao.Properties;
import com.veltetor.database.StringListConverter;
import com.veltetor.slsearch.bean.HotWordsDataModel;
import com.veltetor.slsearch.bean.HotWordsEntity;
import com.zensanor.commonlib.CommonUtil;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.database.Database;

/**
 * The cached hot words, in the hot-words table. The home search bar shows the type 0 words in turn:
 * a shown word is marked displayed, and the table's trigger clears the marks once all have been
 * shown.
 */
public class HotWordsManager {
    private static final String DB_NAME = "hot_words.db";
    private static final int DB_VERSION = 4;
    /**
     * The order here is the order of the INSERT columns and parameters in save; index 0 (_id) is
     * left out of the INSERT so the table supplies the ids.
     */
    private static final Property[] COLUMNS = {Properties._id, Properties.Title, Properties.JumpUrl,
            Properties.Icon, Properties.IsStatistics, Properties.JumpType, Properties.JumpChannel,
            Properties.JumpToast, Properties.JumpBackupUrl, Properties.JumpTitle, Properties.LoginStatus,
            Properties.Display, Properties.Search, Properties.Type, Properties.Color,
            Properties.PreIconUrl, Properties.IconUrls};
    private static final StringListConverter ICON_URLS = new StringListConverter();
    /**
     * Opened once; every method reaches it through getDatabase, and it is never closed here.
     */
    private static Database database;

    /**
     * synchronized so two threads cannot both see null and open two helpers.
     */
    private static synchronized Database getDatabase() {
        if (database == null) {
            database = new HotWordsDatabaseHelper(CommonUtil.getApplication(), DB_NAME, DB_VERSION).getWritableDb();
        }
        return database;
    }

    /**
     * Replaces the cached words with the server's list.
     */
    public static void save(HotWordsDataModel dataModel) {
        Database db = getDatabase();
        // The DELETE and all INSERTs share one transaction: if any insert throws, endTransaction
        // runs without setTransactionSuccessful, the whole batch rolls back and the old words
        // stay.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + HotWordsEntityDao.TABLENAME);
            // A null list still commits the DELETE, leaving the table empty.
            if (dataModel.list != null) {
                // With 17 entries in COLUMNS this builds INSERT INTO HOT_WORDS_ENTITY
                // (TITLE,...,ICON_URLS) VALUES (?,...): 16 names from i = 1..16, and 16
                // placeholders, one before the loop and 15 from i = 2..16.
                StringBuilder sql = new StringBuilder("INSERT INTO " + HotWordsEntityDao.TABLENAME + " (");
                for (int i = 1; i < COLUMNS.length; i++) {
                    sql.append(i > 1 ? "," : "").append(COLUMNS[i].columnName);
                }
                sql.append(") VALUES (?");
                for (int i = 2; i < COLUMNS.length; i++) {
                    sql.append(",?");
                }
                sql.append(")");
                for (HotWordsEntity entity : dataModel.list) {
                    // The argument array must follow COLUMNS from index 1 in the same order;
                    // iconUrls goes in as JSON text, or NULL for a null list.
                    db.execSQL(sql.toString(), new Object[]{entity.title, entity.jumpUrl, entity.icon,
                            entity.isStatistics, entity.jumpType, entity.jumpChannel, entity.jumpToast,
                            entity.jumpBackupUrl, entity.jumpTitle, entity.loginStatus, entity.display,
                            entity.search, entity.type, entity.color, entity.preIconUrl,
                            ICON_URLS.convertToDatabaseValue(entity.iconUrls)});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The word at a position among the home bar's words not shown yet, or null.
     */
    public static HotWordsEntity getHotWordAt(int position) {
        // OFFSET counts only rows still at display = 0, so as words are marked displayed the same
        // position moves to a later word; with undisplayed ids 3, 5 and 8, position 1 gives id 5.
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + HotWordsEntityDao.TABLENAME
                + " WHERE " + Properties.Type.columnName + " = 0 AND " + Properties.Search.columnName + " != 1 AND "
                + Properties.Display.columnName + " = 0 ORDER BY " + Properties._id.columnName
                + " LIMIT 1 OFFSET ?", new String[]{String.valueOf(position)});
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Updates the row by _id and the in-memory entity too, so the caller's object agrees with the
     * table without a reload; a null _id matches no row.
     */
    public static void markDisplayed(HotWordsEntity entity) {
        getDatabase().execSQL("UPDATE " + HotWordsEntityDao.TABLENAME + " SET " + Properties.Display.columnName
                + " = 1 WHERE " + Properties._id.columnName + " = ?", new Object[]{entity._id});
        entity.display = 1;
    }

    /**
     * Null when no row has this id, as after onHotWordClicked has given the row a new id.
     */
    public static HotWordsEntity getById(long id) {
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + HotWordsEntityDao.TABLENAME + " WHERE "
                + Properties._id.columnName + " = ?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Up to count of the search page's words (type 1), from the offset on.
     */
    public static List<HotWordsEntity> getHotWords(int offset, int count) {
        List<HotWordsEntity> list = new ArrayList<>();
        // HotBoardHelper calls this with offset 0 and count 1, so a non-empty result means at
        // least one type 1 word exists.
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + HotWordsEntityDao.TABLENAME + " WHERE "
                + Properties.Type.columnName + " = 1 ORDER BY " + Properties._id.columnName + " LIMIT ? OFFSET ?",
                new String[]{String.valueOf(count), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * A tapped word goes to the end of the list, so the others come first next time.
     */
    public static void onHotWordClicked(HotWordsEntity entity) {
        // The subquery reads MAX(_id) before the update, so the row takes max+1 and sorts last in
        // every ORDER BY _id query; with ids 1, 2, 3, clicking id 1 gives 2, 3, 4. The entity
        // passed in keeps its old _id afterwards.
        getDatabase().execSQL("UPDATE " + HotWordsEntityDao.TABLENAME + " SET " + Properties._id.columnName
                + " = (SELECT MAX(" + Properties._id.columnName + ") + 1 FROM " + HotWordsEntityDao.TABLENAME
                + ") WHERE " + Properties._id.columnName + " = ?", new Object[]{entity._id});
    }

    /**
     * Looks up each column by name, so SELECT * works whatever the table's column order; a missing
     * column makes getColumnIndexOrThrow throw IllegalArgumentException, and NULL integer columns
     * read as 0.
     */
    private static HotWordsEntity read(Cursor cursor) {
        HotWordsEntity entity = new HotWordsEntity();
        entity._id = cursor.getLong(cursor.getColumnIndexOrThrow(Properties._id.columnName));
        entity.title = cursor.getString(cursor.getColumnIndexOrThrow(Properties.Title.columnName));
        entity.jumpUrl = cursor.getString(cursor.getColumnIndexOrThrow(Properties.JumpUrl.columnName));
        entity.icon = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.Icon.columnName));
        entity.isStatistics = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.IsStatistics.columnName));
        entity.jumpType = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.JumpType.columnName));
        entity.jumpChannel = cursor.getString(cursor.getColumnIndexOrThrow(Properties.JumpChannel.columnName));
        entity.jumpToast = cursor.getString(cursor.getColumnIndexOrThrow(Properties.JumpToast.columnName));
        entity.jumpBackupUrl = cursor.getString(cursor.getColumnIndexOrThrow(Properties.JumpBackupUrl.columnName));
        entity.jumpTitle = cursor.getString(cursor.getColumnIndexOrThrow(Properties.JumpTitle.columnName));
        entity.loginStatus = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.LoginStatus.columnName));
        entity.display = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.Display.columnName));
        entity.search = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.Search.columnName));
        entity.type = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.Type.columnName));
        entity.color = cursor.getString(cursor.getColumnIndexOrThrow(Properties.Color.columnName));
        entity.preIconUrl = cursor.getString(cursor.getColumnIndexOrThrow(Properties.PreIconUrl.columnName));
        // A NULL column gives a null list, as StringListConverter passes null through.
        entity.iconUrls = ICON_URLS.convertToEntityProperty(
                cursor.getString(cursor.getColumnIndexOrThrow(Properties.IconUrls.columnName)));
        return entity;
    }
}
