/*
 * Keeps a download queue in a SQLite table and runs each download on a three-thread pool, writing
 * the OkHttp response body into a file. enqueue inserts a pending row and hands a Task to start;
 * the Task marks the row running, picks the file name, streams the body while writing progress to
 * the row and notifier, then stores the final status, reason, byte counts and path. The running
 * map lets cancel and restartInterrupted find live tasks, and finishedPaths caches the paths of
 * successful downloads for getLocalPath.
 */
package com.providers.downloads;

import android.content.ComponentCallbacks2;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.beltemex.download.IDownloadNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static android.app.DownloadManager.ERROR_CANNOT_RESUME;
import static android.app.DownloadManager.ERROR_FILE_ERROR;
import static android.app.DownloadManager.ERROR_HTTP_DATA_ERROR;
import static android.app.DownloadManager.PAUSED_UNKNOWN;
import static android.app.DownloadManager.STATUS_FAILED;
import static android.app.DownloadManager.STATUS_PAUSED;
import static android.app.DownloadManager.STATUS_PENDING;
import static android.app.DownloadManager.STATUS_RUNNING;
import static android.app.DownloadManager.STATUS_SUCCESSFUL;

/**
 * The app's download queue. Each download is a row in its own SQLite table (url, local path,
 * status, reason, bytes) and runs on a small pool with OkHttp into a file. Status and reason codes
 * are those of android.app.DownloadManager; a failed HTTP answer keeps its HTTP code as reason.
 */
public class DownloadManager {

    private static final String DB_NAME = "provider_downloads.db";
    private static final String TABLE = "downloads";
    private static final String SUB_DIR = "download";
    /**
     * Minimum gap between progress writes to the row and notifier while streaming.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile DownloadManager sInstance;

    private final Context context;
    private final DbHelper dbHelper;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * At most three downloads transfer at once; later tasks wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /** Downloads started in this process and not finished yet, by row id. */
    private final Map<Long, Task> running = new HashMap<>();
    /** Local paths of finished downloads, by url; dropped in onTrimMemory. */
    private final Map<String, String> finishedPaths = new HashMap<>();

    private DownloadManager(Context context) {
        // The application context is kept so the singleton holds no activity; the given context is
        // used only when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbHelper = new DbHelper(this.context);
    }

