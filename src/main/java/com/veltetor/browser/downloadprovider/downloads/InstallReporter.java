/*
 * Reports download-finished and install-finished statistics for browser downloads, and keeps a
 * private SharedPreferences map from package name to download id so that an install can be traced
 * back to its download. onDownloadComplete reads the download's description string to pick a path:
 * empty means a plain file, a "download:" prefix carries a JSON extra with a download type, and
 * anything else is parsed as a QQAppInfoBO. Later, onPackageInstalled looks up the saved id,
 * fetches that download's description again and sends the matching install report. So a package's
 * record must be saved at download time for its install to be reported.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.browser.qqstore.IAppReplaceCallBack;
import com.veltetor.browser.qqstore.QQAppDownloadManager;
import com.veltetor.browser.qqstore.model.QQAppBodyBO;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.browser.BrowserLogger;

import java.io.File;

public class InstallReporter {
    /**
     * Name of the preferences file shared by savePackageRecord, removePackageRecord and
     * getPackageRecordId.
     */
    private static final String PREF_NAME = "install_report_pref";

    /**
     * Returns the "dl_type" field of the JSON extra, or -1 when the JSON fails to parse or the
     * field is absent. An absent field gives a null Byte, and unboxing it throws inside the try,
     * which also yields -1.
     */
    private static int parseDownloadType(String json) {
        int ret;
        try {
            ret = JSON.parseObject(json).getByte("dl_type");
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    public static void onDownloadComplete(long downloadId, String description,
                                          String uri, String fileName) {
        // An empty or null description is treated as a plain downloaded file, reported with
        // replaceSuccess false.
        if (TextUtils.isEmpty(description)) {
            reportOriginalFile(uri, fileName, false);
            NewsAnalytics.onEvent("pop_download_confirm_finish");
        } else if (description.startsWith("download:")) {
            // the JSON extra follows the "download:" prefix
            String extraJson = description.substring(9);
            // "download:" is 9 characters long, so "download:{\"dl_type\":1}" gives type 1. A
            // parse failure gives -1, which falls to the default branch and reports nothing.
            int dl_type = parseDownloadType(extraJson);
            switch (dl_type) {
                // Type 1 reports the file with replaceSuccess true and fires the confirm-finish
                // event. Type 0 reports it with false and fires no event.
                case 1:
                    reportOriginalFile(uri, fileName, true);
                    NewsAnalytics.onEvent("pop_download_confirm_finish");
                    break;
                case 0:
                    reportOriginalFile(uri, fileName, false);
                    break;
                // Only type 3 saves a package record on this branch, so only type 3 installs are
                // later matched by onPackageInstalled.
                case 3:
                    reportToutiaoDownloadFinished(downloadId, uri, fileName);
                    break;
                default:
                    break;
            }

        } else {
            // Any other description must be a QQAppInfoBO JSON. An unparsable one yields null, and
            // nothing is reported or saved.
            QQAppBodyBO.QQAppInfoBO appInfoBO = parseAppInfo(description);
            if (appInfoBO != null) {
                reportDownloadFinished(appInfoBO);
                // The package record is saved only when replaceTag is false, so installs of
                // replaced apps get no install report.
                if (!appInfoBO.replaceTag) {
                    savePackageRecord(appInfoBO.packageName, downloadId);
                }
            }
        }
    }

    /**
     * Picks the analytics event, the statistics report and the source tag passed to
     * QQAppDownloadManager.reportDownload from businessId. Only the first two business ids also
     * send a StatisticsReporter event, and an unknown or null businessId reports nothing.
     */
    private static void reportDownloadFinished(QQAppBodyBO.QQAppInfoBO appInfoBO) {
        if (appInfoBO == null) {
            return;
        }
        if (TextUtils.equals(appInfoBO.businessId, "2345Browser")) {
            NewsAnalytics.onEvent("pop_download_install_finish");

            StatisticsReporter.report(PropEvent.ofEventId("done")
                    .type("download")
                    .pageName("clearpop"));
            QQAppDownloadManager.reportDownload(appInfoBO, "replaceAppByUrl", new IAppReplaceCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    BrowserLogger.debug("QQREPORT", "reportDownload " + result);
                }

                @Override
                public void onError() {

                }
            });
        } else if (TextUtils.equals(appInfoBO.businessId, "2345Search")) {
            NewsAnalytics.onEvent("search_app_finish");
            StatisticsReporter.report(PropEvent.ofEventId("done")
                    .type("search")
                    .pageName("assoc")
                    .position("download"));
            QQAppDownloadManager.reportDownload(appInfoBO, "getSearchSuggestSoft", new IAppReplaceCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    BrowserLogger.debug("QQREPORT", "reportDownload " + result);
                }

                @Override
                public void onError() {

                }
            });
        } else if (TextUtils.equals(appInfoBO.businessId, "2345liulanqi2")) {
            NewsAnalytics.onEvent("down_finish_recomdown");
            QQAppDownloadManager.reportDownload(appInfoBO, "getRecomSoft", new IAppReplaceCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    BrowserLogger.debug("QQREPORT", "reportDownload " + result);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Install counterpart of reportDownloadFinished, using the same business ids and source tags
     * but calling reportInstall. A null argument, as parseAppInfo returns on bad JSON, is ignored.
     */
    private static void reportInstallFinished(QQAppBodyBO.QQAppInfoBO appInfoBO) {
        if (appInfoBO != null) {
            if (TextUtils.equals(appInfoBO.businessId, "2345Browser")) {
                NewsAnalytics.onEvent("pop_download_install_installOver");
                StatisticsReporter.report(PropEvent.ofEventId("done")
                        .type("install")
                        .pageName("clearpop"));
                QQAppDownloadManager.reportInstall(appInfoBO, "replaceAppByUrl", new IAppReplaceCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        BrowserLogger.debug("QQREPORT", "reportInstallFinished " + result);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else if (TextUtils.equals(appInfoBO.businessId, "2345Search")) {
                NewsAnalytics.onEvent("search_app_installOver");
                StatisticsReporter.report(PropEvent.ofEventId("done")
                        .type("search")
                        .pageName("assoc")
                        .position("install"));

                QQAppDownloadManager.reportInstall(appInfoBO, "getSearchSuggestSoft", new IAppReplaceCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        BrowserLogger.debug("QQREPORT", "reportInstallFinished " + result);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else if (TextUtils.equals(appInfoBO.businessId, "2345liulanqi2")) {
                NewsAnalytics.onEvent("down_install_recomdown");
                QQAppDownloadManager.reportInstall(appInfoBO, "getRecomSoft", new IAppReplaceCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        BrowserLogger.debug("QQREPORT", "reportInstallFinished " + result);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    /**
     * Reports the downloaded APK itself, with no app info taken from the description. Nothing is
     * sent when fileName is empty, the file is missing or the package manager cannot read it as an
     * archive.
     */
    private static void reportOriginalFile(String uri, String fileName, boolean replaceSuccess) {
        if (!TextUtils.isEmpty(fileName)) {
            final File file = new File(fileName);
            if (file.exists()) {
                PackageManager manager = CommonUtil.getApplication().getPackageManager();
                PackageInfo info = manager.getPackageArchiveInfo(fileName, 0);
                if (info == null) {
                    return;
                }
                ApplicationInfo appinfo = info.applicationInfo;
                // The label stays an empty string when the archive has no applicationInfo.
                String name = "";
                if (appinfo != null) {
                    name = appinfo.loadLabel(manager).toString();
                }
                QQAppBodyBO.QQAppInfoBO appInfoBO = new QQAppBodyBO.QQAppInfoBO();
                appInfoBO.packageName = info.packageName;
                appInfoBO.versionCode = info.versionCode;
                appInfoBO.originalUrl = uri;
                appInfoBO.replaceSuccess = replaceSuccess;
                // isOriginFile marks these reports as built from the file, and they always use the
                // first business id with the "replaceAppByUrl" tag.
                appInfoBO.isOriginFile = true;
                appInfoBO.appName = name;
                appInfoBO.businessId = "2345Browser";
                QQAppDownloadManager.reportDownload(appInfoBO, "replaceAppByUrl", new IAppReplaceCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        BrowserLogger.debug("QQREPORT", "Original reportDownload " + result);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    /**
     * Callers pass only descriptions that start with "download:", so substring(9) strips exactly
     * that prefix. The event fires only when the extra's type is still 3.
     */
    private static void reportToutiaoInstallFinished(String description) {
        if (TextUtils.isEmpty(description)) {
            return;
        }
        // the JSON extra follows the "download:" prefix
        String extraJson = description.substring(9);
        int dl_type = parseDownloadType(extraJson);
        if (dl_type == 3) {
            NewsAnalytics.onEvent("news_item_installOver_toutiao");
        }
    }

    private static void reportToutiaoDownloadFinished(
            long downloadId, String uri, String fileName) {
        // The finish event fires before the archive is read, so it is counted even when the APK
        // cannot be parsed and no record is saved.
        NewsAnalytics.onEvent("news_item_finish_toutiao");
        PackageManager pm = CommonUtil.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(fileName, 0);
        if (info == null) {
            return;
        }
        // The record is keyed by the package name read from the APK, which is the name the install
        // broadcast later supplies to onPackageInstalled.
        savePackageRecord(info.packageName, downloadId);
    }

    /**
     * Returns null instead of throwing on malformed JSON; both callers depend on that null.
     */
    public static QQAppBodyBO.QQAppInfoBO parseAppInfo(String json) {
        try {
            return JSON.parseObject(json, QQAppBodyBO.QQAppInfoBO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the download id is no longer known to BrowserDownloadsManager, which
     * onPackageInstalled treats as nothing to report.
     */
    private static String getDownloadDescription(long downloadId) {
        String description = null;
        BrowserDownloads page = BrowserDownloadsManager.getInstance().findById(downloadId);
        if (page != null) {
            description = page.description;
        }
        return description;
    }

    public static void savePackageRecord(String key, long downloadId) {
        Context context = CommonUtil.getApplication();
        SharedPreferences sp = context.getSharedPreferences(
                                   PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // A second download of the same package overwrites the earlier id, so only the latest
        // download is matched on install. apply writes in the background.
        edit.putLong(key, downloadId);
        edit.apply();
    }

    public static void removePackageRecord(String key) {
        Context context = CommonUtil.getApplication();
        SharedPreferences sp = context.getSharedPreferences(
                                   PREF_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    public static long getPackageRecordId(String key) {
        Context context = CommonUtil.getApplication();
        SharedPreferences sp = context.getSharedPreferences(
                                   PREF_NAME, Context.MODE_PRIVATE);
        // -1 is the "no record" value; onPackageInstalled rejects any negative id.
        return sp.getLong(key, -1);
    }

    /**
     * The record is not removed here, so the same package installed again is reported again while
     * its download entry still exists.
     */
    public static void onPackageInstalled(String packageName) {
        long recordId = getPackageRecordId(packageName);
        if (recordId < 0) {
            return;
        }
        String description = getDownloadDescription(recordId);
        if (TextUtils.isEmpty(description)) {
            return;
        }
        // The description is re-read from the download, so the same prefix test as in
        // onDownloadComplete decides between the type-3 event and the app-info install report.
        if (description.startsWith("download:")) {
            reportToutiaoInstallFinished(description);
        } else {
            reportInstallFinished(parseAppInfo(description));
        }
    }
}
