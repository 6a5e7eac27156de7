/*
 * Maps BrowserDownloads records to the 21 columns of BROWSER_DOWNLOADS for greenDAO. Each entity
 * field except the header list goes straight to a column; the header list passes through
 * StringListConverter into one text value and back. Writing happens in the two bindValues
 * overloads, reading in readKey and the two readEntity methods, and all of them follow the ordinal
 * order of Properties: ordinal n is bind slot n + 1 and cursor column offset + n. Adding a column
 * therefore means changing Properties, createTable, both binders and both readers together.
 */
package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.browser.downloadprovider.downloads.BrowserDownloads;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BROWSER_DOWNLOADS", in the form greenDAO's generator gives (no generator runs in
 * this build). The header list is kept as one JSON text column.
 */
public class BrowserDownloadsDao extends AbstractDao<BrowserDownloads, Long> {

    /**
     * Read by greenDAO when it builds this DAO's config.
     */
    public static final String TABLENAME = "BROWSER_DOWNLOADS";

    /**
     * Properties of entity BrowserDownloads.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 20 with no gaps; _id is the only property with the primary-key flag
         * set to true.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property Method = new Property(2, int.class, "method", false, "METHOD");
        public final static Property _data = new Property(3, String.class, "_data", false, "_DATA");
        public final static Property Mimetype = new Property(4, String.class, "mimetype", false, "MIMETYPE");
        public final static Property Destination = new Property(5, int.class, "destination", false, "DESTINATION");
        public final static Property Control = new Property(6, int.class, "control", false, "CONTROL");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Numfailed = new Property(8, int.class, "numfailed", false, "NUMFAILED");
        /**
         * Lastmod, Total_bytes and Current_bytes are the only long properties among the
         * primitives; the other primitives are int.
         */
        public final static Property Lastmod = new Property(9, long.class, "lastmod", false, "LASTMOD");
        public final static Property Cookiedata = new Property(10, String.class, "cookiedata", false, "COOKIEDATA");
        public final static Property Useragent = new Property(11, String.class, "useragent", false, "USERAGENT");
        public final static Property Referer = new Property(12, String.class, "referer", false, "REFERER");
        /**
         * Worked mapping: Total_bytes has ordinal 13, so bindValues puts it in slot 14 and
         * readEntity reads it at offset + 13.
         */
        public final static Property Total_bytes = new Property(13, long.class, "total_bytes", false, "TOTAL_BYTES");
        public final static Property Current_bytes = new Property(14, long.class, "current_bytes", false, "CURRENT_BYTES");
        public final static Property Etag = new Property(15, String.class, "etag", false, "ETAG");
        public final static Property Title = new Property(16, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(17, String.class, "description", false, "DESCRIPTION");
        public final static Property Deleted = new Property(18, int.class, "deleted", false, "DELETED");
        public final static Property Flag = new Property(19, int.class, "flag", false, "FLAG");
        /**
         * Declared with String.class because the column holds the converter's text, while the
         * entity field is a list.
         */
        public final static Property Header_value = new Property(20, String.class, "header_value", false, "HEADER_VALUE");
    }

    /**
     * One converter serves both the write and the read side, so the stored text is turned back
     * into the same kind of list.
     */
    private final StringListConverter header_valueConverter = new StringListConverter();

    /**
     * Constructor without a session; AdBlockDaoSession uses the two-argument one.
     */
    public BrowserDownloadsDao(DaoConfig config) {
        super(config);
    }

