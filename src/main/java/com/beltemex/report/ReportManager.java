/*
 * Buffers news and click report records in two queues and drains both on one scheduled task every
 * second. News records go to ReportUploader.uploadBatch and click records go to sendReports.
 * Creating the singleton starts the schedule; stopFlushing cancels it and startFlushing can start
 * it again. Enqueue and flush lock on the instance, so a record added during a flush is neither
 * lost nor sent twice. uploadAsync skips the queues and sends a list at once on a separate
 * executor.
 */
package com.beltemex.report;

import com.alneria.util.ExecutorUtils;
import com.beltemex.report.model.NewsReportModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportManager {

    private static final long FLUSH_INTERVAL_MS = 1000L;
    private final ScheduledExecutorService scheduler = ExecutorUtils.newScheduledExecutor(
            ExecutorUtils.newThreadFactory("Report Queue")
    );
    private final ExecutorService uploadExecutor = ExecutorUtils.newExecutor(ExecutorUtils.newThreadFactory("Report Thread"));
    private final ConcurrentLinkedQueue<NewsReportModel.ReportData> newsQueue = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<NewsReportModel.ReportData> clickQueue = new ConcurrentLinkedQueue<>();
    // 用于保存调度句柄，便于关闭时取消
    private Future scheduledFlush;
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };


    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call through class initialisation, which also starts
         * flushing.
         */
        private static final ReportManager INSTANCE = new ReportManager();
    }

    public static ReportManager getInstance() {
        return ReportManager.SingletonHolder.INSTANCE;
    }

    private void flush() {
        // Snapshot and clear happen under the same lock as enqueue, so no record can arrive
        // between copy and clear and then be dropped.
        synchronized (this) {
            if (newsQueue.size() != 0) {
                ReportUploader.uploadBatch(new ArrayList<>(newsQueue));
                newsQueue.clear();
            }
            if (clickQueue.size() != 0) {
                ReportUploader.sendReports(new ArrayList<>(clickQueue));
                clickQueue.clear();
            }
        }
    }

    public void stopFlushing() {
        Future handle = scheduledFlush;
        if (handle == null) {
            return;
        }
        // Passing true may interrupt a flush that is running at that moment.
        handle.cancel(true);
        scheduledFlush = null;
    }

    /**
     * Runs at a fixed rate, with the first flush one second after scheduling; returns early if a
     * schedule already exists.
     */
    public void startFlushing() {
        if (scheduledFlush != null) {
            return;
        }
        // 按固定频率上传队列中的新增数据
        scheduledFlush = scheduler.scheduleAtFixedRate(
                flushRunnable,
                FLUSH_INTERVAL_MS,
                FLUSH_INTERVAL_MS,
                TimeUnit.MILLISECONDS
        );
    }

    public void enqueueClick(NewsReportModel.ReportData reportData) {
        synchronized (this) {
            clickQueue.add(reportData);
        }
    }

    public void enqueueNews(NewsReportModel.ReportData reportData) {
        synchronized (this) {
            newsQueue.add(reportData);
        }
    }

    // 在上传线程中立即上传给定的数据
    public void uploadAsync(List<NewsReportModel.ReportData> datas) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // uploadBatch may set groupId on the items in this list, so the caller's objects
                // change.
                ReportUploader.uploadBatch(datas);
            }
        };
        uploadExecutor.execute(r);
    }

    private ReportManager() {
        startFlushing();
    }

}
