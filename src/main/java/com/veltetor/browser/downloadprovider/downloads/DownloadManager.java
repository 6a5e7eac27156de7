/*
 * Coordinates downloads from the app side. Most operations look up or write a BrowserDownloads row
 * through BrowserDownloadsManager, then start DownloadService with an Intent that carries an
 * action code and an id or ids. Request gathers the URL, headers, names and size, and build turns
 * them into a new row that enqueue or enqueueWithControl saves before starting the service.
 * renameDownload moves the file on disk and saves the new title and path only after the move
 * succeeds. Listeners are held weakly, keyed by download URL, and receive the DownloadInfo passed
 * to dispatchDownloadChange.
 */
package com.veltetor.browser.downloadprovider.downloads;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.veltetor.utils.ActivityStateUtils;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.utils.browser.BrowserLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton entry point for downloads. It writes rows through BrowserDownloadsManager and hands
 * the work to DownloadService through an int "action" extra: 5 pause, 6 retry, 7 resume, 8 cancel
 * (stop and hold), 9 remove ids, 10 start new, 12 remove one.
 */
public class DownloadManager {

    /**
     * Status and control are separate fields whose codes overlap. A value of 1 means downloading
     * in status but pause in control, and 2 means paused in status but stop in control.
     */
    public static final int STATUS_OK = 0;
    public static final int CONTROL_RUN = 0;
    /** 重试tag */
    public static final int FLAG_RETRY = 10;
    public static final int STATUS_FAILED = 3;
    public static final int ERROR_NEGATIVE_ELEVEN = -11;
    public static final int ERROR_NEGATIVE_TEN = -10;
    public static final int CONTROL_PAUSE = 1;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int CONTROL_STOP = 2;
    public static final int STATUS_DELETED = 12;

    private static final String TAG = "DownloadManager";

    /**
     * Holds one listener per key, and a second addListener with the same key replaces the first.
     * Weak references keep the map from holding listeners alive, and entries whose listener is
     * gone are dropped only when an event arrives for their URL.
     */
    private Map<String, WeakReference<OnDownloadChangeListener>> listeners = new HashMap<>();
    public static final String TYPE_KEY = "dl_type";
    public static final String DATA_COLUMN = "data";


    public static final String URI_PREFIX = "download:";

    private static DownloadManager instance;
    private DownloadManager() {}

    /**
     * Created on the first call and returned on every later call, so the listener map is shared by
     * every caller.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 重试下载
     * @param id
     */
    public void retryDownload(long id){
        // An unknown id returns silently. The flag is saved first, so the row already carries
        // FLAG_RETRY when the service receives action 6.
        BrowserDownloads entity = BrowserDownloadsManager.getInstance().findById(id);
        if(entity == null){
            return;
        }
        // 设置为重试状态
        entity.setFlag(FLAG_RETRY);
        BrowserDownloadsManager.getInstance().update(entity);
        Intent intent = new Intent(CommonUtil.getApplication(), DownloadService.class);
        intent.putExtra("action", 6);
        intent.putExtra("id", id);
        ActivityStateUtils.startService(CommonUtil.getApplication(), intent);
    }