    public BrowserDownloadsDao(DaoConfig config, AdBlockDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive entity fields become INTEGER NOT NULL columns and reference types stay
        // nullable, which is why the binders and readers below null-check only the id and the TEXT
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"BROWSER_DOWNLOADS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"URI\" TEXT," + //
                "\"METHOD\" INTEGER NOT NULL," + //
                "\"_DATA\" TEXT," + //
                "\"MIMETYPE\" TEXT," + //
                "\"DESTINATION\" INTEGER NOT NULL," + //
                "\"CONTROL\" INTEGER NOT NULL," + //
                "\"STATUS\" INTEGER NOT NULL," + //
                "\"NUMFAILED\" INTEGER NOT NULL," + //
                "\"LASTMOD\" INTEGER NOT NULL," + //
                "\"COOKIEDATA\" TEXT," + //
                "\"USERAGENT\" TEXT," + //
                "\"REFERER\" TEXT," + //
                "\"TOTAL_BYTES\" INTEGER NOT NULL," + //
                "\"CURRENT_BYTES\" INTEGER NOT NULL," + //
                "\"ETAG\" TEXT," + //
                "\"TITLE\" TEXT," + //
                "\"DESCRIPTION\" TEXT," + //
                "\"DELETED\" INTEGER NOT NULL," + //
                "\"FLAG\" INTEGER NOT NULL," + //
                "\"HEADER_VALUE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROWSER_DOWNLOADS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrowserDownloads entity) {
        // Clearing first is required because greenDAO reuses the statement: a null field skips its
        // bind call and must leave NULL, not the previous row's value.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null id leaves slot 1 NULL, so the AUTOINCREMENT column assigns the key on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
        // Primitive fields are bound unconditionally; method goes to slot 3 because its ordinal is
        // 2.
        stmt.bindLong(3, entity.getMethod());
        String _data = entity.get_data();
        if (_data != null) {
            stmt.bindString(4, _data);
        }
        String mimetype = entity.getMimetype();
        if (mimetype != null) {
            stmt.bindString(5, mimetype);
        }
        stmt.bindLong(6, entity.getDestination());
        stmt.bindLong(7, entity.getControl());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getNumfailed());
        // lastmod is bound as a long; the int fields around it widen to long for bindLong.
        stmt.bindLong(10, entity.getLastmod());
        String cookiedata = entity.getCookiedata();
        if (cookiedata != null) {
            stmt.bindString(11, cookiedata);
        }
        String useragent = entity.getUseragent();
        if (useragent != null) {
            stmt.bindString(12, useragent);
        }
        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(13, referer);
        }
        // total_bytes and current_bytes are primitive longs, so they are always written as a
        // number, never NULL.
        stmt.bindLong(14, entity.getTotal_bytes());
        stmt.bindLong(15, entity.getCurrent_bytes());
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(16, etag);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(18, description);
        }
        // deleted and flag fill slots 19 and 20, the last fixed columns before the header list.
        stmt.bindLong(19, entity.getDeleted());
        stmt.bindLong(20, entity.getFlag());
        List<String> header_value = entity.getHeader_value();
        // Only a non-null list is converted; a null list leaves HEADER_VALUE NULL.
        if (header_value != null) {
            stmt.bindString(21, header_valueConverter.convertToDatabaseValue(header_value));
        }
    }

    /**
     * Same writes for the platform SQLiteStatement; the two overloads must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BrowserDownloads entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
        stmt.bindLong(3, entity.getMethod());
        String _data = entity.get_data();
        if (_data != null) {
            stmt.bindString(4, _data);
        }
        String mimetype = entity.getMimetype();
        if (mimetype != null) {
            stmt.bindString(5, mimetype);
        }
        stmt.bindLong(6, entity.getDestination());
        stmt.bindLong(7, entity.getControl());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getNumfailed());
        stmt.bindLong(10, entity.getLastmod());
        String cookiedata = entity.getCookiedata();
        if (cookiedata != null) {
            stmt.bindString(11, cookiedata);
        }
        String useragent = entity.getUseragent();
        if (useragent != null) {
            stmt.bindString(12, useragent);
        }
        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(13, referer);
        }
        stmt.bindLong(14, entity.getTotal_bytes());
        stmt.bindLong(15, entity.getCurrent_bytes());
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(16, etag);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(18, description);
        }
        stmt.bindLong(19, entity.getDeleted());
        stmt.bindLong(20, entity.getFlag());
        List<String> header_value = entity.getHeader_value();
        if (header_value != null) {
            stmt.bindString(21, header_valueConverter.convertToDatabaseValue(header_value));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row and is non-zero when the cursor
        // holds several entities' columns; with offset 5 the id is column 5 and HEADER_VALUE is
        // column 25.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BrowserDownloads readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 20; TEXT columns are null-checked and become null
        // fields, while NOT NULL columns are read straight with getInt or getLong.
        BrowserDownloads entity = new BrowserDownloads( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getLong(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.getLong(offset + 13),
                cursor.getLong(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                cursor.getInt(offset + 18),
                cursor.getInt(offset + 19),
                cursor.isNull(offset + 20) ? null : header_valueConverter.convertToEntityProperty(cursor.getString(offset + 20))
        );
        return entity;
    }

    /**
     * Refreshes an existing entity through its setters instead of building a new one, for when
     * greenDAO reloads an object it already holds.
     */
    @Override
    public void readEntity(Cursor cursor, BrowserDownloads entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL columns go into their setters without an isNull check, since this table's
        // schema stores no NULL there.
        entity.setMethod(cursor.getInt(offset + 2));
        entity.set_data(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMimetype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDestination(cursor.getInt(offset + 5));
        entity.setControl(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setNumfailed(cursor.getInt(offset + 8));
        // lastmod and the byte counters are read with getLong, so values beyond the int range come
        // back whole.
        entity.setLastmod(cursor.getLong(offset + 9));
        entity.setCookiedata(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUseragent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReferer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTotal_bytes(cursor.getLong(offset + 13));
        entity.setCurrent_bytes(cursor.getLong(offset + 14));
        entity.setEtag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDeleted(cursor.getInt(offset + 18));
        entity.setFlag(cursor.getInt(offset + 19));
        // A NULL HEADER_VALUE sets the list to null without calling the converter, so the
        // converter never receives null text.
        entity.setHeader_value(cursor.isNull(offset + 20) ? null : header_valueConverter.convertToEntityProperty(cursor.getString(offset + 20)));
    }

    @Override
    protected final Long updateKeyAfterInsert(BrowserDownloads entity, long rowId) {
        // Stores the SQLite row id in the entity, so after an insert the object carries the key
        // that later updates and deletes use.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BrowserDownloads entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BrowserDownloads entity) {
        // A null id means the row has not been inserted yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows update calls on this DAO's entities.
        return true;
    }
}
