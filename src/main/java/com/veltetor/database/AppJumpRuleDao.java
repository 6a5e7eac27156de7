/*
 * Maps AppJumpRule objects to rows of APP_JUMP_RULE for greenDAO: createTable and dropTable manage
 * the table, the bindValues pair writes an entity into a prepared statement, and the readEntity
 * pair builds or refills an entity from a cursor. One column order is shared by Properties, the
 * CREATE statement, the bind slots and the cursor offsets, so a change to one must be made in all.
 * Inserted rows get their id from AUTOINCREMENT, and updateKeyAfterInsert writes it back into the
 * entity.
 */
package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.browser.rules.outjump.AppJumpRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_JUMP_RULE", in the form greenDAO's generator gives (no generator runs in this
 * build). The built-in app-jump rules.
 */
public class AppJumpRuleDao extends AbstractDao<AppJumpRule, Long> {

    public static final String TABLENAME = "APP_JUMP_RULE";

    /**
     * Properties of entity AppJumpRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: the bind slot is ordinal plus one and
         * the cursor column is offset plus ordinal, so Operation (4) binds to slot 5 and is read
         * at offset + 4.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Rule = new Property(3, int.class, "rule", false, "RULE");
        public final static Property Operation = new Property(4, int.class, "operation", false, "OPERATION");
    }

    /**
     * Config-only constructor for use without a session; AdBlockDaoSession uses the one below.
     */
    public AppJumpRuleDao(DaoConfig config) {
        super(config);
    }

    public AppJumpRuleDao(DaoConfig config, AdBlockDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_JUMP_RULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"PACKAGE_NAME\" TEXT," + //
                "\"URL\" TEXT," + //
                "\"RULE\" INTEGER NOT NULL," + //
                "\"OPERATION\" INTEGER NOT NULL" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_JUMP_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppJumpRule entity) {
        // The statement is reused across entities, so bindings are cleared first; a null field
        // then leaves its slot NULL instead of the previous entity's value, and a null id inserts
        // with a new AUTOINCREMENT key.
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
        // rule and operation are primitive and NOT NULL, so they are always bound.
        stmt.bindLong(4, entity.getRule());
        stmt.bindLong(5, entity.getOperation());
    }

    /**
     * Same binding for a raw SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppJumpRule entity) {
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
        stmt.bindLong(4, entity.getRule());
        stmt.bindLong(5, entity.getOperation());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which is not 0 when the cursor
        // holds columns of several entities.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppJumpRule readEntity(Cursor cursor, int offset) {
        return new AppJumpRule( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4)
        );
    }

    /**
     * Refills an existing object in place, writing its fields directly instead of through setters.
     */
    @Override
    public void readEntity(Cursor cursor, AppJumpRule entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.packageName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.rule = cursor.getInt(offset + 3);
        entity.operation = cursor.getInt(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(AppJumpRule entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(AppJumpRule entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppJumpRule entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
