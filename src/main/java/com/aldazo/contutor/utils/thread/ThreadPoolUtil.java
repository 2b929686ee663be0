package com.aldazo.contutor.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs short background jobs (cache reads and writes, handler hand-offs) on a shared pool. */
public final class ThreadPoolUtil {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "app-pool");
        t.setDaemon(true);
        return t;
    });

    private ThreadPoolUtil() {
    }

    public static void post(Runnable runnable) {
        POOL.execute(runnable);
    }
}
