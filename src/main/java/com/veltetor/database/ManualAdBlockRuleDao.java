/*
 * Maps ManualAdBlockRule objects to rows of a four-column table through greenDAO's AbstractDao.
 * The two bindValues methods write an entity's fields into statement parameters 1 to 4, the
 * readEntity methods turn cursor columns back into fields, and the key methods tie the row id to
 * the entity's _id. createTable has to run before the DAO reads or writes. The column order in
 * createTable, the Property ordinals and the bind and cursor indexes must stay in step.
 */
package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.browser.adblock.ManualAdBlockRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MANUAL_AD_BLOCK_RULE", in the form greenDAO's generator gives (no generator runs in this
 * build). Rules the user recorded on pages (host, element src, element tag).
 */
public class ManualAdBlockRuleDao extends AbstractDao<ManualAdBlockRule, Long> {

    public static final String TABLENAME = "MANUAL_AD_BLOCK_RULE";

    /**
     * Properties of entity ManualAdBlockRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
        public final static Property Src = new Property(2, String.class, "src", false, "SRC");
        public final static Property Tag = new Property(3, String.class, "tag", false, "TAG");
    }

    public ManualAdBlockRuleDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form lets AbstractDao link this DAO to an AdBlockDaoSession; the one-argument
     * form has none.
     */
    public ManualAdBlockRuleDao(DaoConfig config, AdBlockDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign an id when none is bound and never reuse ids of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MANUAL_AD_BLOCK_RULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"HOST\" TEXT," + //
                "\"SRC\" TEXT," + //
                "\"TAG\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MANUAL_AD_BLOCK_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ManualAdBlockRule entity) {
        // Clearing first is needed because statements are reused: a null field skips its bind, so
        // its parameter stays NULL instead of keeping the previous entity's value, and a null _id
        // leaves the key to autoincrement.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ManualAdBlockRule entity) {
        // Same binding as the DatabaseStatement form, for the platform statement type; both must
        // be changed together.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(3, src);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ManualAdBlockRule readEntity(Cursor cursor, int offset) {
        // The isNull check on _id keeps a NULL key null rather than 0; the text columns become
        // null fields for NULL values.
        return new ManualAdBlockRule( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ManualAdBlockRule entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form.
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.host = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.src = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.tag = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(ManualAdBlockRule entity, long rowId) {
        // The new row id becomes the entity's key, so a later update or delete of the same object
        // finds its row.
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ManualAdBlockRule entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ManualAdBlockRule entity) {
        // Unlike getKey, this expects a non-null entity; an entity with no _id has not been
        // inserted yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao run updates on these entities.
        return true;
    }
}
