package com.veltetor.database;

import com.veltetor.browser.downloadprovider.downloads.BrowserDownloads;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The session of the browser's greenDAO schema (BrowserDaoMaster), in the generator's form.
 * Holds the download table's DAO.
 */
public class AdBlockDaoSession extends AbstractDaoSession {

    private final DaoConfig browserDownloadsDaoConfig;

    private final BrowserDownloadsDao browserDownloadsDao;

    public AdBlockDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        browserDownloadsDaoConfig = daoConfigMap.get(BrowserDownloadsDao.class).clone();
        browserDownloadsDaoConfig.initIdentityScope(type);

        browserDownloadsDao = new BrowserDownloadsDao(browserDownloadsDaoConfig, this);

        registerDao(BrowserDownloads.class, browserDownloadsDao);
    }

    public void clear() {
        browserDownloadsDaoConfig.clearIdentityScope();
    }

    public BrowserDownloadsDao getBrowserDownloadsDao() {
        return browserDownloadsDao;
    }
}
