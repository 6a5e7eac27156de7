/*
 * Stores and reads search data in a SQLite database obtained from SearchDatabase: hot words with a
 * clicked flag and insert date, a log of words clicked today, and a timestamped search history.
 * Every database operation runs under a lock on SearchDatabase.class, which getDatabase also
 * takes, so calls from different threads run one at a time. The public read and write methods
 * close the database in their finally blocks. The private helpers markWordClicked and
 * updateHotWord leave it open, so the save methods can call them inside their own transaction.
 * Day-based state comes from comparing insertTime with TimeUtils.getCurrentDate(): getHotWords
 * first resets words clicked on an earlier day, and reads of the clicked log drop rows from other
 * days.
 */
package com.beltemex.search.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alneria.util.TimeUtils;
import com.beltemex.search.bean.HotWord;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose only field is the instance itself. All state lives in the database, so every
 * caller of getInstance() works on the same tables.
 */
public class SearchWordDao {
    /**
     * volatile lets a thread that sees a non-null value here also see the finished object, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile SearchWordDao instance;

    private SearchWordDao() {

    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static SearchWordDao getInstance(){
        if (instance == null){
            synchronized (SearchWordDao.class) {
                if (instance == null){
                    instance = new SearchWordDao();
                }
            }
        }
        return instance;
    }

    /**
     * 将非当天点击过的热词重新写入为未点击，并更新插入时间为当天
     */
    private void refreshClickedWords(){
        // Runs on each getHotWords call. It turns a word clicked on an earlier day back into an
        // unclicked word for today, so it is listed again. Example: a row with clicked 1 and
        // yesterday's date is rewritten with clicked 0 and today's date.
        synchronized (SearchDatabase.class) {
            // The two values fill the ? placeholders in order: clicked equal to 1, and insertTime
            // different from today's date string.
            String[] selectionArgs = new String[]{
                    String.valueOf(1),
                    TimeUtils.getCurrentDate()
            };
            Cursor cursor = null;
            try {
                cursor = getDatabase().query("search_hot_word", null,
                        "clicked =? and insertTime != ? ", selectionArgs, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()){
                        ContentValues values = new ContentValues();
                        values.put("hotWord", cursor.getString(cursor.getColumnIndex("hotWord")));
                        values.put("hintImg", cursor.getString(cursor.getColumnIndex("hintImg")));
                        values.put("position", cursor.getInt(cursor.getColumnIndex("position")));
                        values.put("clicked", String.valueOf(0));
                        values.put("databox", cursor.getString(cursor.getColumnIndex("databox")));
                        // Stamping today's date means the same row no longer matches the
                        // selection, so the next refresh on the same day leaves it alone.
                        values.put("insertTime", TimeUtils.getCurrentDate());
                        getDatabase().replace("search_hot_word", null, values);
                    }
                }
            } catch (Exception e){
                // Errors are printed and swallowed; rows rewritten before the failure stay
                // rewritten, and getHotWords still runs its query afterwards.
                e.printStackTrace();
            } finally {
                if (cursor != null){
                    cursor.close();
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Updates the row whose hotWord equals the bean's word with every column except insertTime,
     * which keeps its stored value. No row is inserted when none matches. It does not close the
     * database, so saveClickedHotWord can call it inside its open transaction.
     */
    private void updateHotWord(HotWord hotWord){
        if (hotWord == null) return;

        synchronized (SearchDatabase.class) {
            String[] whereArgs = new String[]{
                    hotWord.hotWord
            };
            SQLiteDatabase db = null;
            try {
                db = getDatabase();
                ContentValues values = new ContentValues();

                values.put("hotWord", hotWord.hotWord);
                values.put("hintImg", hotWord.hintImg);
                values.put("position", hotWord.index);
                values.put("clicked", hotWord.clicked);
                values.put("databox", hotWord.databox);
                db.update("search_hot_word", values, "hotWord =? ", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Java monitors are reentrant, so callers that already hold the SearchDatabase.class lock can
     * call this without blocking themselves.
     */
    private SQLiteDatabase getDatabase(){
        synchronized (SearchDatabase.class) {
            return SearchDatabase.getInstance().getDatabase();
        }
    }

    /**
     * Sets clicked to 1 on rows whose hotWord equals params and leaves other columns untouched; a
     * word not in the table changes nothing. It does not close the database, because
     * saveClickedWord calls it mid-transaction.
     */
    private void markWordClicked(String params)
    {
        if (TextUtils.isEmpty(params)) return;

        synchronized (SearchDatabase.class) {
            String[] whereArgs = new String[]{
                    params
            };
            SQLiteDatabase db = null;
            try {
                db = getDatabase();
                ContentValues values = new ContentValues();
                values.put("hotWord", params);
                values.put("clicked", 1);
                db.update("search_hot_word", values, "hotWord =? ", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 清空表
     */
    private void deleteTable(String table){
        // A null where clause makes delete remove every row of the table. The three clear methods
        // pass fixed table names through here, and the database is closed afterwards.
        if (TextUtils.isEmpty(table)) return;

        synchronized (SearchDatabase.class) {
            try {
                getDatabase().delete(table,null,null);
            } catch (Exception e){
                e.printStackTrace();
            }finally {
                try {
                    if (getDatabase() != null){
                        getDatabase().close();
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Stamps the word with the current time in milliseconds; getSearchHistory sorts on this value,
     * so the most recently saved word comes first.
     */
    public void saveSearchHistory(String params)
    {
        if (TextUtils.isEmpty(params)) return;

        synchronized (SearchDatabase.class) {
            try {
                ContentValues values = new ContentValues();
                values.put("searchHistoryWord", params);
                values.put("searchHistoryTime", System.currentTimeMillis());
                getDatabase().replace("search_history", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (getDatabase() != null)
                    {
                        getDatabase().close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * refreshClickedWords runs before this method takes the lock and takes the same lock itself,
     * so the reset is finished before the query starts. Only unclicked rows are returned, with
     * index read from the position column. The result is an empty list, never null, when the table
     * is empty or an error occurs.
     */
    public List<HotWord> getHotWords() {
        //先将非当天点击过的热词重置为未点击
        refreshClickedWords();
        synchronized (SearchDatabase.class) {
            Cursor cursor = null;
            List<HotWord> wordList = new ArrayList<>();
            String[] clicks = new String[]{String.valueOf(0)};
            try {
                // No orderBy is given, so the list order is whatever SQLite returns; callers that
                // need display order must sort on index.
                cursor = getDatabase().query("search_hot_word", null, "clicked= ?", clicks, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        HotWord item = new HotWord();
                        item.hotWord = cursor.getString(cursor.getColumnIndex("hotWord"));
                        item.hintImg = cursor.getString(cursor.getColumnIndex("hintImg"));
                        item.index = cursor.getInt(cursor.getColumnIndex("position"));
                        item.clicked = cursor.getInt(cursor.getColumnIndex("clicked"));
                        item.databox = cursor.getString(cursor.getColumnIndex("databox"));
                        wordList.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return wordList;
        }
    }

    /**
     * Each returned bean has only hotWord and timeString set; its other fields keep HotWord's
     * defaults. The result is an empty list rather than null on failure.
     */
    public List<HotWord> getClickedHotWords() {
        synchronized (SearchDatabase.class) {
            Cursor cursor = null;
            List<HotWord> wordList = new ArrayList<>();
            // The date is read once, so the delete and the query compare against the same string
            // even if midnight passes between them.
            String[] newTime = new String[]{ TimeUtils.getCurrentDate()};
            try {
                // Older rows are deleted before the query, so afterwards the table holds only
                // today's entries. Both statements compare insertTime with the exact string from
                // TimeUtils.getCurrentDate(), so writers must store the same format.
                getDatabase().delete("hot_word_clicked", "insertTime!= ?", newTime);
                cursor = getDatabase().query("hot_word_clicked", null, "insertTime= ?", newTime, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        HotWord item = new HotWord();
                        item.hotWord = cursor.getString(cursor.getColumnIndex("hotWord"));
                        item.timeString = cursor.getString(cursor.getColumnIndex("insertTime"));

                        wordList.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return wordList;
        }
    }

    /**
     * Records a click by word alone: it flags the word in search_hot_word and logs it with today's
     * date in hot_word_clicked. Null or empty params returns before the database is touched.
     */
    public void saveClickedWord(final String params)
    {
        if (TextUtils.isEmpty(params)) return;

        synchronized (SearchDatabase.class) {
            try {
                // Marking the word and logging it in hot_word_clicked share one transaction.
                // setTransactionSuccessful is reached only when both writes returned without
                // throwing; the transaction is ended in finally either way.
                getDatabase().beginTransaction();

                // markWordClicked prints and swallows its own exceptions, so this call always
                // returns normally, and the log write below still runs.
                markWordClicked(params);
                ContentValues values = new ContentValues();

                values.put("hotWord", params);
                values.put("insertTime", TimeUtils.getCurrentDate());

                // The row is written with today's date string, which is the value
                // getClickedHotWords matches when it reads the log back.
                getDatabase().replace("hot_word_clicked", null, values);
                getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Ended here, so a failed write doesn't leave the transaction open.
                    if (getDatabase().inTransaction()) {
                        getDatabase().endTransaction();
                    }
                    getDatabase().close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns only the word column, newest first by searchHistoryTime. The result is an empty list
     * when there is no history or an error occurs.
     */
    public List<String> getSearchHistory(){
        synchronized (SearchDatabase.class) {
            Cursor cursor = null;
            List<String> wordList = new ArrayList<>();
            try {
                cursor = getDatabase().query("search_history", null, null, null, null, null, "searchHistoryTime DESC");
                // The getCount check skips the loop when there are no rows; moveToNext alone would
                // also return false at once.
                if (cursor != null && cursor.getCount()>0) {
                    while (cursor.moveToNext()) {
                        wordList.add(cursor.getString(cursor.getColumnIndex("searchHistoryWord")));
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (cursor != null){
                    cursor.close();
                }
                try {
                    if (getDatabase() != null){
                        getDatabase().close();
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
            return wordList;
        }
    }

    /**
     * Removes only rows whose word equals params exactly. The argument array is built before
     * taking the lock because it does not touch the database.
     */
    public void deleteSearchHistory(String params){
        if (TextUtils.isEmpty(params)) return;

        String[] args = new String[]{params};
        synchronized (SearchDatabase.class) {
            try {
                getDatabase().delete("search_history","searchHistoryWord= ?", args);
            } catch (Exception e){
                e.printStackTrace();
            }finally {
                try {
                    if (getDatabase() != null){
                        getDatabase().close();
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        }
    }

    /*
     * 除去当前日期，其它的全部删掉
     */
    public void clearClickedWords(){
        // The same delete that getClickedHotWords runs before its query, without reading anything
        // back. Today's date is captured before the lock is taken.
        String[] newTime = new String[]{ TimeUtils.getCurrentDate()};
        synchronized (SearchDatabase.class) {
            try {
                getDatabase().delete("hot_word_clicked", "insertTime!= ?", newTime);
            } catch (Exception e){
                e.printStackTrace();
            }finally {
                try {
                    if (getDatabase() != null){
                        getDatabase().close();
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Empties the whole history table through deleteTable, which also closes the database.
     */
    public void clearSearchHistory(){
        deleteTable("search_history");
    }

    /**
     * Writes the whole list in one transaction and stamps each row with today's date; clicked is
     * copied from each bean. Null or empty input returns before the database is touched. If any
     * replace throws, setTransactionSuccessful is skipped, so endTransaction rolls back every row
     * of the batch.
     */
    public void saveHotWords(List<HotWord> hotWords) {
        if (hotWords == null || hotWords.size() == 0) return;

        synchronized (SearchDatabase.class) {
            try {
                // The handle is fetched once for the loop, while the finally block calls
                // getDatabase() again for endTransaction and close.
                SQLiteDatabase db = getDatabase();
                db.beginTransaction();
                for (HotWord item : hotWords) {
                    ContentValues values = new ContentValues();

                    values.put("hotWord", item.hotWord);
                    values.put("hintImg", item.hintImg);
                    values.put("position", item.index);
                    values.put("clicked", item.clicked);
                    values.put("databox", item.databox);
                    values.put("insertTime", TimeUtils.getCurrentDate());
                    db.replace("search_hot_word", null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Ended here, so a failed write doesn't leave the transaction open.
                    if (getDatabase().inTransaction()) {
                        getDatabase().endTransaction();
                    }
                    getDatabase().close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存被点击的item
     */
    public void saveClickedHotWord(HotWord hotWord) {
        // A null bean returns before any transaction is begun.
        if (hotWord == null) return;

        synchronized (SearchDatabase.class) {
            try {
                getDatabase().beginTransaction();

                // Unlike markWordClicked, this writes the bean's own clicked value and other
                // fields rather than forcing clicked to 1. Its exceptions are swallowed inside the
                // helper.
                updateHotWord(hotWord);
                ContentValues values = new ContentValues();

                values.put("hotWord", hotWord.hotWord);
                values.put("insertTime", TimeUtils.getCurrentDate());

                getDatabase().replace("hot_word_clicked", null, values);
                getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Ended here, so a failed write doesn't leave the transaction open.
                    if (getDatabase().inTransaction()) {
                        getDatabase().endTransaction();
                    }
                    getDatabase().close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /*
     * 清空表
     */
    public void clearClickedTable() {
        // Removes every row of the clicked log, including today's, unlike clearClickedWords.
        deleteTable("hot_word_clicked");
    }

    /*
     * 清空热词表
     */
    public void clearHotWordTable() {
        // Removes every hot word, so getHotWords returns an empty list until saveHotWords runs
        // again.
        deleteTable("search_hot_word");
    }
}
