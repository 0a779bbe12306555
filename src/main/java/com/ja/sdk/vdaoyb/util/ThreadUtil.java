/*
 * Runs SDK background tasks on one shared cached pool that creates threads on demand and reuses
 * idle ones. Every worker is a daemon thread named jasdk-worker, and execute simply forwards to
 * that pool.
 */
package com.ja.sdk.vdaoyb.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background work of the SDK (config loading, the login wait) on one cached pool.
 */
public class ThreadUtil {

    /**
     * A cached pool has no upper bound, so each concurrently blocking task gets its own thread
     * rather than waiting in a queue.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "jasdk-worker");
            // Daemon threads, so an idle pool never keeps the host process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
