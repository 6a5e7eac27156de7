/*
 * Entry point to the browser schema: it registers the four DAO classes with the version constant
 * and hands out AdBlockDaoSession objects built from the resulting config map. createAllTables
 * creates the four tables in the order listed, and with ifNotExists true it can run on a database
 * that already has them.
 */
package com.veltetor.database;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the browser's greenDAO schema, in the generator's form.
 */
public class BrowserDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 108;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BrowserDownloadsDao.createTable(db, ifNotExists);
        ManualAdBlockRuleDao.createTable(db, ifNotExists);
        AppJumpRuleDao.createTable(db, ifNotExists);
        AppJumpUserRuleDao.createTable(db, ifNotExists);
    }

    public BrowserDaoMaster(SQLiteDatabase db) {
        // A plain SQLiteDatabase is wrapped in greenDAO's StandardDatabase and passed on to the
        // constructor below.
        this(new StandardDatabase(db));
    }

    public BrowserDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BrowserDownloadsDao.class);
        registerDaoClass(ManualAdBlockRuleDao.class);
        registerDaoClass(AppJumpRuleDao.class);
        registerDaoClass(AppJumpUserRuleDao.class);
    }

    public AdBlockDaoSession newSession() {
        // With no type given, the session caches entities per session (IdentityScopeType.Session).
        return new AdBlockDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public AdBlockDaoSession newSession(IdentityScopeType type) {
        return new AdBlockDaoSession(db, type, daoConfigMap);
    }
}
