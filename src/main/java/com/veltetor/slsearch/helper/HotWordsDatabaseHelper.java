/*
 * Builds and migrates the SQLite schema for hot words through greenDAO's open helper. Both
 * onCreate and onUpgrade rely on createTables, which rebuilds the HOT_WORDS_ENTITY table from the
 * DAO column names and adds an update trigger on the display column. Upgrades branch on the old
 * version number.
 */
package com.veltetor.slsearch.helper;

import android.content.Context;

import com.veltetor.database.HotWordsEntityDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class HotWordsDatabaseHelper extends DatabaseOpenHelper {

    /**
     * The name is the database file name, and the version is the one onUpgrade later receives as
     * newVersion.
     */
    HotWordsDatabaseHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    /**
     * The trigger it creates counts type 0 rows with Search other than 1 and Display 0. For
     * example, with three type 0 rows where one has Search 1 and is undisplayed, setting both
     * others to displayed makes that count 0, so all three rows go back to Display 0.
     */
    private void createTables(Database db){
        // Dropping first lets this run during a rebuild, but any stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS HOT_WORDS_ENTITY");
        // Column names come from the generated DAO properties so queries built by the DAO match
        // this table; _id autoincrements as the primary key.
        db.execSQL("CREATE TABLE HOT_WORDS_ENTITY("
                + HotWordsEntityDao.Properties._id.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + HotWordsEntityDao.Properties.Title.columnName + " TEXT, "
                + HotWordsEntityDao.Properties.JumpUrl.columnName + " TEXT, "
                + HotWordsEntityDao.Properties.Icon.columnName + " INTEGER, "
                + HotWordsEntityDao.Properties.IsStatistics.columnName + " INTEGER, "
                + HotWordsEntityDao.Properties.JumpType.columnName + " INTEGER, "
                + HotWordsEntityDao.Properties.JumpChannel.columnName + " TEXT, "
                + HotWordsEntityDao.Properties.JumpToast.columnName + " TEXT, "
                + HotWordsEntityDao.Properties.JumpBackupUrl.columnName + " TEXT, "
                + HotWordsEntityDao.Properties.JumpTitle.columnName + " TEXT, "
                + HotWordsEntityDao.Properties.LoginStatus.columnName + " INTEGER, "
                + HotWordsEntityDao.Properties.Display.columnName + " INTEGER, "
                + HotWordsEntityDao.Properties.Search.columnName + " INTEGER, "
                + HotWordsEntityDao.Properties.Type.columnName + " INTEGER, "
                + HotWordsEntityDao.Properties.Color.columnName + " TEXT, "
                + HotWordsEntityDao.Properties.PreIconUrl.columnName + " TEXT, "
                + HotWordsEntityDao.Properties.IconUrls.columnName + " TEXT);");

        // After a display flag changes, reset all rows of a type once none of that type is left undisplayed
        db.execSQL("CREATE TRIGGER " + "HOT_WORDS_ENTITY_TRIGGER "
                  + "AFTER UPDATE  OF " + HotWordsEntityDao.Properties.Display.columnName
                  + " ON HOT_WORDS_ENTITY BEGIN  UPDATE "
                  + "HOT_WORDS_ENTITY"
                  + " SET " + HotWordsEntityDao.Properties.Display.columnName + " = 0  WHERE(("
                  + HotWordsEntityDao.Properties.Type.columnName + " = 0 AND (SELECT COUNT(*) FROM "
                  + "HOT_WORDS_ENTITY" + " WHERE " + HotWordsEntityDao.Properties.Type.columnName + " = 0 AND "
                  + HotWordsEntityDao.Properties.Search.columnName + " != 1 AND "
                  + HotWordsEntityDao.Properties.Display.columnName + " = 0) = 0)"
                  + " OR (" + HotWordsEntityDao.Properties.Type.columnName + " = 1 AND (SELECT COUNT(*) FROM "
                  + "HOT_WORDS_ENTITY" + " WHERE " + HotWordsEntityDao.Properties.Type.columnName + " = 1"
                  + " AND " + HotWordsEntityDao.Properties.Display.columnName + " = 0) = 0));"
                  + " END;");
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // Runs after the superclass hook, on a fresh database where no trigger exists yet.
        createTables(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // Any failing statement is only printed, so onUpgrade still returns normally with the
        // schema left as far as it got.
        try {
            if (oldVersion <= 2) {
                // CREATE TRIGGER in createTables has no IF NOT EXISTS, so the old trigger is
                // removed first.
                db.execSQL("DROP TRIGGER IF EXISTS " + "HOT_WORDS_ENTITY_TRIGGER");
                db.execSQL("DROP TABLE IF EXISTS HOT_WORDS_ENTITY");
                createTables(db);
            }

            // With oldVersion 3 only this block runs, and existing rows get NULL in the new
            // column.
            if (oldVersion <= 3) {
                db.execSQL("ALTER TABLE HOT_WORDS_ENTITY ADD COLUMN "
                           + HotWordsEntityDao.Properties.IconUrls.columnName + " TEXT");
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