    /**
     * 修改下载文件名字
     * @param newName 新名字
     * @param data 文件路径（IO）
     * @param downloadId 下载项id
     * @return 文件是否重命名成功
     */
    public boolean renameDownload(String newName,String data, long downloadId,String mimetype) {

        //若输入新文件名为空或为到获取文件路径说明重命名不成功直接返回false
        if(TextUtils.isEmpty(data)||TextUtils.isEmpty(newName)){
           return false;
        }

        // Only finished downloads can be renamed. A missing row or any status other than
        // STATUS_SUCCESS returns false before anything changes.
        BrowserDownloads entity = BrowserDownloadsManager.getInstance().findById(downloadId);
        if (entity == null) {
            return false;
        }
        //如果文件状态不是下载完成状态就直接返回
        if(entity.getStatus()!=DownloadConstants.STATUS_SUCCESS){
            return false;
        }

        //替换存放文件路径IO前缀"file:///"
        if(data.contains("file:///")){
            int index = data.indexOf("file:///");
            int length = data.length();
            data = data.substring(index+7,length);
        }

        // Points at the current file before rootPath is rewritten, so the move below has both the
        // old and the new location.
        File old = new File(data);
        String rootPath = data;
        // For data "/sdcard/a.apk" and newName "b.apk", the folder part "/sdcard" plus "/b.apk"
        // gives "/sdcard/b.apk" before makeSaveFileName is applied with the mimetype.
        try {
            //截取文件粗路径
            rootPath = rootPath.substring(0,rootPath.lastIndexOf("/"));
            //拼接新名字组成新的文件IO路径
            rootPath+="/"+newName;
            //检测新IO路径是否存在，存在IO名则扩展名（不更改）注意：不更改文件扩展名
            rootPath = DownloadHelpers.makeSaveFileName(rootPath,mimetype);

            //如果操作后文件名为空，说明修改不成功
            if(TextUtils.isEmpty(rootPath)){
                return false;
            }

            //更新数据名和文件路径
            entity.setTitle(rootPath.substring(rootPath.lastIndexOf("/")+1,rootPath.length()));
            // The title is the text after the last slash of the final path. The entity changes
            // only in memory here.
            entity.set_data(rootPath);

            // The row is saved only after the file move below succeeds.
        } catch (Exception e) {
            // Errors while building the new path are logged, not rethrown, and the method goes on
            // to the move step.
            e.printStackTrace();
            BrowserLogger.error("reName DB action  in DownloadManager error", e.toString());
        }

        /*尝试去修改文件名字*/

        try {
            //老文件如果存在就修改名字
            if(old.exists()){
                File newFile = new File(rootPath);
                // If the old file does not exist or the move fails, the method returns false and
                // the row is not saved.
                if (old.renameTo(newFile)) {
                    // The row gets the new title and path only when the file really moved, so the
                    // row and the file system stay consistent.
                    BrowserDownloadsManager.getInstance().update(entity);
                    return true;
                }
            }
        } catch (Exception e) {
            BrowserLogger.error("reName File action  in DownloadManager error",e.toString());
        }

        // Reached when the old file is missing, renameTo returns false, or the move throws.
        return false;
    }

    /**
     * Only the listener registered under info.url gets the event. If that listener has been
     * collected, its entry is removed and this event is dropped rather than delivered elsewhere.
     */
    public void dispatchDownloadChange(DownloadInfo info) {
        if (info == null || listeners.isEmpty()) {
            return;
        }
        if (listeners.containsKey(info.url)) {
            WeakReference<OnDownloadChangeListener> ref = listeners.get(info.url);
            OnDownloadChangeListener listener = ref == null ? null : ref.get();
            if (listener == null) {
                listeners.remove(info.url);
                return;
            }
            listener.onDownloadChange(info);
        }
    }

    /**
     * 根据url删除下载项和文件
     *
     * @param key 下载地址
     * @return 始终返回 0
     */
    int removeByUri(String key) {
        // Does the same steps as removeByKey: it marks the row deleted and saves it, deletes the
        // file at _data if there is one, and then sends action 12 with the row id. It returns 0
        // whether or not a row was found.
        if (!TextUtils.isEmpty(key)) {
            BrowserDownloads info = BrowserDownloadsManager.getInstance().findByUri(key);
            if (info != null) {
                info.setDeleted(1);
                BrowserDownloadsManager.getInstance().update(info);

                String path = info.get_data();

                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                Intent intent = new Intent(CommonUtil.getApplication(), DownloadService.class);
                intent.putExtra("action", 12);
                intent.putExtra("id", info.get_id());
                ActivityStateUtils.startService(CommonUtil.getApplication(), intent);
            }
        }
        return 0;
    }

