/*
 * Stores AppJumpUserRule objects in APP_JUMP_USER_RULE through greenDAO, shaped like the built-in
 * rule table but with a TIME column in place of RULE and OPERATION. Writing goes through the two
 * bindValues overloads, reading through readKey and the two readEntity methods, and each relies on
 * one shared column order: Properties ordinal n is bind slot n + 1 and cursor column offset + n.
 * After an insert, updateKeyAfterInsert copies the generated row id into the entity.
 */
package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.browser.rules.outjump.AppJumpUserRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_JUMP_USER_RULE", in the form greenDAO's generator gives (no generator runs in this
 * build). The user's app-jump choices.
 */
public class AppJumpUserRuleDao extends AbstractDao<AppJumpUserRule, Long> {

    public static final String TABLENAME = "APP_JUMP_USER_RULE";

    /**
     * Properties of entity AppJumpUserRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        /**
         * TIME is a primitive long, so it is NOT NULL and read with getLong without a null check;
         * ordinal 3 maps to bind slot 4.
         */
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public AppJumpUserRuleDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor used by AdBlockDaoSession, which passes in its own copy of the config.
     */
    public AppJumpUserRuleDao(DaoConfig config, AdBlockDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match Properties and both bindValues overloads; _id uses
        // AUTOINCREMENT, so SQLite gives each inserted row a new key.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_JUMP_USER_RULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"PACKAGE_NAME\" TEXT," + //
                "\"URL\" TEXT," + //
                "\"TIME\" INTEGER NOT NULL" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_JUMP_USER_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppJumpUserRule entity) {
        // Clearing first keeps the previous entity's values out of the slots left unbound when
        // packageName or url is null; those columns then store NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String packagename = entity.getPackageName();
        if (packagename != null) {
            stmt.bindString(2, packagename);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // time is always bound, even when it is 0.
        stmt.bindLong(4, entity.getTime());
    }

    /**
     * Twin of the overload above for the platform statement type; a change to one must be mirrored
     * in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppJumpUserRule entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String packagename = entity.getPackageName();
        if (packagename != null) {
            stmt.bindString(2, packagename);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppJumpUserRule readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity; the argument order is the column order, and NULL text columns
        // become null fields.
        return new AppJumpUserRule( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, AppJumpUserRule entity, int offset) {
        // Overwrites every field of an existing entity from the row, so no stale value survives a
        // reload.
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.packageName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.time = cursor.getLong(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(AppJumpUserRule entity, long rowId) {
        // rowId is the id SQLite assigned; returning it lets greenDAO key the entity in its
        // identity scope.
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(AppJumpUserRule entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppJumpUserRule entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
