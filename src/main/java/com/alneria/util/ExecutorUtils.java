/*
 * Makes thread pools whose threads come from a factory that names and numbers them, so pool
 * threads can be told apart in thread dumps. A caller passes such a factory to one of three pool
 * makers: a growing cached pool, a fixed-size pool, or a single scheduled thread.
 */
package com.alneria.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorUtils {

    /**
     * Threads named "name-1", "name-2", ...; daemon threads, so they never keep the process alive.
     */
    public static ThreadFactory newThreadFactory(final String name) {
        return new ThreadFactory() {
            // Each factory has its own counter, so two factories with the same name both start at
            // name-1.
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    /**
     * Grows as needed and reuses idle threads.
     */
    public static ExecutorService newExecutor(ThreadFactory threadFactory) {
        return Executors.newCachedThreadPool(threadFactory);
    }

    public static ExecutorService newFixedExecutor(int threads, ThreadFactory threadFactory) {
        return Executors.newFixedThreadPool(threads, threadFactory);
    }

    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory threadFactory) {
        return Executors.newSingleThreadScheduledExecutor(threadFactory);
    }
}