    /**
     * A null or empty array returns 0 without starting the service. Otherwise the whole array goes
     * out as one long[] extra under "ids", and the return value is 0 either way.
     */
    public int removeDownloads(long... ids) {
        if (ids == null || ids.length == 0) {
            return 0;
        }

        Intent intent = new Intent(CommonUtil.getApplication(), DownloadService.class);
        intent.putExtra("action", 9);
        intent.putExtra("ids", ids);
        ActivityStateUtils.startService(CommonUtil.getApplication(), intent);

        return 0;
    }

    /**
     * Sends the id without looking up the row first, unlike pauseDownload and retryDownload.
     */
    public void resumeDownload(long id) {
        Intent warmIntent = new Intent(CommonUtil.getApplication(), DownloadService.class);
        warmIntent.putExtra("action", 7);
        warmIntent.putExtra("id", id);
        ActivityStateUtils.startService(CommonUtil.getApplication(), warmIntent);
    }

    /**
     * DownloadReceiver also calls this for the notification pause action and, at shutdown, for
     * each pending row.
     */
    public int cancelDownload(long id) {
        Intent warmIntent = new Intent(CommonUtil.getApplication(), DownloadService.class);
        warmIntent.putExtra("action", 8);
        warmIntent.putExtra("id", id);
        ActivityStateUtils.startService(CommonUtil.getApplication(), warmIntent);
        return 0;
    }

