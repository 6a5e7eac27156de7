/*
 * Keeps one lazily built greenDAO accessor for the download-record table and wraps its queries,
 * inserts, updates and deletes. getInstance creates the object under double-checked locking, and
 * the constructor opens the database. If that open throws, dao stays null and each later
 * getInstance call tries to open it again through ensureDaoReady. When dao is null the data
 * methods return null, -1, false, an empty list or nothing instead of touching the database, and
 * most catch greenDAO exceptions and only print them. The lookups by uri and referer skip rows
 * whose Deleted column is not 0.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.veltetor.database.BrowserDaoMaster;
import com.veltetor.database.BrowserDownloadsDao;
import com.veltetor.utils.UrlUtils;
import com.zensanor.commonlib.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * @describe:  下载记录数据库BrowserDownloadsManager
 *
 */

public class BrowserDownloadsManager {
    // 单例
    private static volatile BrowserDownloadsManager sInstance = null;
    //要打开的数据库名
    private static final String DB_NAME = "browser_downloads.db";
    //数据库版本号
    private static final int DB_VERSION = 108;
    /**
     * Null until openDatabase succeeds; every data method tests it, so a null dao reads as "no
     * data" rather than an error.
     */
    private BrowserDownloadsDao dao;

    private BrowserDownloadsManager() {
        openDatabase();
    }

