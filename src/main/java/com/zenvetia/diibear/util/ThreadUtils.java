/*
 * Runs work on a shared thread pool and brings work back to the main thread through one Handler on
 * the main looper.
 */
package com.zenvetia.diibear.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work, and the way back to the main thread.
 */
public class ThreadUtils {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so queued tasks never wait for
     * a fixed-size pool.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. From other
        // threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
