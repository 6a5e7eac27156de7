/*
 * Keeps ad-block data in a local SQLite database through generated DAOs: rules the user recorded
 * against page elements, plus rules and per-user records for jumps to other apps. getInstance
 * creates the single instance and, on every call, retries opening the database if any DAO is still
 * missing. Most methods check their DAO for null and catch exceptions, returning an empty list,
 * null, -1 or 0 instead of throwing. Manual rules are also cached in memory, and writers call
 * refreshManualRules so that buildRuleMap sees the current rows.
 */
package com.veltetor.browser.adblock;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.veltetor.browser.rules.outjump.AppJumpRule;
import com.veltetor.browser.rules.outjump.AppJumpUserRule;
import com.veltetor.browser.structure.LinkedMultiValueMap;
import com.veltetor.browser.structure.MultiValueMap;
import com.veltetor.database.AdBlockDaoSession;
import com.veltetor.database.AppJumpRuleDao;
import com.veltetor.database.AppJumpUserRuleDao;
import com.veltetor.database.BrowserDaoMaster;
import com.veltetor.database.ManualAdBlockRuleDao;
import com.zensanor.commonlib.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AdBlockDataManager {

    private final static String DB_NAME = "ad_block.db";
    private static volatile AdBlockDataManager instance;

    public static final int MAX_RULE_COUNT = 2000;
    public static final int STATE_ON = 1;
    /**
     * One week in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in an int.
     */
    public static final int ONE_WEEK_MILLIS = 1000 * 60 * 60 * 24 * 7;
    /**
     * Manual rules in ascending _id order; null until getManualRules fills it, and replaced whole
     * by refreshManualRules.
     */
    public List<ManualAdBlockRule> manualRulesCache;

    private AppJumpUserRuleDao appJumpUserRuleDao;
    private ManualAdBlockRuleDao manualAdBlockRuleDao;
    private AppJumpRuleDao appJumpRuleDao;

    private AdBlockDataManager() {
        initDatabase();
    }

    /**
     * Returns all manual rows ordered by _id; a missing DAO or a failed query gives an empty list,
     * never null.
     */
    private List<ManualAdBlockRule> queryAllManualRules() {
        List<ManualAdBlockRule> rules = null;
        try {
            if (manualAdBlockRuleDao != null) {
                rules = manualAdBlockRuleDao.queryBuilder().orderAsc(ManualAdBlockRuleDao.Properties._id).list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rules == null) {
            rules = new ArrayList<>();
        }
        return rules;
    }

    public static AdBlockDataManager getInstance() {
        if (instance == null) {
            synchronized (AdBlockDataManager.class) {
                if (instance == null) {
                    instance = new AdBlockDataManager();
                }
            }
        }
        // Runs on every call, so a database that failed to open earlier is retried before the
        // caller uses any DAO.
        instance.ensureDatabase();
        return instance;
    }

    private List<ManualAdBlockRule> getManualRules() {
        if (manualRulesCache == null) {
            manualRulesCache = queryAllManualRules();
        }
        if (manualRulesCache == null) {
            manualRulesCache = new ArrayList<>();
        }
        return manualRulesCache;
    }

    /**
     * Opens the database and fetches all three DAOs. On failure the exception is only printed and
     * the DAO fields keep their previous values, null if never set, which ensureDatabase later
     * detects.
     */
    private void initDatabase() {
        try {
            AdBlockDbHelper helper = new AdBlockDbHelper(CommonUtil.getApplication(), DB_NAME, BrowserDaoMaster.SCHEMA_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            BrowserDaoMaster daoMaster = new BrowserDaoMaster(db);
            AdBlockDaoSession daoSession = daoMaster.newSession();
            manualAdBlockRuleDao = daoSession.getManualAdBlockRuleDao();
            appJumpRuleDao = daoSession.getAppJumpRuleDao();
            appJumpUserRuleDao = daoSession.getAppJumpUserRuleDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureDatabase() {
        if (manualAdBlockRuleDao == null ||
                appJumpRuleDao == null ||
                appJumpUserRuleDao == null) {
            initDatabase();
        }
    }

    /**
     * Deletes every manual rule with exactly this host, then reloads the cache so that
     * buildRuleMap drops them.
     */
    public void deleteManualRulesByHost(String host) {
        if (manualAdBlockRuleDao == null) {
            return;
        }

        List<ManualAdBlockRule> rules;
        rules = manualAdBlockRuleDao.queryBuilder()
                .where(ManualAdBlockRuleDao.Properties.Host.eq(host))
                .list();
        manualAdBlockRuleDao.deleteInTx(rules);
        refreshManualRules();
    }

    public void deleteAllUserRules() {
        try {
            if (appJumpUserRuleDao != null) {
                appJumpUserRuleDao.deleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new row id, or -1 when the rule or the DAO is null or the insert throws.
     */
    public long insertUserRule(AppJumpUserRule userRule) {
        if (userRule != null && appJumpUserRuleDao != null) {
            try {
                return appJumpUserRuleDao.insert(userRule);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Empties the table before inserting, so afterwards it holds only the given rules.
     */
    public void replaceAppJumpRules(List<AppJumpRule> rules) {
        try {
            if (appJumpRuleDao != null) {
                appJumpRuleDao.deleteAll();
                appJumpRuleDao.insertOrReplaceInTx(rules);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list, not null, when the DAO is missing or the query fails.
     */
    public List<AppJumpUserRule> queryUserRules(String p) {
        try {
            if (appJumpUserRuleDao != null) {
                return appJumpUserRuleDao.queryBuilder()
                        .where(AppJumpUserRuleDao.Properties.PackageName.eq(p))
                        .build().list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<AppJumpUserRule>(1);
    }

    /**
     * Unlike queryUserRules, this returns null for an empty package name, a missing DAO or a
     * failed query, so callers must check for null.
     */
    public List<AppJumpRule> queryAppJumpRules(String p) {
        if (TextUtils.isEmpty(p)) {
            return null;
        }

        if (appJumpRuleDao != null) {
            try {
                return appJumpRuleDao.queryBuilder()
                        .where(AppJumpRuleDao.Properties.PackageName.eq(p))
                        .build().list();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void deleteAllAppJumpRules() {
        try {
            if (appJumpRuleDao != null) {
                appJumpRuleDao.deleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Matches host, src and tag together and expects at most one row from unique(); any exception
     * during the query is caught and gives false.
     */
    public boolean hasManualRule(ManualAdBlockRule rule) {
        ManualAdBlockRule queryRule = null;
        try {
            if (manualAdBlockRuleDao != null) {
                queryRule = manualAdBlockRuleDao.queryBuilder()
                        .where(ManualAdBlockRuleDao.Properties.Host.eq(rule.getHost()),
                                ManualAdBlockRuleDao.Properties.Src.eq(rule.getSrc()),
                                ManualAdBlockRuleDao.Properties.Tag.eq(rule.getTag()))
                        .build().unique();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryRule != null;
    }

    public void deleteExpiredUserRules() {
        // Rows whose Time is at or before this point are removed. Example: now = 1,000,000,000 ms
        // gives 395,200,000, so a row timed 395,200,000 is deleted and one timed 395,200,001 is
        // kept.
        long expiredPoint = System.currentTimeMillis() - ONE_WEEK_MILLIS;
        try {
            if (appJumpUserRuleDao != null) {
                List<AppJumpUserRule> deleteList = appJumpUserRuleDao.queryBuilder()
                        .where(AppJumpUserRuleDao.Properties.Time.le(new Long(expiredPoint)))
                        .list();
                appJumpUserRuleDao.deleteInTx(deleteList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the rule's _id after insertOrReplace, or 0 when the rule or the DAO is null. The
     * cache is not refreshed here, so callers such as the JS record method call refreshManualRules
     * themselves.
     */
    public long insertManualRule(ManualAdBlockRule rule) {
        if (rule != null && manualAdBlockRuleDao != null) {
            try {
                manualAdBlockRuleDao.insertOrReplace(rule);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rule.get_id();
        }
        return 0;
    }

    public void refreshManualRules() {
        manualRulesCache = queryAllManualRules();
    }

    /**
     * Groups the cached rules by host in _id order, each value a (src, tag) pair; several rules on
     * one host are kept as separate pairs.
     */
    public MultiValueMap<String, Pair<String, String>> buildRuleMap() {
        // <host, <src,tag>>
        MultiValueMap<String, Pair<String, String>> ruleMap = new LinkedMultiValueMap<>();
        List<ManualAdBlockRule> rules = getManualRules();
        for (ManualAdBlockRule rule : rules) {
            ruleMap.add(rule.getHost(), new Pair<String, String>(rule.getSrc(), rule.getTag()));
        }
        return ruleMap;
    }

    /**
     * Counts rows with a fresh query rather than the cache, so it includes rows added without a
     * refresh.
     */
    public int countManualRules() {
        List<ManualAdBlockRule> rules = queryAllManualRules();
        return rules.size();
    }
}
