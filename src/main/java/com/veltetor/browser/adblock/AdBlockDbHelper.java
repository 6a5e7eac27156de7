package com.veltetor.browser.adblock;

import android.content.Context;

import com.veltetor.database.AppJumpRuleDao;
import com.veltetor.database.AppJumpUserRuleDao;
import com.veltetor.database.ManualAdBlockRuleDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens ad_block.db and makes its tables (manual rules, app-jump rules, user jump rules); an
 * upgrade keeps the rows.
 */
public class AdBlockDbHelper extends DatabaseOpenHelper {

    public AdBlockDbHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    @Override
    public void onCreate(Database db) {
        ManualAdBlockRuleDao.createTable(db, true);
        AppJumpRuleDao.createTable(db, true);
        AppJumpUserRuleDao.createTable(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
