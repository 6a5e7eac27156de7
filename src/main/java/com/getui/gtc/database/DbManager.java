/*
 * Keeps one helper instance per database helper class in a static registry and hands out its
 * tables. init must run before getTable or getTables for that helper class: the first call creates
 * the helper by reflection, and every call registers the given table classes and opens it.
 */
package com.getui.gtc.database;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DbManager {
    /**
     * Keyed by helper class, so each class has at most one instance for the life of the process.
     */
    private static Map<Class<? extends BaseDatabaseHelper>, BaseDatabaseHelper> databases = new HashMap<>();

    /**
     * 初始化数据库并添加表
     */
    public static void init(Context context, Class<? extends BaseDatabaseHelper> db, Class<? extends DbTable>... table)
            throws IllegalAccessException, InstantiationException {
        // The application context is what the helper receives, rather than the caller's component
        // context.
        context = context.getApplicationContext();

        BaseDatabaseHelper baseDatabaseHelper = databases.get(db);
        if (baseDatabaseHelper == null) {
            // newInstance needs an accessible no-argument constructor; otherwise the declared
            // reflection exceptions reach the caller.
            baseDatabaseHelper = db.newInstance();
            databases.put(db, baseDatabaseHelper);
        }

        for (Class<? extends DbTable> t : table) {
            baseDatabaseHelper.addTable(t);
        }

        baseDatabaseHelper.open(context);
    }

    public static <T extends DbTable> T getTable(Class<? extends BaseDatabaseHelper> db, Class<T> table) {

        BaseDatabaseHelper baseDatabaseHelper = databases.get(db);
        if (baseDatabaseHelper == null) {
            throw new RuntimeException("db " + db.getSimpleName() + " has not been initialized");
        }
        return baseDatabaseHelper.findTable(table);
    }

    public static Collection<DbTable> getTables(Class<? extends BaseDatabaseHelper> db) {
        BaseDatabaseHelper baseDatabaseHelper = databases.get(db);
        if (baseDatabaseHelper == null) {
            throw new RuntimeException("db " + db.getSimpleName() + "has not been initialized");
        }
        return baseDatabaseHelper.getTables();
    }
}
