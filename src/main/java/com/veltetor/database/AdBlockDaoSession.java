/*
 * Gives one session over the four DAOs of the browser schema: each DAO gets its own copy of the
 * master's config, with an identity scope of the chosen type, and is registered under its entity
 * class so the session's generic entity methods find it. clear() empties those four scopes.
 */
package com.veltetor.database;

import com.veltetor.browser.adblock.ManualAdBlockRule;
import com.veltetor.browser.downloadprovider.downloads.BrowserDownloads;
import com.veltetor.browser.rules.outjump.AppJumpRule;
import com.veltetor.browser.rules.outjump.AppJumpUserRule;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The session of the browser's greenDAO schema (BrowserDaoMaster), in the generator's form.
 * Holds the DAOs of the download table and of the ad-block tables (ad_block.db).
 */
public class AdBlockDaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; their identity scopes are what clear() empties.
     */
    private final DaoConfig browserDownloadsDaoConfig;
    private final DaoConfig manualAdBlockRuleDaoConfig;
    private final DaoConfig appJumpRuleDaoConfig;
    private final DaoConfig appJumpUserRuleDaoConfig;

    private final BrowserDownloadsDao browserDownloadsDao;
    private final ManualAdBlockRuleDao manualAdBlockRuleDao;
    private final AppJumpRuleDao appJumpRuleDao;
    private final AppJumpUserRuleDao appJumpUserRuleDao;

    public AdBlockDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // master; the map must hold a config for each DAO class, or get returns null and the clone
        // call fails.
        browserDownloadsDaoConfig = daoConfigMap.get(BrowserDownloadsDao.class).clone();
        browserDownloadsDaoConfig.initIdentityScope(type);

        manualAdBlockRuleDaoConfig = daoConfigMap.get(ManualAdBlockRuleDao.class).clone();
        manualAdBlockRuleDaoConfig.initIdentityScope(type);

        appJumpRuleDaoConfig = daoConfigMap.get(AppJumpRuleDao.class).clone();
        appJumpRuleDaoConfig.initIdentityScope(type);

        appJumpUserRuleDaoConfig = daoConfigMap.get(AppJumpUserRuleDao.class).clone();
        appJumpUserRuleDaoConfig.initIdentityScope(type);

        browserDownloadsDao = new BrowserDownloadsDao(browserDownloadsDaoConfig, this);
        manualAdBlockRuleDao = new ManualAdBlockRuleDao(manualAdBlockRuleDaoConfig, this);
        appJumpRuleDao = new AppJumpRuleDao(appJumpRuleDaoConfig, this);
        appJumpUserRuleDao = new AppJumpUserRuleDao(appJumpUserRuleDaoConfig, this);

        // Registering maps the entity class to its DAO, which is how session-level calls such as
        // insert(entity) pick the right table.
        registerDao(BrowserDownloads.class, browserDownloadsDao);
        registerDao(ManualAdBlockRule.class, manualAdBlockRuleDao);
        registerDao(AppJumpRule.class, appJumpRuleDao);
        registerDao(AppJumpUserRule.class, appJumpUserRuleDao);
    }

    /**
     * Empties the four identity scopes, so entities loaded afterwards are read again from the
     * database instead of being handed back from the session's cache.
     */
    public void clear() {
        browserDownloadsDaoConfig.clearIdentityScope();
        manualAdBlockRuleDaoConfig.clearIdentityScope();
        appJumpRuleDaoConfig.clearIdentityScope();
        appJumpUserRuleDaoConfig.clearIdentityScope();
    }

    public BrowserDownloadsDao getBrowserDownloadsDao() {
        return browserDownloadsDao;
    }

    public ManualAdBlockRuleDao getManualAdBlockRuleDao() {
        return manualAdBlockRuleDao;
    }

    public AppJumpRuleDao getAppJumpRuleDao() {
        return appJumpRuleDao;
    }

    public AppJumpUserRuleDao getAppJumpUserRuleDao() {
        return appJumpUserRuleDao;
    }
}
