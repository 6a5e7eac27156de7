/*
 * Runs submitted Runnables on one shared fixed thread pool created when the class loads.
 */
package com.beltemex.utils;

import com.alneria.util.ExecutorUtils;

import java.util.concurrent.ExecutorService;

/**
 * 功能描述： 线程池
 */
public class BackgroundExecutor {

    private static final ExecutorService executor;
    private static final int threadCount = 3;

    static {
        // Core count, floored at three: 2 cores give 3, 8 give 8.
        int nThreads = Math.max(Runtime.getRuntime().availableProcessors(), threadCount);
        executor = ExecutorUtils.newFixedExecutor(nThreads,
                ExecutorUtils.newThreadFactory("news_fixed_pool"));
    }

    public static void execute(Runnable r) {
        executor.submit(r);
    }

}
