/*
 * Holds two handlers, each created on first use under the class lock so that concurrent first
 * calls share one. Main-thread tasks go to the main looper. Worker tasks all run one at a time, in
 * post order, on one HandlerThread, so a long task delays the tasks queued after it.
 */
package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs tasks on the main thread or on one worker thread, at once or after a delay.
 */
public class YYTaskExecutor {
    private static Handler sMainHandler;
    private static Handler sWorkHandler;

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static synchronized Handler workHandler() {
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("YYTaskExecutor");
            // The thread is started before getLooper is called, because getLooper waits until a
            // started thread has its looper. The thread is never quit.
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    public static void postToMainThread(Runnable task) {
        postToMainThread(task, 0);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        // A delay of 0 still posts the task, so it runs after the current message and not inline.
        mainHandler().postDelayed(task, delayMillis);
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        // Only the same Runnable instance that was posted is removed. A task that is already
        // running is not stopped.
        mainHandler().removeCallbacks(task);
    }

    public static void execute(Runnable task) {
        execute(task, 0);
    }

    public static void execute(Runnable task, long delayMillis) {
        workHandler().postDelayed(task, delayMillis);
    }

    public static void removeTask(Runnable task) {
        workHandler().removeCallbacks(task);
    }
}