    /**
     * 根据url删除下载项和文件
     * @param key 请求的下载地址(Key)
     * @return 始终返回 0
     * */
    public int removeByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            BrowserDownloads info = BrowserDownloadsManager.getInstance().findByUri(key);
            if (info != null) {
                info.setDeleted(1);
                BrowserDownloadsManager.getInstance().update(info);

                String path = info.get_data();

                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                Intent intent = new Intent(CommonUtil.getApplication(), DownloadService.class);
                intent.putExtra("action", 12);
                intent.putExtra("id", info.get_id());
                ActivityStateUtils.startService(CommonUtil.getApplication(), intent);
            }
        }
        return 0;
    }

    /**
     * 下载入库 正常方式
     * @param request
     * @return
     */
    public long enqueue(Request request) {
        // Returns 0 for a null request or when anything throws. Otherwise it returns the id from
        // save, and it starts the service with action 10 only when that id is 0 or more.
        if (request == null) return 0;
        try {
            BrowserDownloads downloads = request.build();
            // The row is stored with status 192 and CONTROL_RUN before save, so the service finds
            // it marked to run.
            downloads.setStatus(192);
            downloads.setControl(CONTROL_RUN);
            long id = BrowserDownloadsManager.getInstance().save(downloads);
            if (id >= 0) {
                Intent intent = new Intent(CommonUtil.getApplication(), DownloadService.class);
                intent.putExtra("action", 10);
                intent.putExtra("id", id);
                ActivityStateUtils.startService(CommonUtil.getApplication(), intent);
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 下载入库 暂停状态下入库
     * @param request
     * @return
     */
    public long enqueueWithControl(Request request) {
        // Same flow as enqueue, but the row is saved as paused with CONTROL_PAUSE while action 10
        // is still sent. Only IllegalArgumentException and SecurityException are caught here, and
        // other exceptions reach the caller.
        if (request == null) return 0;
        try {
            BrowserDownloads downloads = request.build();
            downloads.setStatus(DownloadConstants.STATUS_PAUSED);
            downloads.setControl(CONTROL_PAUSE);
            long id = BrowserDownloadsManager.getInstance().save(downloads);
            if (id >= 0) {
                Intent intent = new Intent(CommonUtil.getApplication(), DownloadService.class);
                intent.putExtra("action", 10);
                intent.putExtra("id", id);
                ActivityStateUtils.startService(CommonUtil.getApplication(), intent);
            }
            return id;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void pauseDownload(long id) {
        // Unlike resume and cancel, this needs an existing row. Exceptions from starting the
        // service are only printed.
        BrowserDownloads info = BrowserDownloadsManager.getInstance().findById(id);
        if (info == null) {
            return;
        }

        try {
            Intent warmIntent = new Intent(CommonUtil.getApplication(), DownloadService.class);
            warmIntent.putExtra("action", 5);
            warmIntent.putExtra("id", id);
            ActivityStateUtils.startService(CommonUtil.getApplication(), warmIntent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接添加 WeakReference
     * @param key
     * @param listener
     */
    public void addListener(String key, OnDownloadChangeListener listener) {
        // An empty key or a null listener is ignored. The key is compared with DownloadInfo.url on
        // dispatch, so callers register under the download URL.
        if (!TextUtils.isEmpty(key) && listener != null) {
            listeners.put(key, new WeakReference<>(listener));
        }
    }

    /**
     * 置空
     */
    public void clearListeners() {
        listeners.clear();
    }

    public interface OnDownloadChangeListener {
        /**
         * 下载监听
         *
         * @param info
         */
        void onDownloadChange(DownloadInfo info);
    }

    /**
     * Builder for a new download. Setters return this for chaining, except setDataPath, which
     * returns void.
     */
    public static class Request {

        private List<Pair<String, String>> headers = new ArrayList<>();
        private CharSequence referer;
        private CharSequence title;
        private CharSequence description;
        private String mimeType;
        private CharSequence dataPath;
        private Uri uri;
        private Uri destinationUri;
        private long totalBytes;
        private int flag = 0;

        public Request(Uri uri) {
            if (uri == null) {
                // Throwing null raises a NullPointerException, so a Request can never hold a null
                // uri.
                throw null;
            }
            this.uri = uri;
        }

        private void appendDestination(File path, String subPath) {
            if (subPath == null) {
                throw new NullPointerException("subPath cannot be null");
            }

            // Builds a file Uri for the folder and appends subPath. build only checks whether it
            // is set.
            destinationUri = Uri.withAppendedPath(Uri.fromFile(path), subPath);
        }

        public Request setReferer(CharSequence referer) {
            this.referer = referer;
            return this;
        }

        public Request setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Request setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
            return this;
        }

        public Request setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Request setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public void setDataPath(String dataPath) {
            this.dataPath = dataPath;
        }

        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Uses Android's shared public folder of the given type, such as
            // Environment.DIRECTORY_DOWNLOADS.
            File external = Environment.getExternalStoragePublicDirectory(dirType);
            appendDestination(external, subPath);
            return this;
        }

        public Request setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Request addHeader(String header, String value) {
            if (header == null) {
                throw new NullPointerException("header cannot be null");
            }
            // A non-empty name containing ':' is rejected. An empty name passes and is still
            // added.
            if (!TextUtils.isEmpty(header) && header.contains(":")) {
                throw new IllegalArgumentException("header may not contain ':'");
            }

            // A null value is stored as "", so build never writes "null" into the header string.
            value = value == null ? "" : value;
            headers.add(Pair.create(header, value));
            return this;
        }

        BrowserDownloads build() {

            // Starts from the no-arg constructor, so _id stays null until save assigns the row id.
            BrowserDownloads entity = new BrowserDownloads();
            entity.setUri(uri.toString());

            if (destinationUri != null) {
                // The destination is 4 when setDestinationInExternalPublicDir was used, and 0
                // otherwise.
                entity.setDestination(4);
            } else {
                entity.setDestination(0);
            }

            entity.setHeader_value(new ArrayList<String>());
            if (!headers.isEmpty()) {
                for (Pair<String, String> header : headers) {
                    String h = header.first;
                    // 组装的字符串；破坏了 Map 的原有结构；
                    String val = header.second;
                    String head = h + "=" + val;
                    entity.getHeader_value().add(head);
                }
            }
            // Each null text field is stored as "", so these columns never hold null.
            entity.setTitle(title == null ? "" : title.toString());
            entity.setDescription(description == null ? "" : description.toString());
            entity.setMimetype(mimeType == null ? "" : mimeType);
            entity.set_data(dataPath == null ? "" : dataPath.toString());
            entity.setFlag(flag);
            entity.setReferer(referer == null ? "" : referer.toString());
            // A total of zero or less is not copied, so the row keeps total_bytes at 0.
            if (totalBytes > 0) {
                entity.setTotal_bytes(totalBytes);
            }
            return entity;
        }
    }
}
