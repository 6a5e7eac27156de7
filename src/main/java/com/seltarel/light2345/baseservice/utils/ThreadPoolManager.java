/*
 * Holds one lazily created, process-wide pool of 3 core and 5 maximum threads with a 10-slot
 * queue. execute rebuilds the pool after shutdown, but not after release.
 */
package com.seltarel.light2345.baseservice.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ThreadPoolManager instance;
    /** 保持活动状态的核心线程 */
    private static final int CORE_POOL_SIZE = 3;
    /** 最大线程并发数量 */
    private static final int MAX_POOL_SIZE = 5;
    /** 线程保持活动时间 */
    private static final long KEEP_ALIVE_MS = 30 * 1000;
    /** 缓存任务队列 */
    private static final int QUEUE_CAPACITY = 10;

    private ThreadPoolExecutor executor = null;

    private ThreadPoolManager() {
        if (null == executor) {
            createExecutor();
        }
    }

    /**
     * 单例模式
     *
     * @return {@link ThreadPoolManager}
     */
    public static ThreadPoolManager getInstance() {
        if (null == instance) {
            synchronized (ThreadPoolManager.class) {
                if (null == instance) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    // 创建一个最大线程数为5，核心线程数为3的线程池，队列满时丢弃最旧的任务
    private void createExecutor() {
        // For example, the first 3 tasks start core threads, the next 10 queue, and tasks 14 and
        // 15 start extra threads. A 16th task then evicts the longest-waiting queued task without
        // running it, and no exception reaches the caller.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_MS, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * 停止线程池
     */
    public void shutdown() {
        if (null != executor) {
            executor.shutdown();
        }
    }

    /**
     * 清除队列中已取消的任务
     */
    public void purge() {
        if (null != executor) {
            executor.purge();
        }
    }

    /**
     * 执行任务
     *
     * @param runnable {@link Runnable}
     */
    public synchronized void execute(Runnable runnable) {
        if (null != executor) {
            // synchronized keeps two callers from building two replacement pools.
            if (executor.isShutdown()) {
                createExecutor();
            }
            executor.execute(runnable);
        }
    }

    public synchronized void release() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            // With the reference cleared, the null checks in execute, purge and shutdown skip all
            // work from then on.
            executor = null;
        }
    }
}