    /**
     * Only the context of the first call builds the instance; contexts passed later are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Adds a download of url into dirPath (the app's download folder when empty) and starts it.
     * The file name comes from the answer's Content-Disposition or the url.
     */
    public long enqueue(String url, String dirPath, IDownloadNotifier notifier) {
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = defaultDir().getAbsolutePath();
        }
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put("dir", dirPath);
        values.put("status", STATUS_PENDING);
        values.put("reason", 0);
        values.put("current_bytes", 0L);
        // Total of -1 marks an unknown length until a response arrives.
        values.put("total_bytes", -1L);
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        // insert returns -1 when the row cannot be written; the caller gets that id, the notifier
        // a file-error failure, and no task starts.
        if (id < 0) {
            if (notifier != null) {
                notifier.notifyStatus(STATUS_FAILED, ERROR_FILE_ERROR);
            }
            return id;
        }
        start(id, url, dirPath, notifier);
        return id;
    }

    /**
     * Restarts the rows that were pending or running when the process last ended.
     */
    public void restartInterrupted() {
        // Rows are copied out and the cursor closed before any task starts, so no cursor stays
        // open while tasks write to the table; the _id order restarts older downloads first.
        List<Object[]> rows = new ArrayList<>();
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "uri", "dir"},
                "status=? OR status=?", new String[]{String.valueOf(STATUS_PENDING), String.valueOf(STATUS_RUNNING)},
                null, null, "_id");
        try {
            while (c.moveToNext()) {
                rows.add(new Object[]{c.getLong(0), c.getString(1), c.getString(2)});
            }
        } finally {
            c.close();
        }
        for (Object[] row : rows) {
            long id = (Long) row[0];
            // A row whose task is still live in this process is skipped so it is not downloaded
            // twice.
            synchronized (running) {
                if (running.containsKey(id)) {
                    continue;
                }
            }
            // Restarted tasks get no notifier, so their progress reaches only the table.
            start(id, (String) row[1], (String) row[2], null);
        }
    }

    /**
     * Stops the running downloads of url; their rows stay, paused.
     */
    public void cancel(String url) {
        // Tasks see the flag before starting, between buffer reads, and after the write loop; a
        // cancelled task deletes its partial file and writes no final status.
        synchronized (running) {
            for (Task task : running.values()) {
                if (TextUtils.equals(task.url, url)) {
                    task.cancelled = true;
                }
            }
        }
        // Only pending or running rows become paused; finished or failed rows of the url keep
        // their status.
        ContentValues values = new ContentValues();
        values.put("status", STATUS_PAUSED);
        values.put("reason", PAUSED_UNKNOWN);
        dbHelper.getWritableDatabase().update(TABLE, values, "uri=? AND (status=? OR status=?)",
                new String[]{url, String.valueOf(STATUS_PENDING), String.valueOf(STATUS_RUNNING)});
    }

    /**
     * Stops the downloads of url and deletes their rows and files.
     */
    public void remove(String url) {
        // cancel runs first so live tasks stop and delete their own partial files.
        cancel(url);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every row of the url is visited, so files of all its past downloads are deleted, not
        // just the latest.
        Cursor c = db.query(TABLE, new String[]{"local_path"}, "uri=?", new String[]{url}, null, null, null);
        try {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    new File(path).delete();
                }
            }
        } finally {
            c.close();
        }
        db.delete(TABLE, "uri=?", new String[]{url});
        // Drops the cached path so getLocalPath stops returning the deleted file.
        synchronized (finishedPaths) {
            finishedPaths.remove(url);
        }
    }

    /**
     * The file of the latest finished download of url, or null.
     */
    public String getLocalPath(String url) {
        synchronized (finishedPaths) {
            String path = finishedPaths.get(url);
            if (path != null) {
                return path;
            }
        }
        // Newest successful row wins (id descending, limit 1). A hit is cached; a miss is not, so
        // a url with no finished download queries again on each call.
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{"local_path"}, "uri=? AND status=?",
                new String[]{url, String.valueOf(STATUS_SUCCESSFUL)}, null, null, "_id DESC", "1");
        try {
            if (c.moveToFirst()) {
                String path = c.getString(0);
                synchronized (finishedPaths) {
                    finishedPaths.put(url, path);
                }
                return path;
            }
        } finally {
            c.close();
        }
        return null;
    }

    /**
     * Frees what the queue keeps in memory: the cached paths, and the open database while no
     * download runs (it opens again on the next use).
     */
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_RUNNING_LOW and every higher level clear the cache; lower levels do nothing.
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            return;
        }
        synchronized (finishedPaths) {
            finishedPaths.clear();
        }
        synchronized (running) {
            // Checked under the lock start uses to register tasks, so no task registers between
            // the check and the close.
            if (running.isEmpty()) {
                dbHelper.close();
            }
        }
    }

    private File defaultDir() {
        // getExternalFilesDir gives null when external storage is unavailable; an internal files
        // subfolder is used then.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), SUB_DIR);
        }
        return dir;
    }

    private void start(long id, String url, String dirPath, IDownloadNotifier notifier) {
        // Registered before being queued, so cancel can flag a task still waiting for a pool
        // thread.
        Task task = new Task(id, url, dirPath, notifier);
        synchronized (running) {
            running.put(id, task);
        }
        executor.execute(task);
    }

    /**
     * A null path leaves local_path as it is in the row.
     */
    private void update(long id, int status, int reason, long current, long total, String path) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("reason", reason);
        values.put("current_bytes", current);
        values.put("total_bytes", total);
        if (path != null) {
            values.put("local_path", path);
        }
        dbHelper.getWritableDatabase().update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
    }

    private class Task implements Runnable {
        final long id;
        final String url;
        final String dirPath;
        final IDownloadNotifier notifier;
        /**
         * Volatile because cancel sets it on another thread while run and write read it.
         */
        volatile boolean cancelled;

        Task(long id, String url, String dirPath, IDownloadNotifier notifier) {
            this.id = id;
            this.url = url;
            this.dirPath = dirPath;
            this.notifier = notifier;
        }

        @Override
        public void run() {
            // Until a successful response, total stays -1 and path null; these are what the final
            // update writes if the call fails early.
            long current = 0;
            long total = -1;
            String path = null;
            int status;
            int reason = 0;
            try {
                // A task cancelled while queued ends here; the finally block still removes it from
                // running.
                if (cancelled) {
                    return;
                }
                update(id, STATUS_RUNNING, 0, 0, -1, null);
                if (notifier != null) {
                    notifier.notifyStart();
                    notifier.notifyStatus(STATUS_RUNNING, 0);
                }
                // execute blocks this pool thread for the whole request.
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        status = STATUS_FAILED;
                        reason = response.code();
                    } else {
                        // contentLength is -1 when the server sends no length.
                        total = body.contentLength();
                        File dir = new File(dirPath);
                        // If the folder cannot be made, FileOutputStream in write throws an
                        // IOException, recorded below as ERROR_FILE_ERROR.
                        dir.mkdirs();
                        // The name comes from the url, the Content-Disposition header and the MIME
                        // type; a same-named file in dir is overwritten.
                        String name = URLUtil.guessFileName(url, response.header("Content-Disposition"),
                                body.contentType() != null ? body.contentType().toString() : null);
                        File file = new File(dir, name);
                        path = file.getAbsolutePath();
                        // The path is stored before any bytes arrive, so remove can find and
                        // delete a partial file.
                        update(id, STATUS_RUNNING, 0, 0, total, path);
                        if (notifier != null) {
                            notifier.notifyPathChange(path);
                        }
                        current = write(body.byteStream(), file, total);
                        if (cancelled) {
                            file.delete();
                            return;
                        }
                        // With a known length a short body fails: total 1000 and current 600 gives
                        // ERROR_CANNOT_RESUME. An unknown length of -1, or 0, accepts any count,
                        // and total becomes the bytes written.
                        if (total > 0 && current != total) {
                            status = STATUS_FAILED;
                            reason = ERROR_CANNOT_RESUME;
                        } else {
                            total = current;
                            status = STATUS_SUCCESSFUL;
                        }
                    }
                } finally {
                    response.close();
                }
            } catch (IOException | IllegalArgumentException e) {
                if (cancelled) {
                    return;
                }
                status = STATUS_FAILED;
                // path is set only after a successful response, so null means the failure came
                // from the request or response, and non-null means it came while writing the file.
                reason = path == null ? ERROR_HTTP_DATA_ERROR : ERROR_FILE_ERROR;
            } finally {
                // Runs on every exit, including the early returns of cancelled tasks.
                synchronized (running) {
                    running.remove(id);
                }
            }
            // Only tasks that were not cancelled reach this final write of the row.
            update(id, status, reason, current, total, path);
            if (status == STATUS_SUCCESSFUL) {
                synchronized (finishedPaths) {
                    finishedPaths.put(url, path);
                }
            }
            if (notifier != null) {
                notifier.notifyStatus(status, reason);
            }
        }

        /**
         * Streams in into file in 8 KB chunks and returns the bytes written, stopping early once
         * cancelled; both streams are closed on any exit.
         */
        private long write(InputStream in, File file, long total) throws IOException {
            long current = 0;
            long lastTime = SystemClock.elapsedRealtime();
            long lastBytes = 0;
            byte[] buffer = new byte[8192];
            FileOutputStream out = new FileOutputStream(file);
            try {
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.elapsedRealtime();
                    // Reports at most about every 300 ms, plus once when the count reaches a known
                    // total, so a known-length download always reports its last chunk.
                    if (now - lastTime >= PROGRESS_INTERVAL_MS || current == total) {
                        // Bytes per second since the last report: 98304 bytes over 300 ms gives
                        // 98304 * 1000 / 300 = 327680. A report in the same millisecond gives 0
                        // instead of dividing by zero.
                        long speed = now > lastTime ? (current - lastBytes) * 1000 / (now - lastTime) : 0;
                        ContentValues values = new ContentValues();
                        values.put("current_bytes", current);
                        values.put("total_bytes", total);
                        // Progress writes only the byte columns; status stays running.
                        dbHelper.getWritableDatabase().update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
                        if (notifier != null) {
                            notifier.notifyProgress(current, total, speed);
                        }
                        lastTime = now;
                        lastBytes = current;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return current;
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so an id in running
            // never points at a newer download.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT NOT NULL, "
                    + "dir TEXT, local_path TEXT, status INTEGER, reason INTEGER, current_bytes INTEGER, total_bytes INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
