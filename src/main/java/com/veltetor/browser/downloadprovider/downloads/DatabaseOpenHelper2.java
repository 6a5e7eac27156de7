/*
 * Creates the download records table through the greenDAO-generated DAO when the database is first
 * made.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.content.Context;

import com.veltetor.database.BrowserDownloadsDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the download records database and makes its table; an upgrade keeps the rows.
 */
public class DatabaseOpenHelper2 extends DatabaseOpenHelper {

    public DatabaseOpenHelper2(Context context, String name, int version) {
        super(context, name, version);
    }

    @Override
    public void onCreate(Database db) {
        BrowserDownloadsDao.createTable(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The true flag creates the table only if it is missing, so an upgrade keeps the existing
        // table and rows whatever the old and new versions.
        BrowserDownloadsDao.createTable(db, true);
    }
}