    public static BrowserDownloadsManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from building two instances. The volatile field
        // lets other threads see the finished object.
        if (sInstance == null) {//双重锁
            synchronized (BrowserDownloadsManager.class) {//同步代码块
                if (sInstance == null) {
                    sInstance = new BrowserDownloadsManager();//初始化
                }
            }
        }
        // Runs on every call, not only the first, so a database that failed to open in the
        // constructor is retried the next time anyone asks for the instance.
        sInstance.ensureDaoReady();
        return sInstance;

    }

    /**
     * 数据库初始化
     */
    private void openDatabase() {
        // Catching Throwable rather than Exception means even an Error during open leaves the
        // object built, with dao null.
        try {
            SQLiteDatabase db = new DatabaseOpenHelper2(CommonUtil.getApplication(), DB_NAME, DB_VERSION)
                    .getWritableDatabase();
            // A new session is made on each successful open, and only its download DAO is kept.
            dao = new BrowserDaoMaster(db).newSession().getBrowserDownloadsDao();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void ensureDaoReady() {
        if (dao == null) {
            //如果打开失败了，可重新打开
            openDatabase();
        }
    }

    public BrowserDownloads findByUri(String url) {
        // An invalid URL returns null before any query runs.
        if (!UrlUtils.isValidUrl(url)) {
            return null;
        }
        if (dao == null) {
            return null;
        }
        List<BrowserDownloads> lists = null;
        Query query = null;
        try {
            query = dao.queryBuilder().where(BrowserDownloadsDao.Properties.Uri.eq(url), BrowserDownloadsDao.Properties.Deleted.eq(0)).build();
            lists = query.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When several live rows share the uri, the first one in query order is returned.
        if (lists != null && lists.size() > 0) {
            return lists.get(0);
        } else {
            // Reached when the list is empty or list() threw after build(). It runs the same query
            // again through unique(), and this call is outside the try block.
            return query == null ? null : (BrowserDownloads) query.unique();
        }
    }

    public long save(BrowserDownloads entity) {
        if (entity == null || dao == null) {
            return -1;
        }
        try {
            // For an entity without a key, greenDAO writes the new row id back into it, so the
            // next line returns the stored id; -1 means not stored.
            dao.insertOrReplace(entity);
            return entity.get_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void update(BrowserDownloads entity) {
        if (entity == null || dao == null) {
            return;
        }
        try {
            dao.update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BrowserDownloads findById(long downloadId) {
        // Ids below 1 return null at once, without a query.
        if (downloadId < 1) {
            return null;
        }
        if (dao == null) {
            return null;
        }
        try {
            return dao.queryBuilder().where(BrowserDownloadsDao.Properties._id.eq(downloadId)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BrowserDownloads findByReferer(String referer) {
        if (TextUtils.isEmpty(referer)) {
            return null;
        }
        if (dao == null) {
            return null;
        }
        List<BrowserDownloads> lists = null;
        Query query = null;
        try {
            query = dao.queryBuilder().where(BrowserDownloadsDao.Properties.Referer.eq(referer), BrowserDownloadsDao.Properties.Deleted.eq(0)).build();
            lists = query.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lists != null && lists.size() > 0) {
            return lists.get(0);
        } else {
            return query == null ? null : (BrowserDownloads) query.unique();
        }
    }

    public void deleteById(long downloadId) {
        if (downloadId <= 0) {
            return;
        }
        if (dao == null) {
            return;
        }
        try {
            dao.deleteByKey(downloadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByFlag(int flag) {
        if (dao == null) {
            return;
        }
        try {
            // Deletes in SQL only: entities already loaded in the session's identity scope are not
            // detached, so cached objects for removed rows can still be handed out.
            dao.queryBuilder().where(BrowserDownloadsDao.Properties.Flag.eq(flag)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteUpToId(int id) {
        if (id <= 0) {
            return;
        }
        if (dao == null) {
            return;
        }
        try {
            // Removes every row whose _id is at most id; for example id 5 deletes rows 1 to 5,
            // whether or not they are marked deleted.
            dao.queryBuilder().where(BrowserDownloadsDao.Properties._id.le(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByIds(long[] ids) {
        if (ids == null || dao == null) {
            return;
        }
        // The primitive ids are boxed one by one because deleteByKeyInTx takes Long keys; all of
        // them are deleted in one transaction.
        Long[] arr = new Long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            arr[i] = ids[i];
        }

        try {
            dao.deleteByKeyInTx(Arrays.asList(arr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(BrowserDownloads entity) {
        if (dao == null) {
            return;
        }
        try {
            dao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        if (dao == null) {
            return;
        }
        try {
            dao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike findByUri, the url is not validated and the Deleted flag is not checked, so a row
     * marked deleted still counts as existing.
     */
    public boolean existsByUri(String url) {
        if (dao == null) {
            return false;
        }
        BrowserDownloads entity = null;
        try {
            entity = dao.queryBuilder().where(BrowserDownloadsDao.Properties.Uri.eq(url)).limit(1).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity != null;
    }



    public List<BrowserDownloads> queryAll() {
        if (dao == null) {
            return new ArrayList<BrowserDownloads>();
        }
        List<BrowserDownloads> lists = null;
        try {
            // Sorted by ascending _id, oldest insert first; the caller always gets a non-null
            // list.
            lists = dao.queryBuilder().orderAsc(BrowserDownloadsDao.Properties._id).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists == null ? new ArrayList<BrowserDownloads>() : lists;
    }

    public List<BrowserDownloads> query(WhereCondition cond) {
        // A null condition returns an empty list without a query, and a failed query also returns
        // an empty list.
        if (cond != null) {
            if (dao == null) {
                return new ArrayList<BrowserDownloads>();
            }
            try {
                Query query = dao.queryBuilder().where(cond).build();
                return query.list();
            } catch (Exception e) {
                e.printStackTrace();
                return  new ArrayList<BrowserDownloads>(1);
            }
        }
        return new ArrayList<BrowserDownloads>();
    }

    public List<BrowserDownloads> queryPending() {
        if (dao == null) {
            return new ArrayList<BrowserDownloads>(1);
        }
        try {
            // Matches only STATUS_PENDING (192); paused, running and retrying rows are left out.
            return dao.queryBuilder().where(BrowserDownloadsDao.Properties.Status.eq(DownloadConstants.STATUS_PENDING)).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<BrowserDownloads>(1);
        }
    }

    /**
     * 更新下载状态
     */
    public void updateStatus(long id, int status) {
        if (id <= 0 || dao == null)
            return;

        // Loads by primary key outside the try block, so a failure here reaches the caller. Only
        // the status field is changed, but update() writes back the whole row.
        BrowserDownloads entity = dao.load(id);
        if (entity == null)
            return;
        entity.setStatus(status);
        try {
            dao.update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
